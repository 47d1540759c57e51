/*
 * Real-name verification screen. The user enters a name and a document number, plus either two
 * ID-card photos (slots 1 and 2) or one passport photo (slot 3), and then taps next. That tap sets
 * off a chain: uploadImage shows a loading dialog, uploadFileToQiniu uploads one slot, and its
 * success callback either uploads the next slot or calls submitCertificate. submitCertificate
 * posts every URL with the typed text. If the server accepts it, updateLocalUserInfo saves the
 * returned auth types to the cached user info on a worker thread and finishes with RESULT_OK.
 * pickingSlot tells the image-picker callback which slot a picked file belongs to. The cached
 * uploadedUrl fields let a retry skip any slot whose file was already uploaded and not replaced.
 */
package com.calvolio.andr.user.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.user.UserCertificateResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Opened by router path from other modules. start() below opens it directly and expects a result.
 */
@Route(path = "/user/realname")
public class UserRealNameActivity extends UserBaseActivity implements WDBaseActivity.IGetImagePathListener {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_next)
    TextView mTvNext;
    @BindView(R2.id.edt_name)
    EditText mEdtName;
    @BindView(R2.id.edt_code)
    EditText mEdtCode;
    @BindView(R2.id.img_1)
    ImageView mImg1;
    @BindView(R2.id.tv_add_1)
    TextView mTvAdd1;
    @BindView(R2.id.rela_add_1)
    RelativeLayout mRelaAdd1;
    @BindView(R2.id.img_2)
    ImageView mImg2;
    @BindView(R2.id.tv_add_2)
    TextView mTvAdd2;
    @BindView(R2.id.rela_add_2)
    RelativeLayout mRelaAdd2;
    @BindView(R2.id.img_3)
    ImageView mImg3;
    @BindView(R2.id.tv_add_3)
    TextView mTvAdd3;
    @BindView(R2.id.rela_add_3)
    RelativeLayout mRelaAdd3;
    @BindView(R2.id.tv_id)
    TextView mTvID;
    @BindView(R2.id.tv_passport)
    TextView mTvPassport;

    /**
     * Self-reference used as the Context for color lookups in click handlers.
     */
    private UserRealNameActivity activity;

    private String authType;//2 ID card, 3 passport
    /**
     * Each slot pairs a local file path with the URL it got once uploaded. A null URL means the
     * current file still has to be uploaded.
     */
    private String imagePath1;
    private String uploadedUrl1;
    private String imagePath2;
    private String uploadedUrl2;
    private String imagePath3;
    private String uploadedUrl3;
    /**
     * Set just before the photo dialog opens; the picker callback reads it to choose a slot. While
     * it is 0, picked images are ignored.
     */
    private int pickingSlot = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_real_name);
        ButterKnife.bind(this);

        activity = this;
        mToolbar.setTitle(getString(R.string.user_profile_read_id));
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        setIGetImagePathListener(this);
        // The screen starts in ID-card mode. The ID tab is highlighted and slots 1 and 2 are shown
        // while slot 3 is hidden, which matches what tapping tv_id does later.
        authType = "2";
        mTvID.setBackground(WDCommonUtil.getShapeBackgroud(
                "#20B5C0",
                "#20B5C0", 16));
        mTvID.setTextColor(ContextCompat.getColor(activity, R.color.white));
        mTvPassport.setBackground(WDCommonUtil.getShapeBackgroud(
                "#f8f4ef",
                "#f8f4ef", 16));
        mTvPassport.setTextColor(ContextCompat.getColor(activity, R.color.clr_text_h3));
        mRelaAdd1.setVisibility(View.VISIBLE);
        mRelaAdd2.setVisibility(View.VISIBLE);
        mRelaAdd3.setVisibility(View.GONE);
    }

    @Override
    public void getImagePathListener(List<String> imgPaths) {
        if (isFinishingActivity()) {
            return;
        }

        if (imgPaths != null && imgPaths.size() > 0) {
            if (pickingSlot == 1) {
                imagePath1 = imgPaths.get(0);
                uploadedUrl1 = null;
                mTvAdd1.setVisibility(View.GONE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.
                        getDefaultNativeOptions(mImg1, "file://" + imagePath1));

            } else if (pickingSlot == 2) {
                imagePath2 = imgPaths.get(0);
                uploadedUrl2 = null;
                mTvAdd2.setVisibility(View.GONE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.
                        getDefaultNativeOptions(mImg2, "file://" + imagePath2));

            } else if (pickingSlot == 3) {
                imagePath3 = imgPaths.get(0);
                uploadedUrl3 = null;
                mTvAdd3.setVisibility(View.GONE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.
                        getDefaultNativeOptions(mImg3, "file://" + imagePath3));

            }
        }
    }

    @Override
    public void getImagePathListener(String imgPath) {

    }

    @OnClick({R2.id.img_back, R2.id.tv_next, R2.id.tv_id, R2.id.tv_passport,
            R2.id.tv_add_1, R2.id.tv_add_2, R2.id.tv_add_3})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back) {
            finish();

        } else if (view.getId() == R.id.tv_next) {
            // Both text fields are checked after trimming, so input made only of spaces counts as
            // empty. Every failed check shows the same prompt and starts no upload.
            if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {
                showToastByStr(getString(R.string.wd_please_put_info));
                return;
            }

            if (TextUtils.isEmpty(mEdtCode.getText().toString().trim())) {
                showToastByStr(getString(R.string.wd_please_put_info));
                return;
            }

            if (TextUtils.equals("2", authType)) {
                if (TextUtils.isEmpty(imagePath1) || TextUtils.isEmpty(imagePath2)) {
                    showToastByStr(getString(R.string.wd_please_put_info));
                    return;
                }

                // Only slot 1 is started here. Slot 2 follows from slot 1's upload success
                // callback, so the two uploads run one after another.
                uploadImage(imagePath1, 1);
            } else {
                if (TextUtils.isEmpty(imagePath3)) {
                    showToastByStr(getString(R.string.wd_please_put_info));
                    return;
                }

                uploadImage(imagePath3, 3);
            }

        } else if (view.getId() == R.id.tv_id) {
            // Tapping the tab that is already active returns early, so the text the user entered
            // is kept.
            if (TextUtils.equals("2", authType)) {
                return;
            }

            authType = "2";
            mTvID.setBackground(WDCommonUtil.getShapeBackgroud(
                    "#20B5C0",
                    "#20B5C0", 16));
            mTvID.setTextColor(ContextCompat.getColor(activity, R.color.white));
            mTvPassport.setBackground(WDCommonUtil.getShapeBackgroud(
                    "#f8f4ef",
                    "#f8f4ef", 16));
            mTvPassport.setTextColor(ContextCompat.getColor(activity, R.color.clr_text_h3));
            // Switching type clears the name and number. The picked paths and uploaded URLs stay
            // as they are, so switching back shows the earlier photos' slots still filled.
            mEdtName.setText("");
            mEdtCode.setText("");
            mRelaAdd1.setVisibility(View.VISIBLE);
            mRelaAdd2.setVisibility(View.VISIBLE);
            mRelaAdd3.setVisibility(View.GONE);

        } else if (view.getId() == R.id.tv_passport) {
            if (TextUtils.equals("3", authType)) {
                return;
            }

            authType = "3";
            mTvPassport.setBackground(WDCommonUtil.getShapeBackgroud(
                    "#20B5C0",
                    "#20B5C0", 16));
            mTvPassport.setTextColor(ContextCompat.getColor(activity, R.color.white));
            mTvID.setBackground(WDCommonUtil.getShapeBackgroud(
                    "#f8f4ef",
                    "#f8f4ef", 16));
            mTvID.setTextColor(ContextCompat.getColor(activity, R.color.clr_text_h3));
            mEdtName.setText("");
            mEdtCode.setText("");
            mRelaAdd1.setVisibility(View.GONE);
            mRelaAdd2.setVisibility(View.GONE);
            mRelaAdd3.setVisibility(View.VISIBLE);

        } else if (view.getId() == R.id.tv_add_1) {
            pickingSlot = 1;
            // pickingSlot must be set before the dialog opens, because the result comes back later
            // through getImagePathListener.
            showPhotoDialog(1);

        } else if (view.getId() == R.id.tv_add_2) {
            pickingSlot = 2;
            showPhotoDialog(1);

        } else if (view.getId() == R.id.tv_add_3) {
            pickingSlot = 3;
            showPhotoDialog(1);

        }
    }

    /**
     * Uploads one slot's file under a key made of a millisecond timestamp, the device id and the
     * slot number, so slot 2 gets a key ending in "_2". If the file is missing, a failure toast is
     * shown, the loading dialog is closed and the chain stops.
     */
    private void uploadFileToQiniu(final String imagePath, final int imageSlot) {
        File imageFile = WDFileUtil.getFile(imagePath);
        if (imageFile == null || !imageFile.exists()) {
            showToastByStr(getString(R.string.wd_operator_failure) + ":null");
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        WDCommonUtil.putOneFileToQiniu(imagePath, System.currentTimeMillis() + "_"
                + WDCommonUtil.getPhoneDeviceId() + "_" + imageSlot,
                new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                    @Override
                    public void updateQiNiuSuccess(String url) {
                        // The upload may finish after the user has left. The result is dropped
                        // then, so no further upload or request is made.
                        if (isFinishingActivity()) {
                            return;
                        }

                        // This callback moves the chain forward. Slot 1 goes on to upload slot 2,
                        // slot 2 submits both URLs, and any other slot submits its URL alone.
                        if (imageSlot == 1) {
                            uploadedUrl1 = url;
                            uploadImage(imagePath2, 2);

                        } else if (imageSlot == 2) {
                            uploadedUrl2 = url;
                            submitCertificate(uploadedUrl1, uploadedUrl2);

                        } else {
                            uploadedUrl3 = url;
                            // An empty second URL makes submitCertificate send a one-element image
                            // list.
                            submitCertificate(uploadedUrl3, "");

                        }
                    }

                    @Override
                    public void updateQiNiuFailure(String failInfo) {
                        // The dialog is dismissed before the finishing check, so a failure never
                        // leaves it showing.
                        WDProgressDialogLoading.dismissDialog();

                        if (isFinishingActivity()) {
                            return;
                        }

                        showToastByStr(getString(R.string.wd_operator_failure)
                                + ":" + failInfo);
                    }
                });
    }

    /**
     * Checks the network, shows the loading dialog, and then uploads a slot only if it has no
     * cached URL. For example, a retry after slot 2 failed finds uploadedUrl1 set and goes
     * straight to uploading slot 2.
     */
    private void uploadImage(String imagePath, int imageSlot) {
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).
                showMessage(getString(R.string.wd_dialog_loading)).show();

        if (imageSlot == 1) {
            if (TextUtils.isEmpty(uploadedUrl1)) {
                uploadFileToQiniu(imagePath, 1);

            } else {
                // With slot 1 already uploaded, this goes straight to uploading slot 2 from its
                // own stored path.
                uploadFileToQiniu(imagePath2, 2);

            }

        } else if (imageSlot == 2) {
            if (TextUtils.isEmpty(uploadedUrl2)) {
                uploadFileToQiniu(imagePath, 2);

            } else {
                // Both URLs are cached, so nothing is uploaded and the certificate is submitted at
                // once.
                submitCertificate(uploadedUrl1, uploadedUrl2);

            }

        } else if (imageSlot == 3) {
            if (TextUtils.isEmpty(uploadedUrl3)) {
                uploadFileToQiniu(imagePath, 3);
            } else {
                submitCertificate(uploadedUrl3, "");
            }

        } else {
            // No other slot number is handled, so the dialog opened above is closed here.
            WDProgressDialogLoading.dismissDialog();

        }
    }

    /**
     * Checks the network again, because this method is also reached from upload callbacks. It then
     * builds the form fields. certificateImages is a JSON array string, such as ["u1","u2"] for an
     * ID card or ["u3"] for a passport.
     */
    private void submitCertificate(String certificateUrl1, String certificateUrl2) {
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> reqBody = new HashMap<>();
        reqBody.put("authType", authType);
        List<String> IDCards = new ArrayList<>();
        IDCards.add(certificateUrl1);
        if (!TextUtils.isEmpty(certificateUrl2)) {
            IDCards.add(certificateUrl2);
        }
        reqBody.put("certificateImages", new Gson().toJson(IDCards));
        reqBody.put("certificateName", mEdtName.getText().toString().trim());
        reqBody.put("certificateNo", mEdtCode.getText().toString().trim());
        // The user id comes from the logged-in session, not from anything on this screen.
        reqBody.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postIdentityCertificate(reqBody, new WDBaseCallback<UserCertificateResponse>() {
            @Override
            public void onResponseResult(
                    Call<UserCertificateResponse> call,
                    Response<UserCertificateResponse> response) {
                // An HTTP success with a body and code 200 updates the local user info. A body
                // with any other code shows its codemsg. A non-success response or a null body
                // shows the HTTP code's message. The loading dialog is closed on every path.
                if (response.isSuccessful()) {
                    UserCertificateResponse bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            updateLocalUserInfo(bean.result);
                        } else {
                            showFailureToast(bean.code, bean.codemsg);
                        }

                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                showFailureToast(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<UserCertificateResponse> call, Throwable t) {
                // Transport failures are logged with their exception and shown as a generic
                // failure.
                WDL.e(WDBaseActivity.WD_TAG, "postIdentityCertificate onFailure: ", t);
                showFailureToast(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Runs only while the activity is still alive and the response carries a certificate. The
     * cache is written off the UI thread, and then the UI thread finishes with RESULT_OK. If
     * anything throws while saving, the error is logged and the activity stays open without a
     * result.
     */
    private void updateLocalUserInfo(final UserCertificateResponse.UserCertificate certificate) {
        if (isFinishingActivity()) {
            return;
        }
        if (certificate == null) {
            return;
        }
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    WDUserBasicDetailInfo userBasicDetailInfo =
                            WDApplication.getInstance().getUserInfo();
                    userBasicDetailInfo.authTypes = certificate.authTypes;
                    String cache = new Gson().toJson(userBasicDetailInfo);
                    // The updated user object is serialized to JSON and saved together with the
                    // object itself.
                    WDCommonUtil.saveSimpleUserInfo(cache, userBasicDetailInfo);
                    //Flag that the user info has changed
                    WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);

                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // This is checked again because time has passed on the worker thread.
                            // Calling setResult and finish on a finishing activity is skipped.
                            if (isFinishingActivity()) {
                                return;
                            }

                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });

                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "run: getMyBasicInfo", e);

                }
            }
        });
    }

    /**
     * Shows only the message text, and shows nothing once the activity is finishing.
     */
    private void showFailureToast(int code, String failInfo) {
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(failInfo);
    }

    /**
     * The caller receives RESULT_OK under this requestCode only after a certificate is accepted
     * and saved.
     */
    public static void start(Activity activity, int requestCode) {
        Intent i = new Intent(activity, UserRealNameActivity.class);
        activity.startActivityForResult(i, requestCode);
    }
}
