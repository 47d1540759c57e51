/*
 * Shows and edits the signed-in user's profile. On creation it shows or hides rows by the cached
 * user identity, then fetches the user's detail and account-binding state; once the detail is
 * saved, each row is filled from the cached user info. Clicking a row opens an editor screen with
 * a request code, or a sheet dialog, and onActivityResult either refreshes that row or turns the
 * result into a PutUserInfoRequest. postUserInfo and postCoordinate send the changed fields, save
 * the user info on a worker thread and update the rows back on the UI thread, and a failed send
 * offers a retry with the same request. Location comes from a LocationService whose listener posts
 * the coordinates and then stops it; onStop also stops it.
 */
package com.calvolio.andr.user.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.request.PutUserInfoRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.login.AccountBindingResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.service.LocationService;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.apply.UserApplyChooseCountryActivity;
import com.calvolio.andr.user.apply.UserChooseTagsStudentActivity;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @des 个人资料页
 */
public class ProfileEditAty extends UserBaseActivity implements WDBaseActivity.IGetImagePathListener {

    private ProfileEditAty activityInstance;

    /**
     * The views below are bound by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call has run.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.img_arrow_name)
    ImageView mImgArrowName;
    @BindView(R2.id.tv_signature)
    TextView mTvSignature;
    @BindView(R2.id.img_arrow_signature)
    ImageView mImgArrowSignature;
    @BindView(R2.id.rl_avatar)
    RelativeLayout mRlAvatar;
    @BindView(R2.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R2.id.rl_signature)
    RelativeLayout mRlSignature;
    @BindView(R2.id.tv_name_tips)
    TextView mTvNameTips;
    @BindView(R2.id.tv_signature_tips)
    TextView mTvSignatureTips;

    @BindView(R2.id.tv_speech)
    TextView mTvSpeech;
    @BindView(R2.id.img_arrow_speech)
    ImageView mImgArrowSpeech;
    @BindView(R2.id.rl_speech)
    RelativeLayout mRlSpeech;
    @BindView(R2.id.tv_speech_tips)
    TextView mTvSpeechTips;

    @BindView(R2.id.tv_interests)
    TextView mTvInterests;
    @BindView(R2.id.img_arrow_interests)
    ImageView mImgArrowInterests;
    @BindView(R2.id.rl_interests)
    RelativeLayout mRlInterests;
    @BindView(R2.id.tv_interests_tips)
    TextView mTvInterestsTips;

    @BindView(R2.id.tv_learning_goals)
    TextView mTvLearningGoals;
    @BindView(R2.id.img_arrow_learning_goals)
    ImageView mImgArrowLearningGoals;
    @BindView(R2.id.rl_learning_goals)
    RelativeLayout mRlLearningGoals;
    @BindView(R2.id.tv_learning_goals_tips)
    TextView mTvLearningGoalsTips;

    @BindView(R2.id.tv_realname)
    TextView mTvRealname;
    @BindView(R2.id.img_arrow_realname)
    ImageView mImgArrowRealname;
    @BindView(R2.id.rl_realname)
    RelativeLayout mRlRealName;
    @BindView(R2.id.tv_realname_tips)
    TextView mTvRealnameTips;
    @BindView(R2.id.tv_phone_tips)
    TextView mTvPhoneTips;

    /**
     * These star markers are switched by updateViewVisibility: visible when the cached
     * curUserIdentity is 2, gone for any other value.
     */
    @BindView(R2.id.tv_realname_star)
    TextView mTvRealnameStar;
    @BindView(R2.id.tv_sex_star)
    TextView mTvSexStar;
    @BindView(R2.id.tv_hometown_star)
    TextView mTvHometownStar;
    @BindView(R2.id.tv_good_at_star)
    TextView mTvGoodAtStar;
    @BindView(R2.id.tv_speech_star)
    TextView mTvSpeechStar;

    @BindView(R2.id.tv_phone)
    TextView mTvPhone;
    @BindView(R2.id.img_arrow_phone)
    ImageView mImgArrowPhone;
    @BindView(R2.id.rl_phone)
    RelativeLayout mRlPhone;

    @BindView(R2.id.tv_sex)
    TextView mTvSex;
    @BindView(R2.id.img_arrow_sex)
    ImageView mImgArrowSex;
    @BindView(R2.id.rl_sex)
    RelativeLayout mRlSex;
    @BindView(R2.id.tv_sex_tips)
    TextView mTvSexTips;

    @BindView(R2.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R2.id.img_arrow_birthday)
    ImageView mImgArrowBirthday;
    @BindView(R2.id.rl_birthday)
    RelativeLayout mRlBirthday;
    @BindView(R2.id.tv_birthday_tips)
    TextView mTvBirthdayTips;
    @BindView(R2.id.tv_school)
    TextView mTvSchool;
    @BindView(R2.id.img_arrow_school)
    ImageView mImgArrowSchool;
    @BindView(R2.id.rl_school)
    RelativeLayout mRlSchool;
    @BindView(R2.id.tv_school_tips)
    TextView mTvSchoolTips;
    @BindView(R2.id.tv_hometown)
    TextView mTvHometown;
    @BindView(R2.id.img_arrow_hometown)
    ImageView mImgArrowHometown;
    @BindView(R2.id.rl_hometown)
    RelativeLayout mRlHometown;
    @BindView(R2.id.tv_hometown_tips)
    TextView mTvHometownTips;

    @BindView(R2.id.tv_good_at)
    TextView mTvGoodAt;
    @BindView(R2.id.tv_good_at_tip)
    TextView mTvGoodAtTip;
    @BindView(R2.id.img_arrow_good_at)
    ImageView mImgArrowGoodAt;
    @BindView(R2.id.rl_good_at)
    RelativeLayout mRlGoodAt;

    /**
     * mTvAlbum shows wd_added_ed when the loaded photoNum is above zero or the album result
     * reports a positive "num", and is cleared when that "num" is zero.
     */
    @BindView(R2.id.tv_albun)
    TextView mTvAlbum;
    @BindView(R2.id.img_arrow_albun)
    ImageView mImgArrowAlbum;
    @BindView(R2.id.rl_album)
    RelativeLayout mRlAlbum;
    @BindView(R2.id.tv_album_tips)
    TextView mTvAlbumTips;
    /**
     * Acts as the reload control: its click reruns updateViewVisibility, which shows the content
     * panel again and repeats both network loads.
     */
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;
    /**
     * mLlContent, mLlNotNetwork and mProgressBar form one display state. loadUserDetail and
     * showLoadError switch to the no-network panel, and applyUserDetail switches back to content.
     */
    @BindView(R2.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotNetwork;
    @BindView(R2.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R2.id.tv_no_network_tip)
    TextView mTvNoNetworkTip;

    @BindView(R2.id.rl_binding)
    RelativeLayout mRlBinding;
    /**
     * Set to wd_linked_ed by loadBindingInfos when any binding entry has extra "true", and cleared
     * when none has.
     */
    @BindView(R2.id.tv_linking)
    TextView mTvBinding;
    @BindView(R2.id.img_arrow_linking)
    ImageView mImgArrowBinding;
    @BindView(R2.id.tv_linking_tips)
    TextView mTvBindingTips;

    @BindView(R2.id.rl_occupation)
    RelativeLayout mRlOccupation;
    @BindView(R2.id.rl_industry)
    RelativeLayout mRlIndustry;
    @BindView(R2.id.rl_qualification)
    RelativeLayout mRlQualification;
    @BindView(R2.id.rl_personal_record)
    RelativeLayout mRlPersonalRecord;
    @BindView(R2.id.img_arrow_occupation)
    ImageView mImgArrowOccupation;
    @BindView(R2.id.tv_occupation)
    TextView mTvOccupation;
    @BindView(R2.id.tv_occupation_tips)
    TextView mTvOccupationTips;
    @BindView(R2.id.img_arrow_industry)
    ImageView mImgArrowIndustry;
    @BindView(R2.id.tv_industry)
    TextView mTvIndustry;
    @BindView(R2.id.tv_industry_tips)
    TextView mTvIndustryTips;
    @BindView(R2.id.tv_rl_qualification)
    TextView mTvRlQualification;
    @BindView(R2.id.tv_rl_qualification_tips)
    TextView mTvRlQualificationTips;
    @BindView(R2.id.img_arrow_rl_qualification)
    ImageView mImgArrowRlQualification;
    @BindView(R2.id.img_arrow_personal_record)
    ImageView mImgArrowPersonalRecord;
    @BindView(R2.id.tv_personal_record)
    TextView mTvPersonalRecord;
    @BindView(R2.id.tv_personal_record_tips)
    TextView mTvPersonalRecordTips;
    /**
     * showLocation disables this row once a place is shown, and showLocationFailure enables it
     * again so that a click can request location once more.
     */
    @BindView(R2.id.rl_living)
    RelativeLayout mRlLiving;
    @BindView(R2.id.tv_living)
    TextView mTvLiving;
    @BindView(R2.id.img_arrow_living)
    ImageView mImgArrowLiving;
    @BindView(R2.id.tv_living_tips)
    TextView mTvLivingTips;

    @BindView(R2.id.view_x)
    View mViewX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_aty_profile_edit);
        activityInstance = this;
        // Binding must follow setContentView because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.user_edit_title));
        setSupportActionBar(mToolbar);
        //沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Registers this activity to receive picked image paths through getImagePathListener.
        // onDestroy removes the registration.
        setIGetImagePathListener(this);
        // Sets the initial panels and row visibility and starts the detail and binding requests.
        updateViewVisibility();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location stops whenever the screen leaves the foreground. stopLocation also sets the
        // service to null, so the next startLocationService builds a new one.
        stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared only while it is still a ProfileEditAty, so the base class does
        // not keep this destroyed activity as its image-path receiver.
        if (getIGetImagePathListener() instanceof ProfileEditAty) {
            setIGetImagePathListener(null);
        }
    }

    /**
     * Shows the content panel before any data arrives, then picks rows by identity. With identity
     * 2, the skill and speech rows and all star markers are shown and learning goals are hidden;
     * any other value reverses this. It ends by starting both loads, and loadUserDetail may switch
     * straight to the no-network panel when offline.
     */
    private void updateViewVisibility() {
        mProgressBar.setVisibility(View.GONE);
        mLlNotNetwork.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        //区分用户身份
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            mRlLearningGoals.setVisibility(View.GONE);
            mRlGoodAt.setVisibility(View.VISIBLE);
            mRlSpeech.setVisibility(View.VISIBLE);
            mTvGoodAtStar.setVisibility(View.VISIBLE);
            mTvSpeechStar.setVisibility(View.VISIBLE);
            mTvRealnameStar.setVisibility(View.VISIBLE);
            mTvSexStar.setVisibility(View.VISIBLE);
            mTvHometownStar.setVisibility(View.VISIBLE);
        } else {
            mRlLearningGoals.setVisibility(View.VISIBLE);
            mRlGoodAt.setVisibility(View.GONE);
            mRlSpeech.setVisibility(View.GONE);
            mTvGoodAtStar.setVisibility(View.GONE);
            mTvSpeechStar.setVisibility(View.GONE);
            mTvRealnameStar.setVisibility(View.GONE);
            mTvSexStar.setVisibility(View.GONE);
            mTvHometownStar.setVisibility(View.GONE);
        }
        loadUserDetail();
        loadBindingInfos();
    }

    /**
     * Each of the two sheet items builds a request that carries only the sex, "Male" or "Female",
     * and posts it. mTvSex therefore changes only after the server accepts it, through
     * updateViewsByRequest.
     */
    private void showSexDialog() {
        WDSheetDialogFragment dialogFragment = WDSheetDialogFragment.newInstance("");
        dialogFragment.setCancelable(true);
        dialogFragment.setItemHorCenter(true);
        dialogFragment.addSheetItem(getString(R.string.wd_sex_male), which -> {
            PutUserInfoRequest requestBean = new PutUserInfoRequest();
            requestBean.setSex("Male");
            postUserInfo(requestBean);
        });
        dialogFragment.addSheetItem(getString(R.string.wd_sex_female), which -> {
            PutUserInfoRequest requestBean = new PutUserInfoRequest();
            requestBean.setSex("Female");
            postUserInfo(requestBean);
        });
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void startRecord() {
        // Runs the base recording hook first, then opens the prologue screen with the cached
        // self-introduction and its duration under request code 37. On an OK result,
        // onActivityResult marks the speech row as added.
        super.startRecord();
        PrologueActivity.startPrologue(this,
                WDApplication.getInstance().getUserInfo().selfIntroduction,
                WDApplication.getInstance().getUserInfo().selfIntroductionDuration,
                37);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing on screen. The album answers with its own code, 41.
        if (resultCode == Activity.RESULT_OK || resultCode == 41) {
            // Request code 46 only redraws the avatar from the cached user info, and skips the
            // load when no avatar URL is cached.
            if (requestCode == 46) {
                WDUserBasicDetailInfo basicInfo = WDApplication.getInstance().getUserInfo();
                if (basicInfo != null && !TextUtils.isEmpty(basicInfo.userAvatar)) {
                    WDCommonUtil.getUPic(ProfileEditAty.this, basicInfo.userAvatar,
                            mCivAvatar, basicInfo.getSexCode());
                }
            } else if (requestCode == 31) {
                // Code 31 is shared by the name, signature, school and occupation editors. The
                // "extra_type" string says which row to update, "extra_content" holds the new
                // text, and any other type changes nothing.
                if (data == null) {
                    return;
                }
                String text = data.getStringExtra("extra_content");
                String type = data.getStringExtra("extra_type");

                // equalsIgnoreCase is called on the constant, so a missing "extra_type" (null)
                // falls through every branch without throwing.
                if ("profile_name".equalsIgnoreCase(type)) {
                    mTvName.setText(text);
                } else if ("profile_signature".equalsIgnoreCase(type)) {
                    mTvSignature.setText(text);

                } else if ("profile_school".equalsIgnoreCase(type)) {
                    mTvSchool.setText(text);
                } else if ("profile_occupation"
                        .equalsIgnoreCase(type)) {
                    mTvOccupation.setText(text);
                }
            } else if (requestCode == 32) {
                if (data == null) {
                    return;
                }
            } else if (requestCode == 33) {
                // Each of the following branches first checks isFinishingActivity, so widgets are
                // not changed on an activity that is going away.
                if (isFinishingActivity()) {
                    return;
                }
                // A certification result locks the real-name row: the text reads certified, the
                // arrow is hidden and clicks are disabled. This matches the certified state that
                // applyUserDetail sets.
                mTvRealname.setText(getString(R.string.wd_certified_ed));
                mImgArrowRealname.setVisibility(View.INVISIBLE);
                mRlRealName.setEnabled(false);
            } else if (requestCode == 34) {
                if (isFinishingActivity()) {
                    return;
                }
                // The phone text comes from the cached bindedMobile, which the bind screen is
                // expected to have updated. The row is then locked like a certified one.
                mTvPhone.setText(WDApplication.getInstance().getUserInfo().bindedMobile);
                mImgArrowPhone.setVisibility(View.INVISIBLE);
                mRlPhone.setEnabled(false);
            } else if (requestCode == 35) {
                if (isFinishingActivity()) {
                    return;
                }
                WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
                // With no interests cached, the row keeps whatever text it had.
                if (info.interests == null || info.interests.size() <= 0) {
                    return;
                }
                StringBuffer sbInterest = new StringBuffer();
                // Only the first three tags are shown, joined by commas without a trailing one.
                // For example, five interests A to E give size 3 and the text "A,B,C".
                int size = info.interests.size() > 3 ? 3 : info.interests.size();
                for (int i = 0; i < size; i++) {
                    sbInterest.append(info.interests.get(i).display);
                    if (i < size - 1) {
                        sbInterest.append(",");
                    }
                }

                mTvInterests.setText(sbInterest.toString());

            } else if (requestCode == 45) {
                if (isFinishingActivity()) {
                    return;
                }
                WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
                if (info.learningGoals == null || info.learningGoals.size() <= 0) {
                    return;
                }
                // Learning goals are joined by appending a comma after every item and then
                // deleting the last character. Two goals "X" and "Y" give "X,Y," and then "X,Y".
                // At most three are shown.
                StringBuffer sbLearningGoals = new StringBuffer();
                int size = info.learningGoals.size() > 3 ? 3 : info.learningGoals.size();
                for (int i = 0; i < size; i++) {
                    sbLearningGoals.append(info.learningGoals.get(i).display);
                    sbLearningGoals.append(",");
                }
                if (sbLearningGoals.length() > 1) {
                    sbLearningGoals.deleteCharAt(sbLearningGoals.length() - 1);
                }
                mTvLearningGoals.setText(sbLearningGoals.toString());
            } else if (requestCode == 38) {
                if (isFinishingActivity()) {
                    return;
                }
                WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
                if (info.skillTag == null || info.skillTag.size() <= 0) {
                    return;
                }
                StringBuffer sbSkillTags = new StringBuffer();
                // Skill tags follow the same first-three, comma-joined rule as interests.
                int size = info.skillTag.size() > 3 ? 3 : info.skillTag.size();
                for (int i = 0; i < size; i++) {
                    sbSkillTags.append(info.skillTag.get(i).display);
                    if (i < size - 1) {
                        sbSkillTags.append(",");
                    }
                }

                mTvGoodAt.setText(sbSkillTags.toString());
            } else if (requestCode == 36) {
                if (isFinishingActivity()) {
                    return;
                }
                // The picker returns codes and display names for country, state and city.
                // postUserInfo sends only the codes, while updateViewsByRequest builds the row
                // text from the display names.
                if (data == null) {
                    return;
                }
                String hometownCountryCode = data.getStringExtra("extra_country_code");
                String homeCountryName = data.getStringExtra("extra_country_name");
                String hometownStateCode = data.getStringExtra("extra_state_code");
                String hometownStateName = data.getStringExtra("extra_state_name");
                String hometownCityCode = data.getStringExtra("extra_city_code");
                String hometownCityName = data.getStringExtra("extra_city_name");

                PutUserInfoRequest requestBean = new PutUserInfoRequest();
                requestBean.setHomeCountry(hometownCountryCode);
                requestBean.setHomeState(hometownStateCode);
                requestBean.setHomeCity(hometownCityCode);
                requestBean.setHomeCountryDiaplay(homeCountryName);
                requestBean.setHomeStateDiaplay(hometownStateName);
                requestBean.setHomeCityDiaplay(hometownCityName);
                postUserInfo(requestBean);
            } else if (requestCode == 37) {
                if (isFinishingActivity()) {
                    return;
                }
                // Any OK result from the prologue screen marks the speech row as added, without
                // checking what was recorded.
                mTvSpeech.setText(getString(R.string.wd_added_ed));
            } else if (requestCode == 39) {
                if (isFinishingActivity()) {
                    return;
                }
                // The personal-record row is marked as added on return, with no reload.
                mTvPersonalRecord.setText(getString(R.string.wd_added_ed));
            } else if (requestCode == 40) {
                if (isFinishingActivity()) {
                    return;
                }
                // The qualification row is marked as added, and the detail is then reloaded so the
                // other rows reflect the server.
                mTvRlQualification.setText(getString(R.string.wd_added_ed));
                //设置后重新拉取数据
                loadUserDetail();
            } else if (requestCode == 41) {
                if (isFinishingActivity()) {
                    return;
                }
                // The album's result data carries its photo count in "num"; -1, a count never
                // loaded, leaves the text as it is.
                if (data != null) {
                    int num = data.getIntExtra("num", -1);
                    // A count of zero clears the text so the album row reads as empty.
                    if (num == 0) {
                        mTvAlbum.setText("");
                    } else if (num > 0) {
                        mTvAlbum.setText(getString(R.string.wd_added_ed));
                    }
                }
            }
        }
    }

    @Override
    protected void startLocation() {
        // Override of the base location hook. It does nothing once the activity is finishing;
        // otherwise it creates or reuses the service and starts it.
        super.startLocation();
        if (isFinishingActivity()) {
            return;
        }
        startLocationService();
    }

    @Override
    public void getImagePathListener(String path) {
        // An empty or null path is ignored; any other path is uploaded as the new avatar.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        uploadAvatar(path);
    }

    @Override
    public void getImagePathListener(List<String> pathS) {

    }

    @Override
    protected boolean isNeedCropImage() {
        return true;
    }

    @OnClick({
            R2.id.rl_avatar, R2.id.rl_name, R2.id.rl_signature, R2.id.rl_speech,
            R2.id.rl_interests, R2.id.rl_learning_goals, R2.id.rl_phone, R2.id.rl_realname, R2.id.rl_binding,
            R2.id.rl_sex, R2.id.rl_birthday, R2.id.rl_hometown, R2.id.rl_school, R2.id.rl_industry, R2.id.rl_occupation,
            R2.id.tv_connect, R2.id.rl_good_at, R2.id.rl_album, R2.id.rl_living, R2.id.rl_personal_record,
            R2.id.rl_qualification})
    public void onViewClicked(View view) {
        // Bindings use R2 ids in the annotation, but the runtime comparison uses R ids.
        // ButterKnife library modules need R2 constants for annotations, while the view ids
        // themselves are the R values.
        int vId = view.getId();
        if (vId == R.id.rl_avatar)
            showPhotoDialog(1);
        else if (vId == R.id.rl_name)
            ProfileEditTextActivity.start(ProfileEditAty.this,
                    "profile_name", mTvName.getText()
                            .toString(), 32, 31);
        else if (vId == R.id.rl_signature)
            ProfileEditTextActivity.start(ProfileEditAty.this,
                    "profile_signature", mTvSignature.getText()
                            .toString(), 60, 31);
        else if (vId == R.id.rl_speech)
            checkRecordPermission();
        else if (vId == R.id.rl_interests) {
            // Converts the cached interests into WDTagBean entries with flag set to true, so the
            // label screen opens with them preselected. With no cached interests, the set is
            // empty.
            WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
            Set<WDTagBean> mSelectTag = new HashSet<>();
            if (info.interests != null && info.interests.size() > 0) {
                for (WDIdentify bean : info.interests) {
                    WDTagBean tag = new WDTagBean();
                    tag.id = bean.id;
                    tag.display = bean.display;
                    tag.name = bean.name;
                    tag.flag = true;
                    mSelectTag.add(tag);
                }
            }
            // Request code 35 makes onActivityResult rebuild the interests text from the cached
            // user info.
            ProfileLabelActivity.start(ProfileEditAty.this, mSelectTag, 35);
        } else if (vId == R.id.rl_learning_goals) {
            // Same conversion as for interests, but for learning goals and a different chooser,
            // with request code 45.
            WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
            Set<WDTagBean> mSelectTag = new HashSet<>();
            if (info.learningGoals != null && info.learningGoals.size() > 0) {
                for (WDIdentify bean : info.learningGoals) {
                    WDTagBean tag = new WDTagBean();
                    tag.id = bean.id;
                    tag.display = bean.display;
                    tag.name = bean.name;
                    tag.flag = true;
                    mSelectTag.add(tag);
                }
            }
            UserChooseTagsStudentActivity.start(ProfileEditAty.this, mSelectTag, 45);
        } else if (vId == R.id.rl_phone) {
            // Request code 34 locks the phone row on return and shows the cached bindedMobile.
            BindMobileActivity.startForResult(ProfileEditAty.this, 34);
        } else if (vId == R.id.rl_realname) {
            UserRealNameActivity.start(ProfileEditAty.this, 33);
        } else if (vId == R.id.rl_binding) {
            // The binding screen opens by ARouter path with no request code. The binding text
            // therefore refreshes only when loadBindingInfos runs again, for example through the
            // reload control.
            ARouter.getInstance().build("/po/account_bind").navigation();
        } else if (vId == R.id.rl_sex) {
            showSexDialog();
        } else if (vId == R.id.rl_hometown) {
            // The hometown picker returns under request code 36, and onActivityResult turns its
            // extras into a hometown update.
            UserApplyChooseCountryActivity.startForResult(ProfileEditAty.this, 36);
        } else if (vId == R.id.rl_school) {
            ProfileEditTextActivity.start(ProfileEditAty.this,
                    "profile_school", mTvSchool.getText()
                            .toString(), 40, 31);
        } else if (vId == R.id.rl_industry) {

        } else if (vId == R.id.rl_occupation) {
            ProfileEditTextActivity.start(ProfileEditAty.this,
                    "profile_occupation",
                    mTvOccupation.getText().toString(), 40,
                    31);
        } else if (vId == R.id.tv_connect) {
            // Rerunning updateViewVisibility resets the panels and repeats both network loads.
            updateViewVisibility();
        } else if (vId == R.id.rl_good_at) {
            // Skill tags are WDFlagBean values, copied into preselected WDTagBean entries like the
            // other tag rows, with request code 38.
            WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
            Set<WDTagBean> mSelectTag = new HashSet<>();
            if (info.skillTag != null && info.skillTag.size() > 0) {
                for (WDFlagBean bean : info.skillTag) {
                    WDTagBean tag = new WDTagBean();
                    tag.id = bean.id;
                    tag.display = bean.display;
                    tag.name = bean.name;
                    tag.flag = true;
                    mSelectTag.add(tag);
                }
            }
            ProfileLabelActivity.start(ProfileEditAty.this, mSelectTag, 38);
        } else if (vId == R.id.rl_album) {
            // The album returns under request code 41, which onActivityResult also accepts as its
            // result code.
            PersonalAlbumActivity.start(ProfileEditAty.this, 41);
        } else if (vId == R.id.rl_living) {
            //重新获取定位
            checkLocationPermission();
        }
    }

    private void uploadAvatar(String path) {
        // With no network, a toast is shown and nothing is uploaded or shown as loading.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        //上传选择头像七牛云
        WDProgressDialogLoading.createDialog(ProfileEditAty.this).
                showMessage(getString(R.string.wd_dialog_loading)).show();
        // WDFileUtil.getFile may return null, so both null and a file that does not exist go to
        // the failure branch.
        File avatarFile = WDFileUtil.getFile(path);
        if (avatarFile != null && avatarFile.exists()) {
            // The upload key joins the current time in milliseconds, an underscore and the device
            // id, so uploads from one device differ by time.
            final String QN_AVATAR_KEY = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();
            // On success the loading dialog is left up, and the uploaded URL is posted as an
            // avatar-only update, whose response callback dismisses the dialog.
            WDCommonUtil.putOneFileToQiniu(path, QN_AVATAR_KEY, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String avatarUrl) {
                    if (isFinishingActivity()) {
                        return;
                    }
                    PutUserInfoRequest requestBean = new PutUserInfoRequest();
                    requestBean.setAvatar(avatarUrl);
                    postUserInfo(requestBean);
                }

                @Override
                public void updateQiNiuFailure(String result) {
                    // The dialog is dismissed before the finishing check, so it is closed even
                    // when no toast can be shown.
                    WDProgressDialogLoading.dismissDialog();
                    if (isFinishingActivity()) {
                        return;
                    }
                    showToastByStr(getString(R.string.wd_operator_failure) + ":" + result);
                }
            });
        } else {
            // A path that does not resolve to an existing file reports the failure with ":null"
            // and closes the dialog.
            showToastByStr(getString(R.string.wd_operator_failure) + ":null");
            WDProgressDialogLoading.dismissDialog();
        }
    }

    /**
     * 修改个人信息（不涉及图片）
     *
     * @param requestBean
     */
    private void postUserInfo(final PutUserInfoRequest requestBean) {
        // Sends only the fields the request carries, then saves the result and refreshes the rows.
        // With no network, it shows a toast and does not touch the loading dialog.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // userId is always sent. Every other key is added only when the request has a value, so
        // the server receives just the edited fields.
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);

        if (!TextUtils.isEmpty(requestBean.getAvatar())) {
            params.put("avatar", requestBean.getAvatar());
        }

        if (!TextUtils.isEmpty(requestBean.getSex())) {
            // "Secret", in any case, is sent as an empty sex value, while Male and Female are sent
            // as given.
            if ("Secret".equalsIgnoreCase(requestBean.getSex())) {
                params.put("sex", "");
            } else {
                params.put("sex", requestBean.getSex());
            }
        }

        if (!TextUtils.isEmpty(requestBean.getBirthday())) {
            params.put("birthday", requestBean.getBirthday());
        }

        // The hometown fields are tested with != null rather than isEmpty, so an empty code string
        // is still sent.
        if (requestBean.getHomeCountry() != null) {
            params.put("homeCountry", requestBean.getHomeCountry());
        }

        if (requestBean.getHomeState() != null) {
            params.put("homeState", requestBean.getHomeState());
        }

        if (requestBean.getHomeCity() != null) {
            params.put("homeCity", requestBean.getHomeCity());
        }

        WDProgressDialogLoading.createDialog(ProfileEditAty.this).
                showMessage(getString(R.string.wd_dialog_loading)).show();

        // Location fields of the request are not put into params here. They reach the cache only
        // through the save step after a successful response.
        WDMainHttp.getInstance().postUpdateInfo(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, final Response<LoginRegisterResponse> response) {
                // The dialog is dismissed before any branch, so a retry prompt never opens on top
                // of the loading dialog.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final LoginRegisterResponse body = response.body();
                    if (body == null) {
                        showRetryDialog(-1, "onFailure", requestBean);
                        return;
                    }
                    // Only code 200 with a non-null result counts as success. Any other code shows
                    // the server's codemsg in the retry prompt.
                    if (body.code == 200) {
                        // A 200 response with no result gets the retry prompt, like a failure.
                        if (body.result == null) {
                            showRetryDialog(-1, "onFailure", requestBean);
                            return;
                        }
                        // save
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The server result is saved first to rebuild the cached info.
                                    // Fields set on the request then overwrite it, so the
                                    // birthday, location and sex just chosen are what end up
                                    // cached.
                                    WDUserBasicDetailInfo basicDetailInfo = WDCommonUtil.saveUserInfoByNet(body.result);
                                    if (!TextUtils.isEmpty(requestBean.getBirthday())) {
                                        basicDetailInfo.birthday = requestBean.getBirthday();
                                    }

                                    if (!TextUtils.isEmpty(requestBean.getLocation())) {
                                        basicDetailInfo.registerLocation = requestBean.getLocation();
                                    }

                                    if (!TextUtils.isEmpty(requestBean.getLocationLat())) {
                                        basicDetailInfo.locationLat = requestBean.getLocationLat();
                                    }

                                    if (!TextUtils.isEmpty(requestBean.getLocationLon())) {
                                        basicDetailInfo.locationLon = requestBean.getLocationLon();
                                    }

                                    // The sex id stays as sent, and the display is filled only for
                                    // Male or Female. Any other value leaves display unset.
                                    if (!TextUtils.isEmpty(requestBean.getSex())) {
                                        WDIdentify sex = new WDIdentify();
                                        sex.id = requestBean.getSex();
                                        if ("Male".equalsIgnoreCase(requestBean.getSex())) {
                                            sex.display = getString(R.string.wd_sex_male);
                                        } else if ("Female".equalsIgnoreCase(requestBean.getSex())) {
                                            sex.display = getString(R.string.wd_sex_female);
                                        }
                                        basicDetailInfo.sex = sex;
                                    }

                                    // The patched info is serialized with Gson and passed to
                                    // saveSimpleUserInfo together with the object.
                                    Gson gson = new Gson();
                                    String simpleInfo = gson.toJson(basicDetailInfo);
                                    WDCommonUtil.saveSimpleUserInfo(simpleInfo, basicDetailInfo);

                                    // Sets both update flags on the shared WDAppConfigsInfo after
                                    // a successful save.
                                    WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);
                                    WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(true);

                                    // Widgets may only be touched on the UI thread, so the row
                                    // update is posted back there.
                                    WDApplication.post2UIRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateViewsByRequest(requestBean);
                                        }
                                    });
                                } catch (Exception e) {
                                    // Any exception in the save is logged and swallowed, and then
                                    // the rows are not updated.
                                    WDL.e(WD_TAG, "run: attemptLogin", e);
                                }
                            }
                        });

                    } else {
                        // A non-200 code shows the server's message. Because it is not -1,
                        // showRetryDialog keeps that message.
                        showRetryDialog(body.code, body.codemsg, requestBean);
                    }
                } else {
                    // An unsuccessful HTTP status is treated like a transport failure: code -1
                    // with the generic failure text.
                    showRetryDialog(-1, "onFailure", requestBean);
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUpdateInfo onFailure: ", t);
                // The retry prompt is opened before the dialog is dismissed here, unlike
                // onResponse, which dismisses first.
                showRetryDialog(-1, "onFailure", requestBean);
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void showRetryDialog(int code, String codemsg, final PutUserInfoRequest requestBean) {
        // No dialog is built once the activity is finishing, so a late response cannot attach a
        // dialog to a dead window.
        if (isFinishingActivity()) {
            return;
        }
        // Code -1 marks a failure with no usable server message, so the text is replaced with the
        // generic operation-failure string.
        if (code == -1) {
            codemsg = getString(R.string.wd_operator_failure);
        }
        // The button roles are swapped: the OK button is labelled cancel and does nothing, while
        // the cancel button is labelled reload and fires doCancle.
        new WDProDialog4YesNo.Builder(ProfileEditAty.this).setMessage(codemsg).setOkStr(getString(R.string.wd_cancel_dialog)).setCancelStr(getString(R.string.wd_post_reload))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        // Retry resends the same request object through postUserInfo, and each
                        // further failure offers the prompt again until the user declines.
                        postUserInfo(requestBean);
                    }

                    @Override
                    public void doConfirm() {
                    }
                }).build().show();
    }

    /**
     * 修改完信息后界面更新个人信息
     *
     * @param requestBean
     */
    private void updateViewsByRequest(final PutUserInfoRequest requestBean) {
        // Runs on the UI thread after a successful save, and only changes rows whose fields the
        // request carries.
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(requestBean.getAvatar())) {
            WDCommonUtil.getUPic(ProfileEditAty.this, requestBean.getAvatar(),
                    mCivAvatar, requestBean.getSex());
        }

        // Any non-empty sex other than Male or Female, such as "Secret", is shown as confidential.
        if (!TextUtils.isEmpty(requestBean.getSex())) {
            if ("Male".equalsIgnoreCase(requestBean.getSex()))
                mTvSex.setText(getString(R.string.wd_sex_male));
            else if ("Female".equalsIgnoreCase(requestBean.getSex()))
                mTvSex.setText(getString(R.string.wd_sex_female));
            else
                mTvSex.setText(getString(R.string.wd_confidential));
        }

        // The birthday is a string of seconds since the epoch, multiplied by 1000 for milliseconds
        // before formatting as yyyy-MM-dd; for example "86400" becomes 86400000. Non-numeric text
        // is logged and leaves the row unchanged.
        if (!TextUtils.isEmpty(requestBean.getBirthday())) {
            try {
                String formatByInter = WDDateFormatUtils.getTimeByFormat(
                        Long.parseLong(requestBean.getBirthday()) * 1000, "yyyy-MM-dd");
                mTvBirthday.setText(formatByInter);
            } catch (NumberFormatException e) {
                WDL.e(WD_TAG, "initView: ", e);
            }
        }
        // Only hometown updates set a country display name, so other requests skip the address
        // row.
        if (requestBean.getHomeCountryDiaplay() != null) {
            String address = WDCommonUtil.getAddress(requestBean.getHomeCountryDiaplay(),
                    requestBean.getHomeStateDiaplay(),
                    requestBean.getHomeCityDiaplay());
            mTvHometown.setText(address);
        }

    }

    /**
     * 获取个人详细个人信息
     */
    private void loadUserDetail() {
        // When offline, the request is not made and the no-network panel replaces the content.
        if (!WDCommonUtil.checkNetwork()) {
            mProgressBar.setVisibility(View.GONE);
            mLlNotNetwork.setVisibility(View.VISIBLE);
            mLlContent.setVisibility(View.GONE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // userId and targetUserId are both the login id, so the detail fetched is the user's own.
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse body = response.body();
                    if (body == null) {
                        showLoadError(-1, "onFailure");
                        return;
                    }
                    // Code 200 hands the result to applyUserDetail, which returns early if it is
                    // null. Other codes and transport failures all go through showLoadError.
                    if (body.code == 200) {
                        applyUserDetail(body.result);
                    } else {
                        showLoadError(body.code, body.codemsg);
                    }
                } else {
                    showLoadError(-1, "onFailure");
                }

            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetailOld onFailure: ", t);
                showLoadError(-1, "onFailure");
            }
        });
    }

    /**
     * Saves the fetched detail to the user cache on a worker thread, then fills every row from the
     * cached info on the UI thread and finally asks for location permission. It returns without
     * doing anything when the activity is finishing or the result is null. Any exception in the
     * save is logged, and then the rows stay as they were.
     */
    private void applyUserDetail(final UserDetailResponse.UserDetailInfo info) {
        if (isFinishingActivity()) {
            return;
        }
        if (info == null) {
            return;
        }
        // save
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // saveUserInfoByNet turns the server detail into the WDUserBasicDetailInfo
                    // that is then serialized and saved with it.
                    WDUserBasicDetailInfo basicDetailInfo = WDCommonUtil.saveUserInfoByNet(info);
                    Gson gson = new Gson();
                    String simpleInfo = gson.toJson(basicDetailInfo);
                    WDCommonUtil.saveSimpleUserInfo(simpleInfo, basicDetailInfo);
                    WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have finished while the save ran, so it is checked
                            // again before any view is touched.
                            if (isFinishingActivity()) {
                                return;
                            }
                            // 显示个人信息
                            mProgressBar.setVisibility(View.GONE);
                            mLlNotNetwork.setVisibility(View.GONE);
                            mLlContent.setVisibility(View.VISIBLE);
                            // The rows are filled from the application's cached info rather than
                            // from the response, so they show what was just saved.
                            WDUserBasicDetailInfo basicInfo = WDApplication.getInstance().getUserInfo();

                            WDCommonUtil.getUPic(ProfileEditAty.this, basicInfo.userAvatar, mCivAvatar, basicInfo.getSexCode());
                            mTvName.setText(basicInfo.userNickName);
                            mTvSignature.setText(basicInfo.signature);

                            if (!TextUtils.isEmpty(basicInfo.selfIntroduction)) {
                                mTvSpeech.setText(getString(R.string.wd_added_ed));
                            }

                            // Uses the same join as onActivityResult: the first three goals with a
                            // trailing comma, then the last character removed.
                            if (basicInfo.learningGoals != null && basicInfo.learningGoals.size() > 0) {
                                StringBuffer sbLearningGoals = new StringBuffer();
                                int size = basicDetailInfo.learningGoals.size() > 3 ? 3 : basicDetailInfo.learningGoals.size();
                                for (int i = 0; i < size; i++) {
                                    sbLearningGoals.append(basicDetailInfo.learningGoals.get(i).display);
                                    sbLearningGoals.append(",");
                                }
                                if (sbLearningGoals.length() > 1) {
                                    sbLearningGoals.deleteCharAt(sbLearningGoals.length() - 1);
                                }
                                mTvLearningGoals.setText(sbLearningGoals.toString());
                            }

                            if (basicInfo.interests != null && basicInfo.interests.size() > 0) {
                                StringBuffer sbInterest = new StringBuffer();
                                int size = basicDetailInfo.interests.size() > 3 ? 3 : basicDetailInfo.interests.size();
                                for (int i = 0; i < size; i++) {
                                    sbInterest.append(basicDetailInfo.interests.get(i).display);
                                    if (i < size - 1) {
                                        sbInterest.append(",");
                                    }
                                }

                                mTvInterests.setText(sbInterest.toString());
                            }

                            if (basicInfo.skillTag != null && basicInfo.skillTag.size() > 0) {
                                StringBuffer sbSkillTags = new StringBuffer();
                                int size = basicDetailInfo.skillTag.size() > 3 ? 3 : basicDetailInfo.skillTag.size();
                                for (int i = 0; i < size; i++) {
                                    sbSkillTags.append(basicDetailInfo.skillTag.get(i).display);
                                    if (i < size - 1) {
                                        sbSkillTags.append(",");
                                    }
                                }
                                mTvGoodAt.setText(sbSkillTags.toString());
                            }

                            // The album row is set only when there are photos; with zero it keeps
                            // its current text.
                            if (basicInfo.photoNum > 0) {
                                mTvAlbum.setText(getString(R.string.wd_added_ed));
                            }

                            // authTypes is matched by substring. For example, "2,3" has no "1", so
                            // the phone row stays editable and empty, while the real-name row
                            // below shows as certified.
                            if (!TextUtils.isEmpty(basicInfo.authTypes)
                                    && basicInfo.authTypes.contains("1")) {
                                mTvPhone.setText(basicInfo.bindedMobile);
                                mImgArrowPhone.setVisibility(View.INVISIBLE);
                                mRlPhone.setEnabled(false);
                            } else {
                                mRlPhone.setEnabled(true);
                                mImgArrowPhone.setVisibility(View.VISIBLE);
                                mTvPhone.setText("");
                            }

                            // "2" or "3" in authTypes locks the real-name row. Without either, the
                            // row is reset to editable with empty text.
                            if (!TextUtils.isEmpty(basicInfo.authTypes)
                                    && (basicInfo.authTypes.contains("2")
                                    || basicInfo.authTypes.contains("3"))) {
                                mTvRealname.setText(getString(R.string.wd_certified_ed));
                                mImgArrowRealname.setVisibility(View.INVISIBLE);
                                mRlRealName.setEnabled(false);
                            } else {
                                mTvRealname.setText("");
                                mImgArrowRealname.setVisibility(View.VISIBLE);
                                mRlRealName.setEnabled(true);
                            }

                            // 性别
                            mTvSex.setText(getString(R.string.wd_confidential));
                            // The text already defaults to confidential, so it is overwritten only
                            // for a cached sex id of Male or Female.
                            if (basicInfo.sex != null) {
                                if ("Male".equalsIgnoreCase(basicInfo.sex.id))
                                    mTvSex.setText(getString(R.string.wd_sex_male));
                                else if ("Female".equalsIgnoreCase(basicInfo.sex.id))
                                    mTvSex.setText(getString(R.string.wd_sex_female));
                            }

                            //birthday
                            try {
                                // Long.parseLong throws NumberFormatException for null or empty
                                // input, so a missing birthday is logged and leaves the row
                                // unchanged.
                                String formatByInter = WDDateFormatUtils.getTimeByFormat(
                                        Long.parseLong(basicInfo.birthday) * 1000, "yyyy-MM-dd");
                                mTvBirthday.setText(formatByInter);
                            } catch (NumberFormatException e) {
                                WDL.e(WD_TAG, "initView: ", e);
                            }

                            // address
                            String address = WDCommonUtil.getAddress(
                                    basicInfo.homeCountry,
                                    basicInfo.homeState, basicInfo.homeCity);
                            // The address is built from the stored home fields, while
                            // updateViewsByRequest uses the display names from the picker.
                            mTvHometown.setText(address);

                            // The living row first shows the stored location; a fresh fix later
                            // replaces it through showLocation.
                            mTvLiving.setText(basicInfo.registerLocation);

                            // school
                            mTvSchool.setText(basicInfo.school);

                            // With no industry set, the industry row keeps its current text.
                            if (basicInfo.industry != null)
                                mTvIndustry.setText(basicInfo.industry.display);

                            mTvOccupation.setText(basicInfo.job);

                            //个人记录是否填写
                            if (basicInfo.aboutMe != null && basicInfo.teachStyle != null &&
                                    basicInfo.teachContent != null) {
                                // The personal-record row counts as added only when aboutMe,
                                // teachStyle and teachContent are all non-null.
                                mTvPersonalRecord.setText(R.string.wd_added_ed);

                            }
                            // A non-empty list of identity certificates marks the qualification
                            // row as added.
                            if (basicInfo.identityCertificates != null &&
                                    basicInfo.identityCertificates.size() > 0) {
                                mTvRlQualification.setText(getString(R.string.wd_added_ed));
                            }
                            //重新获取定位

                            checkLocationPermission();
                        }
                    });
                } catch (Exception e) {
                    // A failed save is only logged, so the progress and no-network panels stay as
                    // they were.
                    WDL.e(WD_TAG, "run: getMyBasicInfo", e);
                }
            }
        });
    }

    private void showLoadError(int code, String codemsg) {
        if (isFinishingActivity()) {
            return;
        }
        // The given message is shown as a toast and the no-network panel is shown, from which the
        // reload control can retry.
        showToastByStr(codemsg);
        mProgressBar.setVisibility(View.GONE);
        mLlNotNetwork.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);
    }

    /**
     * 获取个人绑定信息
     */
    private void loadBindingInfos() {
        // When offline, the request is skipped silently and the binding row keeps its current
        // text.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postBindingInfos(params, new Callback<AccountBindingResponse>() {
            @Override
            public void onResponse(Call<AccountBindingResponse> call, Response<AccountBindingResponse> response) {
                if (response.isSuccessful()) {
                    AccountBindingResponse body = response.body();
                    if (body == null) {
                        return;
                    }
                    if (body.code == 200) {
                        // An empty or missing binding list leaves the binding row unchanged
                        // instead of clearing it.
                        if (body.result == null || body.result.binding == null || body.result.binding.size() <= 0) {
                            return;
                        }
                        // One entry whose extra equals "true", in any case, is enough to mark the
                        // account as linked, so the loop stops at the first one.
                        boolean isBinding = false;
                        for (WDTagBean bean : body.result.binding) {
                            if ("true".equalsIgnoreCase(bean.extra)) {
                                isBinding = true;
                                break;
                            }
                        }
                        // The finishing check comes after the scan and before the text change,
                        // since only the view update needs a live activity.
                        if (isFinishingActivity()) {
                            return;
                        }
                        if (isBinding) {
                            mTvBinding.setText(getString(R.string.wd_linked_ed));
                        } else {
                            mTvBinding.setText("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountBindingResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postBindingInfos onFailure: ", t);
            }
        });
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The listener is unregistered before stopping, and the field is set to null so a later
        // start builds a new service. Any exception is logged and ignored.
        try {
            if (locationService != null) {
                locationService.unregisterListener(locationListener);
                locationService.stop();
                locationService = null;
            }
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
    }

    private void startLocationService() {
        try {
            // An existing service is reused, so repeated starts do not register the listener
            // twice.
            if (locationService == null) {
                locationService = new LocationService(getApplicationContext());
                locationService.registerListener(locationListener);
            }
            locationService.start();// 定位SDK
        } catch (Exception e) {
            // A service that fails to build or start puts the living row into its failure state,
            // ready for a retry click.
            e.printStackTrace();
            showLocationFailure();
        }

    }

    private LocationService locationService;

    /**
     * Accepts only network or offline fixes. From the first such fix it shows the place, posts it
     * and stops location. Any other result, or any exception, ends in showLocationFailure through
     * the finally block.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // ret stays false unless the fix type is accepted, and the finally block relies on
            // that to show the failure state.
            boolean ret = false;
            try {
                // TypeServerError is excluded here, so of the two error types tested below, only
                // TypeNetWorkException can reach that branch.
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    WDL.i(WD_TAG, "百度定位:getLocType" + location.getLocType());// 161 网络定位结果
                    // 66 离线定位结果
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation
                            || location.getLocType() == BDLocation.TypeOffLineLocation) {
                        ret = true;
                        // Receive Location
                    } else if (location.getLocType() == BDLocation.TypeServerError
                            || location.getLocType() == BDLocation.TypeNetWorkException) {
                        // 服务器或网络错误

                    } else {
                        // 其它错误
                    }


                    if (ret == true) {
                        String lat = String.valueOf(location.getLatitude());
                        String lon = String.valueOf(location.getLongitude());

                        String country = location.getCountry();
                        String province = location.getProvince();
                        String city = location.getCity();
                        // The place name joins country, province and city with single spaces; for
                        // example "A", "B" and "C" give "A B C".
                        String localName = country + " " + province + " " + city;

                        if (!TextUtils.isEmpty(localName)) {
                            // The place is shown before it is posted, and location stops after the
                            // first accepted fix, so later callbacks do not post again.
                            showLocation(localName);
                            PutUserInfoRequest requestBean = new PutUserInfoRequest();
                            requestBean.setLocation(localName);
                            requestBean.setLocationLat(lat);
                            requestBean.setLocationLon(lon);
                            postCoordinate(requestBean);
                            stopLocation();
                        }
                    }
                }
            } catch (Exception e) {

            } finally {
                if (ret == false) {
                    showLocationFailure();
                }
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    private void showLocation(String local) {
        // The "success" or "failure" tag records the outcome on the view, and disabling the row
        // stops clicks from restarting location.
        mTvLiving.setTag("success");
        mTvLiving.setText(local);
        mRlLiving.setEnabled(false);
    }

    private void showLocationFailure() {
        mTvLiving.setTag("failure");
        // Clearing the text lets the failure hint show, and enabling the row lets a click ask for
        // location again.
        mTvLiving.setText("");
        mTvLiving.setHint(getString(R.string.wd_position_fail));
        mRlLiving.setEnabled(true);
    }

    /**
     * 保存定位信息
     */
    private void postCoordinate(final PutUserInfoRequest request) {
        // Sends the location fix. When offline, it shows a toast and posts nothing, while the
        // living row keeps the place already shown.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // userId is always sent, and the location and latitude are added only when they are
        // non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        if (!TextUtils.isEmpty(request.getLocation())) {
            params.put("location", request.getLocation());
        }
        if (!TextUtils.isEmpty(request.getLocationLat())) {
            params.put("latitude", request.getLocationLat());
        }
        if (!TextUtils.isEmpty(request.getLocation())) {
            params.put("longitude", request.getLocationLon());
        }
        WDProgressDialogLoading.createDialog(ProfileEditAty.this).
                showMessage(getString(R.string.wd_dialog_loading)).show();

        // On success the location fields are written into the existing cached user info, not into
        // a server copy, and the cache is then saved again.
        WDMainHttp.getInstance().postUpdateCoordinate(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, final Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final WDBaseBeanJava body = response.body();

                    // A null body goes to the retry prompt with the generic failure text.
                    if (body == null) {
                        showRetryDialog(-1, "onFailure", request);
                        return;
                    }

                    if (body.code == 200) {
                        // save
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The current cached user info is patched in place with the
                                    // non-empty location, latitude and longitude, then serialized
                                    // and saved.
                                    WDUserBasicDetailInfo basicDetailInfo = WDApplication.getInstance().getUserInfo();

                                    if (!TextUtils.isEmpty(request.getLocation())) {
                                        basicDetailInfo.registerLocation = request.getLocation();
                                    }

                                    if (!TextUtils.isEmpty(request.getLocationLat())) {
                                        basicDetailInfo.locationLat = request.getLocationLat();
                                    }

                                    if (!TextUtils.isEmpty(request.getLocationLon())) {
                                        basicDetailInfo.locationLon = request.getLocationLon();
                                    }

                                    Gson gson = new Gson();
                                    String simpleInfo = gson.toJson(basicDetailInfo);
                                    WDCommonUtil.saveSimpleUserInfo(simpleInfo, basicDetailInfo);

                                    WDApplication.post2UIRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // updateViewsByRequest changes only rows whose fields
                                            // this request carries; the living row was already set
                                            // by showLocation.
                                            updateViewsByRequest(request);
                                        }
                                    });
                                } catch (Exception e) {
                                    WDL.e(WD_TAG, "run: attemptLogin", e);
                                }
                            }
                        });
                    } else {
                        // A non-200 code shows the server's message in the retry prompt.
                        showRetryDialog(body.code, body.codemsg, request);
                    }
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postUpdateCoordinate onFailure: ", t);
                // A transport failure opens the retry prompt with the generic failure text, then
                // dismisses the loading dialog.
                showRetryDialog(-1, "onFailure", request);
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    public static void start(Activity context) {
        // Opens the profile screen with no extras and no request code, so the caller gets no
        // result back.
        Intent intent = new Intent(context, ProfileEditAty.class);
        context.startActivity(intent);
    }

}
