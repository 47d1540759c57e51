/*
 * Shows the detail of one course: a collapsing header with the cover, name, practice count and
 * creator, two tabs for the introduction and user comments, and actions to book or call. onCreate
 * binds the views, reads the routing extras, sets up the tabs and app bar, and then posts a detail
 * request. bindCourseInfo stores the reply in courseInfo and pushes it into the header and into
 * whichever tab fragments already exist. onViewClicked routes each click to time selection, a call
 * screen or a follow change. The follow flag changes locally only after a reply with code 200, and
 * updateFollowButton then redraws the button.
 */
package com.calvolio.andr.course.appointment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.NullFragment;
import com.calvolio.andr.corelib.common.WDAppBarStateChangeListener;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.subscribe.CourseSoftDetailRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The router reaches this screen at this path, and the generated injector fills the three
 * Autowired fields from extras with the same names.
 */
@Route(path = "/course/lightdetail")
public class CourseAppointmentActivity extends CourseBaseActivity {

    /**
     * Sent as courseId in the detail request, and passed to the comments tab when that fragment is
     * first created.
     */
    @Autowired(name = "courseId")
    String courseId;

    /**
     * Compared case-insensitively with the logged-in user id; when they match, the operate cards
     * keep the visibility set in the layout.
     */
    @Autowired(name = "providerId")
    String providerId;

    /**
     * Picks the operate card a student viewer sees: 1 shows mCvOperate, 2 shows mCvOperate1, 3
     * shows mCvOperate2, and any other value changes none of them.
     */
    @Autowired(name = "type")
    int courseType;

    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.tv_times)
    TextView mTvTimes;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R2.id.tv_appointment)
    TextView mTvAppointment;
    @BindView(R2.id.cv_operate)
    CardView mCvOperate;
    @BindView(R2.id.cl_parent)
    CoordinatorLayout mClParent;
    @BindView(R2.id.tv_appointment2)
    TextView mTvAppointment2;
    @BindView(R2.id.cv_operate2)
    CardView mCvOperate2;
    @BindView(R2.id.tv_class_now)
    TextView mTvClassNow;
    @BindView(R2.id.avatar)
    WDCircleImageView mAvatar;
    @BindView(R2.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R2.id.tv_follow)
    TextView mTvFollow;
    @BindView(R2.id.cv_operate1)
    CardView mCvOperate1;
    @BindView(R2.id.fra_follow)
    FrameLayout mFraFollow;

    private TabPagerAdapter pagerAdapter;
    /**
     * Its length sets the pager's page count, so each added tab needs both a title here and a case
     * in getItem.
     */
    private String[] tabTitles;

    /**
     * Cached tab fragments; getItem sets them when it first creates them, and instantiateItem sets
     * them when the pager gets back an existing instance, so bindCourseInfo can reach the
     * fragments on screen.
     */
    private CourseIntroduceFragment introduceFragment;
    private CourseUserEvaluateFragment evaluateFragment;
    /**
     * Stays null until a successful detail reply; the follow code returns early while this field
     * or its creatorInfo is null.
     */
    private CoursesSoftRsp.CourseSoftInfo courseInfo;
    /**
     * True when the course creator's id equals the logged-in user id; bindCourseInfo then hides
     * the follow button.
     */
    private boolean isOwnCourse;
    private boolean isStudentIdentity;
    private int duration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_course_appointment);
        ButterKnife.bind(this);
        // The extras are read again after injection; here type falls back to 1 when absent, so the
        // first operate card is chosen by default.
        ARouter.getInstance().inject(this);
        providerId = getIntent().getStringExtra("providerId");
        courseId = getIntent().getStringExtra("courseId");
        courseType = getIntent().getIntExtra("type", 1);
        // Worked out once at creation and read by bindCourseInfo to decide whether any operate
        // card visibility is changed.
        isStudentIdentity = (WDApplication.getInstance().getUserInfo().curUserIdentity == 1);
        // The request runs last so that its reply finds the pager, tabs and views already set up.
        initView();
        initAppBar();
        requestCourseDetail();
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabTitles = new String[]{getString(R.string.lesson_intro), getString(R.string.user_comments)};
        // With only two pages, a limit of 2 keeps both fragments created and attached, so the
        // cached references stay usable while the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        // Tab labels come from the adapter's getPageTitle.
        mTab.setupWithViewPager(mViewPager);

        // All three callbacks are empty, so page changes do no extra work on this screen.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initAppBar() {
        // On API 21 and above the toolbar is moved down by the status bar height to clear the
        // immersive status bar set in initView; older versions get a fixed top margin of 48 pixels
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams)
                    mToolbar.getLayoutParams();
            lp.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbar.setLayoutParams(lp);
        } else {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams)
                    mToolbar.getLayoutParams();
            lp.setMargins(0, 48, 0, 0);
            mToolbar.setLayoutParams(lp);
        }
        // Toolbar background follows the app bar's expanded/collapsed state
        mAppbar.addOnOffsetChangedListener(new WDAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The collapsing layout's title is cleared on every state change so that it never
                // draws text.
                mToolbarLayout.setTitle("");
                // Only the fully expanded and fully collapsed states change the color; any other
                // state keeps the last one set.
                if (state == State.EXPANDED) {
                    mToolbar.setBackgroundColor(ContextCompat.getColor(CourseAppointmentActivity.this,
                            R.color.transparent));
                } else if (state == State.COLLAPSED) {
                    mToolbar.setBackgroundColor(ContextCompat.getColor(CourseAppointmentActivity.this,
                            R.color.white));
                }
            }
        });
    }

    /**
     * All six bound click targets end up here, and the view id picks the action.
     */
    @OnClick({R2.id.tv_appointment, R2.id.cv_operate, R2.id.tv_appointment2, R2.id.tv_class_now, R2.id.cv_operate1, R2.id.tv_follow})
    public void onViewClicked(View view) {
        int id = view.getId();
        // A follow that is already set sends remove; any other case, including no course data yet,
        // sends add, and requestFollow then returns early while the data is missing.
        if (id == R.id.tv_follow) {
            if (courseInfo != null && courseInfo.creatorInfo != null && courseInfo.creatorInfo.followed) {
                // 取消关注
                requestFollow("remove");
            } else {
                // 关注
                requestFollow("add");
            }
        } else if (id == R.id.tv_appointment) {
            // The three booking targets share one tracking event and open time selection with the
            // cached course info.
            trackEvent("POSoftCourseAppointClick");
            CourseSelectTimeActivity.start(CourseAppointmentActivity.this, courseInfo);
        } else if (id == R.id.cv_operate) {
            trackEvent("POSoftCourseAppointClick");
            CourseSelectTimeActivity.start(CourseAppointmentActivity.this, courseInfo);
        } else if (id == R.id.tv_appointment2) {
            trackEvent("POSoftCourseAppointClick");
            CourseSelectTimeActivity.start(CourseAppointmentActivity.this, courseInfo);
        } else if (id == R.id.tv_class_now || id == R.id.cv_operate1) {
            trackEvent("POSoftCourseCallClick");

            // Routes to the call screen with the creator id and the course's id, name, duration
            // and price as extras.
            ARouter.getInstance().build("/server/p2plight")
                    .withString("extra_user_id", courseInfo.creator)
                    .withString("extra_coursesoft_id", courseInfo.id)
                    .withString("extra_coursesoft_name", courseInfo.name)
                    .withInt("extra_coursesoft_dur", courseInfo.duration)
                    .withString("extra_coursesoft_price", courseInfo.price)
                    .navigation();
        }
    }

    /**
     * 更新课程
     */
    private void requestCourseDetail() {
        // Without a network this only shows a toast and does not retry, so courseInfo stays null.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The request carries the logged-in user id and this screen's courseId.
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("courseId", courseId);
        WDMainHttp.getInstance().postSoftCourseDetail(map, new WDBaseCallback<CourseSoftDetailRsp>() {
            @Override
            public void onResponseResult(Call<CourseSoftDetailRsp> call, Response<CourseSoftDetailRsp> response) {
                // The loading dialog is dismissed on every outcome, before any data is bound or
                // any error toast is shown.
                WDProgressDialogLoading.dismissDialog();
                // Data is bound only when the HTTP call succeeds and the body's code is 200. A
                // body with any other code toasts its codemsg, and a failed or empty response
                // falls through to the HTTP code and message. For example, HTTP 200 with body code
                // 500 toasts the body's codemsg.
                if (response.isSuccessful()) {
                    CourseSoftDetailRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            bindCourseInfo(rsp.result);
                        } else {
                            showDetailError(rsp.code, rsp.codemsg);
                        }
                        // Returning here stops a body-level error from also toasting the HTTP
                        // message below.
                        return;
                    }
                }
                showDetailError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseSoftDetailRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                // The message passed is not empty, so the toast shows the literal text onFailure
                // rather than the generic failure string.
                showDetailError(-1, "onFailure");
            }
        });
    }

    private void bindCourseInfo(CoursesSoftRsp.CourseSoftInfo courseInfo) {
        // The reply can arrive after the user has left, so nothing is bound once the activity is
        // finishing.
        if (isFinishingActivity()) {
            return;
        }
        if (null == courseInfo) {
            return;
        }
        // Ownership is worked out before the info is stored, and later it only decides whether the
        // follow button is hidden.
        isOwnCourse = TextUtils.equals(courseInfo.creator, WDApplication.getInstance().getLoginUserId());
        this.courseInfo = courseInfo;
        duration = courseInfo.duration;
        // Only fragments that are already cached get the introduction HTML and the statistics
        // here.
        if (introduceFragment != null)
            introduceFragment.setHtmlContent(courseInfo.introduction);
        if (evaluateFragment != null) {
            evaluateFragment.setStatistics(courseInfo.stastics);
        }
        mTvName.setText(courseInfo.name);
        WDImageLoaderManager.getInstance().showImage(
                WDImageLoaderManager.getDefaultOptions(mImgCover, courseInfo.cover));
        if (courseInfo.creatorInfo != null) {
            mTvUserName.setText(courseInfo.creatorInfo.name);
            WDCommonUtil.getUPic(this, courseInfo.creatorInfo.avatar, mAvatar);
        }
        if (courseInfo.stastics != null) {
            // The practice count is formatted into the x_times_learn string; without stastics the
            // text keeps its value from the layout.
            mTvTimes.setText(getString(R.string.x_times_learn, WDCommonUtil.formateNumber(courseInfo.stastics.practiceNum)));
        }

        // Cards change only for a viewer with student identity who is not the provider. For
        // example, type 1 shows mCvOperate, which opens time selection, and type 2 shows
        // mCvOperate1, which routes to the call screen.
        if (!WDApplication.getInstance().getLoginUserId().equalsIgnoreCase(providerId) && isStudentIdentity) {
            if (1 == courseType) {
                mCvOperate1.setVisibility(View.GONE);
                mCvOperate2.setVisibility(View.GONE);
                mCvOperate.setVisibility(View.VISIBLE);
            } else if (2 == courseType) {
                mCvOperate.setVisibility(View.GONE);
                mCvOperate2.setVisibility(View.GONE);
                mCvOperate1.setVisibility(View.VISIBLE);
            } else if (3 == courseType) {
                mCvOperate.setVisibility(View.GONE);
                mCvOperate1.setVisibility(View.GONE);
                mCvOperate2.setVisibility(View.VISIBLE);
            }
        }

        // This is the only place the follow button's visibility changes, so once hidden it stays
        // hidden.
        if (isOwnCourse) {
            mTvFollow.setVisibility(View.GONE);
        }
        updateFollowButton();
    }


    /**
     * Without creator data this returns at once, leaving the button as it is.
     */
    private void updateFollowButton() {
        if (courseInfo == null || courseInfo.creatorInfo == null) {
            return;
        }
        // The two states swap the two color strings given for the frame background, and they also
        // switch the label, the text color and the leading icon.
        if (courseInfo.creatorInfo.followed) {
            // 已关注
            mTvFollow.setText(getString(R.string.wd_followed_act));
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
            mTvFollow.setCompoundDrawables(null, null, null, null);
            mFraFollow.setBackground(WDCommonUtil.
                    getShapeBackgroud("#00000000", "#FF45D5E5", 30));
        } else {
            mTvFollow.setText(getString(R.string.wd_follow_act));
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.wd_add_30_white);
            // Drawables set through setCompoundDrawables need explicit bounds; here the bounds are
            // the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvFollow.setCompoundDrawables(drawable, null, null, null);
            mFraFollow.setBackground(WDCommonUtil.
                    getShapeBackgroud("#FF45D5E5", "#00000000", 30));
        }
    }

    /**
     * Prefers the given message; a null or empty message falls back to the generic request-failure
     * string, and the code does not change what is shown.
     */
    private void showDetailError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * type is passed to postFollow as add or remove, and the same value goes back into
     * onFollowChanged on success.
     */
    private void requestFollow(final String type) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // Returns before the loading dialog is shown when there is no creator to follow.
        if (courseInfo == null || courseInfo.creatorInfo == null) {
            return;
        }
        // The dialog shown here is dismissed on every callback path, after any toast.
        WDProgressDialogLoading.createDialog(this)
                .showMessage(getString(R.string.wd_progress_dialog_loading))
                .show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("followedUserId", courseInfo.creatorInfo.userId);
        WDMainHttp.getInstance().postFollow(type, map, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Follows the same rules as the detail request: body code 200 updates the flag,
                // any other body code toasts codemsg, and a failed or bodiless reply toasts the
                // HTTP message.
                if (response.isSuccessful()) {
                    WDBaseBeanJava rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            onFollowChanged(type);
                        } else {
                            showFollowError(rsp.code, rsp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showFollowError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollow onFailure:", t);
                showFollowError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Sets the flag locally from the requested type instead of fetching it again, then redraws;
     * any value other than add means not followed.
     */
    private void onFollowChanged(String type) {
        if (isFinishingActivity()) {
            return;
        }
        if ("add".equals(type)) {
            courseInfo.creatorInfo.followed = true;
        } else {
            courseInfo.creatorInfo.followed = false;
        }
        updateFollowButton();
    }

    /**
     * Same message rule as showDetailError: a non-empty message first, otherwise the generic
     * failure string.
     */
    private void showFollowError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Serves the two tab fragments and keeps the activity's cached references pointing at the
     * instances the pager really shows.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;
            switch (pos) {
                case 0:
                    if (introduceFragment == null) {
                        introduceFragment = CourseIntroduceFragment.newInstance();
                    }
                    fragment = introduceFragment;
                    break;
                case 1:
                    if (evaluateFragment == null) {
                        evaluateFragment = CourseUserEvaluateFragment.newInstance(courseId);
                    }
                    fragment = evaluateFragment;
                    break;
                default:
                    fragment = NullFragment.newInstance("");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * FragmentPagerAdapter can return a fragment restored by the FragmentManager without
         * calling getItem, so the cached fields are replaced with whatever instance comes back,
         * and bindCourseInfo's updates then reach the visible fragments.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof CourseIntroduceFragment) {
                introduceFragment = (CourseIntroduceFragment) item;
            } else if (position == 1 && item instanceof CourseUserEvaluateFragment) {
                evaluateFragment = (CourseUserEvaluateFragment) item;
            }
            return item;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position indexes tabTitles directly, so it has to stay below getCount.
            return tabTitles[position];
        }
    }

    // Event tracking hook; currently does nothing
    private void trackEvent(String eventName) {
    }
}
