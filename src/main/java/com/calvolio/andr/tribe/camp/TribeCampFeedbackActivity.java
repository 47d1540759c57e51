/*
 * Lets a user write a text report about a camp, optionally attach one photo and a contact email,
 * and post it to the server. The camp id arrives as the "id" extra written by start and is kept in
 * campId. A picked photo comes back through the image path listener, is uploaded, and the returned
 * URL waits in reportImgUrl until submitReport adds it to the request body. The send menu item
 * only submits when the content is non-blank. A response with code 200 shows a success toast and
 * closes the screen; every other outcome goes through showError.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * TribeCampFeedbackActivity
 */
public class TribeCampFeedbackActivity extends TribeBaseActivity implements
        WDBaseActivity.IGetImagePathListener {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.et_content)
    EditText mEtContent;
    @BindView(R2.id.tv_update)
    TextView mTvUpdate;
    @BindView(R2.id.img_pic)
    ImageView mImgPic;
    @BindView(R2.id.img_delete)
    ImageView mImgDelete;
    @BindView(R2.id.et_email)
    EditText mEtEmail;

    /**
     * Set by a successful upload and reset to "" by the delete icon; a null or empty value means
     * no reportImg key is sent.
     */
    private String reportImgUrl;
    /**
     * Read from the "id" extra in onCreate and sent unchanged as campId; it is null if the
     * activity was started without that extra.
     */
    private String campId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_feedback);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.tribe_camp_feedback));
        setSupportActionBar(mToolbar);
        // Registers this activity to receive the image paths picked through the base class's photo
        // dialog; onDestroy resets it to null.
        setIGetImagePathListener(this);
        campId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        setIGetImagePathListener(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_text);
            // Relabels the shared text action item as the send action.
            item.setTitle(getString(R.string.wd_send));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The send item is always consumed and tracked; blank content shows a prompt toast instead
        // of sending.
        if (item.getItemId() == R.id.action_text) {
            if (hasContent()) {
                submitReport();
            } else {
                showToastByStr(getString(R.string.wd_text_please_input));
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Other items, such as toolbar navigation, go to the base class, and the click is tracked
        // after it has been handled.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private boolean hasContent() {
        // Trimming makes whitespace-only text, for example "   ", count as empty, so it cannot be
        // sent.
        return !TextUtils.isEmpty(mEtContent.getText().toString().trim());
    }

    @OnClick({R2.id.tv_update, R2.id.img_pic, R2.id.img_delete})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The upload label and the picture both open the same photo dialog with the same argument,
        // so tapping the picture replaces the attached image.
        if (id == R.id.tv_update) {
            showPhotoDialog(1);
        } else if (id == R.id.img_pic) {
            showPhotoDialog(1);
        } else if (id == R.id.img_delete) {
            // Clearing the URL makes the next submit omit reportImg, and blanking the drawable
            // removes the preview.
            reportImgUrl = "";
            mImgPic.setImageDrawable(null);
        }
    }

    /**
     * Callers pass the camp id, which onCreate reads back under the same "id" key.
     */
    public static void start(Activity from, String id) {
        Intent intent = new Intent(from, TribeCampFeedbackActivity.class);
        intent.putExtra("id", id);
        from.startActivity(intent);
    }

    /**
     * The single-path variant does nothing; only the list variant below starts an upload.
     */
    @Override
    public void getImagePathListener(String path) {

    }

    @Override
    public void getImagePathListener(List<String> path) {
        // Only the first picked path is uploaded, so the list must hold at least one entry.
        uploadImage(path.get(0));
    }

    private void uploadImage(String picPath) {
        // Without a network the method toasts and returns before any loading dialog is shown.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // The loading dialog shown here is dismissed on each outcome below: upload success, upload
        // failure, or a missing file.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        // 上传七牛
        File file = WDFileUtil.getFile(picPath);
        if (file != null && file.exists()) {
            // The remote key is the current time in milliseconds, an underscore and the device id,
            // shaped like "<millis>_<deviceId>".
            WDCommonUtil.putOneFileToQiniu(picPath, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String url) {
                    // The URL is stored first, so a submit made after this point includes the
                    // image, and then the preview is loaded from the same URL.
                    reportImgUrl = url;
                    WDProgressDialogLoading.dismissDialog();
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                            .getDefaultOptions(mImgPic, url));
                }

                @Override
                public void updateQiNiuFailure(String errStr) {
                    // On failure only the dialog is dismissed; reportImgUrl keeps whatever value
                    // it held before.
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        } else {
            // A null or nonexistent file uploads nothing and only closes the dialog.
            WDProgressDialogLoading.dismissDialog();
        }
    }

    private void submitReport() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // campId, reportText and userId are always sent; reportImg and the trimmed contactEmail
        // are added only when they are non-empty.
        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("campId", campId);
        if (!TextUtils.isEmpty(reportImgUrl))
            mapBody.put("reportImg", reportImgUrl);
        if (!TextUtils.isEmpty(mEtEmail.getText().toString().trim()))
            mapBody.put("contactEmail", mEtEmail.getText().toString().trim());
        // The content is trimmed here as well; when submitReport is reached from the send item,
        // hasContent has already made sure it is non-blank.
        mapBody.put("reportText", mEtContent.getText().toString().trim());
        mapBody.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postCampCReportAdd(mapBody, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, retrofit2.Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                // An HTTP failure or an empty body reports the HTTP status and message; a body
                // whose code is not 200 reports its own code and codemsg.
                if (response.isSuccessful() && response.body() != null) {
                    WDBaseBeanJava body = response.body();
                    if (body.code == 200) {
                        showToastByStr(getString(R.string.wd_success));
                        finish();
                    } else {
                        showError(body.code, body.codemsg);
                    }
                } else {
                    showError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // The fixed text "onFailure" is non-empty, so this exact text is what the toast
                // shows.
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * 显示错误信息
     */
    private void showError(int errCode, String errString) {
        // No toast is shown once the activity is finishing; errCode does not affect the message,
        // and an empty errString falls back to the generic request-failed text.
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(errString))
            showToastByStr(errString);
        else
            showToastByStr(getString(R.string.wd_request_fail));
    }
}
