/*
 * Builds the study tab. The tab shows a banner carousel, a grid of the user's entry tags, a
 * continue-learning card, an upcoming-booking card with a live countdown, and recommended camps,
 * courses, events, videos and servers. lazyLoad runs once the view is bound and visible. It calls
 * initViews, which wires every RecyclerView and hides every section, and then loadData, which
 * sends one independent request per section. Each callback copies non-empty results into the list
 * its adapter was built on, notifies the adapter and reveals the section. Failures go through
 * handleError, which sets needReload so the next onVisible reruns loadData. The booking card is
 * fetched again on every onVisible and whenever its CountDownTicker finishes.
 */
package com.calvolio.andr.popon.activity.mainstudy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.entity.response.course.WDSpannableStringBuilder;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderIndexRsp;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderListRsp;
import com.calvolio.andr.corelib.entity.response.index.IndexBannerRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoListRsp;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.entity.responsev2.study.StudyLastLearnRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.CourseEntrysActivity;
import com.calvolio.andr.course.course.CourseDetailActivity;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoFilterActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoStudyIJoinActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.server.live.LiveSubsActivity;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;
import com.calvolio.andr.tribe.event.TribeEventActivity;
import com.calvolio.andr.user.personal.UserPersonalActivity;
import com.calvolio.andr.video.VideoDetailsActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own SwipeRefreshLayout listener, so a pull-to-refresh lands in onRefresh.
 * That reloads the booking card and every section at once.
 */
public class StudyFragment extends WDBaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds one empty string per banner, so the title list given to the Banner always has the same
     * length as bannerImages. showBanners clears and rebuilds both together.
     */
    private List<String> bannerTitles = new ArrayList<>();
    /**
     * showBanners replaces this reference with the list from the response. The banner click
     * listener reads the field at click time, so a click position always indexes the most recently
     * shown banners.
     */
    private List<IndexBannerRsp.HomePageBannerBean> banners = new ArrayList<>();
    /**
     * Cover strings handed to mBanner.setImages. The list is cleared and refilled in place, so the
     * same instance stays registered with the Banner.
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * This list and the four below are the same instances passed to their adapters in the setup
     * methods. Loaders must clear and addAll rather than reassign them, or the adapter keeps
     * drawing the old list.
     */
    private List<VideoListRsp.VideoBean> videos = new ArrayList<>();
    private List<UserSimpleInfo> servers = new ArrayList<>();
    private List<TribeCampDetailRsp.CampBean> camps = new ArrayList<>();
    private List<CourseDetailRsp.CourseDetailBean> courses = new ArrayList<>();
    private List<ClanEventListRsp.ClanEventDetail> events = new ArrayList<>();
    /**
     * The user's entryTags followed by a locally built "more" entry. The tag adapter treats the
     * last position as that entry, so nothing may be appended after it.
     */
    private List<WDTagBean> tags = new ArrayList<>();
    /**
     * Filled by ButterKnife.bind in onCreateView. These views are only usable after that call,
     * which is why lazyLoad waits for mIsprepared.
     */
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_empty_hint)
    TextView mTvEmptyHint;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwl;
    @BindView(R.id.rl_camp)
    RelativeLayout mRlCamp;
    @BindView(R.id.recycler_camp)
    WDNoScrollRecyclerView mRecyclerCamp;
    @BindView(R.id.rl_course)
    RelativeLayout mRlCourse;
    @BindView(R.id.clr_my_study)
    ConstraintLayout mClrMyStudy;
    @BindView(R.id.rl_progress)
    RelativeLayout mRlProgress;
    @BindView(R.id.img_begin_study)
    ImageView mImgBeginStudy;
    @BindView(R.id.nsv)
    NestedScrollView mNsv;
    @BindView(R.id.tv_reload_banner)
    TextView mTvReloadBanner;
    @BindView(R.id.tv_last_course_title)
    TextView mTvLastCourseTitle;
    @BindView(R.id.tv_button_continue)
    TextView mTvButtonContinue;
    @BindView(R.id.rl_appoitment)
    RelativeLayout mRlAppoitment;
    @BindView(R.id.recycler_event)
    WDNoScrollRecyclerView mRecyclerEvent;
    @BindView(R.id.tv_apt_enter)
    TextView mTvAptEnter;
    @BindView(R.id.tv_hint_last)
    TextView mTvHintLast;
    @BindView(R.id.recycler_native)
    WDNoScrollRecyclerView mRecyclerNative;
    @BindView(R.id.tv_apt_name)
    TextView mTvAptName;
    @BindView(R.id.recycler_course)
    WDNoScrollRecyclerView mRecyclerCourse;
    @BindView(R.id.recycler_view_tags)
    WDNoScrollRecyclerView mRecyclerViewTop;
    @BindView(R.id.recycler_video)
    RecyclerView mRecyclerVideo;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.img_apt_cover)
    WDCircleImageView mImgAptCover;
    @BindView(R.id.tv_apt_time)
    TextView mTvAptTime;
    @BindView(R.id.rl_native)
    RelativeLayout mRlNative;
    @BindView(R.id.rl_event)
    RelativeLayout mRlEvent;
    @BindView(R.id.tv_course_head)
    TextView mTvCourseHead;
    @BindView(R.id.tv_course_more)
    TextView mTvCourseMore;
    @BindView(R.id.tv_camp_head)
    TextView mTvCampHead;
    @BindView(R.id.tv_camp_more)
    TextView mTvCampMore;
    @BindView(R.id.tv_event_head)
    TextView mTvEventHead;
    @BindView(R.id.tv_event_more)
    TextView mTvEventMore;
    @BindView(R.id.tv_native_head)
    TextView mTvNativeHead;
    @BindView(R.id.tv_native_more)
    TextView mTvNativeMore;
    @BindView(R.id.tv_video_head)
    TextView mTvVideoHead;
    @BindView(R.id.tv_video_more)
    TextView mTvVideoMore;

    /**
     * Each adapter is created once in its setup method, over the matching list field. They stay
     * null until initViews runs, so code that can run earlier, such as loadTags from onResume, has
     * to check for null.
     */
    private ListSimpleAdapter<WDTagBean, String> tagAdapter;
    private ListSimpleAdapter<VideoListRsp.VideoBean, String> videoAdapter;
    private ListSimpleAdapter<UserSimpleInfo, String> serverAdapter;
    private ListSimpleAdapter<TribeCampDetailRsp.CampBean, String> campAdapter;
    private ListSimpleAdapter<ClanEventListRsp.ClanEventDetail, String> eventAdapter;
    private ListSimpleAdapter<CourseDetailRsp.CourseDetailBean, String> courseAdapter;

    /**
     * Kept so showReloadDialog can skip building a new dialog while an earlier one is still
     * showing.
     */
    private WDProDialog4YesNo dialog;
    /**
     * Filled by loadLastLearned. The continue button opens course detail for type 1 and camp
     * detail for type 2, and does nothing for any other type.
     */
    private String lastCourseId;
    private int lastCourseType;
    /**
     * Set to true by every offline check, by handleError, and unconditionally by loadEvents,
     * loadVideos and loadLastLearned. onVisible reads it to decide whether to rerun loadData.
     */
    private boolean needReload;
    /**
     * The last result of loadBookingOrder, which may be null. Both the enter-class click and
     * startRecord read it, so they act on the latest fetched order.
     */
    private BookingOrderListRsp.OrderCourseDetail bookingOrder;
    /**
     * At most one ticker exists. startCountDown cancels any previous one before creating another,
     * and both onFinish and onDestroy null it out.
     */
    private CountDownTicker countDownTicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the returned root is attached by the fragment
        // framework, not by this call.
        View rootView = inflater.inflate(R.layout.po_fragment_main_study, container, false);
        ButterKnife.bind(this, rootView);
        // Tells lazyLoad that the bound views now exist. Together with mIsVisible and
        // mHasLoadedOnce, this flag gates the one-time first load.
        mIsprepared = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag lives in the shared WDAppConfigsInfo singleton and is cleared before reloading,
        // so each time it is set causes exactly one refresh. Only tags and the last-learned card
        // are refreshed here. This can run before initViews, which is safe because loadTags
        // null-checks tagAdapter and loadLastLearned only touches bound views.
        if (WDAppConfigsInfo.getInstance().isRefreshStudyFrag()) {
            WDAppConfigsInfo.getInstance().setRefreshStudyFrag(false);
            loadTags();
            loadLastLearned();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the ticker so that its onTick and onFinish no longer update mTvAptTime or
        // refetch the booking after the fragment is destroyed.
        cancelCountDown();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // The booking card is refetched on every visible transition, whatever needReload says,
        // because which window it falls in depends on the current time.
        loadBookingOrder();

        // loadData itself sets needReload back to true synchronously (through loadEvents,
        // loadLastLearned and loadVideos). Clearing it after the call therefore leaves it false
        // until a later failure or offline check sets it again.
        if (needReload) {
            loadData();
            needReload = false;
        }
    }

    /**
     * Factory that stores isFirstTab in the arguments bundle under the key "PARAM".
     */
    public static StudyFragment newInstance(boolean isFirstTab) {
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        args.putBoolean("PARAM", isFirstTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Example: the first time the fragment becomes visible after onCreateView, all three
        // checks pass and the data loads. Every later call returns early because mHasLoadedOnce is
        // true. A call before onCreateView returns early because mIsprepared is still false.
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        initViews();
        loadData();
    }

    /**
     * Must finish before loadData. The response callbacks call notifyDataSetChanged on
     * campAdapter, courseAdapter and the others without null checks, so those adapters have to
     * exist first.
     */
    private void initViews() {
        mSwl.setColorSchemeResources(R.color.clr_main);
        mSwl.setOnRefreshListener(this);

        mTvEmptyHint.setBackground(WDCommonUtil.getShapeBackgroud("#1EADB8", "#1EADB8", 30));
        mTvEmptyHint.setVisibility(View.GONE);

        // Every content section starts hidden. Each loader reveals only its own section, and only
        // when its response carries at least one item, so a section with no data never appears.
        mRlCamp.setVisibility(View.GONE);
        mRlCourse.setVisibility(View.GONE);
        mRlEvent.setVisibility(View.GONE);
        mRlNative.setVisibility(View.GONE);
        mRlProgress.setVisibility(View.GONE);
        mRlVideo.setVisibility(View.GONE);

        // The tag grid is configured and then hidden straight away. Its adapter still exists, so
        // loadTags can notify it.
        setupTagList();
        mRecyclerViewTop.setVisibility(View.GONE);
        setupCampList();
        setupCourseList();
        setupEventList();
        setupServerList();

        setupVideoList();

        // Resets the scroll position after the sections are set up, so the first load starts at
        // the top of the page.
        mNsv.scrollTo(0, 0);

        mTvButtonContinue.setBackground(WDCommonUtil.getShapeBackgroud("#00000000", "#45D5E5", 19));
    }

    /**
     * setRefreshing(false) is posted to the layout's queue instead of being called directly. Every
     * successful loader calls this, so the spinner stops as soon as the first response arrives,
     * not the last.
     */
    private void stopRefresh() {
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
    }

    //集结号
    private void setupEventList() {
        // Vertical, fixed-size list with the default animator. The course and camp lists use the
        // same setup; only the item layout and binding differ.
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerEvent.setHasFixedSize(true);
        mRecyclerEvent.setItemAnimator(new DefaultItemAnimator());
        mRecyclerEvent.setLayoutManager(layoutManager);
        // The adapter is built over the events field with false as its third argument. convertHead
        // is left empty, so only item rows are bound.
        eventAdapter = new ListSimpleAdapter<ClanEventListRsp.ClanEventDetail, String>(
                getActivity(), events, false, R.layout.tribe_item_event) {
            @Override
            public void convertItem(final SuperRecyclerHolder holder, final ClanEventListRsp.ClanEventDetail event, int viewType, int position) {
                // A null row is skipped, so the holder keeps whatever a previous row bound into
                // it.
                if (event == null) {
                    return;
                }

                ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
                TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
                TextView tvTime = (TextView) holder.getViewById(R.id.tv_time);
                TextView tvNum = (TextView) holder.getViewById(R.id.tv_num);
                final TextView tvButton = (TextView) holder.getViewById(R.id.tv_button);

                String signNumber = String.valueOf(event.joinNum);
                tvNum.setText(getString(R.string.tribe_camp_register_x, signNumber));

                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, event.cover));
                tvTitle.setText(event.title);
                StringBuffer startBuffer = new StringBuffer();
                String start = getString(R.string.tribe_event_time);
                // The time line is the tribe_event_time prefix, the start formatted "MM/dd HH:mm",
                // a dash, and the end formatted "HH:mm" only. The end is assumed to fall on the
                // start's day.
                startBuffer.append(start).append(WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm", event.startTimeStamp)).append("-")
                        .append(WDDateFormatUtils.getCustomFormatDate("HH:mm", event.endTimeStamp));
                tvTime.setText(startBuffer);

                // Guarded against fast double taps. Opens TribeEventActivity with the event id and
                // -1.
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (WDCommonUtil.isNotFastDoubleClick()) {
                            TribeEventActivity.launch(getActivity(), event.id, -1);
                        }
                    }
                });

                // The button state is chosen in priority order. The creator always gets the check
                // label, with no color or background set here. Otherwise processStatus 5 gives the
                // finish label, then joinStatus 1 gives the joined style, and anything else gives
                // the join style. Example: a non-creator with processStatus 5 and joinStatus 1
                // sees the finish label, because status is checked before join state.
                if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), event.creator)) {
                    tvButton.setText(getString(R.string.tribe_event_check));
                } else {
                    if (event.processStatus == 5) {
                        tvButton.setText(getString(R.string.tribe_event_finish));
                        tvButton.setTextColor(Color.WHITE);
                        tvButton.setBackgroundResource(R.drawable.wd_shape_btn_un_20r_2);
                    } else {
                        if (event.joinStatus == 1) {
                            tvButton.setText(getString(R.string.tribe_event_joined));
                            tvButton.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                            tvButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
                        } else {
                            tvButton.setText(getString(R.string.tribe_event_joinning));
                            tvButton.setTextColor(Color.WHITE);
                            tvButton.setBackgroundResource(R.drawable.wd_shape_btn_20r);
                        }
                    }
                }
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int viewType, int position) {

            }
        };
        mRecyclerEvent.setAdapter(eventAdapter);
    }

    private void setupCourseList() {
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerCourse.setHasFixedSize(true);
        mRecyclerCourse.setItemAnimator(new DefaultItemAnimator());
        mRecyclerCourse.setLayoutManager(layoutManager);
        courseAdapter = new ListSimpleAdapter<CourseDetailRsp.CourseDetailBean, String>(
                getActivity(), courses, false, R.layout.wd_item_course_list) {
            @Override
            public void convertItem(final SuperRecyclerHolder holder, final CourseDetailRsp.CourseDetailBean course, int viewType, int position) {
                if (course == null) {
                    return;
                }

                ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
                TextView tvName = (TextView) holder.getViewById(R.id.tv_title);
                TextView tvSections = (TextView) holder.getViewById(R.id.tv_c_nums);
                TextView tvNumbers = (TextView) holder.getViewById(R.id.tv_s_nums);

                // The cover is only requested when coverImage is present. The statistics line is
                // only written when statistics is present, as the learned text and the purchased
                // text joined by " | ".
                if (course.coverImage != null) {
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultRoundOptions(imgCover,
                                    course.coverImage.url, R.drawable.wd_shape_img_10r, 10));
                }
                tvName.setText(course.name);
                // Appending "" turns sectionNum into the String that the format resource receives.
                tvSections.setText(getString(R.string.wd_x_total_section, course.sectionNum + ""));
                if (course.statistics != null) {
                    tvNumbers.setText(getString(R.string.wd_x_times_learn, course.statistics.leanedNum) + " | "
                            + getString(R.string.wd_x_peo_buy, course.statistics.purchaseNum));
                }

                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (WDCommonUtil.isNotFastDoubleClick()) {
                            CourseDetailActivity.start(getActivity(), course.id);
                        }
                    }
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int viewType, int position) {

            }
        };
        mRecyclerCourse.setAdapter(courseAdapter);
    }

    private void setupCampList() {
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerCamp.setHasFixedSize(true);
        mRecyclerCamp.setItemAnimator(new DefaultItemAnimator());
        mRecyclerCamp.setLayoutManager(layoutManager);
        campAdapter = new ListSimpleAdapter<TribeCampDetailRsp.CampBean, String>(
                getActivity(), camps, false, R.layout.tribe_item_camp_list) {
            @Override
            public void convertItem(final SuperRecyclerHolder holder, final TribeCampDetailRsp.CampBean camp, int viewType, int position) {
                ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
                TextView tvName = (TextView) holder.getViewById(R.id.tv_title);
                TextView tvDate = (TextView) holder.getViewById(R.id.tv_date);
                TextView tvJoin = (TextView) holder.getViewById(R.id.tv_join);

                // All binding sits under the null check. A null camp leaves the holder's previous
                // text and click listener in place. This list sets the listener on itemView
                // directly, unlike the other lists.
                if (camp != null) {
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultRoundOptions(imgCover,
                                    camp.cover, R.drawable.wd_shape_img_10r, 10));
                    tvName.setText(camp.name);
                    // The date line has the form "<phase text> | <start>-<deadline>", with the
                    // phase text filled by seqNo and both dates formatted yyyy.MM.dd.
                    tvDate.setText(String.format("%s | %s-%s", getString(R.string.wd_x_the_phase, camp.seqNo + ""),
                            WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingStartStampAt),
                            WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingDeadlineStampAt)));
                    // paymentAmount arrives as a string. A null or empty value counts as 0 and
                    // shows the free label. Example: "12" parses to 12.0, and string concatenation
                    // of a double shows "12.0" before the popcoins text. "0" shows the free label.
                    double paymentAmount = 0d;
                    if (!TextUtils.isEmpty(camp.paymentAmount)) {
                        paymentAmount = Double.parseDouble(camp.paymentAmount);
                    }
                    if (paymentAmount > 0d) {
                        tvJoin.setText(paymentAmount + getString(R.string.popcoins));
                    } else {
                        tvJoin.setText(getString(R.string.tribe_join_free));
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (WDCommonUtil.isNotFastDoubleClick()) {
                                TribeCampDetailActivity.start(getActivity(), camp.campId, camp.name);
                            }
                        }
                    });
                }
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int viewType, int position) {

            }
        };
        mRecyclerCamp.setAdapter(campAdapter);
    }

    private void setupTagList() {
        // Four-column grid, so each row holds up to four tags, with the "more" entry always in the
        // last cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerViewTop.setHasFixedSize(true);
        mRecyclerViewTop.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewTop.setLayoutManager(layoutManager);
        tagAdapter = new ListSimpleAdapter<WDTagBean, String>(
                getActivity(), tags, false, R.layout.po_item_index_entry_tag) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, final WDTagBean tag, int viewType, final int position) {
                if (tag == null) {
                    return;
                }
                ImageView imgTag = (ImageView) holder.getViewById(R.id.img_tag);
                TextView tvTag = (TextView) holder.getViewById(R.id.tv_tag);

                // the last tag is the local "more" entry whose extra holds a drawable id
                if (tag.extra != null) {
                    // The position is compared against tags.size() - 1 at bind time. Example: a
                    // user with three entry tags has a list of size 4. Positions 0 to 2 load extra
                    // as an image path, and position 3 parses extra back into the drawable id that
                    // loadTags stored.
                    if (position == tags.size() - 1) {
                        imgTag.setImageResource(Integer.parseInt(tag.extra));
                    } else {
                        WDImageLoaderManager.getInstance().showImage(
                                WDImageLoaderManager.getDefaultOptions(imgTag, tag.extra));
                    }
                }
                tvTag.setText(tag.display);

                // The final position captured at bind time decides the target. The last cell opens
                // CourseEntrysActivity; every other cell opens PoFilterActivity with type 2 and
                // that tag.
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (WDCommonUtil.isNotFastDoubleClick()) {
                            if (position == tags.size() - 1) {
                                CourseEntrysActivity.start(getActivity());
                            } else {
                                PoFilterActivity.start(getActivity(), 2, tag);
                            }
                        }
                    }
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int viewType, int position) {

            }
        };

        // Empty-state image and tip. After any loadTags call the list holds at least the "more"
        // entry, so these only apply before the first loadTags.
        tagAdapter.setmEmptyImg(R.drawable.wd_img_empty);
        tagAdapter.setmEmptyTips(getString(R.string.wd_entry_add_hint));
        mRecyclerViewTop.setAdapter(tagAdapter);
    }

    private void setupVideoList() {
        // Horizontal list, so recommended videos scroll sideways inside the vertical
        // NestedScrollView.
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerVideo.setHasFixedSize(true);
        mRecyclerVideo.setItemAnimator(new DefaultItemAnimator());
        mRecyclerVideo.setLayoutManager(layoutManager);
        videoAdapter = new ListSimpleAdapter<VideoListRsp.VideoBean, String>(
                getActivity(), videos, false, R.layout.po_item_hp_video_2) {
            @Override
            public void convertItem(final SuperRecyclerHolder holder, final VideoListRsp.VideoBean video, int viewType, int position) {

                if (video == null) {
                    return;
                }
                ImageView imgVideo = (ImageView) holder.getViewById(R.id.img_cover);
                TextView tvPlay = (TextView) holder.getViewById(R.id.tv_nums);
                TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
                WDImageLoaderManager.getInstance().showImage(
                        WDImageLoaderManager.getDefaultRoundOptions(imgVideo, video.coverUrl));
                tvTitle.setText(video.title);
                // The play count goes through WDCommonUtil.formateNumber before being inserted
                // into the wd_x_times_play text.
                tvPlay.setText(getString(R.string.wd_x_times_play, WDCommonUtil.formateNumber(video.playCount)));
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (WDCommonUtil.isNotFastDoubleClick()) {
                            VideoDetailsActivity.start(getActivity(), video.id);
                        }
                    }
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int viewType, int position) {

            }
        };
        mRecyclerVideo.setAdapter(videoAdapter);
    }

    private void setupServerList() {
        // Three-column grid of recommended servers.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerNative.setHasFixedSize(true);
        mRecyclerNative.setItemAnimator(new DefaultItemAnimator());
        mRecyclerNative.setLayoutManager(layoutManager);
        serverAdapter = new ListSimpleAdapter<UserSimpleInfo, String>(
                getActivity(), servers, false, R.layout.po_item_hp_server) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, final UserSimpleInfo server, int viewType, int position) {
                WDCircleImageView imgAvatar = (WDCircleImageView) holder.getViewById(R.id.civ);
                ImageView imgCountry = (ImageView) holder.getViewById(R.id.img_country);
                TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);

                // When a sex value is present, its id is passed to getUPic as an extra argument;
                // otherwise the shorter overload is used.
                if (server.sex != null) {
                    WDCommonUtil.getUPic(getActivity(), server.userAvatar, imgAvatar, server.sex.id);
                } else {
                    WDCommonUtil.getUPic(getActivity(), server.userAvatar, imgAvatar);
                }

                // The badge comes from WDAppConfigsInfo's level map, keyed by the server level. It
                // is only made visible when an entry exists and its drawable id is positive.
                if (!TextUtils.isEmpty(server.getServerLevel())) {
                    WDAppConfigsInfo.LevelNewResources res = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(server.getServerLevel());
                    if (null != res) {
                        if (res.drawable > 0) {
                            imgCountry.setVisibility(View.VISIBLE);
                            imgCountry.setImageResource(res.drawable);
                        }
                    }
                }
                tvNickname.setText(server.userNickName);

                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (WDCommonUtil.isNotFastDoubleClick()) {
                            UserPersonalActivity.start(getActivity(), server.userId);
                        }
                    }
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int viewType, int position) {

            }
        };
        mRecyclerNative.setAdapter(serverAdapter);
    }

    /**
     * Reconfigures and restarts the carousel. It is called after each successful showBanners, with
     * bannerImages and banners already refilled.
     */
    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast to String holds because bannerImages contains only the cover strings
                // added in showBanners.
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imageView, (String) path));
            }
        });
        mBanner.setImages(bannerImages);
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Dispatches on the banner's type. Types 1 to 4 open the video, tribe, course or
                // user screen with resourceId. Type 5 opens the web view with the banner url and
                // "type_common". Any other type does nothing. The position is valid for banners
                // because showBanners builds bannerImages one-to-one from that same list.
                switch (banners.get(position).type) {
                    case 1:
                        VideoDetailsActivity.start(getActivity(), banners.get(position).resourceId);
                        break;
                    case 2:
                        TribeDetailsV2Activity.startTribeDetails(getActivity(), banners.get(position).resourceId, null);
                        break;
                    case 3:
                        CourseDetailActivity.start(getActivity(), banners.get(position).resourceId);
                        break;
                    case 4:
                        UserPersonalActivity.start(getActivity(), banners.get(position).resourceId);
                        break;
                    case 5:
                        PoWebViewActivity.start(getActivity(), "type_common", banners.get(position).url);
                        break;
                    default:
                        break;
                }
            }
        });

        // Autoplay advances slides every 5000 ms.
        mBanner.isAutoPlay(true);

        mBanner.setDelayTime(5000);

        mBanner.setIndicatorGravity(6);

        mBanner.start();
    }

    /**
     * Sends every section request at once without waiting. Responses may complete in any order,
     * and each one updates only its own section. Videos are requested only when the learning
     * language id equals "English", ignoring case. The booking card is not part of this; onVisible
     * and onRefresh call it separately.
     */
    private void loadData() {
        loadTags();
        loadLastLearned();
        loadBanners();
        loadCamps();
        loadCourses();
        loadEvents();
        loadServers();
        if (WDApplication.getInstance().getUserInfo().learningLanguage != null && WDApplication.getInstance().getUserInfo().learningLanguage.id.equalsIgnoreCase("English")) {
            loadVideos();
        }
    }

    /**
     * Rebuilds the tag list synchronously from the cached user info, with no network request.
     */
    private void loadTags() {
        tags.clear();
        if (WDApplication.getInstance().getUserInfo().entryTags != null) {
            tags.addAll(WDApplication.getInstance().getUserInfo().entryTags);
        }
        WDTagBean more = new WDTagBean();
        more.display = getString(R.string.wd_more);
        // The drawable id is stored as a decimal string in extra. The last-position branch of the
        // tag adapter turns it back into a resource id with Integer.parseInt.
        more.extra = String.valueOf(R.drawable.wd_menu_more);
        tags.add(more);
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }
    }


    //训练营
    private void loadCamps() {
        // Offline path: sets needReload, shows a toast and offers the reload dialog. Every loader
        // repeats this. An offline loadData therefore shows several toasts but only one dialog,
        // because showReloadDialog returns while a dialog is showing.
        if (!WDCommonUtil.checkNetwork()) {
            needReload = true;
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }

        // Requests the first page of recommended camps for the logged-in user, using the fixed
        // queryStatus and ps values below.
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("queryStatus", "0");
        params.put("ps", "4");
        params.put("pn", String.valueOf(1));//直接取第一页
        WDMainHttp.getInstance().postCampRecommendPage(params, new WDBaseCallback<TribeCampListRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampListRsp> call, Response<TribeCampListRsp> response) {
                if (response.isSuccessful()) {
                    TribeCampListRsp tribeCampListRsp = response.body();
                    if (tribeCampListRsp != null) {
                        if (tribeCampListRsp.code == 200) {
                            // Attachment is checked only after a 200 body. If the fragment has
                            // detached while the request was in flight, the views are left alone.
                            if (!checkActivityAttached()) {
                                return;
                            }
                            stopRefresh();
                            // A null or empty item list leaves the previous list and the section's
                            // visibility unchanged. A section shown earlier keeps its old entries.
                            if (tribeCampListRsp.result.items != null && tribeCampListRsp.result.items.size() > 0) {
                                camps.clear();
                                camps.addAll(tribeCampListRsp.result.items);
                                campAdapter.notifyDataSetChanged();
                                mRlCamp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            handleError(tribeCampListRsp.code, tribeCampListRsp.codemsg);
                        }
                        return;
                    }
                }
                // Reached when the HTTP status is not successful or the body is null. The HTTP
                // code and message are passed on instead of the server's codemsg.
                handleError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeCampListRsp> call, Throwable t) {
                // A transport failure becomes handleError(-1, "onFailure"). Because that message
                // is not empty, the user is shown the literal text onFailure rather than the
                // generic failure string.
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                handleError(-1, "onFailure");
            }
        });
    }

    //课程
    private void loadCourses() {
        if (!WDCommonUtil.checkNetwork()) {
            needReload = true;
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }

        // Courses are skipped silently when the user has no learning language, since the request
        // needs its id. The section then stays hidden.
        if (WDApplication.getInstance().getUserInfo().learningLanguage == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("courseQueryType", "CourseStars");
        params.put("fromType", "APP");
        params.put("uId", WDApplication.getInstance().getLoginUserId());
        params.put("learningLanguage", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        params.put("ps", "3");
        params.put("pn", "1");
        WDMainHttp.getInstance().postCoursSpecialPage(params, new WDBaseCallback<CourseListRsp>() {
            @Override
            public void onResponseResult(Call<CourseListRsp> call, Response<CourseListRsp> response) {
                if (response.isSuccessful()) {
                    CourseListRsp courseListRsp = response.body();
                    if (courseListRsp != null) {
                        if (courseListRsp.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            stopRefresh();
                            if (courseListRsp.result.items != null && courseListRsp.result.items.size() > 0) {
                                courses.clear();
                                courses.addAll(courseListRsp.result.items);
                                courseAdapter.notifyDataSetChanged();
                                mRlCourse.setVisibility(View.VISIBLE);
                            }
                        } else {
                            handleError(courseListRsp.code, courseListRsp.codemsg);
                        }
                        return;
                    }
                }
                handleError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                handleError(-1, "onFailure");
            }
        });
    }

    //集结号
    private void loadEvents() {
        // needReload is set before the network check, so every call leaves it true even on
        // success. loadVideos and loadLastLearned do the same.
        needReload = true;
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }

        if (WDApplication.getInstance().getUserInfo().learningLanguage == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("languages", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        params.put("ps", "3");
        params.put("pn", "1");
        WDMainHttp.getInstance().postEventStarsPage(params, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call, Response<ClanEventListRsp> response) {
                if (response.isSuccessful()) {
                    ClanEventListRsp clanEventListRsp = response.body();
                    if (clanEventListRsp != null) {
                        if (clanEventListRsp.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            stopRefresh();
                            if (clanEventListRsp.result.items != null && clanEventListRsp.result.items.size() > 0) {
                                events.clear();
                                events.addAll(clanEventListRsp.result.items);
                                eventAdapter.notifyDataSetChanged();
                                mRlEvent.setVisibility(View.VISIBLE);
                            }
                        } else {
                            handleError(clanEventListRsp.code, clanEventListRsp.codemsg);
                        }
                        return;
                    }
                }
                handleError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                handleError(-1, "onFailure");
            }
        });
    }

    //原视频 
    private void loadVideos() {
        // Recommended videos use the same request-and-fill pattern as the other loaders, with a
        // different page size and query type.
        needReload = true;
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }
        if (WDApplication.getInstance().getUserInfo().learningLanguage == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("languages", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        params.put("videoCourseQueryType", "Recommend");
        params.put("ps", "5");
        params.put("pn", "1");
        WDMainHttp.getInstance().postVideoPage(params, new WDBaseCallback<VideoListRsp>() {
            @Override
            public void onResponseResult(Call<VideoListRsp> call, Response<VideoListRsp> response) {
                if (response.isSuccessful()) {
                    VideoListRsp videoListRsp = response.body();
                    if (videoListRsp != null) {
                        if (videoListRsp.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            stopRefresh();
                            if (videoListRsp.result.items != null && videoListRsp.result.items.size() > 0) {
                                videos.clear();
                                videos.addAll(videoListRsp.result.items);
                                videoAdapter.notifyDataSetChanged();
                                mRlVideo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            handleError(videoListRsp.code, videoListRsp.codemsg);
                        }
                        return;
                    }
                }
                handleError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<VideoListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                handleError(-1, "onFailure");
            }
        });
    }

    /**
     * This offline branch shows its toast through showToastByStr instead of showToastByID. The
     * shared WDProgressDialogLoading is dismissed after a body or error is handled.
     */
    private void loadServers() {
        if (!WDCommonUtil.checkNetwork()) {
            needReload = true;
            showToastByStr(getString(R.string.wd_network_not_tip));
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }

        if (WDApplication.getInstance().getUserInfo().learningLanguage == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("serveLanguage", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        params.put("pn", "1");
        params.put("ps", "9");
        WDMainHttp.getInstance().postRecommendServer(params, new WDBaseCallback<QualityServerRsp>() {
            @Override
            public void onResponseResult(Call<QualityServerRsp> call, Response<QualityServerRsp> response) {
                if (response.isSuccessful()) {
                    QualityServerRsp qualityServerRsp = response.body();
                    if (qualityServerRsp != null) {
                        if (qualityServerRsp.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            stopRefresh();
                            if (qualityServerRsp.result.items != null && qualityServerRsp.result.items.size() > 0) {
                                servers.clear();
                                servers.addAll(qualityServerRsp.result.items);
                                serverAdapter.notifyDataSetChanged();
                                mRlNative.setVisibility(View.VISIBLE);
                            }
                        } else {
                            handleError(qualityServerRsp.code, qualityServerRsp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                handleError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<QualityServerRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                handleError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Does nothing once detached. Otherwise it stops the spinner, sets needReload so the next
     * onVisible reruns loadData, and shows codemsg. When codemsg is empty it shows wd_request_fail
     * instead. Example: a body with code 500 and an empty codemsg produces the generic failure
     * toast.
     */
    private void handleError(int code, String codemsg) {
        if (!checkActivityAttached()) {
            return;
        }
        stopRefresh();
        needReload = true;
        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Requests the banners for the learning language with groups "1". A 200 body goes to
     * showBanners; anything else goes to showBannerError. The loading dialog is dismissed on every
     * completion.
     */
    private void loadBanners() {
        if (!WDCommonUtil.checkNetwork()) {
            needReload = true;
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }
        if (WDApplication.getInstance().getUserInfo().learningLanguage == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("groups", "1");
        params.put("lang", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        WDMainHttp.getInstance().postBannerHomepage(params, new WDBaseCallback<IndexBannerRsp>() {
            @Override
            public void onResponseResult(Call<IndexBannerRsp> call, Response<IndexBannerRsp> response) {
                if (response.isSuccessful()) {
                    IndexBannerRsp indexBannerRsp = response.body();
                    if (indexBannerRsp != null) {
                        if (indexBannerRsp.code == 200) {
                            // The result list is passed straight through and may be null.
                            // showBanners handles the null and empty cases.
                            showBanners(indexBannerRsp.result);
                        } else {
                            showBannerError(indexBannerRsp.code, indexBannerRsp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showBannerError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<IndexBannerRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                showBannerError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Stops the spinner and hides the reload hint. A null or empty list hides the whole carousel
     * instead of leaving stale slides.
     */
    private void showBanners(List<IndexBannerRsp.HomePageBannerBean> homePageBanners) {
        if (!checkActivityAttached()) {
            return;
        }
        stopRefresh();
        mTvReloadBanner.setVisibility(View.GONE);
        if (homePageBanners == null || homePageBanners.size() < 1) {
            mBanner.setVisibility(View.GONE);
            return;
        }
        // Example: three banners give bannerImages [cover0, cover1, cover2] and bannerTitles ["",
        // "", ""]. A click on slide 1 then reads banners.get(1).
        banners = homePageBanners;
        bannerImages.clear();
        bannerTitles.clear();
        for (int i = 0; i < homePageBanners.size(); i++) {
            bannerImages.add(homePageBanners.get(i).cover);
            bannerTitles.add("");
        }
        mBanner.setBannerTitles(bannerTitles);
        initBanner();
    }

    /**
     * Only reveals tv_reload_banner, whose click reruns loadBanners. The refresh spinner is left
     * for other sections' callbacks to stop.
     */
    private void showBannerError(int code, String codemsg) {
        if (!checkActivityAttached()) {
            return;
        }
        mTvReloadBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Uses a plain retrofit Callback rather than WDBaseCallback, and does not check for a learning
     * language. needReload is set before the network check, as in loadEvents.
     */
    private void loadLastLearned() {
        needReload = true;
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        WDMainHttp.getInstance().postCourseLastLearned(params, new Callback<StudyLastLearnRsp>() {
            @Override
            public void onResponse(Call<StudyLastLearnRsp> call, Response<StudyLastLearnRsp> response) {
                if (response.isSuccessful()) {
                    StudyLastLearnRsp lastLearnRsp = response.body();
                    if (lastLearnRsp != null) {
                        if (lastLearnRsp.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            stopRefresh();
                            // The card is shown only when the result has a non-empty id. Example:
                            // a result with type 2 makes the continue button open camp detail for
                            // that id. Without an id, the card keeps whatever visibility it
                            // already had.
                            if (lastLearnRsp.result != null && !TextUtils.isEmpty(lastLearnRsp.result.id)) {
                                lastCourseId = lastLearnRsp.result.id;
                                lastCourseType = lastLearnRsp.result.type;
                                mRlProgress.setVisibility(View.VISIBLE);
                                mTvLastCourseTitle.setText(lastLearnRsp.result.name);
                            }
                        } else {
                            handleError(lastLearnRsp.code, lastLearnRsp.codemsg);
                        }
                        return;
                    }
                }
                handleError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<StudyLastLearnRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTagCategorys onFailure:", t);
                handleError(-1, "onFailure");
            }
        });
    }

    /**
     * Only one dialog shows at a time. A new one is built only when none is showing. Confirming
     * reruns loadData, which does not include the booking card.
     */
    private void showReloadDialog(String errInfo) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new WDProDialog4YesNo.Builder(getActivity())
                .setMessage(errInfo)
                .setOkStr(getString(R.string.wd_post_reload))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        loadData();
                    }

                    @Override
                    public void doCancle() {

                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Fetches the user's current booking. Depending on the time, it shows a countdown card, shows
     * an in-progress card, or hides the card.
     */
    private void loadBookingOrder() {
        if (!WDCommonUtil.checkNetwork()) {
            needReload = true;
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postBookingOrderIndex(params, new WDBaseCallback<BookingOrderIndexRsp>() {
            @Override
            public void onResponseResult(Call<BookingOrderIndexRsp> call, Response<BookingOrderIndexRsp> response) {
                // The shared loading dialog is dismissed first, before any early return below.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    BookingOrderIndexRsp bookingOrderIndexRsp = response.body();
                    if (bookingOrderIndexRsp != null) {
                        if (bookingOrderIndexRsp.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }

                            // Stored even when null, so later taps on the enter button see that
                            // there is no booking.
                            bookingOrder = bookingOrderIndexRsp.result;

                            // Example windows: a start 10 minutes away gives a difference of
                            // 600000, which is below 1800000 and still in the future, so the
                            // countdown shows. A start 40 minutes away falls through to hiding the
                            // card. A time exactly equal to the start matches neither window and
                            // also hides the card.
                            long curTime = System.currentTimeMillis();
                            // starts within the next 30 minutes: show the countdown
                            if ((bookingOrder != null) && (bookingOrder.bookingStartStamp - curTime < 1800000L) &&
                                    curTime < bookingOrder.bookingStartStamp) {

                                mRlAppoitment.setVisibility(View.VISIBLE);
                                BookingOrderListRsp.SoftCourseVTO softCourseVTO = bookingOrder.softCourseVTO;
                                // Without softCourseVTO, the card is made visible but is not
                                // filled and no countdown starts.
                                if (softCourseVTO == null) {
                                    return;
                                }
                                WDImageLoaderManager.getInstance().showImage(
                                        WDImageLoaderManager.getDefaultOptions(mImgAptCover, softCourseVTO.cover));//课程封面
                                mTvAptName.setText(softCourseVTO.name);
                                mTvAptEnter.setBackground(WDCommonUtil.getShapeBackgroud("#FFFFEA3D", "#00000000", 14));

                                // Integer division turns milliseconds into whole seconds, dropping
                                // the remainder. Example: 90500 ms gives 90.
                                int countDown = (int) ((bookingOrder.bookingStartStamp - curTime) / 1000);
                                Log.i("StudyFragment", "countDown" + countDown);
                                startCountDown(countDown);

                            } else if ((bookingOrder != null) && curTime > bookingOrder.bookingStartStamp &&
                                    curTime < bookingOrder.bookingEndStamp) {

                                // During the class the time label shows po_class_ing. No ticker is
                                // started on this path.
                                mRlAppoitment.setVisibility(View.VISIBLE);
                                BookingOrderListRsp.SoftCourseVTO softCourseVTO = bookingOrder.softCourseVTO;
                                if (softCourseVTO == null) {
                                    return;
                                }
                                WDImageLoaderManager.getInstance().showImage(
                                    WDImageLoaderManager.getDefaultOptions(mImgAptCover, softCourseVTO.cover));//课程封面
                                mTvAptName.setText(softCourseVTO.name);
                                mTvAptTime.setText(R.string.po_class_ing);
                                mTvAptEnter.setBackground(WDCommonUtil.getShapeBackgroud("#FFFFEA3D", "#00000000", 14));
                            } else {
                                mRlAppoitment.setVisibility(View.GONE);
                            }

                        } else {
                            handleError(bookingOrderIndexRsp.code, bookingOrderIndexRsp.codemsg);
                        }
                        return;
                    }
                }
                handleError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<BookingOrderIndexRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                handleError(-1, "onFailure");
            }
        });
    }

    /**
     * ButterKnife routes all listed ids here. The whole switch is guarded against fast double
     * taps.
     */
    @OnClick({R.id.img_begin_study, R.id.tv_apt_enter, R.id.tv_button_continue, R.id.tv_course_more, R.id.tv_camp_more,
            R.id.tv_event_more, R.id.tv_video_more, R.id.tv_native_more, R.id.tv_reload_banner})
    public void onViewClicked(View view) {
        if (WDCommonUtil.isNotFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.img_begin_study:
                    //我的已加入列表页
                    PoStudyIJoinActivity.start(getActivity(), 0);
                    break;
                case R.id.tv_apt_enter:
                    // Only acts when a booking was fetched. At or after its end time, it shows the
                    // ended toast and refetches, which hides the card. Before that, it calls the
                    // base class's checkCamarePermission; see the startCamare and startRecord
                    // overrides below.
                    if (bookingOrder != null) {
                        long endTIme = bookingOrder.bookingEndStamp;
                        if (System.currentTimeMillis() >= endTIme) {
                            showToastByStr(getString(R.string.course_class_end));
                            loadBookingOrder();
                        } else {
                            //软课
                            checkCamarePermission();
                        }
                    }
                    break;
                case R.id.tv_button_continue:
                    if (1 == lastCourseType) {
                        CourseDetailActivity.start(getActivity(), lastCourseId);
                    } else if (2 == lastCourseType) {
                        TribeCampDetailActivity.start(getActivity(), lastCourseId, "");
                    }
                    break;
                // Each "more" button opens PoFilterActivity with its own type number and no tag.
                // The course list uses type 2, the same type the tag grid passes.
                case R.id.tv_course_more:
                    PoFilterActivity.start(getActivity(), 2, null);
                    break;
                case R.id.tv_camp_more:
                    PoFilterActivity.start(getActivity(), 1, null);
                    break;
                case R.id.tv_event_more:
                    PoFilterActivity.start(getActivity(), 4, null);
                    break;
                case R.id.tv_video_more:
                    PoFilterActivity.start(getActivity(), 3, null);
                    break;
                case R.id.tv_native_more:
                    PoFilterActivity.start(getActivity(), 5, null);
                    break;
                case R.id.tv_reload_banner:
                    loadBanners();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Styles the two characters on each side of the first colon. Example: in "Starts in 05:30" the
     * colon is at index 12, so spans cover 10 to 12 and 13 to 15, and the scale span covers 10 to
     * 15. Any exception from setSpan is caught, and the builder is returned with the spans set so
     * far.
     */
    @NonNull
    private WDSpannableStringBuilder buildCountdownText(String countdownText) {
        WDSpannableStringBuilder builder = new WDSpannableStringBuilder(countdownText);
        ForegroundColorSpan colorTheme = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.clr_main));
        ForegroundColorSpan colorWhite = new ForegroundColorSpan(Color.WHITE);
        BackgroundColorSpan colorWhiteBg = new BackgroundColorSpan(Color.WHITE);
        try {
            int mmIdx = countdownText.indexOf(":");
            // CharacterStyle.wrap creates a distinct span instance per call. One span object can
            // only be attached once, so the same color needs a new wrapper for each of the two
            // ranges.
            builder.setSpan(CharacterStyle.wrap(colorWhiteBg), mmIdx - 2, mmIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(CharacterStyle.wrap(colorWhiteBg), mmIdx + 1, mmIdx + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(CharacterStyle.wrap(colorTheme), mmIdx - 2, mmIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(CharacterStyle.wrap(colorTheme), mmIdx + 1, mmIdx + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(CharacterStyle.wrap(colorWhite), mmIdx, mmIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Widens the whole mm:ss block, colon included, by ten percent horizontally.
            builder.setSpan(new ScaleXSpan(1.1f), mmIdx - 2, mmIdx + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * The old ticker is cancelled first. Repeated loadBookingOrder calls, such as one on every
     * onVisible, would otherwise run several tickers writing to the same label.
     */
    protected void startCountDown(int seconds) {
        cancelCountDown();

        countDownTicker = new CountDownTicker(seconds);
        countDownTicker.start();
    }

    protected void cancelCountDown() {
        if (countDownTicker != null) {
            countDownTicker.cancel();
            countDownTicker = null;
        }
    }

    /**
     * Reloads the booking card and every section. needReload is not cleared here.
     */
    @Override
    public void onRefresh() {
        loadBookingOrder();
        loadData();
    }

    /**
     * An inner, non-static class, so its callbacks can reach the fragment's updateCountDown,
     * cancelCountDown and onCountDownFinish. It is built with the remaining seconds.
     */
    class CountDownTicker extends WDTickTick {

        public CountDownTicker(int seconds) {
            super(seconds);
        }

        @Override
        public void onTick(int seconds) {
            updateCountDown(seconds);
        }

        @Override
        public void onFinish() {
            // Clears the field before refetching. The refetch may start a new ticker, switch the
            // card to in-progress, or hide it.
            cancelCountDown();

            onCountDownFinish();
        }
    }

    /**
     * The styled text is built on the calling thread, and only setText is posted through
     * WDApplication.post2UIRunnable. buildCountdownText expects the formatted time to contain a
     * colon with two characters on each side.
     */
    protected void updateCountDown(int seconds) {
        final WDSpannableStringBuilder countdownText = buildCountdownText(getString(R.string.po_in_x_begin, WDDateFormatUtils.showTimeCountMMSS(seconds)));
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                mTvAptTime.setText(countdownText);
            }
        });
    }

    protected void onCountDownFinish() {
        //倒计计时完成重新拉取订单
        loadBookingOrder();
    }

    /**
     * After the base step, continues with the record permission check, chaining the two permission
     * requests in order.
     */
    @Override
    protected void startCamare() {
        super.startCamare();

        checkRecordPermission();
    }

    @Override
    protected void startRecord() {
        super.startRecord();

        // Does nothing without a booking. Tutor and now are always false. The other fields are set
        // only when softCourseVTO is present; otherwise LiveSubsActivity starts with just those
        // two flags. The PDF url is taken from the first extension_content entry only.
        if (bookingOrder != null) {
            BookingOrderListRsp.OrderCourseDetail mOrderCourseDetail = bookingOrder;
            String orderId = mOrderCourseDetail.orderId;
            long startTime = mOrderCourseDetail.bookingStartStamp;
            long endTime = mOrderCourseDetail.bookingEndStamp;
            String targetId = mOrderCourseDetail.providerId;
            String targetName = mOrderCourseDetail.providerName;
            String targetAvatar = mOrderCourseDetail.providerAvatar;
            BookingOrderListRsp.SoftCourseVTO softCourseVTO = mOrderCourseDetail.softCourseVTO;

            LiveSubsInfo info = new LiveSubsInfo();
            info.setTutor(false);
            info.setNow(false);
            if (softCourseVTO != null) {
                info.setDuration(softCourseVTO.duration);
                info.setOrderId(orderId);
                info.setStartTime(startTime);
                info.setEndTime(endTime);
                info.setTargetUserId(targetId);
                info.setTargetUserName(targetName);
                info.setTargetUserAvatar(targetAvatar);
                info.setCourseId(softCourseVTO.id);
                info.setCourseName(softCourseVTO.name);
                info.setCourseDec(softCourseVTO.introduction);
                if(softCourseVTO.extension_content != null && softCourseVTO.extension_content.size() > 0) {
                    info.setPdfUrl(softCourseVTO.extension_content.get(0).url);
                }
            }
            LiveSubsActivity.start(getActivity(), info);
        }
    }
}
