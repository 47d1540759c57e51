/*
 * Shows one course's detail screen: a collapsing header with cover, tags and counts, a bottom buy
 * bar, and a three-tab pager (intro, catalog, evaluations) whose fragments the inner adapter
 * creates lazily and caches in fields. The course data arrives through the public
 * showCourseDetail, which stores courseDetail; the collect, share and buy handlers return early
 * while it is still null. Buying is a chain of network calls: a balance pre-check, a confirm
 * dialog, a purchase request that yields a record id, and a pay call that unlocks the catalog and
 * reloads the intro. Tab and button events are reported through AspectUtils using join-point
 * descriptors built once in the static initializer.
 */
package com.calvolio.andr.course.course;

import android.app.Activity;
import android.content.Intent;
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDCourseSection;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.wallet.WDConsumPreCheckResponse;
import com.calvolio.andr.corelib.entity.responsev2.WDMediaBean;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CoursePurchaseRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.entity.share.WDShareUiInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;
import com.calvolio.andr.course.course.fragment.CourseCataloListFragment;
import com.calvolio.andr.course.course.fragment.CourseEvaluateFragment;
import com.calvolio.andr.course.course.fragment.CourseIntroFragment;
import com.calvolio.andr.popon.external.AspectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/course/detail")
public class CourseDetailActivity extends CourseBaseActivity {
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.img_share)
    ImageView mImgShare;
    @BindView(R2.id.tv_buy)
    TextView mTvBuy;
    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.tv_nums)
    TextView mTvNums;
    @BindView(R2.id.tv_people)
    TextView mTvPeople;
    @BindView(R2.id.img_tags)
    ImageView mImgTags;
    @BindView(R2.id.ll_tags)
    LinearLayout mLlTags;
    @BindView(R2.id.hs_tags)
    HorizontalScrollView mHorizontalScrollView;
    @BindView(R2.id.tv_collect)
    TextView mTvCollect;
    @BindView(R2.id.tab)
    TabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R2.id.fra_left)
    FrameLayout mFraLeft;
    @BindView(R2.id.fra_right)
    FrameLayout mFraRight;
    @BindView(R2.id.tv_listen)
    TextView mTvListen;
    @BindView(R2.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R2.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R2.id.appbar_layout)
    AppBarLayout mAppbarLayout;
    /**
     * Course key sent in the share, collect and purchase requests and passed to all three
     * fragments when the adapter creates them.
     */
    @Autowired(name = "id")
    String courseId;
    /**
     * When non-empty, purchase state is read from purchasedTribe instead of purchased, both for
     * the buy bar and for the catalog's buy flag.
     */
    @Autowired(name = "scheduleid")
    String scheduleId;

    /**
     * Filled with exactly three titles by the adapter's constructor; getCount returns its size,
     * and showCourseDetail overwrites index 2, so the intro, catalog, evaluate order must stay
     * fixed.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Null until showCourseDetail runs; the collect, share and buy handlers return early while it
     * is null, and updateCollectButton assumes it is set.
     */
    private CourseDetailRsp.CourseDetailBean courseDetail;
    /**
     * Created and cached by the adapter's getItem; payForCourse calls loadCourseDetail on it after
     * a successful payment.
     */
    private CourseIntroFragment introFragment;
    private CourseEvaluateFragment evaluateFragment;
    /**
     * Assigned both in getItem and in instantiateItem, so it points at the catalog fragment
     * actually attached to the pager.
     */
    private CourseCataloListFragment catalogFragment;
    /**
     * Built on the first share and reused afterwards, so its title, image and URL keep the values
     * courseDetail had at that first share.
     */
    private WDShareBean shareBean;

    /**
     * Static join-point descriptors for the two tracking methods, created once by initJoinPoints
     * and combined with per-call arguments in setSensorData and setSensorDataOne.
     */
    private static JoinPoint.StaticPart setSensorDataJoinPoint;
    private static JoinPoint.StaticPart setSensorDataOneJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each descriptor records the method name, declaring class, parameter types and parameter
        // names (click, type), so AspectUtils can read the call's arguments from the JoinPoint it
        // receives.
        Factory factory = new Factory("CourseDetailActivity.java", CourseDetailActivity.class);
        setSensorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.course.course.CourseDetailActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 740);
        setSensorDataOneJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.course.course.CourseDetailActivity", "java.lang.String", "click", "", "void"), 744);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before setupViewPager, which uses mViewPager, mTabLayout and
        // mToolbar; courseId and scheduleId must be set before it too, because the adapter's
        // fragments are created with them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_details);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // The fields are also assigned straight from the Intent here, so they hold the extras'
        // values before the pager is built.
        courseId = getIntent().getStringExtra("id");
        scheduleId = getIntent().getStringExtra("scheduleid");
        setupViewPager();

    }

    /**
     * Puts only the "id" extra, so an activity opened this way has a null scheduleId and uses the
     * purchased flag for its purchase state.
     */
    public static void start(Activity mActivity, String courseId) {
        Intent intent = new Intent(mActivity, CourseDetailActivity.class);
        intent.putExtra("id", courseId);
        mActivity.startActivity(intent);
    }

    /**
     * setupViewPager title
     */
    private void setupViewPager() {
        // The adapter's constructor fills tabTitles, so getCount is already 3 when it is passed to
        // setOffscreenPageLimit on the next line.
        StatusBarUtil.setImmersiveStatusBar(this, false);
        com.calvolio.andr.course.course.CourseDetailActivity.CourseDetailPagerAdapter mAdapter = new com.calvolio.andr.course.course.CourseDetailActivity.CourseDetailPagerAdapter(getSupportFragmentManager());
        // With the limit equal to the page count, all three fragments stay attached while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        // Builds the tabs from the adapter's page titles; showCourseDetail calls this again after
        // renaming the evaluation tab.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        adjustToolbarMargin();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports the selected tab as type "1", "2" or "3"; position 2 falls to the else
                // branch and sends "3".
                if (position == 0) {
                    setSensorData("POCourseDetailTypeClick", "1");
                } else if (position == 1) {
                    setSensorData("POCourseDetailTypeClick", "2");
                } else {
                    setSensorData("POCourseDetailTypeClick", "3");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Offsets the toolbar from the top edge (by the status bar height on Lollipop and later).
     */
    private void adjustToolbarMargin() {
        // setMargins works in pixels: API 21 and later push the toolbar down by
        // getStatusBarHeight(), while older versions use a flat 48 px whatever the screen density.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES
                .LOLLIPOP) {
            CollapsingToolbarLayout.LayoutParams mToolbarParams =
                    (CollapsingToolbarLayout.LayoutParams)
                            mToolbar.getLayoutParams();
            mToolbarParams.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbar.setLayoutParams(mToolbarParams);
        } else {
            CollapsingToolbarLayout.LayoutParams mToolbarParams =
                    (CollapsingToolbarLayout.LayoutParams)
                            mToolbar.getLayoutParams();
            mToolbarParams.setMargins(0, 48, 0, 0);
            mToolbar.setLayoutParams(mToolbarParams);
        }
    }

    @OnClick({R2.id.fra_right, R2.id.img_back, R2.id.img_share, R2.id.fra_left, R2.id.tv_collect})
    public void onViewClicked(View view) {
        // The click ids are bound through R2 but compared against R, because ButterKnife
        // annotations need the R2 constants.
        int i = view.getId();
        if (i == R.id.tv_collect) {
            if (courseDetail == null) return;

            setSensorDataOne("POCourseDetailCollectionClick");
            // Requests the opposite of the current state: collected 1 sends 0, any other value
            // sends 1; the local flag changes only when postCollect's response reports code 200.
            int collect = courseDetail.collected == 1 ? 0 : 1;
            postCollect(collect);
        } else if (i == R.id.img_back) {
            finish();
        } else if (i == R.id.img_share) {
            showShareDialog();
        } else if (i == R.id.fra_left) {
            // Gathers the catalog's sections whose audition flag is 1, keeping catalog order, into
            // the playback list for listen mode.
            List<CourseSectionRsp.SectionBean> dataList = catalogFragment.getSectionList();
            if (dataList == null || dataList.size() == 0) return;
            List<CourseSectionRsp.SectionBean> listenList = new ArrayList<>();
            for (int j = 0; j < dataList.size(); j++) {
                if (dataList.get(j).audition == 1) {
                    listenList.add(dataList.get(j));
                }
            }

            // With no audition sections nothing is reported or opened.
            if (listenList.size() == 0) return;
            setSensorDataOne("POCourseDetailListenClick");
            WDCourseSection wdCourseSection = new WDCourseSection();
            wdCourseSection.currentIndex = 0;
            wdCourseSection.list = listenList;
            wdCourseSection.languageId = courseDetail != null ? courseDetail.language : "";
            // Publishes the listen list on the application object, starting at index 0, before the
            // player screen is opened.
            WDApplication.getInstance().setListenList(wdCourseSection);

            CourseSectionRsp.SectionBean sectionBean = listenList.get(0);
            // Resource type 1 opens the audio screen and 2 the video screen; a missing mediaDetail
            // or any other type opens nothing, although the listen list has already been stored.
            if (sectionBean.mediaDetail == null) return;
            if(sectionBean.mediaDetail.resourceType == 1) {
                CourseListenActivity.launch(this, sectionBean, "");
            } else if(sectionBean.mediaDetail.resourceType == 2) {
                CourseVideoActivity.start(this, sectionBean, "");
            }

        } else if (i == R.id.fra_right) {
            if (courseDetail == null) return;
            setSensorDataOne("POCourseDetailBuyClick");
            // The price string is passed unchanged as the vcurrencyCost of the balance pre-check.
            checkConsumerBalance(courseDetail.price);
        }
    }

    public void showCourseDetail(CourseDetailRsp.CourseDetailBean courseBean) {
        // Returns without any change when the activity is finishing or the bean is null; otherwise
        // the bean becomes courseDetail, which the click handlers depend on.
        if (isFinishingActivity()) return;
        if (courseBean == null) return;
        this.courseDetail = courseBean;
        mTvTitle.setText(courseBean.name);
        if (courseDetail.tagEle != null && courseDetail.tagEle.size() > 0) {
            mImgTags.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            showTags(mLlTags, courseDetail.tagEle);
        } else {
            mImgTags.setVisibility(View.GONE);
            mHorizontalScrollView.setVisibility(View.GONE);
        }

        updateCollectButton();

        // The listen button appears only when the course has at least one audition section.
        mFraLeft.setVisibility(courseBean.auditionNum == 0 ? View.GONE : View.VISIBLE);

        // Since && binds tighter than ||, the bar is hidden in three cases: purchased is 1;
        // purchasedTribe is 1 and scheduleId is non-empty; or the login user is the creator and
        // curUserIdentity is 2. For example, purchased 0, purchasedTribe 1 and a null scheduleId
        // leave the bar visible.
        if (this.courseDetail.purchased == 1 || (this.courseDetail.purchasedTribe == 1 && !TextUtils.isEmpty(scheduleId))
                || WDApplication.getInstance().getLoginUserId().equals(this.courseDetail.creator) && WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {//已购买or创建者
            mLlBottom.setVisibility(View.GONE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            // For a price of "30" the button reads "30P  " followed by the course_buy_now string.
            mTvBuy.setText(courseBean.price + "P  " + getString(R.string.course_buy_now));
        }

        if (courseBean.coverImage != null) {
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions
            (mImgCover, courseBean.coverImage.url));
        }

        mTvNums.setText(getString(R.string.course_chapter_x, "" + courseBean.sectionNum));
        if (courseBean.statistics != null) {
            mTvPeople.setText(getString(R.string.wd_x_peo_learn, "" + courseBean.statistics.leanedUserNum));

            // Renames the third tab to include the evaluation count, for example eveNum 12 gives
            // the course_eva text followed by "(12)"; calling setupWithViewPager again rebuilds
            // the tabs so they pick up the new title.
            tabTitles.set(2, new StringBuffer().append(getString(R.string.course_eva)).append("(").append(courseBean.statistics.eveNum).append(")").toString());
            mTabLayout.setupWithViewPager(mViewPager);
        }

        // The catalog may not exist yet; when it does, its buy flag follows the same purchased or
        // purchasedTribe choice that scheduleId drives for the buy bar.
        if (catalogFragment != null) {
            if(TextUtils.isEmpty(scheduleId)) {
                catalogFragment.setBuy(courseBean.purchased == 1);
            } else {
                catalogFragment.setBuy(courseBean.purchasedTribe == 1);
            }
            catalogFragment.setSectionCount("" + courseBean.sectionNum);
        }
    }

    public String getLanguage() {
        // Returns an empty string until the course detail has been loaded.
        return courseDetail != null ? courseDetail.language : "";
    }

    private void updateCollectButton() {
        // Requires courseDetail to be set; collected 0 gives the uncollected style and any other
        // value the collected style.
        if (courseDetail.collected == 0) {
            mTvCollect.setBackground(WDCommonUtil.getShapeBackgroud("#fffffbf6", "#fffffbf6", 30));
            mTvCollect.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            mTvCollect.setText(getString(R.string.course_collect));
        } else {
            mTvCollect.setBackground(WDCommonUtil.getShapeBackgroud("#ff52b2b9", "#ff52b2b9", 30));
            mTvCollect.setTextColor(ContextCompat.getColor(this, R.color.white));
            mTvCollect.setText(getString(R.string.course_collected));
        }
    }

    private void showTags(LinearLayout parentView, List<WDTagBean> list) {
        // Clearing first means repeated calls replace the tags instead of appending to them.
        parentView.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Each WDTagBean is read through the WDIdentify type, from which only display is used
            // as the label text.
            WDIdentify wdIdentify = list.get(i);
            TextView txt = new TextView(this);
            txt.setText(wdIdentify.display);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            txt.setPadding(WDDensityUtil.getInstance(this).dip2px(12), 0, WDDensityUtil.getInstance(this).dip2px(12), 0);
            txt.setGravity(Gravity.CENTER);
            txt.setBackground(WDCommonUtil.getShapeBackgroud("#00000000", "#fffffbf6", 16));
            txt.setTextColor(ContextCompat.getColor(this, R.color.clr_white_bg));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each tag gets 12dp horizontal padding and an 8dp right margin, converted to pixels
            // through WDDensityUtil.
            params.setMargins(0, 0, WDDensityUtil.getInstance(this).dip2px(8), 0);
            txt.setLayoutParams(params);
            parentView.addView(txt);
        }
    }

    private void showShareDialog() {
        if (courseDetail == null)
            return;

        // Everything inside this block runs only on the first share; later shares reuse the stored
        // shareBean.
        if (shareBean == null) {
            String bmpPath = "";
            if (courseDetail.coverImage == null) {
                // Ensures coverImage exists, so the later reads of coverImage.url cannot fail on a
                // null cover; this writes into courseDetail itself.
                courseDetail.coverImage = new WDMediaBean();
            }

            // With no cover URL, the path returned by saveBitmapToSD(null) is used as the share
            // image path; otherwise the path stays empty.
            if (TextUtils.isEmpty(courseDetail.coverImage.url)) {
                bmpPath = WDCommonUtil.saveBitmapToSD(null);
            }

            String bizType = "C_CE";
            // Builds the share link as the configured html_qrcode_commom_url plus
            // "?bizType=C_CE&courseId=<course id>&userId=<login user id>"; the values are appended
            // as they are, without URL encoding.
            StringBuffer htmlUrl = new StringBuffer()
                    .append(WDApplication.getInstance().getConfigsInfo().html_qrcode_commom_url)
                    .append("?bizType=").append(bizType).append("&courseId=").append(courseDetail.id)
                    .append("&userId=").append(WDApplication.getInstance().getLoginUserId());

            shareBean = new WDShareBean();
            shareBean.setTitle(courseDetail.name);
            shareBean.setImagePath(bmpPath);
            shareBean.setImageUrl(courseDetail.coverImage.url);
            shareBean.setShareUrl(htmlUrl.toString());
        }

        // The UI info goes to the share provider as a JSON string made by Gson, and the message
        // info goes as an object.
        WDShareUiInfo wdShareUiInfo = new WDShareUiInfo();
        wdShareUiInfo.id = courseDetail.id;
        wdShareUiInfo.cover = courseDetail.coverImage.url;
        wdShareUiInfo.title = courseDetail.name;
        wdShareUiInfo.url = shareBean.getShareUrl();
        wdShareUiInfo.type = "C_CE";
        WDShareMsgInfo wdShareMsgInfo = new WDShareMsgInfo();
        wdShareMsgInfo.resourceId = courseDetail.id;
        wdShareMsgInfo.title = courseDetail.name;
        if (courseDetail.coverImage != null)
            wdShareMsgInfo.cover = courseDetail.coverImage.url;
        if (courseDetail.statistics != null)
            wdShareMsgInfo.count = courseDetail.statistics.leanedUserNum;

        // The share provider is looked up through ARouter at "/po/share" and cast to
        // WDShareIProvider on every share.
        WDShareIProvider wdShareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
        wdShareIProvider.showShare(shareBean, "C_CE", getSupportFragmentManager(), this, new Gson().toJson(wdShareUiInfo), wdShareMsgInfo);

        // The share is reported as soon as the share UI has been requested, whether or not the
        // user goes on to share.
        reportShare();
    }

    /**
     * report share
     */
    private void reportShare() {
        // Returns with the no-network toast before any request is made; once sent, neither a
        // successful response body nor a failure changes the screen beyond dismissing the loading
        // dialog.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        WDMainHttp.getInstance().postCourseDoShare(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava msg = response.body();
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * post course collect
     */
    private void postCollect(final int collect) {
        // Without a network the toggle is dropped and courseDetail.collected stays unchanged.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("collect", String.valueOf(collect));
        WDMainHttp.getInstance().postCourseDoCollect(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            // On code 200 the local flag is flipped from its current value rather
                            // than set to the requested value, then the button is restyled with a
                            // matching toast.
                            if (courseDetail.collected == 0) {
                                courseDetail.collected = 1;
                                showToastByStr(getString(R.string.course_collect_hint));
                            } else {
                                courseDetail.collected = 0;
                                showToastByStr(getString(R.string.course_uncollect_hint));
                            }
                            updateCollectButton();
                        } else {
                            showRequestError(bean.code, bean.codemsg);
                        }
                        // Returning here keeps a body-level result from also falling through to
                        // the HTTP error toast below.
                        return;
                    }
                }
                // Reached only for an unsuccessful HTTP status or an empty body, and shows the
                // HTTP status message.
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showRequestError(-1, "onFailure");
            }
        });
    }

    private void checkConsumerBalance(String price) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // The loading dialog is dismissed in both callbacks.
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("servConsumerUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("vcurrencyCost", price);
        params.put("vt", "PopCoin");
        WDMainHttp.getInstance().postConsumerPreCheck(params, new WDBaseCallback<WDConsumPreCheckResponse>() {
            @Override
            public void onResponseResult(Call<WDConsumPreCheckResponse> call, Response<WDConsumPreCheckResponse> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDConsumPreCheckResponse bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            // A false result shows a top-up dialog whose confirm button opens the
                            // wallet route; a true result goes on to the buy confirmation.
                            if (!bean.result) {
                                new WDProDialog4YesNo.Builder(CourseDetailActivity.this)
                                        .setMessage(getString(R.string.wd_tips_balance_topup))
                                        .setOkStr(getString(R.string.wd_wallet_topup))
                                        .setCancelStr(getString(R.string.wd_cancel_dialog))
                                        .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                                            @Override
                                            public void doConfirm() {
                                                ARouter.getInstance().build("/po/wallet").navigation();
                                            }

                                            @Override
                                            public void doCancle() {

                                            }
                                        })
                                        .build().show();
                                return;
                            }

                            showBuyDialog();
                        }
                        // A body whose code is not 200 returns here with no message shown.
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDConsumPreCheckResponse> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postCourseDoCollect onFailure:", t);
                showRequestError(-1, "onFailure");
            }
        });
    }


    private void showBuyDialog() {
        // Confirming starts purchaseCourse; cancelling does nothing.
        new WDCommonYesNoDialog.Builder(this).setTitle(getString(R.string.wd_buy_now))
                .setMessage(getString(R.string.wd_buytip))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setOkStr(getString(R.string.wd_confirm_ok))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        purchaseCourse();
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    /**
     * 购买课程
     */
    private void purchaseCourse() {
        // Creates a purchase record with recordId "COMMON"; the id of the returned record is what
        // payForCourse pays.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("recordId", "COMMON");

        WDMainHttp.getInstance().postCoursePurchase(params, new WDBaseCallback<CoursePurchaseRsp>() {
            @Override
            public void onResponseResult(Call<CoursePurchaseRsp> call, Response<CoursePurchaseRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    CoursePurchaseRsp coursePurchaseRsp = response.body();
                    if (coursePurchaseRsp != null) {
                        if (coursePurchaseRsp.code == 200) {
                            // Chains straight into payForCourse with the new record's id; this
                            // dialog has been dismissed and payForCourse shows its own.
                            payForCourse(coursePurchaseRsp.result.id);
                            return;
                        } else if (coursePurchaseRsp.code == 1323) {
                            showToastByStr(getString(R.string.wd_course_buyed_tip));
                            return;
                        } else if (coursePurchaseRsp.code == 1324) {
                            showToastByStr(getString(R.string.wd_course_removed_tip));
                            return;
                        }

                        showRequestError(coursePurchaseRsp.code, coursePurchaseRsp.codemsg);
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CoursePurchaseRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postCourseDoCollect onFailure:", t);
                showRequestError(-1, "onFailure");
            }
        });
    }

    /**
     * 购买课程 调用接口
     *
     * @param recId
     */
    private void payForCourse(String recId) {
        // Pays the record created by purchaseCourse; the loading dialog shown here is dismissed in
        // both callbacks.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("recordId", recId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postPayForCourse(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            // The buy bar is hidden and the study refresh flag is set only when
                            // the catalog fragment exists, since both sit inside this check.
                            if (catalogFragment != null) {
                                catalogFragment.setBuy(true);
                                catalogFragment.onRefresh();
                                mLlBottom.setVisibility(View.GONE);
                                WDAppConfigsInfo.getInstance().setRefreshStudyFrag(true);
                            }
                            if (introFragment != null) {
                                introFragment.loadCourseDetail();
                            }
                        } else if (bean.code == 327) {
                            new WDProDialog4YesNo.Builder(CourseDetailActivity.this)
                                    .setMessage(getString(R.string.wd_tips_balance_topup))
                                    .setOkStr(getString(R.string.wd_wallet_topup))
                                    .setCancelStr(getString(R.string.wd_cancel_dialog))
                                    .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {
                                            ARouter.getInstance().build("/po/wallet").navigation();
                                        }

                                        @Override
                                        public void doCancle() {

                                        }
                                    })
                                    .build().show();
                        } else {
                            showRequestError(bean.code, bean.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showRequestError(-1, "onFailure");
            }
        });
    }

    private void showRequestError(int code, String message) {
        // The code argument is not used: a non-empty message is shown as it is, otherwise the
        // generic wd_request_fail string, and nothing is shown once the activity is finishing.
        if (this.isFinishingActivity()) return;

        if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Pager adapter over the three detail tabs; it fills the activity's tabTitles and stores the
     * fragments it creates in the activity's fields.
     */
    class CourseDetailPagerAdapter extends FragmentPagerAdapter {
        public CourseDetailPagerAdapter(FragmentManager fm) {
            super(fm);
            // Clearing first means a new adapter always leaves exactly three titles, so getCount
            // is 3.
            if (tabTitles != null && tabTitles.size() > 0) tabTitles.clear();
            tabTitles.add(getString(R.string.course_intro));
            tabTitles.add(getString(R.string.course_catalo));
            tabTitles.add(getString(R.string.course_eva));
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once and cached; any position above 2 returns null.
            if (position == 0) {
                if (introFragment == null) introFragment = CourseIntroFragment.newInstance(courseId, scheduleId);
                return introFragment;
            } else if (position == 1) {
                if (catalogFragment == null) catalogFragment = CourseCataloListFragment.newInstance(courseId, false, scheduleId);
                return catalogFragment;
            } else if (position == 2) {
                if (evaluateFragment == null) evaluateFragment = CourseEvaluateFragment.newInstance(courseId);
                return evaluateFragment;
            } else {
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can hand back a fragment already held by the FragmentManager
            // instead of calling getItem, so catalogFragment is pointed at the instance actually
            // returned.
            Object item = super.instantiateItem(container, position);
            if (item instanceof CourseCataloListFragment) catalogFragment = (CourseCataloListFragment) item;
            return item;
        }

        @Override
        public int getCount() {
            // Tracks tabTitles, which the constructor has already filled before the pager or
            // TabLayout ask for the count.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    private void setSensorData(String click, String type) {
        try {
            // Pairs the static descriptor with this activity and the two arguments, then passes
            // the resulting join point to AspectUtils for the tab-click report.
            JoinPoint joinPoint = Factory.makeJP(setSensorDataJoinPoint, this, this, click, type);
            AspectUtils.aspectOf().onCourseDetailActivity(joinPoint);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private void setSensorDataOne(String click) {
        try {
            // Same as setSensorData but with only the click name, sent to the one-argument handler
            // on AspectUtils.
            JoinPoint joinPoint = Factory.makeJP(setSensorDataOneJoinPoint, this, this, click);
            AspectUtils.aspectOf().onCourseDetailActivityOne(joinPoint);
        } catch (Throwable throwable) {
            // Whatever the aspect throws reaches the caller unchanged, including checked
            // exceptions.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Rethrows any throwable without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable passes through without
        // wrapping; the RuntimeException return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }
}
