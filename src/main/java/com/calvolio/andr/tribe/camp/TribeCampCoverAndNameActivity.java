/*
 * Lets the user change a camp's cover and name. coverUrl starts as the cover of the CampBean from
 * the "info" extra, is replaced only when an upload succeeds, and is read by save. The activity
 * registers itself as the image-path listener in onCreate and clears that in onDestroy. A tap on
 * the cover opens the photo dialog, and the first picked file is then uploaded under a loading
 * dialog. Save checks the name and the network, then posts the name and, if known, the cover. Only
 * a code 200 reply sets RESULT_OK before finishing.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A camp's cover and name. Tapping the cover picks a picture, which is uploaded at once; the
 * menu's save item sends the name and cover as the camp's change and returns RESULT_OK to the
 * opener.
 */
public class TribeCampCoverAndNameActivity extends TribeBaseActivity implements WDBaseActivity.IGetImagePathListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.img_cover)
    ImageView mImgCover;
    @BindView(R.id.edt_name)
    EditText mEdtName;

    private String campId;
    /**
     * This is shared between the upload callback and save. It is null when the bean has no cover.
     * A failed upload leaves the previous value, so save sends the old cover.
     */
    private String coverUrl;

    /**
     * Started for a result with the caller's requestCode, so the caller can tell this screen's
     * RESULT_OK apart from others.
     */
    public static void start(Activity activity, int requestCode, String campId, TribeCampDetailRsp.CampBean campInfo) {
        Intent intent = new Intent(activity, TribeCampCoverAndNameActivity.class);
        intent.putExtra("id", campId);
        intent.putExtra("info", campInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_cover_name);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.tribe_camp));
        setSupportActionBar(mToolbar);
        // Registered before any photo dialog can open, so picked paths can reach this screen.
        setIGetImagePathListener(this);
        campId = getIntent().getStringExtra("id");
        // The bean is local: only its cover and name are kept, and nothing writes back to it.
        TribeCampDetailRsp.CampBean campInfo = (TribeCampDetailRsp.CampBean) getIntent().getSerializableExtra("info");
        if (campInfo != null) {
            coverUrl = campInfo.cover;
            mEdtName.setText(campInfo.name);
            if (!TextUtils.isEmpty(coverUrl)) {
                // An image is requested only for a non-empty URL, so a camp without a cover keeps
                // the layout's image.
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgCover, coverUrl));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        menu.findItem(R.id.action_text).setTitle(getString(R.string.wd_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_text) {
            String name = mEdtName.getText().toString().trim();
            // A blank name reuses the title prompt and sends nothing.
            if (TextUtils.isEmpty(name)) {
                showToastByStr(getString(R.string.wd_title_please_input));
            } else {
                save(name);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.img_cover)
    public void onViewClicked(View view) {
        // Picked images come back through the IGetImagePathListener registered in onCreate.
        showPhotoDialog(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the registration made in onCreate once the activity is destroyed.
        setIGetImagePathListener(null);
    }

    @Override
    public void getImagePathListener(String path) {
    }

    @Override
    public void getImagePathListener(List<String> paths) {
        // A null or empty pick returns before any dialog opens, so no loading dialog is left
        // showing.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Only the first path is used. If three paths arrive, only paths.get(0) is uploaded.
        String path = paths.get(0);
        File file = WDFileUtil.getFile(path);
        // A file that cannot be resolved or does not exist is ignored silently, still before the
        // dialog opens.
        if (file == null || !file.exists()) {
            return;
        }
        // Both upload callbacks dismiss this dialog, so every path that opens it also closes it.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        // The upload key is the current milliseconds, "_" and the device id. For example, millis
        // 123 and device id d give "123_d".
        WDCommonUtil.putOneFileToQiniu(path, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(),
                new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                    @Override
                    public void updateQiNiuSuccess(String url) {
                        WDProgressDialogLoading.dismissDialog();
                        // This is the only place coverUrl changes after onCreate. The new cover is
                        // shown now but reaches the server only when the user saves.
                        coverUrl = url;
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgCover, url));
                    }

                    @Override
                    public void updateQiNiuFailure(String errStr) {
                        WDProgressDialogLoading.dismissDialog();
                        // On failure coverUrl keeps its old value, and the old image stays on
                        // screen.
                        showToastByStr(getString(R.string.wd_request_fail));
                    }
                });
    }

    private void save(String name) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("campId", campId);
        params.put("name", name);
        // With no cover the request carries only the user, the camp and the name.
        if (!TextUtils.isEmpty(coverUrl)) {
            params.put("cover", coverUrl);
        }
        WDMainHttp.getInstance().postCampModify(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (isFinishingActivity()) return;
                WDBaseBeanJava bean = response.body();
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    showToastByStr(getString(R.string.wd_operator_success));
                    // Set before finish, so the opener sees RESULT_OK only after a code 200 reply.
                    // Other outcomes keep the screen open.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (bean != null && !TextUtils.isEmpty(bean.codemsg)) {
                    showToastByStr(bean.codemsg);
                } else {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCampModify onFailure:", t);
                if (!isFinishingActivity()) {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }
        });
    }
}
