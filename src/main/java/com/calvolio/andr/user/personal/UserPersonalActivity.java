/*
 * Shows a user profile screen. onCreate decides whether the viewer is the profiled user and
 * whether the viewer is a tutor, then starts a chain: requestUserDetail, onUserDetailLoaded,
 * bindUserDetail and setupTabs, then requestPhotos and onPhotosLoaded. The shared loading flag and
 * an overlay of tips, progress and not-network views follow that chain until it ends or fails. The
 * options menu is inflated only after the detail arrives, and an app bar listener recolors it as
 * the header collapses. Click handlers drive follow, chat, call and a voice self-introduction
 * player; the player works with three MediaPlayer listeners through a global playing flag.
 */
package com.calvolio.andr.user.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.calvolio.andr.corelib.common.NullFragment;
import com.calvolio.andr.corelib.common.WDAppBarStateChangeListener;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.user.MyPhotoResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.entity.share.WDShareMsgExtraInfo;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.follow.FollowActivity;
import com.calvolio.andr.user.profileedit.ProfileEditAty;

import java.lang.ref.WeakReference;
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
 * Routed at "/user/personal". The injected targetUserId comes from the same "extra_target_userid"
 * extra that start() writes. userDetail stays null until the first successful load and is only
 * ever replaced by a non-null result, so code reached only after a load reads it without checks.
 */
@Route(path = "/user/personal")
public class UserPersonalActivity extends UserBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    //Extras
    @Autowired(name = "extra_target_userid")
    String targetUserId;

    @BindView(R2.id.resources_abl)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLLNotNetwork;
    @BindView(R2.id.pro_bar)
    ProgressBar mProBar;
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.fkb_home)
    TextView mTvNameSmall;
    @BindView(R2.id.img_avatar_small)
    WDCircleImageView mCivAvatarSmall;
    @BindView(R2.id.resources_tb)
    Toolbar mToolbar;
    @BindView(R2.id.img_avatar)
    WDCircleImageView mImgAvatar;
    @BindView(R2.id.img_sex)
    ImageView mImgSex;
    @BindView(R2.id.tv_id)
    TextView mTvId;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_signature)
    TextView mTvSignature;
    @BindView(R2.id.img_native)
    ImageView mImgNative;
    @BindView(R2.id.ll_attendance_num)
    LinearLayout mLLAttendanceNum;
    @BindView(R2.id.tv_attendance_num)
    TextView mTvAttendanceNum;
    @BindView(R2.id.tv_followed_num)
    TextView mTvFollowedNum;
    @BindView(R2.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R2.id.tv_state)
    TextView mTvState;
    @BindView(R2.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R2.id.img_second)
    ImageView mImgSecond;
    @BindView(R2.id.img_level1)
    ImageView mImgLevel1;
    @BindView(R2.id.img_level2)
    ImageView mImgLevel2;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.rl_audio)
    RelativeLayout mRlAudio;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.vp)
    WDNoScrollViewPager mViewPager;

    @BindView(R2.id.rela_bottom)
    RelativeLayout mRelaBottom;
    @BindView(R2.id.rela_follow_act)
    RelativeLayout mRelaFollowAct;
    @BindView(R2.id.tv_follow)
    TextView mTvFollow;
    @BindView(R2.id.tv_follow_ed)
    TextView mTvFollowed;
    @BindView(R2.id.img_chat)
    ImageView mImgChat;
    @BindView(R2.id.ll_call)
    LinearLayout mLlCall;
    @BindView(R2.id.tv_person_photo)
    TextView mTvPersonPhoto;
    @BindView(R2.id.rv_person_photo)
    RecyclerView mRvPersonPhoto;

    @BindView(R2.id.swl)
    SwipeRefreshLayout mSwl;

    @BindView(R2.id.img_audio_play)
    ImageView mImgAudioPlay;
    @BindView(R2.id.img_audio_load)
    WDCirclePercentView mImgAudioLoad;

    /**
     * isSelf is true when the login id equals the target id; TextUtils.equals also treats two
     * nulls as equal. isTutor describes the viewer, not the profiled user: it is true when the
     * login user's curUserIdentity is 2.
     */
    private boolean isSelf;
    private boolean isTutor;
    private UserDetailResponse.UserDetailInfo userDetail;
    /**
     * Set true by loadUserDetail or a retry. A successful detail load leaves it true, because the
     * photo request still follows; the photo outcome, a failure or an offline path clears it.
     */
    private boolean loading;
    /**
     * Tab fragments are cached on the activity rather than in the pager adapter, so the new
     * TabPagerAdapter built on each reload returns the same instances instead of routing new ones.
     */
    private Fragment tribeFragment;
    private Fragment dynamicFragment;
    private UserEvaluateFragment evaluateFragment;//评价
    /**
     * UserPhotoAdapter receives this same list instance. onPhotosLoaded refills it in place with
     * clear and addAll, and the adapter then picks up the change through notifyDataSetChanged.
     */
    private List<MyPhotoResponse.PhotoInfo> photos = new ArrayList<>();
    private UserPhotoAdapter photoAdapter;
    private String loginUserId;
    /**
     * initMediaPlayer creates this lazily and releaseMedia sets it back to null. The three
     * listeners outlive a release and are attached again to the next player.
     */
    private WDMediaUtil mediaUtil;
    private AudioErrorListener errorListener;
    private AudioCompletionListener completionListener;
    private AudioPreparedListener preparedListener;
    private AnimationDrawable audioAnimation;
    /**
     * Saved from onPrepareOptionsMenu and onCreateOptionsMenu. onUserDetailLoaded needs it to
     * inflate items after the framework's own call, and the app bar listener needs it to recolor
     * them.
     */
    private Menu menu = null;
    private MenuItem shareItem;
    private MenuItem editItem;
    private MenuItem addItem;
    private MenuItem shareOnlyItem;
    /**
     * Ensures items are inflated at most once, even though every successful detail load calls
     * onCreateOptionsMenu again.
     */
    private boolean menuInflated;
    /**
     * Each TabPagerAdapter constructor rebuilds this list. getCount and getPageTitle read it, so
     * its size is the page count.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Views are bound and router extras injected before anything touches them. setupRefresh and
     * setupToolbar run before loadUserDetail, so the loading overlay and menu handling are ready
     * when the response arrives. targetUserId is then read again from the intent; this gives the
     * injected value, since both read "extra_target_userid".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_user_personal);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        StatusBarUtil.setImmersiveStatusBar(this, false);
        loginUserId = WDApplication.getInstance().getLoginUserId();

        targetUserId = getIntent().getStringExtra("extra_target_userid");
        isSelf = TextUtils.equals(loginUserId, targetUserId);
        isTutor = WDApplication.getInstance().getUserInfo().curUserIdentity == 2;
        setupRefresh();
        setupToolbar();
        loadUserDetail();
    }

    /**
     * Reloads only when all three hold: the owner is viewing their own profile, a first load has
     * already filled userDetail (so the first onResume does not fetch twice), and the global
     * update flag is set. Clearing the flag first limits this to one reload per raised flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isSelf && userDetail != null && WDAppConfigsInfo.getInstance().isUpdateUserInfoDetail()) {
            WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(false);
            loadUserDetail();
        }
    }

    /**
     * Stops self-introduction playback when the screen is hidden. The views go back to the idle
     * icon and the player is released, so a later tap builds a new player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resetAudioViews();
        releaseMedia();
    }

    /**
     * After onStop has released the player, this call finds mediaUtil null and only runs
     * stopAudio.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMedia();
    }

    /**
     * Only records the menu; items are created in onCreateOptionsMenu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.menu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs twice in practice. At startup the framework calls it while userDetail is null, and it
     * returns true with nothing inflated. Later onUserDetailLoaded calls it directly with the
     * saved menu. The owner gets share, edit and add from menu_three_icons; any other viewer gets
     * one share item from menu_icon. Icons start white to match the expanded app bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A null argument must not erase a menu saved by an earlier framework call.
        if (menu != null) {
            this.menu = menu;
        }
        if (userDetail == null || menuInflated) {
            return true;
        }
        menuInflated = true;

        if (isSelf) {
            if (menu != null) {
                getMenuInflater().inflate(R.menu.menu_three_icons, menu);
                shareItem = menu.findItem(R.id.action_icon1);
                shareItem.setIcon(R.drawable.wd_menu_share_white);
                editItem = menu.findItem(R.id.action_icon2);
                editItem.setIcon(R.drawable.wd_menu_ic_edit_white);
                addItem = menu.findItem(R.id.action_icon3);
                addItem.setIcon(R.drawable.wd_menu_ic_add_white);
            }
        } else {
            if (menu != null) {
                getMenuInflater().inflate(R.menu.menu_icon, menu);
                shareOnlyItem = menu.findItem(R.id.action_icon);
                shareOnlyItem.setIcon(R.drawable.wd_menu_share_white);
            }
        }

        return true;
    }

    /**
     * Menu items exist only after userDetail is loaded, so the share branch reads it directly.
     * action_icon (visitor) and action_icon1 (owner) behave the same. Every branch reports the
     * click to the auto-track helper before returning true, and unknown items fall through to the
     * base class and are reported as well.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_icon || itemId == R.id.action_icon1) {
            trackEvent("POUserInfoShareClick");
            // Builds a share card from the profile: id, nickname, avatar, the three language
            // fields and, when present, the home country. It passes the card as JSON to
            // FollowActivity, opened for the login user in "share" mode with the "C_UR" tag.
            WDShareMsgInfo msgInfo = new WDShareMsgInfo();
            msgInfo.resourceId = targetUserId;
            msgInfo.title = userDetail.userNickName;
            msgInfo.cover = userDetail.userAvatar;
            WDShareMsgExtraInfo shareMsgExtraInfo = new WDShareMsgExtraInfo();
            shareMsgExtraInfo.nativeLng = userDetail.getNativeLng();
            shareMsgExtraInfo.learn = userDetail.getOtherLng();
            shareMsgExtraInfo.serve = userDetail.getServerLng();
            if (userDetail.homeCountry != null) {
                shareMsgExtraInfo.country = userDetail.homeCountry.display;
            }
            msgInfo.extra = shareMsgExtraInfo;
            FollowActivity.start(this, WDApplication.getInstance().getLoginUserId(),
                    true, "share", "C_UR", new Gson().toJson(msgInfo));
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else if (itemId == R.id.action_icon2) {
            ProfileEditAty.start(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else if (itemId == R.id.action_icon3) {
            trackEvent("POUserInfoPublishDyClick");
            // Publishing is gated by the auth check; the "/dynamic/pulish" route runs only from
            // its onBindMobile callback.
            WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                @Override
                public void onBindMobile() {
                    ARouter.getInstance().build("/dynamic/pulish").navigation();
                }
            });
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

    /**
     * Puts the screen into its first loading state. The overlay and progress bar are shown, the
     * not-network view is hidden, pull-to-refresh is disabled, and a posted call stops its spinner
     * from the view's message queue.
     */
    private void setupRefresh() {
        mSwl.setColorSchemeResources(R.color.clr_main);
        mSwl.setOnRefreshListener(this);
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });

        mSwl.setEnabled(false);
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);
    }

    /**
     * On Lollipop and above the toolbar gets a top margin equal to the status bar height. The tips
     * overlay sits below that plus dip2px(56): with a 72 px status bar and dip2px(56) returning
     * 168, its margin is 240. Below Lollipop a fixed 48 px replaces the status bar height in both
     * margins.
     */
    private void setupToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.wd_navbar_back_white_2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbar.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParamsRla = (RelativeLayout.LayoutParams) mFraTips.getLayoutParams();
            layoutParamsRla.setMargins(0, getStatusBarHeight() + WDDensityUtil.getInstance(this).dip2px(56), 0, 0);
            mFraTips.setLayoutParams(layoutParamsRla);
        } else {
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            layoutParams.setMargins(0, 48, 0, 0);
            mToolbar.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParamsRla = (RelativeLayout.LayoutParams) mFraTips.getLayoutParams();
            layoutParamsRla.setMargins(0, WDDensityUtil.getInstance(this).dip2px(56) + 48, 0, 0);
            mFraTips.setLayoutParams(layoutParamsRla);
        }

        // Expanded: the compact name and avatar are hidden, setImmersiveStatusBar gets false, and
        // the back and menu icons turn white. Collapsed: the compact name and avatar are shown, it
        // gets true, and the icons turn black. The intermediate state only hides the compact
        // header and leaves the icons as last set. Each item needs a null check, because only one
        // of the two icon sets is ever inflated.
        mAppbarLayout.addOnOffsetChangedListener(new WDAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {//展开状态
                    mTvNameSmall.setVisibility(View.GONE);
                    mCivAvatarSmall.setVisibility(View.GONE);
                    StatusBarUtil.setImmersiveStatusBar(UserPersonalActivity.this, false);
                    mToolbar.setNavigationIcon(R.drawable.wd_navbar_back_white_2);
                    if (menu != null) {
                        if (shareItem != null) {
                            shareItem.setIcon(R.drawable.wd_menu_share_white);
                        }
                        if (editItem != null) {
                            editItem.setIcon(R.drawable.wd_menu_ic_edit_white);
                        }
                        if (addItem != null) {
                            addItem.setIcon(R.drawable.wd_menu_ic_add_white);
                        }

                        if (shareOnlyItem != null) {
                            shareOnlyItem.setIcon(R.drawable.wd_menu_share_white);
                        }
                    }
                } else if (state == State.COLLAPSED) {//折叠状态
                    mTvNameSmall.setVisibility(View.VISIBLE);
                    mCivAvatarSmall.setVisibility(View.VISIBLE);
                    StatusBarUtil.setImmersiveStatusBar(UserPersonalActivity.this, true);
                    mToolbar.setNavigationIcon(R.drawable.wd_navbar_back_black);

                    if (menu != null) {
                        if (shareItem != null) {
                            shareItem.setIcon(R.drawable.wd_menu_share);
                        }
                        if (editItem != null) {
                            editItem.setIcon(R.drawable.wd_menu_ic_edit_black);
                        }
                        if (addItem != null) {
                            addItem.setIcon(R.drawable.wd_menu_ic_add_black);
                        }

                        if (shareOnlyItem != null) {
                            shareOnlyItem.setIcon(R.drawable.wd_menu_share);
                        }
                    }
                } else {//中间状态
                    mTvNameSmall.setVisibility(View.GONE);
                    mCivAvatarSmall.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * First hides every optional view, then reveals a subset by role. An owner who is a tutor gets
     * level, service language, attendance and voice intro; an owner who is a student gets the
     * learning language. A tutor viewing someone sees their learning language. A student viewing
     * someone with a server level sees the bottom bar, level, service language, attendance, voice
     * intro and price; otherwise the learning language. It ends by rebuilding the tabs.
     */
    private void bindUserDetail(final UserDetailResponse.UserDetailInfo detail) {
        // A response can arrive after the user has left the screen; view updates are then skipped.
        if (isFinishingActivity()) {
            return;
        }
        if (detail != null) {
            // The large and compact avatars load the same image, and the sex code is passed
            // through to getUPic.
            WDCommonUtil.getUPic(UserPersonalActivity.this, detail.userAvatar, mImgAvatar, detail.getSexCode());
            WDCommonUtil.getUPic(UserPersonalActivity.this, detail.userAvatar, mCivAvatarSmall, detail.getSexCode());

            mImgSex.setVisibility(View.GONE);
            // Reads the field, not the parameter; onUserDetailLoaded passes userDetail itself, so
            // both are the same object.
            if (userDetail.sex != null) {
                // Only the exact ids "Male" and "Female" show an icon; any other id, or a null
                // sex, leaves it hidden.
                if (TextUtils.equals(userDetail.sex.id, "Male")) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_male_white);
                } else if (TextUtils.equals(userDetail.sex.id, "Female")) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_female_white);
                }
            }

            mTvName.setText(detail.userNickName);
            mTvNameSmall.setText(detail.userNickName);
            if (TextUtils.isEmpty(detail.signature)) {
                mTvSignature.setText(getString(R.string.wd_signature));
            } else {
                mTvSignature.setText(detail.signature);
            }

            // getLngMapByKey gives a drawable id, and only a positive id is applied. An unknown
            // language therefore leaves the image view unchanged.
            if (!TextUtils.isEmpty(detail.getNativeLng())) {
                int res = WDAppConfigsInfo.getInstance().getLngMapByKey(detail.getNativeLng());
                if (res > 0) {
                    mImgNative.setImageResource(res);
                }
            }
            // Counts go through formateNumber; updateFollowState later edits followerNum locally
            // and formats it the same way.
            mTvFollowedNum.setText(WDCommonUtil.formateNumber(detail.followNum));
            mTvFansNum.setText(WDCommonUtil.formateNumber(detail.followerNum));

            //居住地
            mTvState.setVisibility(View.INVISIBLE);
            // Home country is optional. Without it the label stays INVISIBLE and still takes up
            // space; with it the label reads the wd_from text, a space, then the country display.
            if (detail.homeCountry != null) {
                mTvState.setVisibility(View.VISIBLE);
                mTvState.setText(getString(R.string.wd_from) + " " + detail.homeCountry.display);
            }

            //清空页面默认状态
            mImgLevel1.setVisibility(View.GONE);
            // Every role-dependent view is reset first, because bindUserDetail runs again on each
            // reload and an earlier pass may have shown some of them.
            mImgLevel2.setVisibility(View.GONE);
            mTvSecondTips.setVisibility(View.GONE);
            mImgSecond.setVisibility(View.GONE);
            mRlAudio.setVisibility(View.GONE);
            mRelaFollowAct.setVisibility(View.INVISIBLE);
            mImgChat.setVisibility(View.INVISIBLE);
            mLLAttendanceNum.setVisibility(View.INVISIBLE);
            mRelaBottom.setVisibility(View.GONE);

            if (isSelf) {//本人
                mTvId.setVisibility(View.VISIBLE);
                mTvId.setText("ID " + detail.userId);

                // Saves the fresh detail as the cached login-user info on a worker thread; an
                // exception is logged and does not affect the screen.
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(detail);
                            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);
                        } catch (Exception e) {
                            WDL.e(WD_TAG, "saveSimpleUserInfo:", e);
                        }
                    }
                });

                // Owner who is a tutor: the level badge appears only when a server level is
                // present.
                if (isTutor) {//导师
                    if (!TextUtils.isEmpty(detail.getServerLevel())) {
                        showUserLevel(detail.getServerLevel());
                    }
                    mTvSecondTips.setText(getString(R.string.wd_lng_server));
                    if (!TextUtils.isEmpty(detail.getServerLng())) {
                        int res = WDAppConfigsInfo.getInstance().getLngMapByKey(detail.getServerLng());
                        if (res > 0) {
                            mTvSecondTips.setVisibility(View.VISIBLE);
                            mImgSecond.setVisibility(View.VISIBLE);
                            mImgSecond.setImageResource(res);
                        }

                    }
                    //考勤
                    mLLAttendanceNum.setVisibility(View.VISIBLE);
                    // The rate gets a percent sign appended, so 95 is shown as "95%".
                    mTvAttendanceNum.setText(detail.attendanceRate + "%");

                    // The voice row needs both a self-introduction URL and a positive duration;
                    // AudioPreparedListener later feeds that duration to the progress view.
                    if (!TextUtils.isEmpty(detail.selfIntroduction) && detail.selfIntroductionDuration > 0) {
                        mRlAudio.setVisibility(View.VISIBLE);
                    }

                } else {//学生
                    mTvSecondTips.setText(getString(R.string.wd_lng_learn));
                    if (!TextUtils.isEmpty(detail.getOtherLng())) {
                        int res = WDAppConfigsInfo.getInstance().getLngMapByKey(detail.getOtherLng());
                        if (res > 0) {
                            mTvSecondTips.setVisibility(View.VISIBLE);
                            mImgSecond.setVisibility(View.VISIBLE);
                            mImgSecond.setImageResource(res);
                        }
                    }
                }
            } else {//他人
                mTvId.setVisibility(View.GONE);
                mImgChat.setVisibility(View.VISIBLE);
                mRelaFollowAct.setVisibility(View.VISIBLE);
                // canFollow true means not yet followed, so Follow is shown. False shows the
                // Followed button, and tapping it unfollows.
                if (detail.canFollow) {
                    mTvFollow.setVisibility(View.VISIBLE);
                    mTvFollowed.setVisibility(View.GONE);
                } else {
                    mTvFollowed.setVisibility(View.VISIBLE);
                    mTvFollow.setVisibility(View.GONE);
                }

                // isTutor is the viewer's role, so a tutor sees the target's learning language
                // whatever the target's own level.
                if (isTutor) {
                    mTvSecondTips.setText(getString(R.string.wd_lng_learn));
                    if (!TextUtils.isEmpty(detail.getOtherLng())) {
                        int res = WDAppConfigsInfo.getInstance().getLngMapByKey(detail.getOtherLng());
                        if (res > 0) {
                            mTvSecondTips.setVisibility(View.VISIBLE);
                            mImgSecond.setVisibility(View.VISIBLE);
                            mImgSecond.setImageResource(res);
                        }
                    }
                } else {//学生
                    // A non-empty server level is what unlocks the bottom bar, price, level and
                    // teaching details for a student viewer.
                    if (!TextUtils.isEmpty(detail.getServerLevel())) {
                        mRelaBottom.setVisibility(View.VISIBLE);
                        showUserLevel(detail.getServerLevel());
                        mTvSecondTips.setText(getString(R.string.wd_lng_server));
                        if (!TextUtils.isEmpty(detail.getServerLng())) {
                            int res = WDAppConfigsInfo.getInstance().getLngMapByKey(detail.getServerLng());
                            if (res > 0) {
                                mTvSecondTips.setVisibility(View.VISIBLE);
                                mImgSecond.setVisibility(View.VISIBLE);
                                mImgSecond.setImageResource(res);
                            }
                        }
                        //考勤
                        mLLAttendanceNum.setVisibility(View.VISIBLE);
                        mTvAttendanceNum.setText(detail.attendanceRate + "%");

                        if (!TextUtils.isEmpty(detail.selfIntroduction) && detail.selfIntroductionDuration > 0) {
                            mRlAudio.setVisibility(View.VISIBLE);
                        }

                        //价格
                        if (detail.serviceLevels != null && detail.serviceLevels.size() > 0) {
                            // Price uses the first service level only: doubleTrans of its amount,
                            // then the coin name, "(s)/" and the minutes label.
                            String price = WDCoinUtils.doubleTrans(detail.serviceLevels.get(0).serviceLevelAmount);
                            mTvPrice.setText(price + getString(R.string.popcoin) + "(s)/" + getString(R.string.wd_minutes));
                        }
                    } else {
                        mTvSecondTips.setText(getString(R.string.wd_lng_learn));
                        if (!TextUtils.isEmpty(detail.getOtherLng())) {
                            int res = WDAppConfigsInfo.getInstance().getLngMapByKey(detail.getOtherLng());
                            if (res > 0) {
                                mTvSecondTips.setVisibility(View.VISIBLE);
                                mImgSecond.setVisibility(View.VISIBLE);
                                mImgSecond.setImageResource(res);
                            }
                        }
                    }
                }
            }

            // Tabs depend on isSelf, isTutor and the detail's server language, so they are rebuilt
            // after each bind.
            setupTabs();
        }
    }

    /**
     * Used for the first load and for onResume reloads. It does not show the overlay; setupRefresh
     * has already done that for the first load.
     */
    private void loadUserDetail() {
        loading = true;
        //UI控制
        requestUserDetail();
    }

    /**
     * Switches the overlay to its not-network state: overlay shown, spinner hidden, retry view
     * shown. Callers show any toast themselves.
     */
    private void showNetworkError(String errMsg) {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
    }

    /**
     * Matches Free, Junior, Senior and Premium ignoring case; any other value keeps the level-1
     * defaults. The badge has cn and en variants, chosen by whether the UI language code equals
     * "Chinese" ignoring case. The header drawable becomes the large avatar's background. For
     * example, "senior" with a non-Chinese UI gives user_level3_1_en and user_level3_2.
     */
    private void showUserLevel(String level) {
        int levelHeader = R.drawable.user_level1_2;
        int levelName = R.drawable.user_level1_1_en;
        if (level.equalsIgnoreCase("Free")) {
            levelHeader = R.drawable.user_level1_2;
            levelName = "Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode()) ? R.drawable.user_level1_1_cn : R.drawable.user_level1_1_en;
        } else if (level.equalsIgnoreCase("Junior")) {
            levelHeader = R.drawable.user_level2_2;
            levelName = "Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode()) ? R.drawable.user_level2_1_cn : R.drawable.user_level2_1_en;
        } else if (level.equalsIgnoreCase("Senior")) {
            levelHeader = R.drawable.user_level3_2;
            levelName = "Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode()) ? R.drawable.user_level3_1_cn : R.drawable.user_level3_1_en;
        } else if (level.equalsIgnoreCase("Premium")) {
            levelHeader = R.drawable.user_level4_2;
            levelName = "Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode()) ? R.drawable.user_level4_1_cn : R.drawable.user_level4_1_en;
        }
        mImgLevel1.setVisibility(View.VISIBLE);
        mImgLevel1.setImageResource(levelName);
        mImgAvatar.setBackgroundResource(levelHeader);
    }

    /**
     * 设置tab相关
     */
    private void setupTabs() {

        //tablayout
        if (isSelf) {
            // Tab mode follows TabPagerAdapter's title count. Three tabs (an owner who is a tutor,
            // or a student viewing someone with a server language) use FIXED. Single-tab cases use
            // SCROLLABLE, with the same color selected and unselected and a transparent indicator,
            // so the lone tab has no selection styling.
            if (isTutor) {//导师
                mTab.setTabMode(TabLayout.MODE_FIXED);
            } else {//学生
                mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
                mTab.setTabTextColors(Color.parseColor("#2d3c5a"), Color.parseColor("#2d3c5a"));
                mTab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.transparent));
            }
        } else {
            if (isTutor) {//导师查看他人
                mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
                mTab.setTabTextColors(Color.parseColor("#2d3c5a"), Color.parseColor("#2d3c5a"));
                mTab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.transparent));
            } else {//学生查看他人
                if (TextUtils.isEmpty(userDetail.getServerLng())) {//不能开课
                    mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
                    mTab.setTabTextColors(Color.parseColor("#2d3c5a"), Color.parseColor("#2d3c5a"));
                    mTab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.transparent));
                } else {
                    mTab.setTabMode(TabLayout.MODE_FIXED);
                }
            }
        }

        //viewpager
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count, so every tab stays alive once created. The
        // constructor has already filled tabTitles, so getCount is valid here.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);
        mTab.setupWithViewPager(mViewPager);
        // 设置当前显示标签页为第一页
        mViewPager.setCurrentItem(0);
        // 设置监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Events are keyed by position only: 0 is the clan event, 1 the dynamic event, and
                // any other position the remark event.
                if (position == 0) {
                    trackEvent("POUserInfoTabClanClick");
                } else if (position == 1) {
                    trackEvent("POUserInfoTabDynamicClick");
                } else {
                    trackEvent("POUserInfoTabRemarkClick");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 照片
     */
    private void setupPhotoList() {
        // The first call creates the horizontal list and its click handler. Later calls only
        // notify, because the adapter already holds the photos list. The limit of 5 matches the ps
        // of "5" sent by requestPhotos.
        if (photoAdapter == null) {
            photoAdapter = new UserPhotoAdapter(UserPersonalActivity.this, photos);
            photoAdapter.setLimit(5);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UserPersonalActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvPersonPhoto.setLayoutManager(linearLayoutManager);
            mRvPersonPhoto.setAdapter(photoAdapter);
            photoAdapter.setOnItemClickListener(position -> {
                // A position outside the list is ignored. Otherwise every non-empty URL is
                // collected and the gallery opens at the tapped index; with no URLs the gallery
                // does not open.
                if (position < 0 || position >= photos.size()) {
                    return;
                }
                List<String> wdUrls = new ArrayList<>();
                if (photos != null && !photos.isEmpty()) {
                    for (MyPhotoResponse.PhotoInfo photoInfo : photos) {
                        if (photoInfo != null && !TextUtils.isEmpty(photoInfo.url)) {
                            wdUrls.add(photoInfo.url);
                        }
                    }
                }
                if (!wdUrls.isEmpty()) {
                    Intent intent = new Intent(UserPersonalActivity.this, WDGalleryViewActivity.class);
                    intent.putExtra("extra_index", position);
                    intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) wdUrls);
                    startActivity(intent);
                }
            });
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One handler serves every header and bottom button, told apart by view id. Chat, follow and
     * unfollow need a loaded detail and a viewer who is not the owner. Call only needs a viewer
     * who is not the owner. The photo header and audio row have no role check, and tv_connect is
     * the retry from the not-network state.
     */
    @OnClick({R2.id.tv_follow, R2.id.tv_follow_ed, R2.id.img_chat, R2.id.ll_call, R2.id.tv_person_photo, R2.id.rl_audio, R2.id.tv_connect})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_chat) {//聊天
            if (isSelf) {
                return;
            }
            if (userDetail == null) {
                return;
            }
            trackEvent("POUserInfoChatClick");
            String userName = userDetail.userNickName;
            String userHeader = userDetail.userAvatar;
            // isSS is true only when the target has a server level and tutor_popon_login_enable
            // equals "false" ignoring case; a null or any other value leaves it false.
            boolean loginDisabled = "false".equalsIgnoreCase(
                    WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
            boolean isSS = !TextUtils.isEmpty(userDetail.getServerLevel()) && loginDisabled;
            ARouter.getInstance().build("/chat/msg")
                    .withString("extra_userid", targetUserId)
                    .withString("extra_username", userName)
                    .withString("extra_userhead", userHeader)
                    .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                    .withBoolean("extra_is_ss", isSS)
                    .navigation();
        } else if (view.getId() == R.id.tv_follow) {//关注
            if (isSelf) {
                return;
            }
            if (userDetail == null) {
                return;
            }
            trackEvent("POUserInfoToFollowClick");
            postFollowChange("add");
        } else if (view.getId() == R.id.tv_follow_ed) {//取消关注
            if (isSelf) {
                return;
            }
            if (userDetail == null) {
                return;
            }
            trackEvent("POUserInfoToFollowClick");
            postFollowChange("remove");
        } else if (view.getId() == R.id.ll_call) {//call
            if (isSelf) {
                return;
            }
            trackEvent("POUserInfoCallClick");
            // The first-call preference defaults to true, so until it is stored as false, calls go
            // to "/server/p2pfirst" instead of "/server/p2p". Both routes receive the target id
            // and "user" as extra_from.
            boolean p2pFirst = WDPreferenceUtils.getPrefBoolean("wd_p2p_first_tips", true);
            if (p2pFirst) {
                ARouter.getInstance()
                        .build("/server/p2pfirst")
                        .withString("extra_user_id", targetUserId)
                        .withString("extra_from", "user")
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/server/p2p")
                        .withString("extra_user_id", targetUserId)
                        .withString("extra_from", "user")
                        .navigation();
            }
        } else if (view.getId() == R.id.tv_person_photo) {//照片列表
            UserPhotoActivity.start(UserPersonalActivity.this, targetUserId);
        } else if (view.getId() == R.id.rl_audio) {//音频
            // Tapping toggles playback. While the global playing flag is set it stops and resets
            // the views; otherwise it streams the self-introduction URL with isLocal false.
            if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                stopAudio();
                resetAudioViews();
            } else {
                if (userDetail != null && !TextUtils.isEmpty(userDetail.selfIntroduction)) {
                    playAudio(userDetail.selfIntroduction, false);
                }
            }
        } else if (view.getId() == R.id.tv_connect) {
            // Retry path. Unlike loadUserDetail, it first restores the overlay's loading look,
            // because showNetworkError left the retry view showing.
            loading = true;
            //UI控制
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.VISIBLE);
            mLLNotNetwork.setVisibility(View.GONE);
            requestUserDetail();
        }
    }

    /**
     * 请求用户详情
     */
    private void requestUserDetail() {
        // Offline is checked before any request. The offline path mirrors a failure (toast, error
        // overlay, spinner stopped, loading cleared) without going through onUserDetailFailed.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            showNetworkError(getString(R.string.wd_empty_not_network));
            mSwl.post(new Runnable() {
                @Override
                public void run() {
                    mSwl.setRefreshing(false);
                }
            });
            loading = false;
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserId", targetUserId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        // HTTP success with a body whose code is 200 goes to onUserDetailLoaded. A body with any
        // other code fails with that code and codemsg. An HTTP error or empty body fails with the
        // HTTP status and message, and a transport error is logged and fails with -1 and
        // "onFailure".
        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onUserDetailLoaded(body.result);
                        } else {
                            onUserDetailFailed(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                onUserDetailFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                onUserDetailFailed(-1, "onFailure");
            }
        });
    }

    /**
     * userDetail is stored first, because both onCreateOptionsMenu and bindUserDetail read it. The
     * menu is then inflated with the saved reference, and the photo request follows. loading stays
     * true and the overlay stays up until the photo request ends.
     */
    private void onUserDetailLoaded(UserDetailResponse.UserDetailInfo result) {
        if (isFinishingActivity()) {
            return;
        }

        // A 200 response with no result shows the error overlay without a toast.
        if (result == null) {
            loading = false;
            showNetworkError("result == null");
            return;
        }

        userDetail = result;
        onCreateOptionsMenu(menu);
        bindUserDetail(userDetail);

        requestPhotos();
    }

    /**
     * Clears loading, stops the spinner and shows the error overlay. The toast uses the server
     * message when it is non-empty, otherwise the generic request-failed text.
     */
    private void onUserDetailFailed(int code, String errMsg) {
        if (isFinishingActivity()) {
            return;
        }

        loading = false;
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        if (!TextUtils.isEmpty(errMsg)) {
            showToastByStr(errMsg);
            showNetworkError(errMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
            showNetworkError(getString(R.string.wd_request_fail));
        }
    }

    /**
     * 关注/取关
     *
     * @param action
     */
    private void postFollowChange(
            String action) {
        // Sends "add" or "remove" for the login user following targetUserId. After the offline
        // check, a progress dialog is shown; it is dismissed on every callback path, including a
        // non-200 body code.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(UserPersonalActivity.this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("followedUserId", targetUserId);
        WDMainHttp.getInstance().postFollow(
                action, params, new Callback<WDBaseBeanJava>() {
                    @Override
                    public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                        if (response.isSuccessful()) {
                            WDBaseBeanJava body = response.body();
                            if (body != null) {
                                if (body.code == 200) {
                                    // Only a 200 code changes local state, and the counts are not
                                    // fetched again.
                                    updateFollowState(action);
                                } else {
                                    onFollowFailed(body.code, body.codemsg);
                                }
                                WDProgressDialogLoading.dismissDialog();
                                return;
                            }
                        }
                        onFollowFailed(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                        WDL.e(WD_TAG, "postFollow onFailure:", t);
                        onFollowFailed(-1, "onFailure");
                        WDProgressDialogLoading.dismissDialog();
                    }
                });
    }

    /**
     * Applies a confirmed change locally. "add" marks the user followed and raises followerNum by
     * one; any other action marks them unfollowed and lowers it. For example, 99 fans become 100
     * after following and return to 99 after unfollowing. The buttons swap by the same canFollow
     * rule that bindUserDetail uses.
     */
    private void updateFollowState(String action) {
        if (isFinishingActivity()) {
            return;
        }

        if (userDetail == null) {
            return;
        }
        if (TextUtils.equals(action, "add")) {
            userDetail.canFollow = false;
            userDetail.followerNum++;
            mTvFansNum.setText(WDCommonUtil.formateNumber(userDetail.followerNum));
            mTvFollowed.setVisibility(View.VISIBLE);
            mTvFollow.setVisibility(View.GONE);
        } else {
            userDetail.canFollow = true;
            userDetail.followerNum--;
            mTvFansNum.setText(WDCommonUtil.formateNumber(userDetail.followerNum));
            mTvFollowed.setVisibility(View.GONE);
            mTvFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follow failures only show a toast; the profile stays visible, unlike after a detail or photo
     * failure.
     */
    private void onFollowFailed(int code, String errMsg) {
        if (isFinishingActivity()) {
            return;
        }

        if (!TextUtils.isEmpty(errMsg)) {
            showToastByStr(errMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Second step of the load chain, started only from onUserDetailLoaded. It asks for page "1" of
     * the target's photos with a page size of "5".
     */
    private void requestPhotos() {
        // Going offline at this point puts the error overlay over the already bound profile and
        // ends loading.
        if (!WDCommonUtil.checkNetwork()) {
            loading = false;
            mSwl.post(new Runnable() {
                @Override
                public void run() {
                    mSwl.setRefreshing(false);
                }
            });
            showNetworkError("");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("pn", String.valueOf(1));
        params.put("ps", "5");
        params.put("targetUserId", targetUserId);

        // Routes the outcome the same way as the detail request, into onPhotosLoaded or
        // onPhotosFailed.
        WDMainHttp.getInstance().postMyPhoto(
                params,
                new WDBaseCallback<MyPhotoResponse>() {
                    @Override
                    public void onResponseResult(Call<MyPhotoResponse> call, Response<MyPhotoResponse> response) {
                        if (response.isSuccessful()) {
                            MyPhotoResponse body = response.body();
                            if (body != null) {
                                if (body.code == 200) {
                                    onPhotosLoaded(body.result);
                                } else {
                                    onPhotosFailed(body.code, body.codemsg);
                                }
                                return;
                            }
                        }
                        onPhotosFailed(response.code(), response.message());
                    }

                    @Override
                    public void onFailureResult(Call<MyPhotoResponse> call, Throwable t) {
                        WDL.e(WD_TAG, "postMyPhoto onFailure:", t);
                        onPhotosFailed(-1, "onFailure");
                        WDProgressDialogLoading.dismissDialog();
                    }
                });
    }

    /**
     * Last step of the load chain: clears loading, fills photos, and closes the overlay and
     * spinner.
     */
    private void onPhotosLoaded(MyPhotoResponse.MyPhotoInfo result) {
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        // A null result is shown as an empty list: the photo row is hidden and the overlay closed.
        if (result == null || result.items == null) {
            //UI控制
            mTvPersonPhoto.setVisibility(View.GONE);
            mRvPersonPhoto.setVisibility(View.GONE);
            mFraTips.setVisibility(View.GONE);
            mProBar.setVisibility(View.GONE);
            mLLNotNetwork.setVisibility(View.GONE);
            mSwl.post(() -> mSwl.setRefreshing(false));
            return;
        }

        // Refills the shared list in place; clearing is needed because reloads and retries load
        // into the same list again.
        if (photos != null && photos.size() > 0) {
            photos.clear();
        }
        // The header shows the number of returned items, so three items give the label followed by
        // "(3)". With zero items the header and list are hidden.
        mTvPersonPhoto.setText(getString(R.string.user_profile_pic) + "(" + result.items.size() + ")");
        if (result.items.size() > 0) {
            photos.addAll(result.items);

            //UI控制
            mTvPersonPhoto.setVisibility(View.VISIBLE);
            mRvPersonPhoto.setVisibility(View.VISIBLE);
            setupPhotoList();
        } else {//Empty view
            //UI控制
            mTvPersonPhoto.setVisibility(View.GONE);
            mRvPersonPhoto.setVisibility(View.GONE);
        }

        mFraTips.setVisibility(View.GONE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.GONE);
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
    }

    /**
     * A photo failure after a successful detail load still covers the page with the error overlay,
     * and tv_connect then retries from the detail request. An empty message falls back to the
     * generic toast text.
     */
    private void onPhotosFailed(int code, String errMsg) {
        if (isFinishingActivity()) {
            return;
        }

        loading = false;
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        if (!TextUtils.isEmpty(errMsg)) {
            showToastByStr(errMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
        showNetworkError(errMsg);
    }

    /**
     * Pull-to-refresh is disabled in setupRefresh. When this runs while loading, it stops the
     * spinner and clears the flag; otherwise it starts no request.
     */
    @Override
    public void onRefresh() {
        if (loading) {
            mSwl.post(new Runnable() {
                @Override
                public void run() {
                    mSwl.setRefreshing(false);
                }
            });
            loading = false;
            return;
        }
    }

    /**
     * 初始化
     */
    private void initMediaPlayer() {
        // Keeps a live player as it is. Otherwise it builds a music-stream player and attaches the
        // listeners, reusing any instances left from an earlier player.
        if (mediaUtil != null) {
            return;
        }

        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        // The error and completion listeners hold the activity through a WeakReference. The
        // prepared listener is an inner class, so it keeps an implicit reference to the activity.
        if (errorListener == null) {
            errorListener = new AudioErrorListener(UserPersonalActivity.this);
        }
        if (completionListener == null) {
            completionListener = new AudioCompletionListener(UserPersonalActivity.this);
        }
        if (preparedListener == null) {
            preparedListener = new AudioPreparedListener();
        }

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * 播放音频
     *
     * @param filePath
     */
    public void playAudio(String filePath, boolean isLocal) {
        // An empty path only shows a toast.
        if (TextUtils.isEmpty(filePath)) {
            showToastByStr("path == nulll");
            return;
        }

        // An existing player is switched to the speaker; otherwise one is created. The playing
        // flag is raised before the async start, because AudioPreparedListener starts playback
        // only while the flag is set. A stop that clears the flag before preparation finishes
        // therefore cancels playback.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }

        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isLocal) {
                    mediaUtil.startsWithFPathAsync(filePath);
                } else {
                    mediaUtil.startsWithURLAsync(filePath);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * 停止播放音频
     */
    public void stopAudio() {
        // Acts only when a player exists and the global flag says audio is playing. The flag is
        // cleared before stops(), and exceptions are logged.
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * 重置音频状态
     */
    public void resetAudioViews() {
        //音频重置
        if (audioAnimation != null) {
            // Returns the voice row to its idle look: the animation is stopped and dropped, the
            // play icon restored, and the progress view zeroed and hidden.
            audioAnimation.stop();
            audioAnimation = null;
        }
        if (mImgAudioPlay != null) {
            mImgAudioPlay.setImageResource(R.drawable.wd_audio_anim_white_2_start);
        }

        if (mImgAudioLoad != null) {
            mImgAudioLoad.setPercentZore();
            mImgAudioLoad.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops playback, then releases and nulls the player so the next playAudio builds a new one
     * through initMediaPlayer.
     */
    public void releaseMedia() {
        try {
            stopAudio();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * 启动
     *
     * @param context
     */
    public static void start(Context context, String targetUserId) {
        // Launches the screen without the router, writing the same extra that injection and
        // onCreate read.
        Intent starter = new Intent(context, UserPersonalActivity.class);
        starter.putExtra("extra_target_userid", targetUserId);
        context.startActivity(starter);
    }

    /**
     * Pager over the role-dependent tab set. Titles are fixed when it is constructed. getItem
     * returns the activity's cached fragments by position, creating each on first use through a
     * route or UserEvaluateFragment.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

            // Clears the shared title list so a rebuild does not append to the previous titles.
            // Two cases get three tabs (tribe, dynamic, comments): an owner who is a tutor, and a
            // student viewing someone with a server language; every other case gets only dynamic.
            // The visitor case reads userDetail, which is already set because setupTabs runs only
            // from bindUserDetail.
            if (tabTitles != null && tabTitles.size() > 0) {
                tabTitles.clear();
            }
            if (isSelf) {
                if (isTutor) {
                    tabTitles.add(getString(R.string.wd_tribe));
                    tabTitles.add(getString(R.string.wd_dynamic));
                    tabTitles.add(getString(R.string.wd_comments));
                } else {
                    tabTitles.add(getString(R.string.wd_dynamic));
                }
            } else {
                if (isTutor) {
                    tabTitles.add(getString(R.string.wd_dynamic));
                } else {
                    if (TextUtils.isEmpty(userDetail.getServerLng())) {//不能开课
                        tabTitles.add(getString(R.string.wd_dynamic));
                    } else {
                        tabTitles.add(getString(R.string.wd_tribe));
                        tabTitles.add(getString(R.string.wd_dynamic));
                        tabTitles.add(getString(R.string.wd_comments));
                    }
                }
            }
        }

        @Override
        public Fragment getItem(int i) {
            // Must mirror the constructor's branches so positions line up with titles. The tribe
            // route gets targetUserId; the dynamic route gets "personal" and then targetUserId.
            if (isSelf) {
                if (isTutor) {
                    if (i == 0) {//私人部落
                        if (tribeFragment == null) {
                            tribeFragment = (Fragment) ARouter.getInstance()
                                    .build("/tribe/usershowv2")
                                    .withString("arg_param1", targetUserId)
                                    .navigation();
                        }
                        return tribeFragment;
                    } else if (i == 1) {//动态
                        if (dynamicFragment == null) {
                            dynamicFragment = (Fragment) ARouter.getInstance()
                                    .build("/dynamic/list")
                                    .withString("arg_param1", "personal")
                                    .withString("arg_param2", targetUserId)
                                    .navigation();
                        }
                        return dynamicFragment;
                    } else if (i == 2) {//评论
                        if (evaluateFragment == null) {
                            evaluateFragment = UserEvaluateFragment.newInstance(targetUserId, "");
                        }
                        return evaluateFragment;
                    }
                } else {//学生
                    if (i == 0) {//动态
                        if (dynamicFragment == null) {
                            dynamicFragment = (Fragment) ARouter.getInstance()
                                    .build("/dynamic/list")
                                    .withString("arg_param1", "personal")
                                    .withString("arg_param2", targetUserId)
                                    .navigation();
                        }
                        return dynamicFragment;
                    }
                }
            } else {
                if (isTutor) {
                    if (i == 0) {
                        if (dynamicFragment == null) {
                            dynamicFragment = (Fragment) ARouter.getInstance()
                                    .build("/dynamic/list")
                                    .withString("arg_param1", "personal")
                                    .withString("arg_param2", targetUserId)
                                    .navigation();
                        }
                        return dynamicFragment;
                    }
                } else {
                    if (TextUtils.isEmpty(userDetail.getServerLng())) {//不能开课
                        if (i == 0) {
                            if (dynamicFragment == null) {
                                dynamicFragment = (Fragment) ARouter.getInstance()
                                        .build("/dynamic/list")
                                        .withString("arg_param1", "personal")
                                        .withString("arg_param2", targetUserId)
                                        .navigation();
                            }
                            return dynamicFragment;
                        }
                    } else {
                        if (i == 0) {//私人部落
                            if (tribeFragment == null) {
                                tribeFragment = (Fragment) ARouter.getInstance()
                                        .build("/tribe/usershowv2")
                                        .withString("arg_param1", targetUserId)
                                        .navigation();
                            }
                            return tribeFragment;
                        } else if (i == 1) {//动态
                            if (dynamicFragment == null) {
                                dynamicFragment = (Fragment) ARouter.getInstance()
                                        .build("/dynamic/list")
                                        .withString("arg_param1", "personal")
                                        .withString("arg_param2", targetUserId)
                                        .navigation();
                            }
                            return dynamicFragment;
                        } else if (i == 2) {//评论
                            if (evaluateFragment == null) {
                                evaluateFragment = UserEvaluateFragment.newInstance(targetUserId, "");
                            }
                            return evaluateFragment;
                        }
                    }
                }
            }

            // A position that the current role's tab set does not cover gets an empty placeholder
            // fragment.
            return NullFragment.newInstance("");
        }

        @Override
        public int getCount() {
            // Page count is the title count; a null list counts as zero.
            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come straight from the list built in the constructor.
            return tabTitles.get(position);
        }
    }

    /**
     * 播放准备
     */
    class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
        /**
         * Runs when async preparation finishes, and plays only if the global flag is still set.
         * When it starts, the play icon becomes an AnimationDrawable and runs, and the progress
         * view opens with the self-introduction duration. If the flag is cleared and the player is
         * playing, it is stopped and reset.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp == null) {
                return;
            }

            try {
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mp.start();

                    mImgAudioPlay.setImageResource(R.drawable.wd_anim_audio_play_white_2);
                    audioAnimation = (AnimationDrawable) mImgAudioPlay.getDrawable();
                    audioAnimation.start();
                    mImgAudioLoad.setVisibility(View.VISIBLE);
                    mImgAudioLoad.setmIsOpen(true);
                    mImgAudioLoad.setPercent(userDetail.selfIntroductionDuration);
                } else if (mp.isPlaying()) {
                    mp.stop();
                    mp.reset();
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * 播放错误
     */
    static class AudioErrorListener implements MediaPlayer.OnErrorListener {
        /**
         * A weak reference, so a pending callback does not keep a finished activity alive.
         */
        WeakReference<UserPersonalActivity> activityRef;

        public AudioErrorListener(UserPersonalActivity activity) {
            activityRef = new WeakReference<UserPersonalActivity>(activity);
        }

        /**
         * The global flag is cleared even when the activity is gone. If the activity is still
         * alive, the player is reset and the view reset is posted to the UI thread. Returning
         * false reports the error as unhandled, which under MediaPlayer's contract also triggers
         * the completion callback.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (activityRef == null) {
                return false;
            }

            UserPersonalActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }

            if (activity.mediaUtil != null) {
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            //音频重置
            WDApplication.post2UIRunnable(() -> activity.resetAudioViews());
            return false;
        }
    }

    /**
     * 播放完成
     */
    static class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<UserPersonalActivity> activityRef;

        public AudioCompletionListener(UserPersonalActivity activity) {
            activityRef = new WeakReference<UserPersonalActivity>(activity);
        }

        /**
         * Clears the global flag and, if the activity still exists, posts the view reset to the UI
         * thread. The player is kept for the next tap.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (activityRef == null) {
                return;
            }

            UserPersonalActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            //音频重置
            WDApplication.post2UIRunnable(() -> activity.resetAudioViews());
        }
    }

    // AspectJ join point of the tracked "setSensorData" execution
    private static JoinPoint.StaticPart joinPoint;
    /**
     * Builds, once in the static initializer, the static join point that describes the tracked
     * setSensorData(String) method; it exists before any trackEvent call.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("UserPersonalActivity.java", UserPersonalActivity.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.user.personal.UserPersonalActivity", "java.lang.String", "click", "", "void"), 1452);
    }

    static {
        initJoinPoints();
    }

    /**
     * Makes a join point with this activity as target and the event id as its argument, then
     * passes it to the AspectUtils aspect's onUserPersonalActivity. Any throwable is rethrown
     * unchanged.
     */
    private void trackEvent(String eventId) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, eventId);
            AspectUtils.aspectOf().onUserPersonalActivity(point);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates without wrapping. The RuntimeException return type exists only so callers can
        // write throw.
        throw (T) thrown;
    }

}
