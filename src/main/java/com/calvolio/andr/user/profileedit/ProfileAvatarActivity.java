/*
 * Lets the signed-in user pick, preview and save a new avatar. onCreate shows either the add
 * placeholder or the current avatar, and tapping either one opens the photo dialog. The chosen
 * path comes back through getImagePathListener, which previews it and stores imagePath. Saving
 * from the menu uploads that file through WDCommonUtil, sends the returned attachment with the
 * userId to postUpdateInfo, caches the updated user on a worker thread, and finishes with
 * RESULT_OK on the UI thread. Any server or network failure opens a retry dialog that resends the
 * same request.
 */
package com.calvolio.andr.user.profileedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.request.PutUserInfoRequest;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.qiniu.WDCdnConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Avatar Activity
 */

public class ProfileAvatarActivity extends UserBaseActivity implements WDBaseActivity.IGetImagePathListener {
    @Override
    protected boolean isNeedCropImage() {
        return true;
    }

    private ProfileAvatarActivity activity;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rl_add)
    RelativeLayout mRlAdd;
    @BindView(R2.id.riv_pic)
    WDRoundAngleImageView mRivPic;

    /**
     * Local path of the picked image; it stays null until a pick succeeds, and while it is empty,
     * Save just closes the screen.
     */
    private String imagePath;
    MenuItem saveMenuItem;
    //头像路径
    private String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding looks the views up in it.
        // The listener is registered so picked images come back to this activity.
        setContentView(R.layout.user_activity_profile_avatar);
        activity = this;
        ButterKnife.bind(this);
        setIGetImagePathListener(this);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        WDUserBasicDetailInfo wdUserBasicDetailInfo = WDApplication.getInstance().getUserInfo();
        // A missing user or an empty userAvatar counts as having no avatar, so the add placeholder
        // is shown instead of the image view.
        if (wdUserBasicDetailInfo == null || TextUtils.isEmpty(wdUserBasicDetailInfo.userAvatar)) {
            mRlAdd.setVisibility(View.VISIBLE);
            mRivPic.setVisibility(View.GONE);
        } else {
            avatarUrl = wdUserBasicDetailInfo.userAvatar;

            mRlAdd.setVisibility(View.GONE);
            mRivPic.setVisibility(View.VISIBLE);

            // The requested image is square, with the screen width minus a margin on each side as
            // its side. For example, if dp2px(16) returns 48 on a 1080-pixel-wide screen, size is
            // 1080 - 96 = 984.
            int size = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 16) * 2;
            // The URL is the stored avatar address with a size suffix from WDCdnConstants appended
            // for size by size.
            WDImageLoaderManager.getInstance()
                    .showImage(WDImageLoaderManager.getDefaultOptions(mRivPic
                            , wdUserBasicDetailInfo.userAvatar + WDCdnConstants.getImageMogr2BySize(size, size)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        if (menu == null) {
            return true;
        }
        // The shared text menu item is relabelled as Save for this screen.
        saveMenuItem = menu.findItem(R.id.action_text);
        saveMenuItem.setTitle(getString(R.string.wd_save));
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save uploads only when an image was picked; otherwise it closes without setting a
        // result. Tracking runs on both branches before returning true.
        if (item.getItemId() == R.id.action_text) {
            if (!TextUtils.isEmpty(imagePath)) {
                uploadAvatar(imagePath);
            } else {
                finish();
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Other items go to the superclass, and its answer is returned after tracking.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @OnClick({R2.id.rl_add, R2.id.riv_pic})
    public void onViewClicked(View view) {
        // The placeholder and the current avatar both open the same photo dialog, so the avatar
        // can be replaced from either state.
        int i = view.getId();
        if (i == R.id.rl_add) {
            showPhotoDialog(1);

        } else if (i == R.id.riv_pic) {
            showPhotoDialog(1);

        }
    }

    @Override
    public void getImagePathListener(List<String> imagePathList) {

    }

    @Override
    public void getImagePathListener(String imagePath) {
        // An empty path leaves the screen as it was, including any earlier pick.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        mRlAdd.setVisibility(View.GONE);
        mRivPic.setVisibility(View.VISIBLE);

        // Storing the path here is what later makes Save upload instead of just closing.
        this.imagePath = imagePath;
        loadPreview(this.imagePath);
    }

    /**
     * Update Avatar
     */
    private void uploadAvatar(String path) {
        // The network check runs before the loading dialog is shown, so an offline tap only shows
        // a toast.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();

        // If the file cannot be found, the user sees the failure text with ":null" appended and
        // the dialog is closed.
        File file = WDFileUtil.getFile(path);
        if (file == null || !file.exists()) {
            showToastByStr(getString(R.string.wd_operator_failure) + ":" + "null");
            WDProgressDialogLoading.dismissDialog();
        } else {
            // The upload key joins the current time in milliseconds and the device id, so two
            // uploads from one device differ unless they fall in the same millisecond.
            WDCommonUtil.putOneFileToQiniu(path, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String attachment) {
                    if (isFinishingActivity()) {
                        return;
                    }
                    // The request carries only the new attachment as avatar, which postUserInfo
                    // turns into the avatar field.
                    PutUserInfoRequest request = new PutUserInfoRequest();
                    request.setAvatar(attachment);
                    postUserInfo(request);
                }

                @Override
                public void updateQiNiuFailure(String error) {
                    // The dialog is dismissed before the finishing check, so it is closed even
                    // when the screen is going away.
                    WDProgressDialogLoading.dismissDialog();
                    if (isFinishingActivity()) {
                        return;
                    }
                    showToastByStr(getString(R.string.wd_operator_failure) + ":" + error);
                }
            });
        }
    }

    /**
     * Unified request information
     */
    private void postUserInfo(final PutUserInfoRequest putUserInfoRequest) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // userId is always sent; avatar is added only when it is non-empty, so a request without
        // one updates nothing else.
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getUserInfo().userId);

        if (!TextUtils.isEmpty(putUserInfoRequest.getAvatar())) {
            map.put("avatar", putUserInfoRequest.getAvatar());
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postUpdateInfo(map, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                // Every outcome below ends in either the cache update or the retry dialog. The
                // retry dialog gets the server's code and message only when the body parsed and
                // code is not 200; otherwise it gets -1.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final LoginRegisterResponse mWDRegisterResponse = response.body();
                    if (mWDRegisterResponse == null) {
                        showRetryDialog(-1, "onFailure", putUserInfoRequest);
                        return;
                    }
                    if (mWDRegisterResponse.code == 200) {
                        if (mWDRegisterResponse.result != null) {
                            // handle cache
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // save info
                                        WDUserBasicDetailInfo wdUserBasicDetailInfo = WDCommonUtil.saveUserInfoByNet(mWDRegisterResponse.result);
                                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(wdUserBasicDetailInfo), wdUserBasicDetailInfo);
                                        // These flags are set on the shared WDAppConfigsInfo
                                        // instance to record that the user info has changed.
                                        WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);
                                        WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(true);
                                        WDApplication.post2UIRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                finishWithResult(putUserInfoRequest);
                                            }
                                        });
                                    } catch (Exception e) {
                                        WDL.e(WD_TAG, "run: attemptLogin", e);
                                    }
                                }
                            });
                        } else {
                            showRetryDialog(-1, "onFailure", putUserInfoRequest);
                        }
                    } else {
                        showRetryDialog(mWDRegisterResponse.code, mWDRegisterResponse.codemsg, putUserInfoRequest);
                    }
                } else {
                    showRetryDialog(-1, "onFailure", putUserInfoRequest);
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUpdateInfo onFailure: ", t);
                showRetryDialog(-1, "onFailure", putUserInfoRequest);
                WDProgressDialogLoading.dismissDialog();

            }
        });

    }

    private void showRetryDialog(int code, String msg, final PutUserInfoRequest putUserInfoRequest) {
        if (isFinishingActivity()) {
            return;
        }
        // A code of -1 replaces the passed message with the generic failure text, so "onFailure"
        // is never shown to the user.
        if (code == -1) {
            msg = getString(R.string.wd_operator_failure);
        }
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(this);
        builder.setMessage(msg)
                .setOkStr(getString(R.string.wd_cancel_dialog))
                .setCancelStr(getString(R.string.wd_post_reload))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        // The button set through setCancelStr carries the reload text, and
                        // doCancle resends the same request, including its own network check.
                        postUserInfo(putUserInfoRequest);
                    }

                    @Override
                    public void doConfirm() {

                    }
                });
        WDProDialog4YesNo dialog = builder.build();
        dialog.show();
    }

    /**
     * The result is set only when an avatar was sent, and it is RESULT_OK with an empty intent.
     */
    private void finishWithResult(PutUserInfoRequest putUserInfoRequest) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(putUserInfoRequest.getAvatar())) {
            WDApplication.post2UIRunnable(() -> {
                // The finishing state is checked again because the activity may start finishing
                // between posting this runnable and running it.
                if (isFinishingActivity()) {
                    return;
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            });
        }
    }

    private void loadPreview(String filePath) {
        // If the bitmap cannot be decoded, the image view stays visible with whatever it showed
        // before.
        Bitmap bitmap = WDFileUtil.getBitmap(filePath);
        if (bitmap != null) {
            mRivPic.setImageBitmap(bitmap);
        }
    }
}
