/*
 * Runs a report screen for the item named by the "key_id" and "type" intent extras; the user picks
 * one reason from a fixed list, enters required text of up to 600 characters and may attach up to
 * 3 images. Both the toolbar menu item and the commit button call submitReport, which checks the
 * network, the reason and the text, shows a loading dialog, and uploads any images before handing
 * their hashes to postReport. postReport sends a form map; success shows a toast and finishes, and
 * failure shows a toast. Shared state is the reasons list, whose flag fields hold the single
 * selection; imagePaths, which is also the image adapter's data; and content, which the text
 * watcher keeps current.
 */
package com.calvolio.andr.popon.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDImageAddAdapter;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryActivity;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDScrollEditText;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Report
 */
@Route(path = "/po/report")
public class PoReportActivity extends MyBaseActivity implements WDBaseActivity.IGetImagePathListener, WDImageAddAdapter.IImageAddAdapterListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.edt_content)
    WDScrollEditText mEdtContent;

    @BindView(R.id.rv_report)
    RecyclerView mRvReport;

    @BindView(R.id.recycler_view)
    WDNoScrollRecyclerView mRecyclerView;

    @BindView(R.id.tv_commit)
    TextView mTvCommit;

    @BindView(R.id.tv_pic_count)
    TextView tvPicCount;

    /**
     * ARouter fills this field, and onCreate then reads it again from the intent extras; an empty
     * key_id or type makes the screen show "error" and finish.
     */
    @Autowired(name = "key_id")
    String keyId;
    @Autowired(name = "type")
    String reportType;

    /**
     * The same list instance is given to the image adapter, so changing it in place and calling
     * notifyDataSetChanged refreshes the grid; it is also sent to the gallery preview as both the
     * full and the selected list.
     */
    private List<String> imagePaths;
    private WDImageAddAdapter imageAdapter;
    /**
     * Holds the trimmed text, refreshed on every edit by updateCommitState; submitReport treats an
     * empty value as missing.
     */
    private String content;

    /**
     * True after the gallery preview is opened from an image tap, false after the picker is opened
     * from the footer; getImagePathListener uses it to decide whether returned paths replace or
     * extend imagePaths.
     */
    private boolean fromGallery;
    private ReportRemarkAdapter reasonAdapter;
    /**
     * The single selection is kept in the flag fields; the click handler in onCreate keeps at most
     * one of them true.
     */
    private List<WDTagBean> reasons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_report);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.wd_report));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        ARouter.getInstance().inject(this);
        keyId = getIntent().getStringExtra("key_id");
        reportType = getIntent().getStringExtra("type");
        if(TextUtils.isEmpty(keyId) || TextUtils.isEmpty(reportType)){
            showToastByStr("error");
            finish();
        }
        imagePaths = new ArrayList<>();
        setIGetImagePathListener(this);
        // Caps the report text at 600 characters, counted as typed and before any trimming.
        mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(600)});
        initContentWatcher();
        // The commit button stays disabled until updateCommitState finds non-blank text.
        setCommitEnabled(false);
        initReasons();
        LinearLayoutManager llmReport = new LinearLayoutManager(this);
        llmReport.setOrientation(LinearLayoutManager.VERTICAL);
        mRvReport.setHasFixedSize(true);
        mRvReport.setLayoutManager(llmReport);
        mRvReport.setItemAnimator(new DefaultItemAnimator());
        reasonAdapter = new ReportRemarkAdapter(PoReportActivity.this, reasons);
        mRvReport.setAdapter(reasonAdapter);
        reasonAdapter.setOnItemClickListener(new ReportRemarkAdapter.OnReportItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the selected row clears it and leaves no reason chosen; tapping another
                // row selects it and clears all the others. For example, with row 2 selected,
                // tapping row 4 leaves only row 4 flagged.
                if (reasons.get(position).flag) {
                    reasons.get(position).flag = false;
                } else {
                    for (int i = 0; i < reasons.size(); i++) {
                        if (i == position) {
                            reasons.get(position).flag = true;
                        } else {
                            reasons.get(i).flag = false;
                        }
                    }
                }

                reasonAdapter.notifyDataSetChanged();
            }
        });

        // Two-column grid of attached images; the adapter is given 3 as its image limit.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        imageAdapter = new WDImageAddAdapter(PoReportActivity.this, imagePaths, 3);
        imageAdapter.setListener(PoReportActivity.this);
        mRecyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared only if it still points to this activity, so a listener set by
        // another screen afterwards is kept.
        if (getIGetImagePathListener() instanceof PoReportActivity) {
            setIGetImagePathListener(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text_gray, menu);
        if (null != menu) {
            menu.findItem(R.id.action_text).setTitle(getString(R.string.wd_submit));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_text) {
            // The menu path is debounced here; the commit button's clicks are debounced by the
            // binding's DebouncingOnClickListener.
            if (WDCommonUtil.isNotFastDoubleClick()) {
                submitReport(imagePaths);
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean isBack = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return isBack;
    }


    @OnClick(R.id.tv_commit)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_commit) {
            submitReport(imagePaths);
        }
    }

    @Override
    public void getImagePathListener(String path) {

    }

    /**
     * When the gallery preview is open and images already exist, the returned list is taken as the
     * full current selection. The same size means nothing changed, so the method returns; a
     * different size replaces the list. For example, deselecting one of 3 returns 2 paths, so the
     * list is cleared, those 2 are added, and the counter shows "2/3". After the footer picker,
     * the new paths are appended instead.
     */
    @Override
    public void getImagePathListener(List<String> pathList) {
        if (pathList != null) {
            if (fromGallery && imagePaths.size() > 0) {
                if (imagePaths.size() == pathList.size()) {
                    return;
                } else {
                    imagePaths.clear();
                }
            }
            imagePaths.addAll(pathList);
            tvPicCount.setText(imagePaths.size() + "/3");
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onFootClickListener() {
        if (WDCommonUtil.isNotFastDoubleClick()) {
            showImagePicker();
        }
    }

    @Override
    public void onItemClickListener(int position) {
        if (WDCommonUtil.isNotFastDoubleClick()) {
            fromGallery = true;
            Intent intent = new Intent(this, WDGalleryActivity.class);
            intent.putExtra("extra_type", "preview_publish");
            intent.putExtra("extra_index", position);
            intent.putStringArrayListExtra("extra_image_urls", (ArrayList) imagePaths);
            intent.putStringArrayListExtra("extra_image_selected_urls", (ArrayList) imagePaths);
            startActivityForResult(intent, CHOOSE_MULTIPLE_PHOTO_CODE);
        }
    }

    @Override
    public void onItemDeleteListener(int position) {
        // Guards against a position beyond the current list, for example after the list has been
        // replaced.
        if (imagePaths != null && imagePaths.size() > position) {
            imagePaths.remove(position);

            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAddFailure() {
        showToastByStr(getString(R.string.wd_not_found_photo));
    }

    // Submit the report, uploading the selected images first
    private void submitReport(final List<String> images) {
        // Checks run in order: network, then reason, then content. Each failure shows a toast and
        // returns before the loading dialog appears.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The reason id comes from the first flagged entry; an empty result means no reason is
        // selected.
        String typeId = "";
        if (null != reasons && !reasons.isEmpty()) {
            for (WDTagBean tagBean : reasons
                    ) {
                if (tagBean.flag) {
                    typeId = tagBean.id;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(typeId)) {
            showToastByStr(getString(R.string.po_report_reason_pl_select));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToastByStr(getString(R.string.wd_toast_please_fill));
            return;
        }

        // This dialog is dismissed in the upload and post callbacks below.
        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        // With no images, the report is posted at once and postReport leaves out the "image" key.
        if (null == images || images.size() == 0) {
            postReport(images);
        } else {
            final List<File> files = new ArrayList<>();
            final List<String> fileNames = new ArrayList<>();
            for (int i = 0, size = images.size(); i < size; i++) {
                File upFile = WDFileUtil.getFile(images.get(i));
                if (null != upFile && upFile.exists()) {
                    // Each upload key combines the current time in milliseconds, the device id and
                    // the image index; for example, the second image gets a key ending in
                    // "_image_1".
                    String keyStr = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_image_" + i;
                    files.add(upFile);
                    fileNames.add(keyStr);
                } else {
                    // A path that resolves to no existing file ends the whole submission here,
                    // before any upload begins.
                    return;
                }
            }
            WDCommonUtil.putMoreFileToQiniu(files, fileNames, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(List<String> hashs) {
                    // One hash is needed for each selected image; any other count is treated as an
                    // upload failure with code -2.
                    if (null != hashs && hashs.size() == images.size()) {
                        postReport(hashs);
                    } else {
                        onReportFailure(-2, "images failure");
                        WDProgressDialogLoading.dismissDialog();
                    }
                }

                @Override
                public void updateQiNiuFailure(String message) {
                    onReportFailure(-2, "images failure:" + message);
                    WDProgressDialogLoading.dismissDialog();
                }
            });

        }
    }

    /**
     * Builds the form map sent to postReportCreate. typeId is worked out again from the flags in
     * the same way as in submitReport, so the sent enumId matches the reason that was checked.
     */
    private void postReport(List<String> hashs) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("userId", WDApplication.getInstance().getLoginUserId());
        mMap.put("keyId", keyId + "");
        mMap.put("type", reportType + "");
        String typeId = "";
        if (null != reasons && !reasons.isEmpty()) {
            for (WDTagBean tag : reasons) {
                if (tag.flag) {
                    typeId = tag.id;
                    break;
                }
            }
        }
        mMap.put("enumId", typeId + "");
        if (null != hashs && hashs.size() > 0) {
            // The image hashes are sent as one JSON array string, for example ["h1","h2"].
            mMap.put("image", new Gson().toJson(hashs));
        }
        mMap.put("content", content);

        WDMainHttp.getInstance().postReportCreate(mMap, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Success needs both an HTTP success and a non-null body with code 200. Any other
                // body code is reported with the body's codemsg; a failed HTTP status or a null
                // body falls through to the HTTP code and message.
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBeanJava = response.body();
                    if (baseBeanJava != null) {
                        if (baseBeanJava.code == 200) {
                            onReportSuccess();
                        } else {
                            onReportFailure(baseBeanJava.code, baseBeanJava.codemsg);
                        }

                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                onReportFailure(response.code(), response.message());

                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postReportCreate onFailure: ", t);
                // Code -1 marks a transport failure, as opposed to the -2 used for image upload
                // failures.
                onReportFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void onReportSuccess() {
        // Skips the toast and finish when the activity is already finishing.
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_operator_success));
        finish();
    }

    private void onReportFailure(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        // Falls back to the generic request-failure text when the message is empty.
        showToastByStr(TextUtils.isEmpty(msg) ? getString(R.string.wd_request_fail) : msg);
        showToastByStrForTest(msg);
    }

    // Watch the report content to toggle the commit button
    private void initContentWatcher() {
        mEdtContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("NewApi")
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });
    }

    private void updateCommitState() {
        // Trimming makes input of only spaces count as empty, which keeps the button disabled.
        content = mEdtContent.getText().toString().trim();

        boolean isCommitEnable = true;
        if (TextUtils.isEmpty(content)) {
            isCommitEnable = false;
        } else {
            isCommitEnable = true;
        }
        setCommitEnabled(isCommitEnable);
    }

    private void showImagePicker() {
        fromGallery = false;
        // Offers only the remaining slots; for example, with 1 image attached, the dialog allows 2
        // more.
        if (imagePaths != null && imagePaths.size() < 3) {
            showPhotoDialog(3 - imagePaths.size());
        } else {
            showToastByStr(getString(R.string.wd_toast_max_pic, "3"));
        }
    }

    /**
     * Enabled and selected states are switched together, so both follow the content check.
     */
    private void setCommitEnabled(boolean isEnable) {
        mTvCommit.setEnabled(isEnable);
        mTvCommit.setSelected(isEnable);
    }

    /**
     * Builds seven fixed reasons, each unselected. Their display order differs from the order of
     * their id strings, so the id sent as enumId cannot be taken from a row's position.
     */
    private void initReasons() {
        if (null == reasons) {
            reasons = new ArrayList<>();
        }
        reasons.clear();
        WDTagBean tagBean1 = new WDTagBean();
        tagBean1.display = getString(R.string.po_report_harass);
        tagBean1.flag = false;
        tagBean1.id = "2";
        reasons.add(tagBean1);

        WDTagBean tagBean2 = new WDTagBean();
        tagBean2.display = getString(R.string.po_report_garbage);
        tagBean2.flag = false;
        tagBean2.id = "3";
        reasons.add(tagBean2);

        WDTagBean tagBean3 = new WDTagBean();
        tagBean3.display = getString(R.string.po_report_salacity);
        tagBean3.flag = false;
        tagBean3.id = "1";
        reasons.add(tagBean3);

        WDTagBean tagBean4 = new WDTagBean();
        tagBean4.display = getString(R.string.po_report_sensitive);
        tagBean4.flag = false;
        tagBean4.id = "4";
        reasons.add(tagBean4);

        WDTagBean tagBean5 = new WDTagBean();
        tagBean5.display = getString(R.string.po_report_illegal);
        tagBean5.flag = false;
        tagBean5.id = "5";
        reasons.add(tagBean5);

        WDTagBean tagBean6 = new WDTagBean();
        tagBean6.display = getString(R.string.po_report_avatar);
        tagBean6.flag = false;
        tagBean6.id = "6";
        reasons.add(tagBean6);

        WDTagBean tagBean7 = new WDTagBean();
        tagBean7.display = getString(R.string.po_report_other);
        tagBean7.flag = false;
        tagBean7.id = "7";
        reasons.add(tagBean7);
    }
}
