/*
 * Lets the signed-in user rate the other side of an order with stars and a text comment, with an
 * optional audio clip that is uploaded before the rating is posted. One of three static starters
 * opens the screen with one serializable extra. onCreate reads it, setupUserInfo fills the header
 * and sets serviceType, targetUserId and orderId, and loadData then fetches the target's profile
 * and, in some cases, recommended courses. The commit button stays disabled until
 * updateCommitState allows it; submitRemark then leads to postRemark, and on success showSuccess
 * replaces the form with success tips. For tutor orders and live orders where isTutor() is false,
 * a QR link is prefetched, and an off-screen share card is rendered to a bitmap and handed to a
 * share provider looked up through ARouter.
 */
package com.calvolio.andr.server.remark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderShareQrRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.RemarkServiceResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDZXingUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most branches test tutorInfo, then learnerInfo, then liveSubsInfo, in that order. If more than
 * one extra were present, the tutor branch would win. Network callbacks check isFinishingActivity
 * before they touch any view.
 */
public class RemarkServiceNewActivity extends ServerBaseActivity {
    /**
     * ButterKnife.bind in onCreate fills these fields, so none of them can be used before
     * setContentView and bind have run.
     */
    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R.id.img_level)
    ImageView mImgLevel;
    @BindView(R.id.img_native)
    ImageView mImgNative;
    @BindView(R.id.img_second)
    ImageView mImgSecond;
    @BindView(R2.id.tv_popcoin)
    TextView mTvPopcoin;
    @BindView(R.id.img_qrcode)
    ImageView mImgQrcode;
    @BindView(R.id.tv_clan_tips)
    TextView mTvClanTips;
    @BindView(R.id.rv_clan)
    RecyclerView mRvClan;
    @BindView(R.id.rela_audio_tips)
    RelativeLayout mRelaAudioTips;
    @BindView(R.id.tv_audio_tips)
    TextView mTvAudioTips;
    @BindView(R.id.tv_audio_time)
    TextView mTvAudioTime;
    @BindView(R.id.iv_audio_anim)
    ImageView mImgAudioAnim;
    @BindView(R.id.iv_audio_play)
    ImageView mImgAudioPlay;
    @BindView(R.id.img_audio_delete)
    ImageView mImgAudioDelete;
    @BindView(R.id.ctl_duration)
    ConstraintLayout mCtlDuration;
    @BindView(R.id.edt)
    EditText mEdt;
    @BindView(R2.id.tv_success_tips)
    TextView mTvSuccessTips;
    @BindView(R2.id.tv_success_tips_2)
    TextView mTvSuccessTips2;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R2.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R2.id.tv_popcoin_tips)
    TextView mTvPopcoinTips;
    @BindView(R.id.tv_duration_tips)
    TextView mTvDurationTips;
    @BindView(R.id.img_share_free)
    ImageView mImgShareFree;
    @BindView(R2.id.tv_share_5_min)
    TextView mTvShare5Min;
    @BindView(R2.id.tv_share_img_tips3)
    TextView mTvShareImgTips3;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.civ_avatar_share)
    WDCircleImageView mCivAvatarShare;
    @BindView(R2.id.tv_name_share)
    TextView mTvNameShare;
    @BindView(R.id.img_share)
    ImageView mImgShare;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.ratbar)
    AppCompatRatingBar mRatbar;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R2.id.v_line_clan)
    View mVLineClan;
    @BindView(R.id.img_level_share)
    ImageView mImgLevelShare;
    /**
     * Root of the off-screen share card; shareImage captures its whole content, so whatever
     * fillShareInfo and showShareQr put here appears in the shared image.
     */
    @BindView(R.id.nsv_share_all)
    NestedScrollView mRelaShareAll;
    @BindView(R.id.civ_avatar_share_server)
    WDCircleImageView mCivAvatarShareServer;
    @BindView(R2.id.tv_name_share_server)
    TextView mTvNameShareServer;
    /**
     * Server id of the order being rated; copied from the launch extra in setupUserInfo and sent
     * by both postRemark and loadShareQr.
     */
    private String orderId;
    /**
     * Filled by setupUserInfo. targetAvatar and targetNickName are set only in the tutor and live
     * branches and are read only by fillShareInfo for the share card.
     */
    private String targetUserId;
    private String targetAvatar;
    private String targetNickName;
    /**
     * "1" for tutor orders and learner-side live orders, "2" for learner orders and tutor-side
     * live orders; sent as the remark's type field, and null if no known extra was supplied.
     */
    private String serviceType;
    /**
     * Target profile from loadUserDetail. It stays null until that request succeeds, and the
     * follow button stays invisible and ignores taps until then.
     */
    private UserDetailResponse.UserDetailInfo userDetail;
    private WDTutorInfo tutorInfo;
    private WDLearnerInfo learnerInfo;
    private LiveSubsInfo liveSubsInfo;
    private ListSimpleAdapter clanAdapter;
    private WDMediaUtil mediaUtil;
    private AnimationDrawable audioAnimation;
    /**
     * Sent as audioInfo next to the uploaded audio URL.
     */
    private int audioDuration;
    /**
     * audioPath is the local recording; audioCommentUrl is its uploaded URL. Once an upload
     * succeeds, the URL is kept so a repeated submit posts without uploading again.
     */
    private String audioPath;
    private String audioCommentUrl;
    /**
     * Whole-star count taken from the rating bar; 0 keeps the commit button disabled.
     */
    private int stars;
    /**
     * Trimmed text of the comment box, so input made only of spaces counts as empty.
     */
    private String comment;
    /**
     * Order duration divided by 60 to two decimals; shown on screen and passed once to the share
     * dialog when it is created.
     */
    private String durationText;
    /**
     * Level badge drawable id of the target, or 0 when none was resolved; fillShareInfo copies it
     * to the share card only when it is above 0.
     */
    private int levelDrawable;
    /**
     * Caller's list position from "extra_position"; -1 means closing returns no result.
     */
    private int position = -1;
    private List<TribeDetailRsp.TribeDetailInfo> tribeDetails = new ArrayList<>();
    /**
     * Recommended courses; handleCourses appends to this list and showClanCourses displays it.
     */
    private List<CoursesSoftRsp.CourseSoftInfo> courses = new ArrayList<>();
    /**
     * Created on the first showShareDialog call and reused after that.
     */
    private ServerRemarkShareFrag shareFragment = null;
    private String shareUrl;
    /**
     * Image of the share card, rendered on the first share and reused on every later share.
     */
    private Bitmap shareBitmap;
    /**
     * Built on the first share with the image path saved at that moment.
     */
    private WDShareBean shareBean;

    /**
     * One handler for all bound clickable views. Close, share and commit first send a tracking
     * event name through trackClick; follow sends none.
     */
    @OnClick({R.id.img_close, R.id.img_share, R.id.tv_follow, R.id.img_audio_delete, R.id.iv_audio_play, R.id.tv_commit})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_close) {
            trackClick("POServiceRemarkClose");
            // A result goes back only when a position was supplied and the success tips are
            // showing, that is, after showSuccess ran. Example: opened with position 3, rated 4
            // and submitted; closing sets RESULT_OK with extra_star 4 and extra_position 3.
            if (position > -1 && mTvSuccessTips.getVisibility() == View.VISIBLE) {
                Intent intent = new Intent();
                intent.putExtra("extra_star", stars);
                intent.putExtra("extra_position", position);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (i == R.id.img_share) {
            trackClick("POServiceRemarkShare");
            if (TextUtils.isEmpty(shareUrl)) {
                // No share URL yet, for example because the earlier QR request failed. The request
                // is made again with needShare true, so this tap shows loading and opens the share
                // sheet once the QR is ready.
                loadShareQr(true);
            } else {
                // A QR URL already exists, so the card is shared at once with no request.
                shareImage();
            }
        } else if (i == R.id.tv_follow) {
            // Does nothing until the profile has loaded. canFollow true requests "add", and false
            // requests "remove".
            if (userDetail != null) {
                if (userDetail.canFollow) {
                    followUser(targetUserId, "add");
                } else {
                    followUser(targetUserId, "remove");
                }
            }
        } else if (i == R.id.tv_commit) {
            trackClick("POServiceRemarkSubmit");
            // Playback and its animation are stopped and the player released before the submit
            // starts.
            releaseMedia();
            stopAudioAnim();
            submitRemark();
        }
    }

    /**
     * Returns with a toast when offline. Otherwise it shows the loading dialog, which every later
     * branch must dismiss. There are three cases: audio already uploaded, a local recording that
     * must be uploaded first, or no audio at all.
     */
    private void submitRemark() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        if (!TextUtils.isEmpty(audioCommentUrl)) {//音频已上传
            postRemark();
        } else if (!TextUtils.isEmpty(audioPath)) {//先上传本地音频
            File file = WDFileUtil.getFile(audioPath);
            if (file != null && file.exists()) {
                // Key is the current millisecond time joined to the device id with "_", so two
                // uploads from one device get different keys unless they happen in the same
                // millisecond.
                String key = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();
                WDCommonUtil.putOneFileToQiniu(audioPath, key, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                    @Override
                    public void updateQiNiuSuccess(String url) {
                        // Stored before the finishing check, so the URL is kept even when the post
                        // itself is skipped because the activity is closing.
                        RemarkServiceNewActivity.this.audioCommentUrl = url;
                        if (isFinishingActivity()) {
                            return;
                        }
                        postRemark();
                    }

                    @Override
                    public void updateQiNiuFailure(String error) {
                        // Cleared so the next submit tries the upload again from audioPath.
                        RemarkServiceNewActivity.this.audioCommentUrl = null;
                        WDProgressDialogLoading.dismissDialog();
                        if (isFinishingActivity()) {
                            return;
                        }
                        showToastByStr(getString(R.string.wd_operator_failure) + ":" + error);
                    }
                });
            } else {
                // The recorded file cannot be found, so nothing is posted; the toast ends in the
                // literal text "null".
                showToastByStr(getString(R.string.wd_operator_failure) + ":" + "null");
                WDProgressDialogLoading.dismissDialog();
            }
        } else {
            // No audio in either form, so only the text and stars are posted.
            postRemark();
        }

    }

    /**
     * comment, audioComment and audioInfo are added only when non-empty, so a text-only remark
     * omits all audio keys. Example: audioDuration 15 is sent as "15". fromUserId is the logged-in
     * user.
     */
    private void postRemark() {
        Map<String, String> params = new HashMap<>();
        params.put("fromUserId", WDApplication.getInstance().getLoginUserId());
        params.put("toUserId", targetUserId);
        params.put("orderId", orderId);
        if (!TextUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }
        if (!TextUtils.isEmpty(audioCommentUrl)) {
            params.put("audioComment", audioCommentUrl);
            params.put("audioInfo", String.valueOf(audioDuration));
        }
        // stars and type are always sent, even when type is null.
        params.put("stars", String.valueOf(stars));
        params.put("type", serviceType);
        WDMainHttp.getInstance().postEvaluate(params, new Callback<RemarkServiceResponse>() {
            @Override
            public void onResponse(Call<RemarkServiceResponse> call, Response<RemarkServiceResponse> response) {
                // Body codes are read only when the HTTP call succeeded and a body was parsed.
                // Otherwise the HTTP status and message go to handleRemarkError. The loading
                // dialog is dismissed on every path.
                if (response.isSuccessful()) {
                    RemarkServiceResponse remarkServiceResponse = response.body();
                    if (remarkServiceResponse != null) {
                        if (remarkServiceResponse.code == 200) {
                            showSuccess();
                        } else {
                            handleRemarkError(remarkServiceResponse.code, remarkServiceResponse.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                handleRemarkError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<RemarkServiceResponse> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                // -1 can never match the 8030 case, so a transport failure always shows the
                // "onFailure" toast.
                handleRemarkError(-1, "onFailure");
                WDL.e(WD_TAG, "postEvaluate onFailure: ", t);
            }
        });
    }

    /**
     * Swaps the form for the success tips. The visibility of mTvSuccessTips set here is what the
     * close handler checks before it returns a result.
     */
    private void showSuccess() {
        if (isFinishingActivity()) {
            return;
        }
        mCtlDuration.setVisibility(View.GONE);
        mRatbar.setVisibility(View.GONE);
        mEdt.setVisibility(View.GONE);
        mTvAudioTips.setVisibility(View.GONE);
        mRelaAudioTips.setVisibility(View.GONE);
        mTvCommit.setVisibility(View.GONE);
        mTvSuccessTips.setVisibility(View.VISIBLE);
        mTvSuccessTips2.setVisibility(View.VISIBLE);
        // The same condition under which setupUserInfo prefetched the QR and loadData requested
        // courses.
        if (tutorInfo != null || (liveSubsInfo != null && !liveSubsInfo.isTutor())) {
            showShareDialog();
        }
    }

    private void handleRemarkError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        // Server code 8030 takes the same path as code 200 and shows the success screen; any other
        // code only shows its message.
        if (code == 8030) {
            showSuccess();
        } else {
            showToastByStr(msg);
        }
    }

    /**
     * Goes offline silently and only logs failures, so the follow button stays invisible when the
     * profile cannot be loaded.
     */
    private void loadUserDetail(String targetUserId) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("targetUserId", targetUserId);
        String userId = WDApplication.getInstance().getLoginUserId();
        params.put("userId", userId);
        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse userDetailResponse = response.body();
                    // Binds only when the body code is 200 and a result is present.
                    if (userDetailResponse != null && userDetailResponse.code == 200 && userDetailResponse.result != null) {
                        bindUserDetail(userDetailResponse.result);
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "getUserInfo onFailure: ", t);
            }
        });
    }

    /**
     * canFollowOperator is "add" or "remove" and is passed to postFollow ahead of the params. On
     * code 200, updateFollowState flips the stored flag and the button.
     */
    private void followUser(String targetUserId, String canFollowOperator) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("followedUserId", targetUserId);
        WDMainHttp.getInstance().postFollow(canFollowOperator, params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava wdBaseBeanJava = response.body();
                    if (wdBaseBeanJava != null) {
                        if (wdBaseBeanJava.code == 200) {
                            updateFollowState(canFollowOperator);
                        } else {
                            handleFollowError(wdBaseBeanJava.code, wdBaseBeanJava.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                handleFollowError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postFollow onFailure: ", t);
                WDProgressDialogLoading.dismissDialog();
                // Shows an empty message for transport failures.
                handleFollowError(-1, "");
            }
        });
    }

    /**
     * Saves the profile and shows the follow button, which setupUserInfo left invisible. The
     * language and level fields that get refreshed depend on the order type.
     */
    private void bindUserDetail(UserDetailResponse.UserDetailInfo userDetail) {
        if (isFinishingActivity()) {
            return;
        }
        this.userDetail = userDetail;
        if (this.userDetail != null) {
            mTvFollow.setVisibility(View.VISIBLE);
            if (this.userDetail.canFollow) {
                mTvFollow.setText(getString(R.string.wd_follow_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_2_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                mTvFollow.setText(getString(R.string.wd_followed_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            }
            // Replaces the flag that setupUserInfo set from serviceLan, but only when the
            // profile's language maps to a resource id above 0.
            if (tutorInfo != null) {//服务者订单
                if (!TextUtils.isEmpty(this.userDetail.getServerLng())) {
                    int lanResId = WDAppConfigsInfo.getInstance().getLngMapByKey(this.userDetail.getServerLng());
                    if (lanResId > 0) {
                        mImgSecond.setImageResource(lanResId);
                    }
                }
            } else if (learnerInfo != null) {//学习者订单
                if (!TextUtils.isEmpty(this.userDetail.getOtherLng())) {
                    int lanResId = WDAppConfigsInfo.getInstance().getLngMapByKey(this.userDetail.getOtherLng());
                    if (lanResId > 0) {
                        mImgSecond.setImageResource(lanResId);
                    }
                }
            } else if (liveSubsInfo != null) {//直播订单
                // setupUserInfo sets no sex, native flag or level for live orders, so they come
                // only from this profile.
                mImgSex.setVisibility(View.GONE);
                if (userDetail.sex != null && !TextUtils.isEmpty(userDetail.sex.id)) {
                    if ("Male".equalsIgnoreCase(userDetail.sex.id)) {
                        mImgSex.setVisibility(View.VISIBLE);
                        mImgSex.setImageResource(R.drawable.wd_sex_male);
                    } else if ("Female".equalsIgnoreCase(userDetail.sex.id)) {
                        mImgSex.setVisibility(View.VISIBLE);
                        mImgSex.setImageResource(R.drawable.wd_sex_female);
                    }
                }
                if (!TextUtils.isEmpty(this.userDetail.getNativeLng())) {
                    int lanResId = WDAppConfigsInfo.getInstance().getLngMapByKey(this.userDetail.getNativeLng());
                    if (lanResId > 0) {
                        mImgNative.setImageResource(lanResId);
                    }
                }
                // Tutor-side live reads the other language, as learner orders do. Learner-side
                // live reads the server language, as tutor orders do.
                if (liveSubsInfo.isTutor()) {//服务者直播
                    if (!TextUtils.isEmpty(this.userDetail.getOtherLng())) {
                        int lanResId = WDAppConfigsInfo.getInstance().getLngMapByKey(this.userDetail.getOtherLng());
                        if (lanResId > 0) {
                            mImgSecond.setImageResource(lanResId);
                        }
                    }
                } else {//普通学习直播
                    if (!TextUtils.isEmpty(this.userDetail.getServerLng())) {
                        int lanResId = WDAppConfigsInfo.getInstance().getLngMapByKey(this.userDetail.getServerLng());
                        if (lanResId > 0) {
                            mImgSecond.setImageResource(lanResId);
                        }
                    }
                    // Only learner-side live resolves the level here. levelDrawable is updated
                    // too, but fillShareInfo has already read it during setupUserInfo.
                    if (!TextUtils.isEmpty(this.userDetail.getServerLevel())) {
                        WDAppConfigsInfo.LevelNewResources levelNewResources = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(this.userDetail.getServerLevel());
                        if (levelNewResources != null && levelNewResources.drawable > 0) {
                            mImgLevel.setVisibility(View.VISIBLE);
                            mImgLevel.setImageResource(levelNewResources.drawable);
                            levelDrawable = levelNewResources.drawable;
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: after a successful "add", canFollow becomes false and the button shows the followed
     * text on the gray shape; after "remove" it becomes true and shows the follow action again.
     */
    private void updateFollowState(String canFollowOperator) {
        if (isFinishingActivity()) {
            return;
        }
        userDetail.canFollow = !"add".equals(canFollowOperator);
        if (userDetail.canFollow) {
            mTvFollow.setText(getString(R.string.wd_follow_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_2_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mTvFollow.setText(getString(R.string.wd_followed_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        }
    }

    private void handleFollowError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    /**
     * Acts only while the app-wide playing flag is set, and clears that flag before stopping.
     * Exceptions are logged and not rethrown, so the click and destroy paths that call this keep
     * going.
     */
    public void stopMedia() {
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
                if (audioAnimation != null) {
                    audioAnimation.stop();
                    audioAnimation = null;
                }
                if (mImgAudioPlay != null) {
                    mImgAudioPlay.setSelected(false);
                }
                if (mImgAudioAnim != null) {
                    mImgAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Resets the animation and play icon without checking the playing flag, which covers the case
     * where stopMedia skipped its work.
     */
    public void stopAudioAnim() {
        if (audioAnimation != null) {
            audioAnimation.stop();
            audioAnimation = null;
        }
        if (mImgAudioPlay != null) {
            mImgAudioPlay.setSelected(false);
        }
        if (mImgAudioAnim != null) {
            mImgAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
        }
    }

    /**
     * Leaves mediaUtil null, so a second call only runs stopMedia and then does nothing more.
     */
    public void releaseMedia() {
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * The course section is shown only when courses has items. The layout manager and adapter are
     * built on the first call, and later calls only notify the existing adapter.
     */
    private void showClanCourses() {
        if (courses != null && courses.size() > 0) {
            mVLineClan.setVisibility(View.VISIBLE);
            mTvClanTips.setVisibility(View.VISIBLE);
            mRvClan.setVisibility(View.VISIBLE);
            if (clanAdapter == null) {
                WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(this);
                mRvClan.setHasFixedSize(true);
                mRvClan.setItemAnimator(new DefaultItemAnimator());
                mRvClan.setLayoutManager(linearLayoutManager);
                clanAdapter = new ListSimpleAdapter(RemarkServiceNewActivity.this, courses,
                        false, R.layout.server_item_light_list) {
                    @Override
                    public void convertHead(SuperRecyclerHolder baseViewHolder, Object o, int viewType, int position) {
                        // Header items are cast to String, and bindHead leaves them unchanged.
                        bindHead(baseViewHolder, (String) o, viewType, position);
                    }

                    @Override
                    public void convertItem(SuperRecyclerHolder baseViewHolder, Object item,
                                            int viewType, int position) {
                        bindCourse(baseViewHolder, (CoursesSoftRsp.CourseSoftInfo) item,
                                viewType, position);
                    }

                    public void bindHead(SuperRecyclerHolder baseViewHolder, String item, int viewType, int position) {

                    }

                    public void bindCourse(SuperRecyclerHolder baseViewHolder,
                                           CoursesSoftRsp.CourseSoftInfo item, int viewType, int position) {
                        // Views come from the server_item_light_list row layout; the selection
                        // icon is hidden because this list offers no selection.
                        ImageView cover = (ImageView) baseViewHolder.getViewById(R.id.img_cover);
                        TextView title = (TextView) baseViewHolder.getViewById(R.id.tv_title);
                        TextView startNum = (TextView) baseViewHolder.getViewById(R.id.tv_star);
                        TextView learn = (TextView) baseViewHolder.getViewById(R.id.tv_learn_num);
                        TextView price = (TextView) baseViewHolder.getViewById(R.id.tv_popcoin);
                        ImageView select = (ImageView) baseViewHolder.getViewById(R.id.img_select);
                        select.setVisibility(View.GONE);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(cover, item.cover, R.color.clr_f7f8fa, 10));
                        title.setText(item.name);
                        // Star and learner count are set only when stastics is present.
                        if (item.stastics != null) {
                            startNum.setText(item.stastics.avgStar);
                            learn.setText(getString(R.string.wd_x_times_learn,
                                    WDCommonUtil.formateNumber(item.stastics.practiceNum)));
                        }
                        // item.duration is divided by 60 with scale 0 and the price is multiplied
                        // by the result. Example: a duration of 600 gives 10 and a price of 3
                        // gives 30, so the label reads 30P/10 followed by the minutes word, after
                        // doubleTrans formats each number.
                        double minutes = WDCoinUtils.getDoubleAfterDivide(item.duration + "", 60 + "", 0);
                        String duration = WDCoinUtils.doubleTrans(minutes);
                        double priceCoin = WDCoinUtils.getDoubleAfterMultiply("" + Double.valueOf(item.price), minutes + "");
                        String priceSingle = WDCoinUtils.doubleTrans(priceCoin);
                        price.setText(priceSingle + "P/" + duration + getString(R.string.wd_minutes));
                        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                // Opens the course detail route with the creator as providerId,
                                // the course id and type 1; the tracking helper then records the
                                // click.
                                ARouter.getInstance().build("/course/lightdetail").withString("providerId", item.creator)
                                        .withString("courseId", item.id).withInt("type", 1).navigation();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }
                };
                mRvClan.setAdapter(clanAdapter);
            } else {
                clanAdapter.notifyDataSetChanged();
            }
        } else {
            mTvClanTips.setVisibility(View.GONE);
            mRvClan.setVisibility(View.GONE);
            mVLineClan.setVisibility(View.GONE);
        }
    }

    /**
     * Requests page 1 with a page size of 5, in the user's other language. tags is sent only when
     * non-empty, and loadData always passes "".
     */
    private void loadCourses(String tags) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "5");
        params.put("pn", "1");
        if (!TextUtils.isEmpty(tags)) {
            params.put("tags", tags);
        }
        params.put("language", WDApplication.getInstance().getUserInfo().getOtherLng());
        WDMainHttp.getInstance().postSoftCoursesRec(params, new WDBaseCallback<CoursesSoftRsp>() {
            @Override
            public void onResponseResult(Call<CoursesSoftRsp> call, Response<CoursesSoftRsp> response) {
                if (response.isSuccessful()) {
                    CoursesSoftRsp coursesSoftRsp = response.body();
                    if (coursesSoftRsp != null) {
                        if (coursesSoftRsp.code == 200 && coursesSoftRsp.result != null) {
                            // Only the item list is used for display.
                            handleCourses(coursesSoftRsp.result.totalItemsCount, coursesSoftRsp.result.lastPage, coursesSoftRsp.result.items, tags);
                        } else {
                            handleCoursesError(coursesSoftRsp.code, coursesSoftRsp.codemsg);

                        }
                        return;
                    }
                }
                handleCoursesError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CoursesSoftRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postSoftCourses onFailure:", t);
                handleCoursesError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Appends rather than replaces, so each successful load adds up to five more courses before
     * the list is redrawn.
     */
    private void handleCourses(int count, boolean lastPage, List<CoursesSoftRsp.CourseSoftInfo> list, String tag) {
        if (isFinishingActivity()) {
            return;
        }
        if (list != null && list.size() > 0) {
            courses.addAll(list);
        }
        showClanCourses();
    }

    private void handleCoursesError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * Puts the current user's name and avatar and the target's name, avatar and level on the share
     * card. The tips text shows "10" until showShareQr rewrites it with the order count from the
     * server.
     */
    private void fillShareInfo() {
        mTvNameShare.setText(WDApplication.getInstance().getUserInfo().userNickName);
        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mCivAvatarShare);
        mTvNameShareServer.setText(targetNickName);
        WDCommonUtil.getUPic(this, targetAvatar, mCivAvatarShareServer);
        if (levelDrawable > 0) {
            mImgLevelShare.setImageResource(levelDrawable);
        }
        // A UI language code of "Chinese" (any case) selects the Chinese free-tips image; any
        // other code gets the English one.
        if ("Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())) {
            mImgShareFree.setImageResource(R.drawable.server_share_free_tips_zh);
        } else {
            mImgShareFree.setImageResource(R.drawable.server_share_free_tips_en);
        }
        mTvShareImgTips3.setText(getString(R.string.server_share_img_tips3, "10"));
        mTvShare5Min.setText("5" + getString(R.string.wd_minutes));
    }

    /**
     * The card is captured only once, so later changes to it do not reach the image. The bitmap is
     * saved again on every call, but shareBean keeps the path from the first save.
     */
    private void shareImage() {
        if (shareBitmap == null) {
            shareBitmap = WDBitmapUtil.getBitmapByNestedScrollView(mRelaShareAll);
        }
        String shareImg = WDCommonUtil.saveBitmapToSDLocal(shareBitmap);
        if (shareBean == null) {
            shareBean = new WDShareBean();
            shareBean.setImagePath(shareImg);
            shareBean.setmShareOnlyImage(true);
        }
        // Looks up the share provider by route and passes the image-only bean, the business type
        // "biztype_order" and this activity's fragment manager.
        WDShareIProvider wdShareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
        wdShareIProvider.showShare(shareBean, "biztype_order", getSupportFragmentManager(), this, null, null);
    }

    /**
     * With needShare false it is a silent prefetch: no toast when offline, no loading dialog, and
     * errors are not shown. With true it is a user tap that ends by opening the share sheet.
     */
    private void loadShareQr(boolean needShare) {
        if (!WDCommonUtil.checkNetwork()) {
            if (needShare) {
                showToastByStr(getString(R.string.wd_network_not_tip));
            }
            return;
        }
        if (needShare) {
            WDProgressDialogLoading.createDialog(this).show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("orderId", orderId);
        WDMainHttp.getInstance().postOrderShareQr(params, new Callback<OrderShareQrRsp>() {
            @Override
            public void onResponse(Call<OrderShareQrRsp> call, Response<OrderShareQrRsp> response) {
                if (response.isSuccessful()) {
                    OrderShareQrRsp orderShareQrRsp = response.body();
                    if (orderShareQrRsp != null) {
                        if (orderShareQrRsp.code == 200) {
                            // On success the QR and share URL are stored, and the sheet opens only
                            // when needShare was set.
                            showShareQr(orderShareQrRsp.result, needShare);
                        } else {
                            handleShareQrError(orderShareQrRsp.code, orderShareQrRsp.codemsg, needShare);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                handleShareQrError(response.code(), response.message(), needShare);
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<OrderShareQrRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postOrderShareQr onFailure:", t);
                handleShareQrError(-1, "onFailure", needShare);
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void showShareQr(OrderShareQrRsp.OrderShareQr orderShareQr, boolean needShare) {
        if (isFinishingActivity()) {
            return;
        }
        // A 200 response with no result leaves shareUrl empty, so the next share tap requests the
        // QR again.
        if (orderShareQr == null) {
            return;
        }
        shareUrl = orderShareQr.shareUrl;
        // Encodes shareUrl as a square QR of 112dp, converted to pixels for the device density.
        Bitmap qrBitmap = WDZXingUtils.createQRImage(shareUrl, WDDensityUtil.getInstance(RemarkServiceNewActivity.this).dip2px(112),
                WDDensityUtil.getInstance(RemarkServiceNewActivity.this).dip2px(112));
        mImgQrcode.setImageBitmap(qrBitmap);
        mTvShareImgTips3.setText(getString(R.string.server_share_img_tips3, orderShareQr.creOrderNum + ""));
        if (needShare) {
            shareImage();
        }
    }

    private void handleShareQrError(int code, String msg, boolean needShare) {
        if (isFinishingActivity()) {
            return;
        }
        if (needShare) {
            showToastByStr(msg);
        }
    }

    /**
     * The fragment is created once, so it keeps the durationText it had at that time. The listener
     * is set again on each call.
     */
    private void showShareDialog() {
        if (shareFragment == null) {
            shareFragment = ServerRemarkShareFrag.newInstance(durationText);
        }
        shareFragment.setListener(new ServerRemarkShareFrag.ShareActionListener() {
            @Override
            public void onInvite() {
                // Works like the share button: it closes the dialog and then either fetches the QR
                // first or shares the cached card at once.
                trackClick("POServiceRateInvite");
                shareFragment.dismiss();
                if (TextUtils.isEmpty(shareUrl)) {
                    loadShareQr(true);
                } else {
                    shareImage();
                }
            }

            @Override
            public void onClose() {
                shareFragment.dismiss();
            }

        });
        shareFragment.show(getSupportFragmentManager(), "_dialogFragment");
    }

    /**
     * Views are bound before setupUserInfo writes to them, the extras are read before it branches
     * on them, and loadData runs last because it needs targetUserId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_remark_service_new);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        tutorInfo = (WDTutorInfo) getIntent().getSerializableExtra("extra_tutor_info");
        learnerInfo = (WDLearnerInfo) getIntent().getSerializableExtra("extra_learner_info");
        liveSubsInfo = (LiveSubsInfo) getIntent().getSerializableExtra("extra_live_info");
        // None of the three starters below puts this extra, so screens they open get -1.
        position = getIntent().getIntExtra("extra_position", -1);
        setupUserInfo();
        loadData();
    }

    @Override
    protected void onDestroy() {
		// Playback is released and the animation reset after the base class destroy.
		super.onDestroy();
        releaseMedia();
        stopAudioAnim();
	}

    /**
     * Starting state: follow hidden until the profile arrives, commit disabled until
     * updateCommitState allows it, and level hidden until a badge resolves.
     */
    private void setupUserInfo() {
        mTvClanTips.setText(getString(R.string.server_guess_like));
        mTvFollow.setVisibility(View.INVISIBLE);
        mTvCommit.setSelected(false);
        mTvCommit.setEnabled(false);
        mImgLevel.setVisibility(View.GONE);
        if (tutorInfo != null) {
            mImgShare.setVisibility(View.VISIBLE);
            serviceType = "1";
            targetUserId = tutorInfo.userId;
            orderId = tutorInfo.targetId;
            targetAvatar = tutorInfo.userAvatar;
            targetNickName = tutorInfo.userNickName;
            WDCommonUtil.getUPic(this, tutorInfo.userAvatar, mCivAvatar);
            mTvName.setText(tutorInfo.userNickName);
            mImgSex.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tutorInfo.sexCode)) {
                if ("Male".equalsIgnoreCase(tutorInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_male);
                } else if ("Female".equalsIgnoreCase(tutorInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_female);
                }
            }
            // Sets levelDrawable here for tutor orders, before fillShareInfo reads it a few lines
            // below.
            if (tutorInfo.serviceLevelDefined != null) {
                WDAppConfigsInfo.LevelNewResources levelNewResources = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(tutorInfo.serviceLevelDefined.id);
                if (levelNewResources != null && levelNewResources.drawable > 0) {
                    mImgLevel.setVisibility(View.VISIBLE);
                    mImgLevel.setImageResource(levelNewResources.drawable);
                    levelDrawable = levelNewResources.drawable;
                }
            }
            if (tutorInfo.nativeLanguage != null) {
                int lanResId = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.nativeLanguage);
                if (lanResId > 0) {
                    mImgNative.setImageResource(lanResId);
                }
            }
            mTvSecondTips.setText(getString(R.string.wd_lng_server));
            if (!TextUtils.isEmpty(tutorInfo.serviceLan)) {
                int lanResId = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.serviceLan);
                if (lanResId > 0) {
                    mImgSecond.setImageResource(lanResId);
                }
            }
            mTvPopcoinTips.setText(getString(R.string.server_order_price));
            mTvPopcoin.setText(tutorInfo.reward_real);
            // Example: duration_real 90 gives 1.5, which is shown and kept for the share dialog.
            durationText = WDCoinUtils.getDoubleAfterDivide(String.valueOf(tutorInfo.duration_real), "60", 2) + "";
            mTvDuration.setText(durationText);
            mTvSuccessTips2.setText(getString(R.string.server_remark_success_tips1));
            fillShareInfo();
            loadShareQr(false);
        } else if (learnerInfo != null) {
            // Learner orders open the provider notice right away and hide the share button.
            showProviderTipsDialog();
            mImgShare.setVisibility(View.INVISIBLE);
            serviceType = "2";
            targetUserId = learnerInfo.userId;
            orderId = learnerInfo.targetId;
            WDCommonUtil.getUPic(this, learnerInfo.userAvatar, mCivAvatar);
            mTvName.setText(learnerInfo.userNickName);
            mImgSex.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(learnerInfo.sexCode)) {
                if ("Male".equalsIgnoreCase(learnerInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_male);
                } else if ("Female".equalsIgnoreCase(learnerInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_female);
                }
            }
            if (learnerInfo.nativeLanguage != null) {
                int lanResId = WDAppConfigsInfo.getInstance().getLngMapByKey(learnerInfo.nativeLanguage);
                if (lanResId > 0) {
                    mImgNative.setImageResource(lanResId);
                }
            }
            mTvSecondTips.setText(getString(R.string.wd_lng_learn));
            if (!TextUtils.isEmpty(learnerInfo.learnLanguage)) {
                int lanResId = WDAppConfigsInfo.getInstance().getLngMapByKey(learnerInfo.learnLanguage);
                if (lanResId > 0) {
                    mImgSecond.setImageResource(lanResId);
                }
            }
            mTvPopcoinTips.setText(getString(R.string.server_order_price));
            mTvPopcoin.setText(learnerInfo.reward_real);
            durationText = WDCoinUtils.getDoubleAfterDivide(String.valueOf(learnerInfo.duration_real), "60", 2) + "";
            mTvDuration.setText(durationText);
            mTvSuccessTips2.setText(getString(R.string.server_remark_success_tips2));
        } else if (liveSubsInfo != null) {
            // Live orders take ids, avatar and name from the live info; which role the user had
            // there decides the branch below.
            targetUserId = liveSubsInfo.getTargetUserId();
            orderId = liveSubsInfo.getOrderId();
            targetAvatar = liveSubsInfo.getTargetUserAvatar();
            targetNickName = liveSubsInfo.getTargetUserName();
            WDCommonUtil.getUPic(this, targetAvatar, mCivAvatar);
            mTvName.setText(targetNickName);
            mTvPopcoin.setText(liveSubsInfo.getReward_real());
            durationText = WDCoinUtils.getDoubleAfterDivide(String.valueOf(liveSubsInfo.getDuration_real()), "60", 2) + "";
            mTvDuration.setText(durationText);
            if (liveSubsInfo.isTutor()) {//作为服务者接受直播
                showProviderTipsDialog();
                mImgShare.setVisibility(View.INVISIBLE);
                serviceType = "2";
                mTvSecondTips.setText(getString(R.string.wd_lng_learn));
                mTvPopcoinTips.setText(getString(R.string.server_order_price));
                mTvSuccessTips2.setText(getString(R.string.server_remark_success_tips2));
            } else {//作为学习者接受直播
                mImgShare.setVisibility(View.VISIBLE);
                serviceType = "1";
                mTvSecondTips.setText(getString(R.string.wd_lng_server));
                mTvPopcoinTips.setText(getString(R.string.server_order_price));
                mTvSuccessTips2.setText(getString(R.string.server_remark_success_tips1));
                // Learner-side live prepares the share card and prefetches the QR just like tutor
                // orders.
                fillShareInfo();
                loadShareQr(false);
            }
        }
        mRatbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 0 gives 0 stars. Any other value is cut to a whole number, so 3.5
                // gives 3 and 0.5 gives 0, which keeps commit disabled.
                if (rating != 0) {
                    stars = (int) mRatbar.getRating();
                } else {
                    stars = 0;
                }
                updateCommitState();
                SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
            }
        });
        mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});//限制长度100
        mEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so updateCommitState treats spaces-only input as no comment.
                comment = mEdt.getText().toString().trim();
                updateCommitState();
            }
        });
    }

    private void loadData() {//load userdetail first
        loadUserDetail(targetUserId);
        // Courses are requested only for tutor orders and learner-side live. Learner orders hide
        // the section, and tutor-side live leaves it as the layout defines it.
        if (tutorInfo != null || (liveSubsInfo != null && !liveSubsInfo.isTutor())) {
            loadCourses("");
        } else if (learnerInfo != null) {
            mVLineClan.setVisibility(View.GONE);
            mTvClanTips.setVisibility(View.GONE);
            mRvClan.setVisibility(View.GONE);
        }
    }

    /**
     * Needs at least one star and either text or a recording. Example: 4 stars with an empty box
     * is disabled; typing "ok" enables it; clearing the stars disables it again.
     */
    private void updateCommitState() {
        boolean enable = stars > 0 && (!TextUtils.isEmpty(comment) || !TextUtils.isEmpty(audioPath));
        mTvCommit.setSelected(enable);
        mTvCommit.setEnabled(enable);
    }

    /**
     * Shows a notice with a single button, since cancel is hidden; neither callback does anything
     * here.
     */
    private void showProviderTipsDialog() {
        new WDCommonYesNoDialog.Builder(this)
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.server_remark_provider_tips))
                .setCancelBtnVisibility(View.GONE)
                .setOkStr(getString(R.string.server_remark_goto))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                                 @Override
                                 public void doConfirm() {
                                 }

                                 @Override
                                 public void doCancle() {
                                 }
                             }
                ).build().show();
    }

    /**
     * Each starter puts exactly one info extra and no position, then launches with startActivity,
     * so the caller gets no result back.
     */
    public static void startWithTutor(Activity activity, WDTutorInfo info) {
        Intent intent = new Intent(activity, RemarkServiceNewActivity.class);
        intent.putExtra("extra_tutor_info", info);
        activity.startActivity(intent);
    }

    public static void startWithLearner(Activity activity, WDLearnerInfo info) {
        Intent intent = new Intent(activity, RemarkServiceNewActivity.class);
        intent.putExtra("extra_learner_info", info);
        activity.startActivity(intent);
    }

    public static void startWithLive(Activity activity, LiveSubsInfo info) {
        Intent intent = new Intent(activity, RemarkServiceNewActivity.class);
        intent.putExtra("extra_live_info", info);
        activity.startActivity(intent);
    }

    /**
     * Static description of the setSensorData(String) join point, built once when the class loads.
     */
    private static JoinPoint.StaticPart trackStaticPart = null;

    static {
        initTrackPoint();
    }

    // join point of setSensorData(String) for the tracking aspect
    private static void initTrackPoint() {
        Factory factory = new Factory("RemarkServiceNewActivity.java", RemarkServiceNewActivity.class);
        trackStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.server.remark.RemarkServiceNewActivity", "java.lang.String", "click", "", "void"), 1425);
    }

    /**
     * Builds a fresh join point on each call, with this activity as this and target and the event
     * name as the argument, then hands it to the AspectUtils aspect.
     */
    private void trackClick(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(trackStaticPart, this, this, click);
            AspectUtils.aspectOf().onRemarkServiceNewActivity(joinPoint);
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally; the throw in front only makes the compiler see
            // that this path ends here.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
