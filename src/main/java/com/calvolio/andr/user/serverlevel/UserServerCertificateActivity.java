/*
 * Runs the certificate step of a tutor application. launch packs the level id and label, the
 * earlier steps' documents, and a video path and duration into the intent. onCreate reads them
 * back and leaves Submit disabled. A tap on the image opens the photo picker. The chosen path
 * comes back through IGetImagePathListener and is uploaded to Qiniu. A successful upload stores
 * the returned URL, shows it and enables Submit. submitApply builds the document map, turns it
 * into JSON with Gson and posts it with the level id, native language and user id. On success it
 * opens UserServerCompleteActivity.
 */
package com.calvolio.andr.user.serverlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.request.ServerApplyUrlRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of a tutor application that asks for a certificate (type "4"): the user picks a photo
 * of the certificate, it is uploaded, and the application is sent with the earlier steps'
 * documents: the introduction video under "Lv2", recorded answers under "Lv5" and the certificate
 * under "Lv4".
 */
public class UserServerCertificateActivity extends UserBaseActivity implements WDBaseActivity.IGetImagePathListener {
    private static final String EXTRA_APPLYTOLV_ID = "extra_applytolv_id";
    private static final String EXTRA_APPLYTOLV_DISPLAY = "extra_applytolv_dispaly";
    private static final String EXTRA_DOCUMENTS = "extra_documents";
    private static final String EXTRA_VIDEO_PATH = "extra_video_path";
    private static final String EXTRA_VIDEO_DURATION = "extra_video_duration";
    private static final String EXTRA_TYPES = "extra_types";

    private ImageView mImgCertificate;
    private TextView mTvSubmit;

    private String applyToLvId;
    private String applyToLvDisplay;
    /**
     * Never null after onCreate, because a missing extra becomes an empty list. Only entries of
     * type "3" are sent on submit.
     */
    private List<ServerApplyUrlRequest> documents;
    private String videoPath;
    private int videoDuration;
    /**
     * Set only by a successful upload; submitApply refuses to send while it is empty.
     */
    private String certificateUrl;

    public static void start(Activity activity, String applyToLvId, String applyToLvDisplay, String types) {
        // Passes no documents and no video. After onCreate these become an empty list and a null
        // path, so submitApply sends only the Lv4 certificate.
        launch(activity, applyToLvId, applyToLvDisplay, null, null, 0, types);
    }

    public static void launch(Activity activity, String applyToLvId, String applyToLvDisplay, List<ServerApplyUrlRequest> documents,
                              String videoPath, int videoDuration, String types) {
        Intent intent = new Intent(activity, UserServerCertificateActivity.class);
        intent.putExtra(EXTRA_APPLYTOLV_ID, applyToLvId);
        intent.putExtra(EXTRA_APPLYTOLV_DISPLAY, applyToLvDisplay);
        if (documents != null) {
            // Copied into an ArrayList so the intent gets a Serializable value. A null list adds
            // no extra, and onCreate turns that into an empty list.
            intent.putExtra(EXTRA_DOCUMENTS, new ArrayList<>(documents));
        }
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putExtra(EXTRA_VIDEO_DURATION, videoDuration);
        intent.putExtra(EXTRA_TYPES, types);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_server_certificate);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mImgCertificate = findViewById(R.id.img_certificate);
        mTvSubmit = findViewById(R.id.tv_submit);
        TextView tvLevel = findViewById(R.id.tv_level);

        applyToLvId = getIntent().getStringExtra(EXTRA_APPLYTOLV_ID);
        applyToLvDisplay = getIntent().getStringExtra(EXTRA_APPLYTOLV_DISPLAY);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_DOCUMENTS);
        // Unchecked cast; it relies on the extra being the ArrayList that launch wrote.
        documents = extra == null ? new ArrayList<>() : (List<ServerApplyUrlRequest>) extra;
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        videoDuration = getIntent().getIntExtra(EXTRA_VIDEO_DURATION, 0);

        toolbar.setTitle(getString(R.string.user_upload_certificate));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        tvLevel.setText(applyToLvDisplay);

        setIGetImagePathListener(this);
        mImgCertificate.setOnClickListener(v -> showPhotoDialog(1));
        // Submit stays disabled until an upload succeeds; submitApply also checks certificateUrl.
        mTvSubmit.setEnabled(false);
        mTvSubmit.setOnClickListener(v -> submitApply());
    }

    @Override
    public void getImagePathListener(String uri) {
        uploadCertificate(uri);
    }

    /**
     * Both picker callbacks lead to uploadCertificate. From a list only the first path is used,
     * and a null or empty list does nothing.
     */
    @Override
    public void getImagePathListener(List<String> uris) {
        if (uris != null && uris.size() > 0) {
            uploadCertificate(uris.get(0));
        }
    }

    private void uploadCertificate(String path) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        // The file name is the current time in milliseconds, an underscore and the device id, so
        // uploads from one device differ by their time.
        String fileName = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();
        WDCommonUtil.putOneFileToQiniu(path, fileName, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(String fullUrl) {
                WDProgressDialogLoading.dismissDialog();
                // The upload can finish after the screen was closed. The dialog is still
                // dismissed, but no view is touched once isFinishingActivity returns true.
                if (isFinishingActivity()) {
                    return;
                }
                // Only the latest successful upload is kept, so picking again replaces the URL
                // that will be sent.
                certificateUrl = fullUrl;
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mImgCertificate, fullUrl));
                mTvSubmit.setEnabled(true);
            }

            @Override
            public void updateQiNiuFailure(String msg) {
                // Submit keeps its state, so a certificate uploaded earlier can still be sent
                // after a later upload fails.
                WDProgressDialogLoading.dismissDialog();
                showToastByStr(getString(R.string.wd_operator_failure) + ":" + msg);
            }
        });
    }

    private void submitApply() {
        if (TextUtils.isEmpty(certificateUrl)) {
            // Reuses the upload-certificate title text as the prompt.
            showToastByStr(getString(R.string.user_upload_certificate));
            return;
        }
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, Object> applyDocument = new HashMap<>();
        // The video entry is added only when a path was passed in. The duration is sent as text,
        // so 35 becomes "35".
        if (!TextUtils.isEmpty(videoPath)) {
            List<ServerApplyUrlRequest> video = new ArrayList<>();
            ServerApplyUrlRequest request = new ServerApplyUrlRequest();
            request.type = "2";
            request.suffix = "mp4";
            request.duration = "" + videoDuration;
            request.url = videoPath;
            video.add(request);
            applyDocument.put("Lv2", video);
        }
        List<ServerApplyUrlRequest> answers = new ArrayList<>();
        // Only type "3" documents from earlier steps are forwarded, under Lv5; entries of any
        // other type are dropped here.
        for (ServerApplyUrlRequest document : documents) {
            if ("3".equals(document.type)) {
                answers.add(document);
            }
        }
        if (!answers.isEmpty()) {
            applyDocument.put("Lv5", answers);
        }
        List<ServerApplyUrlRequest> certificates = new ArrayList<>();
        ServerApplyUrlRequest certificate = new ServerApplyUrlRequest();
        certificate.type = "1";
        certificate.suffix = "jpg";
        certificate.url = certificateUrl;
        certificates.add(certificate);
        // Lv4 is always present and Lv2 and Lv5 are optional, so the map holds one to three keys.
        applyDocument.put("Lv4", certificates);

        Map<String, String> params = new HashMap<>();
        // The whole map is sent as a single JSON string field, not as separate form fields.
        params.put("applyDocument", new Gson().toJson(applyDocument));
        params.put("applyToLv", applyToLvId);
        // Needs the application's user info to be present when Submit is tapped.
        params.put("language", WDApplication.getInstance().getUserInfo().getNativeLng());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postProviderApply(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                WDBaseBeanJava body = response.body();
                // Success needs an HTTP 2xx, a body and code 200. The complete screen opens with
                // justApplied set to true, and this screen finishes so Back does not return to the
                // form.
                if (response.isSuccessful() && body != null && body.code == 200) {
                    if (!isFinishingActivity()) {
                        UserServerCompleteActivity.launch(UserServerCertificateActivity.this, applyToLvId, applyToLvDisplay, true);
                        finish();
                    }
                } else {
                    // Uses the server's codemsg when a body exists, and the HTTP message
                    // otherwise.
                    showToastByStr(getString(R.string.wd_operator_failure) + ":"
                            + (body != null ? body.codemsg : response.message()));
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // A transport failure shows only the generic failure text. The form stays open and
                // Submit stays enabled, so the user can try again.
                WDL.e(WD_TAG, "postProviderApply onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showToastByStr(getString(R.string.wd_operator_failure));
            }
        });
    }
}
