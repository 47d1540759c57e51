/*
 * Builds a scrolling study dashboard with a rotating banner, the user's events, camps and clans,
 * and an embedded CourseBookListFragment below them. The fragment loads lazily: once it is both
 * prepared and visible, lazyLoad runs initViews once and then loadData, which starts four
 * independent requests. Each callback fills its own backing list, notifies its adapter and reveals
 * its section. The three empty flags together decide whether the shared empty block appears. Any
 * failure sets loadFailed so the next onVisible retries, and pull-to-refresh and the banner reload
 * text call loadData again; the adapters built in initViews must exist before any callback lands.
 */
package com.calvolio.andr.popon.activity.mainstudy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.entity.response.index.IndexBannerRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.appointment.CourseBookListActivity;
import com.calvolio.andr.course.appointment.CourseBookListFragment;
import com.calvolio.andr.course.course.CourseDetailActivity;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoServeCampListActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoServeClanListActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoServeEventListActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.server.order.OrderHistoryActivity;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;
import com.calvolio.andr.tribe.constants.RoleType;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;
import com.calvolio.andr.tribe.event.TribeEventActivity;
import com.calvolio.andr.user.personal.UserPersonalActivity;
import com.calvolio.andr.video.VideoDetailsActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Study - Tutor
 */
public class StudyTutorFragment extends WDBaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These views are assigned by ButterKnife.bind in onCreateView and stay null until then, so no
     * loader or refresh code may run before the view is created.
     */
    @BindView(R.id.coordinator_layout)
    NestedScrollView mCoordinatorLayout;
    @BindView(R.id.recycler_lignt_course)
    FrameLayout mRecyclerLigntCourse;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_event_head)
    TextView mTvEventHead;
    @BindView(R.id.rl_event)
    RelativeLayout mRlEvent;
    @BindView(R.id.recycler_event)
    RecyclerView mRecyclerEvent;
    @BindView(R.id.tv_event_more)
    TextView mTvEventMore;
    @BindView(R.id.tv_camp_head)
    TextView mTvCampHead;
    @BindView(R.id.rl_camp)
    RelativeLayout mRlCamp;
    @BindView(R.id.recycler_camp)
    RecyclerView mRecyclerCamp;
    @BindView(R.id.tv_camp_more)
    TextView mTvCampMore;
    @BindView(R.id.tv_clan_head)
    TextView mTvClanHead;
    @BindView(R.id.rl_clan)
    RelativeLayout mRlClan;
    @BindView(R.id.recycler_clan)
    RecyclerView mRecyclerClan;
    @BindView(R.id.tv_clan_more)
    TextView mTvClanMore;
    @BindView(R.id.tv_lignt_course_head)
    TextView mTvLigntCourseHead;
    @BindView(R.id.rl_lignt_course)
    RelativeLayout mRlLigntCourse;
    @BindView(R.id.tv_lignt_course_more)
    TextView mTvLigntCourseMore;
    @BindView(R.id.tv_reload_banner)
    TextView mTvReloadBanner;
    @BindView(R.id.tv_empty_head)
    TextView mTvEmptyHead;
    @BindView(R.id.tv_empty_hint)
    TextView mTvEmptyHint;
    @BindView(R.id.tv_empty_btn)
    TextView mTvEmptyBtn;
    @BindView(R.id.rl_empty)
    RelativeLayout mRlEmpty;

    /**
     * Null until addCourseFragment runs; onVisible and onRefresh use null to choose between adding
     * a new child list and reloading the existing one.
     */
    private CourseBookListFragment courseBookFragment;
    /**
     * Set by any failed network check or request error; onVisible consumes it by calling loadData
     * and then clearing it.
     */
    private boolean loadFailed;
    /**
     * Kept so showReloadDialog can tell whether its dialog is still showing and avoid stacking
     * another when several loaders fail their network check in one loadData call.
     */
    private WDProDialog4YesNo yesNoDialog;
    /**
     * Each of these three flags is set to true when its request returns code 200 with no items;
     * showEmptyIfAllEmpty needs all three before it shows the empty block.
     */
    private boolean eventListEmpty;
    private boolean campListEmpty;
    private boolean clanListEmpty;

    /**
     * Banner数据
     */
    private List<String> bannerTitles = new ArrayList<>();
    /**
     * Replaced as a whole by showBanners; OnBannerClick indexes it by banner position, so its
     * order must match bannerImages.
     */
    private List<IndexBannerRsp.HomePageBannerBean> bannerList = new ArrayList<>();
    /**
     * Cover URLs in the same order as bannerList, cleared and refilled in place by showBanners and
     * handed to the Banner in initBanner.
     */
    private List<String> bannerImages = new ArrayList<>();

    /**
     * The adapters are created in the init*Recycler methods and are only notified from request
     * callbacks after their lists have been refilled.
     */
    private ListSimpleAdapter<ClanEventListRsp.ClanEventDetail, String> eventAdapter;
    private ListSimpleAdapter<TribeCampDetailRsp.CampBean, String> campAdapter;
    private ListSimpleAdapter<TribeDetailRsp.TribeDetailInfo, String> clanAdapter;

    /**
     * These lists are passed to the adapters when they are built; callbacks change them only with
     * clear and addAll so the adapters keep seeing the same list objects.
     */
    private List<ClanEventListRsp.ClanEventDetail> eventList = new ArrayList<>();
    private List<TribeCampDetailRsp.CampBean> campList = new ArrayList<>();
    private List<TribeDetailRsp.TribeDetailInfo> clanList = new ArrayList<>();

    /**
     * Wall-clock milliseconds captured once per fragment instance; camp statuses are judged
     * against this fixed moment, while event rows use the time of each bind.
     */
    private long createdTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdTime = new Date().getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.po_fragment_main_study_tutor, container, false);
        ButterKnife.bind(this, view);
        // Marks the views as bound so that lazyLoad and refreshCourseFragment will proceed.
        mIsprepared = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the embedded course list only when it has been created and this fragment's views are
     * bound; otherwise the call does nothing.
     */
    public void refreshCourseFragment() {
        if (courseBookFragment != null && mIsprepared) {
            courseBookFragment.reloadData();
        }
    }

    /**
     * Runs on every visibility change: it creates the course child the first time and reloads it
     * on later visits, then retries the four requests only if an earlier attempt recorded a
     * failure.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (courseBookFragment == null) {
            addCourseFragment();
        } else {
            refreshCourseFragment();
        }
        // The flag is cleared after loadData returns, so a retry happens once per recorded
        // failure.
        if (loadFailed) {
            loadData();
            loadFailed = false;
        }
    }

    public static StudyTutorFragment newInstance() {
        return new StudyTutorFragment();
    }

    /**
     * Both guards are needed: the views must be bound and the page must be visible. mHasLoadedOnce
     * is set before the work starts, so initViews and the first loadData run at most once per
     * instance.
     */
    @Override
    protected void lazyLoad() {
        if (!mIsprepared || !mIsVisible) {
            return;
        }

        if (mHasLoadedOnce) {
            return;
        }

        mHasLoadedOnce = true;
        initViews();
        loadData();
    }

    /**
     * Every section starts GONE and is revealed only by its own successful, non-empty callback.
     * This lets a slow or failed request leave its block hidden without affecting the others.
     */
    private void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRlEvent.setVisibility(View.GONE);
        mRlCamp.setVisibility(View.GONE);
        mRlClan.setVisibility(View.GONE);
        mRlEmpty.setVisibility(View.GONE);
        mRlLigntCourse.setVisibility(View.GONE);
        initEventRecycler();
        initCampRecycler();
        initClanRecycler();
        //初始化LignCourse Fragment
        addCourseFragment();
        // The empty block's button only acts when the host is MainActivity; under any other host
        // the click is ignored.
        mTvEmptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openTribeCurrent();
                }
            }
        });
    }

    /**
     * Posted to the layout's message queue so the spinner change runs on the UI thread. Every
     * request outcome calls this, so the first request to finish stops the spinner.
     */
    private void stopRefreshing() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each call builds a new CourseBookListFragment with the arguments 2 and false, attaches a
     * state listener and overwrites courseBookFragment with the new instance.
     */
    private void addCourseFragment() {
        courseBookFragment = CourseBookListFragment.newInstance(2,
                false);
        courseBookFragment.setStateListener(new CourseBookListFragment.ListStateListener() {
            @Override
            public void onCountChanged(int totalNum) {

            }

            @Override
            public void setCanLoadMore(boolean canLoadMore) {
                // The course header section is revealed once the child reports it cannot load
                // more; a later true value never hides it again.
                if (!canLoadMore) {
                    mRlLigntCourse.setVisibility(View.VISIBLE);
                }
            }
        });
        // Uses the activity's fragment manager to place the child into recycler_lignt_course
        // inside this fragment's layout; commit is asynchronous, so the child appears on a later
        // frame.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.recycler_lignt_course, courseBookFragment).commit();
    }

    /**
     * Sets up a vertical list for events with a fixed-size hint and default item animations,
     * backed by eventList.
     */
    private void initEventRecycler() {
        WDContentLinearLayoutManager eventLayoutManager = new WDContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerEvent.setHasFixedSize(true);
        mRecyclerEvent.setItemAnimator(new DefaultItemAnimator());
        mRecyclerEvent.setLayoutManager(eventLayoutManager);
        eventAdapter = new ListSimpleAdapter<ClanEventListRsp.ClanEventDetail, String>(getActivity(), eventList, false, R.layout.tribe_item_event2) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String bean, int viewType, int position) {
                bindEventItem(holder, bean, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, ClanEventListRsp.ClanEventDetail bean, int viewType, int position) {
                bindEventItem(holder, bean, viewType, position);
            }

            // Fills one event row with its registration count, rounded cover, title, start-to-end
            // time range and a status label chosen by comparing the current time with the event
            // window.
            public void bindEventItem(SuperRecyclerHolder holder, ClanEventListRsp.ClanEventDetail bean, int viewType, int position) {
                final ClanEventListRsp.ClanEventDetail event = bean;
                ImageView imgCover = holder.getViewById(R.id.img_cover);
                TextView tvTitle = holder.getViewById(R.id.tv_title);
                TextView tvTime = holder.getViewById(R.id.tv_time);
                TextView tvNum = holder.getViewById(R.id.tv_num);
                TextView tvBtn = holder.getViewById(R.id.tv_button);
                tvNum.setText(getString(R.string.tribe_camp_register_x, String.valueOf(bean.joinNum)));
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.
                        getDefaultRoundOptions(imgCover, bean.cover));
                tvTitle.setText(bean.title);
                // Builds the label followed by "MM/dd HH:mm-MM/dd HH:mm" from the start and end
                // timestamps.
                tvTime.setText(new StringBuffer().append(getString(R.string.tribe_event_time))
                        .append(WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm",
                                bean.startTimeStamp)).append("-")
                        .append(WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm",
                                bean.endTimeStamp)));
                // The event is captured in a final local so the click opens TribeEventActivity for
                // this row's id, passing -1 as the second argument.
                holder.setOnItemClickListenner(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TribeEventActivity.launch(getActivity(), event.id, -1);
                    }
                });

                String userId = WDApplication.getInstance().getLoginUserId();

                // When the logged-in user created the event, the row shows the check label
                // regardless of its time window.
                if (TextUtils.equals(userId, bean.creator)) {
                    tvBtn.setText(getString(R.string.tribe_event_check));
                } else {
                    // The window is inclusive at both ends. With start 1000 and end 2000, now 999
                    // gives pending, 1000 and 2000 give in progress, and 2001 gives finished.
                    long now = new Date().getTime();
                    if (now > bean.endTimeStamp) {//已完成
                        tvBtn.setText(getString(R.string.tribe_event_finish));
                        tvBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h2));
                    } else if ((now <= bean.endTimeStamp) && (now >= bean.startTimeStamp)) {//进行中
                        tvBtn.setText(getString(R.string.wd_inprogress));
                        tvBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_main));
                    } else {//(now < bean.startTimeStamp)  等待中
                        tvBtn.setText(getString(R.string.wd_pending));
                        tvBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_main));
                    }
                }

            }

            // Header rows have nothing to bind
            public void bindEventItem(SuperRecyclerHolder holder, String bean, int viewType, int position) {
            }
        };
        mRecyclerEvent.setAdapter(eventAdapter);
    }

    /**
     * Sets up the camp list the same way as events, backed by campList and the tutor camp item
     * layout.
     */
    private void initCampRecycler() {
        WDContentLinearLayoutManager campLayoutManager = new WDContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerCamp.setHasFixedSize(true);
        mRecyclerCamp.setItemAnimator(new DefaultItemAnimator());
        mRecyclerCamp.setLayoutManager(campLayoutManager);
        campAdapter = new ListSimpleAdapter<TribeCampDetailRsp.CampBean, String>(getActivity(), campList, false, R.layout.tribe_item_camp_list_tutor) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String bean, int viewType, int position) {
                bindCampItem(holder, bean, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, TribeCampDetailRsp.CampBean bean, int viewType, int position) {
                bindCampItem(holder, bean, viewType, position);
            }

            public void bindCampItem(SuperRecyclerHolder holder, TribeCampDetailRsp.CampBean bean, int viewType, int position) {
                final TribeCampDetailRsp.CampBean camp = bean;
                ImageView imgCover = holder.getViewById(R.id.img_cover);
                TextView tvTitle = holder.getViewById(R.id.tv_title);
                TextView tvDate = holder.getViewById(R.id.tv_date);
                TextView tvNums = holder.getViewById(R.id.tv_nums);
                TextView tvStatus = holder.getViewById(R.id.tv_status);
                TextView tvPeoNum = holder.getViewById(R.id.tv_peo_num);
                // A null camp leaves the recycled row exactly as it was last bound.
                if (camp != null) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.
                                    getDefaultRoundOptions(imgCover, camp.cover, R.drawable.wd_shape_img_10r, 10)
                    );
                    tvTitle.setText(camp.name);
                    // seqStr fills wd_x_the_phase with seqNo as text; the date line becomes
                    // "seqStr | start-deadline" with both dates formatted as yyyy.MM.dd.
                    String seqStr = getString(R.string.wd_x_the_phase, "" + camp.seqNo);
                    String startTime = WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingStartStampAt);
                    String deadLineTime = WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingDeadlineStampAt);

                    WDCircleImageView avatar1 = holder.getViewById(R.id.civ_peo_avatar_1);
                    WDCircleImageView avatar2 = holder.getViewById(R.id.civ_peo_avatar_2);
                    WDCircleImageView avatar3 = holder.getViewById(R.id.civ_peo_avatar_3);

                    tvDate.setText(String.format("%s | %s-%s", seqStr, startTime, deadLineTime));

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TribeCampDetailActivity.start(getActivity(), camp.campId, camp.name);
                        }
                    });
                    // tvNums shows curNavMemberNum, while tvPeoNum below uses the same string with
                    // curMemberNum and is only written when recent members exist.
                    tvNums.setText(getString(R.string.wd_x_peo_train,camp.curNavMemberNum));

                    // All three avatars are hidden first because rows are recycled. Up to three
                    // are then revealed in list order: one member shows avatar1, two show avatar1
                    // and avatar2, and five show the first three, ignoring the rest.
                    avatar1.setVisibility(View.GONE);
                    avatar2.setVisibility(View.GONE);
                    avatar3.setVisibility(View.GONE);

                    if (camp.recentMemberViews != null && camp.recentMemberViews.size() > 0) {
                        avatar1.setVisibility(View.VISIBLE);
                        if (camp.recentMemberViews.size() == 1) {
                            WDCommonUtil.getUPic(getActivity(), camp.recentMemberViews.get(0).userAvatar, avatar1);
                        } else if (camp.recentMemberViews.size() == 2) {
                            avatar2.setVisibility(View.VISIBLE);
                            WDCommonUtil.getUPic(getActivity(), camp.recentMemberViews.get(0).userAvatar, avatar1);
                            WDCommonUtil.getUPic(getActivity(), camp.recentMemberViews.get(1).userAvatar, avatar2);
                        } else if (camp.recentMemberViews.size() >= 3) {
                            avatar2.setVisibility(View.VISIBLE);
                            avatar3.setVisibility(View.VISIBLE);
                            WDCommonUtil.getUPic(getActivity(), camp.recentMemberViews.get(0).userAvatar, avatar1);
                            WDCommonUtil.getUPic(getActivity(), camp.recentMemberViews.get(1).userAvatar, avatar2);
                            WDCommonUtil.getUPic(getActivity(), camp.recentMemberViews.get(2).userAvatar, avatar3);
                        }
                        tvPeoNum.setText(getString(R.string.wd_x_peo_train, camp.curMemberNum));
                    }

                    // Uses a half-open window against createdTime. With openingStart 100 and
                    // deadline 200, createdTime 99 gives not started, 100 through 199 give in
                    // progress, and 200 gives ended.
                    if (createdTime < camp.openingStartStampAt){
                        tvStatus.setText(getString(R.string.wd_camp_unstart));
                        tvStatus.setTextColor(ContextCompat.getColor(getActivity(),R.color.clr_text_h3));
                    } else if (createdTime >= camp.openingStartStampAt && createdTime < camp.openingDeadlineStampAt){
                        tvStatus.setText(getString(R.string.wd_inprogress));
                        tvStatus.setTextColor(ContextCompat.getColor(getActivity(),R.color.clr_btn));
                    } else{
                        tvStatus.setText(getString(R.string.wd_ended));
                        tvStatus.setTextColor(ContextCompat.getColor(getActivity(),R.color.clr_text_h3));
                    }
                }

            }

            // Header rows have nothing to bind
            public void bindCampItem(SuperRecyclerHolder holder, String bean, int viewType, int position) {
            }
        };
        mRecyclerCamp.setAdapter(campAdapter);
    }

    /**
     * Sets up the clan list the same way, backed by clanList and the po_item_clan_tutor layout.
     */
    private void initClanRecycler() {
        WDContentLinearLayoutManager manager = new WDContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerClan.setHasFixedSize(true);
        mRecyclerClan.setItemAnimator(new DefaultItemAnimator());
        mRecyclerClan.setLayoutManager(manager);
        clanAdapter = new ListSimpleAdapter<TribeDetailRsp.TribeDetailInfo, String>(getActivity(), clanList, false, R.layout.po_item_clan_tutor) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String bean, int viewType, int position) {
                bindClanItem(holder, bean, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, TribeDetailRsp.TribeDetailInfo bean, int viewType, int position) {
                bindClanItem(holder, bean, viewType, position);
            }

            public void bindClanItem(SuperRecyclerHolder holder, TribeDetailRsp.TribeDetailInfo bean, int viewType, int position) {
                ImageView imgCover = holder.getViewById(R.id.img_cover);
                TextView tvTitle = holder.getViewById(R.id.tv_title);
                TextView tvId = holder.getViewById(R.id.tv_id);
                TextView tvMemberNum = holder.getViewById(R.id.tv_member_num);
                TextView followed = holder.getViewById(R.id.tv_follow_ed);
                View line = holder.getViewById(R.id.line);
                final TribeDetailRsp.TribeDetailInfo clan = bean;
                // A null bean leaves the row unbound; otherwise the row gets the name, an "ID:"
                // line, a thumbnail and member and fan counts.
                if (bean != null) {
                    tvTitle.setText(bean.name);
                    tvId.setText(String.format("ID:%s", bean.id));
                    // A fixed thumbnail query string is appended to the cover URL before loading,
                    // with a color placeholder and a corner radius of 10.
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.
                            getDefaultRoundOptions(imgCover, bean.cover + "?imageMogr2/thumbnail/300x300", R.color.clr_e3e3e3, 10));
                    // Each count passes through WDCommonUtil.formateNumber and is followed by its
                    // label; the two are joined as "members | fans".
                    String personstr = WDCommonUtil.formateNumber(bean.memberNum) +
                            " " + getActivity().getString(R.string.tribe_server_peo);
                    String fansStr = WDCommonUtil.formateNumber(bean.fansNum) +
                            " " + getActivity().getString(R.string.tribe_fans);
                    tvMemberNum.setText(personstr + " | " + fansStr);
                    // The divider is hidden only when the position equals clanList.size() - 1.
                    // With three clans, positions 0 and 1 keep their divider and position 2 hides
                    // it.
                    if (position == clanList.size() - 1) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                    // The click passes both the clan id and the full bean to
                    // TribeDetailsV2Activity.
                    holder.setOnItemClickListenner(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TribeDetailsV2Activity.startTribeDetails(getActivity(), clan.id, clan);
                        }
                    });
                }

            }

            // Header rows have nothing to bind
            public void bindClanItem(SuperRecyclerHolder holder, String bean, int viewType, int position) {
            }
        };
        mRecyclerClan.setAdapter(clanAdapter);
    }

    /**
     * Called again by every non-empty showBanners. It sets the loader, images, page animation,
     * click handler and a 5000 ms autoplay, then restarts the banner. The loader casts each path
     * to String because bannerImages holds URLs.
     */
    private void initBanner() {
        mBanner.setBannerStyle(4);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.
                                getDefaultRoundOptions(imageView, (String) path)
                );
            }
        });
        mBanner.setImages(bannerImages);
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes bannerList, and the branch is chosen by the bean's type.
                // Types 1 through 4 open detail screens with resourceId, type 5 opens the web view
                // with the bean's url, type 6 opens order history, and any other type does
                // nothing.
                switch (bannerList.get(position).type) {
                    case 2: //tribe
                        TribeDetailsV2Activity.startTribeDetails(getActivity(), bannerList.get(position).resourceId, null);
                        break;
                    case 1://video
                        VideoDetailsActivity.start(getActivity(), bannerList.get(position).resourceId);
                        break;
                    case 3://course
                        CourseDetailActivity.start(getActivity(), bannerList.get(position).resourceId);
                        break;
                    case 4://道师
                        UserPersonalActivity.start(getActivity(), bannerList.get(position).resourceId);
                        break;
                    case 5:
                        PoWebViewActivity.start(getActivity(), "type_common", bannerList.get(position).url);
                        break;
                    case 6:
                        OrderHistoryActivity.start(getActivity());
                    default:
                        break;
                }
            }
        });
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
        mBanner.start();
    }

    /**
     * Only shows the empty block, and only when all three lists reported empty; nothing in this
     * method hides it again.
     */
    private void showEmptyIfAllEmpty() {
        if (campListEmpty && clanListEmpty && eventListEmpty) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early while an earlier dialog is still showing. Confirm reruns all four loads
     * through loadData, and cancel just closes the dialog.
     */
    private void showReloadDialog(String tips) {
        if (yesNoDialog != null && yesNoDialog.isShowing()) {
            return;
        }
        yesNoDialog = new WDProDialog4YesNo.Builder(getActivity())
                .setMessage(tips)
                .setOkStr(getString(R.string.wd_post_reload))
                .setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        loadData();
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build();
        yesNoDialog.show();
    }

    /**
     * Starts four requests with no ordering between their responses; each callback updates only
     * its own section. Clans are always asked for page 1 with identity RoleType.NS.
     */
    private void loadData() {
        loadBanners();
        loadEvents();
        loadCamps();
        loadClans(1, RoleType.NS.name());
    }

    /**
     * Without a network, this records the failure, shows a toast and the reload dialog, then
     * returns before sending anything. The other three loaders repeat this same guard.
     */
    private void loadEvents() {
        if (!WDCommonUtil.checkNetwork()) {
            loadFailed = true;
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }
        // Requests the logged-in user's events with ps "3" and pn "1".
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("ps", "3");
        map.put("pn", "1");
        WDMainHttp.getInstance().postMyEvent(map, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call, Response<ClanEventListRsp> response) {
                // The path where content changes needs an HTTP success, a non-null body and code
                // 200. The attached check comes before any view access because the response can
                // arrive after the fragment has left its activity.
                if (response.isSuccessful() && response.body() != null) {
                    ClanEventListRsp rsp = response.body();
                    if (rsp.code == 200) {
                        if (!checkActivityAttached()) {
                            return;
                        }
                        stopRefreshing();
                        // A non-empty result replaces the whole list; an empty one leaves the old
                        // rows untouched and only records the empty flag.
                        if (rsp.result.items != null && rsp.result.items.size() > 0) {
                            eventList.clear();
                            eventList.addAll(rsp.result.items);
                            eventAdapter.notifyDataSetChanged();
                            mRlEvent.setVisibility(View.VISIBLE);
                        } else {
                            eventListEmpty = true;
                            showEmptyIfAllEmpty();
                        }
                    } else {
                        // A body code other than 200 is reported with the server's codemsg.
                        handleRequestError(rsp.code, rsp.codemsg);
                    }
                } else {
                    handleRequestError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable e) {
                // Transport failures are reported with code -1 and the text "onFailure".
                WDL.e(WD_TAG, "postBusinsNews onFailure:", e);
                handleRequestError(-1, "onFailure");
            }
        });
    }

    /**
     * Queries camps with both userId and targetUserId set to the logged-in user and
     * campMemberIdentity set to RoleType.NS; unlike the other list requests, it sends no page
     * parameters.
     */
    private void loadCamps() {
        if (!WDCommonUtil.checkNetwork()) {
            loadFailed = true;
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        map.put("campMemberIdentity", RoleType.NS.name());


        WDMainHttp.getInstance().postCampUserPage(map, new WDBaseCallback<TribeCampListRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampListRsp> call, Response<TribeCampListRsp> response) {
                if (response.isSuccessful() && response.body() != null) {
                    TribeCampListRsp rsp = response.body();
                    if (rsp.code == 200) {
                        if (!checkActivityAttached()) {
                            return;
                        }
                        stopRefreshing();
                        if (rsp.result.items != null && rsp.result.items.size() > 0) {
                            campList.clear();
                            campList.addAll(rsp.result.items);
                            campAdapter.notifyDataSetChanged();
                            mRlCamp.setVisibility(View.VISIBLE);
                        } else {
                            campListEmpty = true;
                            showEmptyIfAllEmpty();
                        }
                    } else {
                        handleRequestError(rsp.code, rsp.codemsg);
                    }
                } else {
                    handleRequestError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeCampListRsp> call, Throwable e) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", e);
                handleRequestError(-1, "onFailure");
            }
        });
    }

    /**
     * The shared error path for the three list requests. It ignores the error when detached;
     * otherwise it stops the spinner, sets loadFailed so the next onVisible retries everything,
     * and shows tips as a toast. TextUtils.isEmpty treats a null tips as empty, so a null codemsg
     * falls back to wd_request_fail.
     */
    private void handleRequestError(int code, String tips) {
        if (!checkActivityAttached()) {
            return;
        }
        stopRefreshing();
        loadFailed = true;
        if (!TextUtils.isEmpty(tips)) {
            showToastByStr(tips);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * pn and identity go straight into the request with a fixed ps of "3". The target and acting
     * user are both the logged-in user.
     */
    private void loadClans(int pn, String identity) {
        if (!WDCommonUtil.checkNetwork()) {
            loadFailed = true;
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "3");
        params.put("pn", String.valueOf(pn));
        params.put("identitys", identity);
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postTribeIdentifyPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful() && response.body() != null) {
                    TribeListRsp rsp = response.body();
                    // This path also requires a non-null result before it reads the items.
                    if (rsp.code == 200 && rsp.result != null) {
                        if (!checkActivityAttached()) {
                            return;
                        }
                        stopRefreshing();
                        if (rsp.result.items != null && rsp.result.items.size() > 0) {
                            clanList.clear();
                            clanList.addAll(rsp.result.items);
                            clanAdapter.notifyDataSetChanged();
                            mRlClan.setVisibility(View.VISIBLE);
                        } else {
                            clanListEmpty = true;
                            showEmptyIfAllEmpty();
                        }
                    } else {
                        handleRequestError(rsp.code, rsp.codemsg);
                    }
                } else {
                    handleRequestError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable e) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", e);
                // A transport failure here shows the timeout tips text from WDCommonUtil rather
                // than a fixed string.
                handleRequestError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Asks for banner group "2" in the user's server language. Every outcome dismisses
     * WDProgressDialogLoading, and errors go to showBannerError rather than handleRequestError, so
     * a banner failure does not set loadFailed.
     */
    private void loadBanners() {
        if (!WDCommonUtil.checkNetwork()) {
            loadFailed = true;
            showToastByID(R.string.wd_network_not_tip);
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("groups", "2");
        params.put("lang", WDApplication.getInstance().getUserInfo().getServerLng());
        WDMainHttp.getInstance().postBannerHomepage(params, new WDBaseCallback<IndexBannerRsp>() {
            @Override
            public void onResponseResult(Call<IndexBannerRsp> call, Response<IndexBannerRsp> response) {
                if (response.isSuccessful() && response.body() != null) {
                    IndexBannerRsp rsp = response.body();
                    if (rsp.code == 200) {
                        // 显示Banner
                        showBanners(rsp.result);
                    } else {
                        // 提示Banner请求失败
                        showBannerError(rsp.code, rsp.codemsg);
                    }
                    WDProgressDialogLoading.dismissDialog();
                } else {
                    // 提示Banner请求失败
                    showBannerError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailureResult(Call<IndexBannerRsp> call, Throwable e) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", e);
                showBannerError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * A null or empty result hides the banner. Otherwise bannerList is replaced, and the images
     * and titles are rebuilt with one entry each in banner order, every title an empty string;
     * three banners give three URLs and three "" titles. initBanner then restarts the banner.
     */
    private void showBanners(List<IndexBannerRsp.HomePageBannerBean> result) {
        if (!checkActivityAttached()) return;
        stopRefreshing();
        mTvReloadBanner.setVisibility(View.GONE);
        if (result == null || result.size() < 1) {
            mBanner.setVisibility(View.GONE);
        } else {
            bannerList = result;
            // Clearing first keeps repeated refreshes from appending a second copy of the URLs.
            bannerImages.clear();  // 防止下拉刷新重复
            bannerTitles.clear();
            for (int i = 0; i < result.size(); i++) {
                bannerImages.add(result.get(i).cover);
                bannerTitles.add("");
            }
            mBanner.setBannerTitles(bannerTitles);
            initBanner();
        }
    }

    /**
     * Only stops the spinner and shows the reload text when attached; the code and message are not
     * shown to the user.
     */
    private void showBannerError(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
        stopRefreshing();
        mTvReloadBanner.setVisibility(View.VISIBLE);
    }

    /**
     * The "more" links open the full list screens, with the course list opened for 2. The banner
     * reload text reruns all four requests, not just the banner.
     */
    @OnClick({R.id.tv_event_more, R.id.tv_camp_more, R.id.tv_clan_more, R.id.tv_lignt_course_more, R.id.tv_reload_banner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_event_more:
                PoServeEventListActivity.start(getActivity());
                break;
            case R.id.tv_camp_more:
                PoServeCampListActivity.start(getActivity());
                break;
            case R.id.tv_clan_more:
                PoServeClanListActivity.start(getActivity());
                break;
            case R.id.tv_lignt_course_more:
                CourseBookListActivity.start(getActivity(), 2);
                break;
            case R.id.tv_reload_banner:
                loadData();
                break;
        }
    }

    /**
     * Pull-to-refresh reruns the four section requests and then creates or reloads the embedded
     * course list, matching what onVisible does for the child.
     */
    @Override
    public void onRefresh() {
        loadData();
        if (courseBookFragment == null) {
            addCourseFragment();
        } else {
            refreshCourseFragment();
        }
    }
}
