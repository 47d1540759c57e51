/*
 * Shows one tribe's detail page, opened through the "/tribe/detailv2" route or through
 * startTribeDetails with the id in the "extra_tribe_id" extra. onCreate hides every data-driven
 * section and requests the tribe detail. That result sets isCreator and isOfficial. Official
 * tribes then load a camp page and render the header at once, while other tribes render it only
 * after the first short-video page arrives. tribeInfo, isLoading and the two backing lists are
 * shared by these callbacks, the click handlers and pull-to-refresh, and every reload re-enters
 * loadData. Follow, announcement, share, apply and QR authorization actions also live here.
 */
package com.calvolio.andr.tribe.details;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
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

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.NullFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDAppBarStateChangeListener;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeAnnouncementDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.entity.share.WDShareUiInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeDetailData;
import com.calvolio.andr.corelib.external.qiniu.WDCdnConstants;
import com.calvolio.andr.corelib.finals.WDBaseDataFinals;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.announcement.TribeAnnouncementCreatActivity;
import com.calvolio.andr.tribe.announcement.TribeAnnouncementListActivity;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;
import com.calvolio.andr.tribe.details.fragment.TribeDetailAllFragment;
import com.calvolio.andr.tribe.details.fragment.TribeDetailCourseFragment;
import com.calvolio.andr.tribe.details.fragment.TribeDetailLightCourseFragment;
import com.calvolio.andr.tribe.details.fragment.TribeDetailPostFragment;
import com.calvolio.andr.tribe.member.TribeMemberActivity;
import com.calvolio.andr.tribe.popup.TribeDetailPw;
import com.calvolio.andr.tribe.setting.TribeNewSettingActivity;
import com.calvolio.andr.tribe.setting.TribeSettingActivity;
import com.calvolio.andr.tribe.shortvd.TribeShortvdListActivity;
import com.calvolio.andr.tribe.tribepost.TribePostEditActivity;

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
 * TribeDetailsV2Activity
 */
@Route(path = "/tribe/detailv2")
public class TribeDetailsV2Activity extends TribeBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Each view field below is filled by ButterKnife.bind in onCreate from the id in its
     * annotation, so none of them may be touched before that call.
     */
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.pro_bar)
    ProgressBar mProBar;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLLNotNetwork;
    @BindView(R2.id.swl)
    SwipeRefreshLayout mSwl;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R2.id.appbar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_follow)
    TextView mTvFollow;
    @BindView(R2.id.tv_id)
    TextView mTvId;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    @BindView(R2.id.tv_server_num)
    TextView mTvServerNum;
    @BindView(R2.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R2.id.tv_liveness_num)
    TextView mTvLivenessNum;
    @BindView(R2.id.ll_member)
    LinearLayout mLlMember;
    @BindView(R2.id.ll_member_2)
    LinearLayout mLlMember2;
    @BindView(R2.id.ll_crt)
    LinearLayout mLlCrt;
    @BindView(R2.id.tv_server_num_2)
    TextView mTvServerNum2;
    @BindView(R2.id.tv_fans_num_2)
    TextView mTvFansNum2;
    @BindView(R2.id.tv_liveness_num_2)
    TextView mTvLivenessNum2;
    @BindView(R2.id.img_add)
    ImageView mImgAdd;
    @BindView(R2.id.v_org_line)
    View mVOrgLine;
    @BindView(R2.id.tv_org_tips)
    TextView mTvOrgTips;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R2.id.rela_all)
    RelativeLayout mRelaAll;
    @BindView(R2.id.img_announcement_tips)
    ImageView mImgAnnouncementTips;
    @BindView(R2.id.v_line_tab)
    View mVLineTab;
    @BindView(R2.id.tv_tab_post)
    TextView mTvTabPost;
    @BindView(R2.id.rv_shortvd)
    RecyclerView mRvShortvd;
    @BindView(R2.id.tv_shortvd_num)
    TextView mTvShortvdNum;
    @BindView(R2.id.rl_tribe_login)
    RelativeLayout mRlTribeLogin;
    @BindView(R2.id.recycler_camp)
    RecyclerView mRecyclerCamp;
    @BindView(R2.id.tv_btn)
    TextView mTvBtn;
    @BindView(R2.id.tv_hint_1)
    TextView mTvHint1;
    @BindView(R2.id.tv_hin2)
    TextView mTvHin2;

    /**
     * The key of every request body and of every screen launched from here. onCreate fills it
     * twice: first through ARouter injection, then by reading the same "extra_tribe_id" extra
     * directly.
     */
    @Autowired(name = "extra_tribe_id")
    String tribeId;
    /**
     * Backing list owned by the camp adapter. onCampListLoaded refills it in place rather than
     * replacing it, so the adapter keeps the same instance, and it holds at most two camps.
     */
    private List<TribeCampDetailRsp.CampBean> campList = new ArrayList<>();
    /**
     * True when the current user's identity equals WD_IDENTIFY_TUTOR. It is computed once in
     * onCreate and gates the creator menu, the add button, the receiver and the announcement list.
     */
    private boolean isSpecialIdentity;
    /**
     * Set from tribe.officialCertificationType being non-null. It picks the camp path over the
     * short-video path in onTribeDetailLoaded, and it picks the official tab set in
     * TribePagerAdapter.
     */
    private boolean isOfficial;
    /**
     * True when the logged-in user id equals tribe.creator. It is only recomputed when a detail
     * response carries a tribe, so a response without one keeps the previous value.
     */
    private boolean isCreator;
    private int totalShortvdCount;
    private int shortvdCoverWidth;
    private int shortvdCoverHeight;
    /**
     * Raised while the detail/short-video load chain runs. onRefresh refuses to start a second
     * chain while it is set, so every path that ends the chain must clear it.
     */
    private boolean isLoading;
    private TribeDetailsCampAdapter campAdapter;
    /**
     * Ensures the menu is inflated only once, because showTribeInfo calls onCreateOptionsMenu
     * again after every render. A second inflate would add duplicate items.
     */
    private boolean menuCreated;
    /**
     * Flipped on every successful follow change, so it is true when an odd number of toggles has
     * succeeded since the screen opened.
     */
    private boolean followToggled;
    private TribeSubmitDialogFragment submitDialog = null;
    private MenuItem informMenuItem = null;
    private Menu optionsMenu = null;
    /**
     * The announcement dialog currently shown. It is kept so the close button can dismiss it, and
     * it is replaced each time an announcement is opened.
     */
    WDCustomDialogFrg announcementDialog;
    /**
     * Built on the first share and then reused, so later shares keep the title, text and link
     * captured at that time even after a reload.
     */
    private WDShareBean shareBean;
    private boolean isLastPage;
    /**
     * Starts at 1 and advances by one after each short-video page whose response is not marked as
     * the last page.
     */
    private int pageNum = 1;
    /**
     * Backing list of the short-video adapter. Each loaded page replaces its contents in place.
     */
    private List<TribeFlowRsp.FLowBean> shortvdList = new ArrayList<>();
    private ListSimpleAdapter<TribeFlowRsp.FLowBean, String> shortvdAdapter;
    /**
     * Created lazily by registerShortvdReceiver for creators with the tutor identity. onDestroy
     * unregisters it only when it exists.
     */
    private ShortvdReceiver shortvdReceiver;
    /**
     * Latest successful detail result, or null before the first one. Follow changes and activity
     * results modify its presentAct in place instead of refetching.
     */
    private TribeDetailRsp.TribeInfo tribeInfo;
    /**
     * Tab titles shared with TribePagerAdapter. Each adapter constructor rebuilds the list, and
     * getCount and getPageTitle read it, so titles and getItem positions must stay in the same
     * order.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Taken from showFun.softCourseFun. When true, a light-course tab is placed first in either
     * tab set.
     */
    private boolean isSoftCourseFun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_tribe_details_v2);

        ButterKnife.bind(this);

        ARouter.getInstance().inject(this);
        // Identity is read once here, so a change of identity during the screen's life is not
        // picked up.
        isSpecialIdentity = WDApplication.getInstance().getUserInfo().curUserIdentity == WDBaseDataFinals.WD_IDENTIFY_TUTOR;
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        // Registration lets ottoRefresh reload the page when a TribeDetailData event with refresh
        // set is posted. onDestroy removes it.
        OttoBus.getInstance().register(this);

        // initViews puts every section into its hidden loading state before loadData starts the
        // request whose callbacks reveal them.
        initViews();
        setupToolbar();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed activity. The receiver exists
        // only if a short-video page loaded for a creator tutor.
        OttoBus.getInstance().unregister(this);
        if (shortvdReceiver != null) {
            unregisterReceiver(shortvdReceiver);
        }
    }

    private void setupToolbar() {
        // The toolbar text is cleared before it becomes the action bar, so the bar shows no title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Pull-to-refresh is enabled only while the app bar is fully expanded, so the swipe
        // gesture does not compete with collapsing. When there are short videos, their strip and
        // count label are shown 150 ms after the bar reaches the expanded state and hidden 150 ms
        // after it reaches the collapsed state, but only if they are not already in that state.
        mAppbarLayout.addOnOffsetChangedListener(new WDAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mSwl.setEnabled(true);
                    if (shortvdList != null && shortvdList.size() > 0 && mTvShortvdNum.getVisibility() == View.GONE) {
                        mTvServerNum.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTvShortvdNum.setVisibility(View.VISIBLE);
                            }
                        }, 150);
                        mRvShortvd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRvShortvd.setVisibility(View.VISIBLE);
                            }
                        }, 150);
                    }
                } else if (state == State.COLLAPSED) {
                    mSwl.setEnabled(false);
                    if (shortvdList != null && shortvdList.size() > 0 && mTvShortvdNum.getVisibility() == View.VISIBLE) {
                        mTvServerNum.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTvShortvdNum.setVisibility(View.GONE);
                            }
                        }, 150);
                        mRvShortvd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRvShortvd.setVisibility(View.GONE);
                            }
                        }, 150);
                    }
                } else {
                    //中间状态
                    mSwl.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so showTribeInfo can call back into this method once tribeInfo arrives.
        // Before that, an empty menu is returned.
        optionsMenu = menu;
        if (tribeInfo == null) {
            return true;
        }
        if (!menuCreated) {
            menuCreated = true;
            // Creators with the tutor identity get three icons: edit, the inform icon and share.
            // Everyone else gets a single share icon. Because menuCreated blocks later inflation,
            // the inform icon reflects pendingApplyNum only at the first render, for example 3
            // pending applications choose the tips variant.
            if (isSpecialIdentity && tribeInfo.tribe != null && isCreator) {
                getMenuInflater().inflate(R.menu.menu_three_icons, menu);
                if (menu != null) {
                    MenuItem menuItemEdit = menu.findItem(R.id.action_icon1);
                    menuItemEdit.setIcon(R.drawable.wd_menu_ic_edit_white);

                    informMenuItem = menu.findItem(R.id.action_icon2);
                    if (tribeInfo != null && tribeInfo.pendingApplyNum > 0) {
                        informMenuItem.setIcon(R.drawable.wd_menu_inform_white_tips);
                    } else {
                        informMenuItem.setIcon(R.drawable.wd_menu_inform_white);
                    }

                    MenuItem menuItemShare = menu.findItem(R.id.action_icon3);
                    menuItemShare.setIcon(R.drawable.wd_menu_share_white);
                }
            } else {
                getMenuInflater().inflate(R.menu.menu_icon, menu);
                if (menu != null) {
                    MenuItem menuItemShare = menu.findItem(R.id.action_icon);
                    menuItemShare.setIcon(R.drawable.wd_menu_share_white);
                }
            }
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_icon1 and action_icon2 exist only in the three-icon menu. Share is reached from
        // either menu's share id. Every branch reports the click to the analytics helper before
        // returning.
        if (item.getItemId() == R.id.action_icon1) {
            TribeNewSettingActivity.start(TribeDetailsV2Activity.this, tribeInfo.tribe);
            SensorsDataAutoTrackHelper.trackMenuItem(TribeDetailsV2Activity.this, item);
            return true;
        } else if (item.getItemId() == R.id.action_icon2) {
            TribeSettingActivity.launch(TribeDetailsV2Activity.this, tribeId);
            SensorsDataAutoTrackHelper.trackMenuItem(TribeDetailsV2Activity.this, item);
            return true;
        } else if (item.getItemId() == R.id.action_icon || item.getItemId() == R.id.action_icon3) {
            shareTribe();
            SensorsDataAutoTrackHelper.trackMenuItem(TribeDetailsV2Activity.this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(TribeDetailsV2Activity.this, item);
        return handled;
    }

    private void initViews() {
        // Starts in the loading state with the progress bar showing. The follow button is
        // INVISIBLE rather than GONE, so it keeps its layout space, while the other data-dependent
        // sections stay GONE until a response decides them.
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);
        mSwl.setColorSchemeResources(R.color.clr_main);
        mSwl.setOnRefreshListener(this);
        mTvFollow.setVisibility(View.INVISIBLE);
        mImgAdd.setVisibility(View.GONE);
        mRvShortvd.setVisibility(View.GONE);
        mTvShortvdNum.setVisibility(View.GONE);
        mRlTribeLogin.setVisibility(View.GONE);
        mRecyclerCamp.setVisibility(View.GONE);
        mTvOrgTips.setVisibility(View.GONE);
        mVOrgLine.setVisibility(View.GONE);
        mLlMember.setVisibility(View.GONE);
        mLlMember.setVisibility(View.GONE);
        mLlCrt.setVisibility(View.GONE);
        mTab.setVisibility(View.GONE);
        mVLineTab.setVisibility(View.GONE);
        mTvTabPost.setVisibility(View.GONE);
    }

    private void loadData() {
        // Single entry point for the first load and every reload: from onCreate, pull-to-refresh,
        // the retry button, bus events and short-video broadcasts.
        requestTribeDetail();
    }

    /**
     * 训练营列表
     *
     * @param totalCount
     */
    private void setupCampRecycler(int totalCount) {
        // The first call builds a horizontal list with snap scrolling and wires the click
        // callbacks. Later calls only notify the adapter, so the footer flag and the
        // creator/official flags are fixed at the first build.
        if (campAdapter == null) {
            campAdapter = new TribeDetailsCampAdapter(this, campList, isCreator, isOfficial);
            LinearLayoutManager campLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerCamp.setLayoutManager(campLayoutManager);
            mRecyclerCamp.setHasFixedSize(true);
            mRecyclerCamp.setItemAnimator(new DefaultItemAnimator());
            mRecyclerCamp.setAdapter(campAdapter);
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(mRecyclerCamp);
            campAdapter.setTribeId(tribeId);
            // totalCount is the untrimmed server count. For example, 3 camps returned means two
            // are shown plus a footer, while 2 returned means no footer.
            if (totalCount > 2) {
                campAdapter.setShowFooter(true);
            }
            campAdapter.setOnCampClickListener(new TribeDetailsCampAdapter.OnCampClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position indexes campList, which the adapter displays, so it stays
                    // within the two shown camps.
                    TribeCampDetailRsp.CampBean campBean = campList.get(position);
                    TribeCampDetailActivity.start(TribeDetailsV2Activity.this, campBean.campId, campBean.name);
                }

                @Override
                public void onLoginClick() {
                    startQrScan();
                }

                @Override
                public void onMoreClick() {
                    trackEvent("POClanDetailCampMoreClick");
                }
            });
        } else {
            campAdapter.notifyDataSetChanged();
        }
    }

    private void showTribeInfo() {
        mFraTips.setVisibility(View.GONE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.GONE);
        // The overlay, progress bar and error panel are hidden even when tribeInfo is null, so a
        // render without data leaves only the initial hidden sections.
        if (tribeInfo != null) {
            if (optionsMenu != null) {
                // Re-entering onCreateOptionsMenu inflates the menu now that tribeInfo exists. On
                // later renders menuCreated makes this call a no-op.
                onCreateOptionsMenu(optionsMenu);
            }
            TribeDetailRsp.TribeDetailInfo detailInfo = tribeInfo.tribe;
            if (detailInfo != null) {
                mTvTitle.setText(detailInfo.name);
                // A thumbnail query suffix is appended to the cover URL, and the image is drawn
                // with 10-radius rounded corners.
                WDImageLoaderManager.getInstance().showImage(
                        WDImageLoaderManager.getDefaultRoundOptions(mImgCover, detailInfo.cover + "?imageMogr2/thumbnail/300x300",
                                R.drawable.wd_shape_img_10r, 10));
                mTvId.setText("ID:" + detailInfo.id);
                mTvDesc.setText(detailInfo.description);
                if (isOfficial) {
                    mTvOrgTips.setVisibility(View.VISIBLE);
                    mTvOrgTips.setText(getString(R.string.tribe_org_tips));
                    mVOrgLine.setVisibility(View.VISIBLE);
                } else {
                    mTvOrgTips.setVisibility(View.GONE);
                    mTvOrgTips.setText(getString(R.string.tribe_org_tips));
                    mVOrgLine.setVisibility(View.GONE);
                }
                // Runs on every render, so each successful load replaces the pager adapter and
                // re-derives the tabs from the current flags.
                setupTabs();

                // The same three counts feed both stat rows: the creator layout uses the first row
                // and the visitor layout uses the row ending in 2.
                mTvServerNum.setText(WDCommonUtil.formateNumber(detailInfo.memberNum));
                mTvFansNum.setText(WDCommonUtil.formateNumber(detailInfo.fansNum));
                mTvLivenessNum.setText(WDCommonUtil.formateNumber(detailInfo.liveness));

                mTvServerNum2.setText(WDCommonUtil.formateNumber(detailInfo.memberNum));
                mTvFansNum2.setText(WDCommonUtil.formateNumber(detailInfo.fansNum));
                mTvLivenessNum2.setText(WDCommonUtil.formateNumber(detailInfo.liveness));

                // Without presentAct, the creator rows, the visitor row and the follow button keep
                // their hidden state from initViews.
                if (detailInfo.presentAct != null) {
                    if (isCreator) {
                        mLlCrt.setVisibility(View.VISIBLE);
                        mLlMember.setVisibility(View.VISIBLE);
                        mLlMember2.setVisibility(View.GONE);
                        mTvFollow.setVisibility(View.INVISIBLE);
                    } else {
                        mLlCrt.setVisibility(View.GONE);
                        mLlMember.setVisibility(View.GONE);
                        mLlMember2.setVisibility(View.VISIBLE);
                        mTvFollow.setVisibility(View.VISIBLE);
                        if (detailInfo.presentAct.followed) {
                            mTvFollow.setText(getString(R.string.wd_followed_act));
                            mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_dark_30r);
                            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
                        } else {
                            mTvFollow.setText(getString(R.string.wd_follow_act));
                            mTvFollow.setBackgroundResource(R.drawable.wd_shape_white_2_20r);
                            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
                        }
                        // The add button appears only for tutors who are not yet members. Nothing
                        // in this method hides it again once it is shown.
                        if (isSpecialIdentity && !detailInfo.presentAct.member) {
                            mImgAdd.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void hideRefresh(String errorMsg) {
        // Posting the call runs the spinner stop on the UI thread after any pending refresh state
        // change, rather than immediately.
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
    }

    private void requestTribeDetail() {
        // isLoading is raised before the network check, so the offline branch must clear it again,
        // as it does below.
        isLoading = true;
        if (!WDCommonUtil.checkNetwork()) {
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.GONE);
            mLLNotNetwork.setVisibility(View.VISIBLE);
            isLoading = false;
            return;
        }
        Map<String, String> tribeDetailMap = new HashMap<>();
        tribeDetailMap.put("userId", WDApplication.getInstance().getLoginUserId());
        tribeDetailMap.put("tribeId", tribeId);
        // Result handling: code 200 proceeds to onTribeDetailLoaded, codes 713 and 712 both open
        // the dialog that closes the screen on confirm, and any other code goes to onDetailError.
        // A null body or an unsuccessful HTTP status falls through to the HTTP code and message.
        WDMainHttp.getInstance().postTribeDetail(tribeDetailMap, new WDBaseCallback<TribeDetailRsp>() {
            @Override
            public void onResponseResult(Call<TribeDetailRsp> call, Response<TribeDetailRsp> response) {
                if (response.isSuccessful()) {
                    TribeDetailRsp tribeDetailRsp = response.body();
                    if (tribeDetailRsp != null) {
                        if (tribeDetailRsp.code == 200) {
                            onTribeDetailLoaded(tribeDetailRsp.result);
                        } else if (tribeDetailRsp.code == 713 || tribeDetailRsp.code == 712) {
                            showTribeDownDialog();
                        } else {
                            onDetailError(tribeDetailRsp.code, tribeDetailRsp.codemsg);
                        }
                        return;
                    }
                }
                onDetailError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeDetail onFailure:", t);
                // Transport failures are reported with code -1 and the shared timeout text.
                onDetailError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * 部落详情加载完成，请求部落动态
     *
     * @param tribeInfo
     */
    private void onTribeDetailLoaded(TribeDetailRsp.TribeInfo tribeInfo) {
        // Responses that arrive after the screen started finishing are dropped, so no views are
        // touched.
        if (isFinishingActivity()) {
            return;
        }
        // A successful call with no result ends loading and stops the spinner but leaves the
        // previous content and error state as they were.
        if (tribeInfo == null) {
            isLoading = false;
            hideRefresh(null);
            return;
        }
        this.tribeInfo = tribeInfo;
        if (this.tribeInfo.showFun != null) {
            isSoftCourseFun = this.tribeInfo.showFun.softCourseFun;
        }
        if (this.tribeInfo.tribe != null) {
            // For example, a creator id equal to the logged-in user id makes isCreator true. Both
            // flags are set before the branch because the camp adapter, showTribeInfo and the tabs
            // read them.
            isCreator = TextUtils.equals(WDApplication.getInstance().getLoginUserId(), this.tribeInfo.tribe.creator);
            isOfficial = this.tribeInfo.tribe.officialCertificationType != null;
        }
        if (isOfficial) {
            // The header is shown at once on this path, so loading ends here.
            loadCampPage(1);
            showTribeInfo();
            isLoading = false;
            hideRefresh(null);
        } else {
            loadShortvdPage(1);
        }
    }

    /**
     * 请求部落详情错误
     *
     * @param code     错误码
     * @param errorMsg 错误信息
     */
    private void onDetailError(int code, String errorMsg) {
        // Shared by the detail and camp requests. Whatever the code, it covers the page with the
        // no-network panel, whose tv_connect button retries through loadData.
        if (isFinishingActivity()) {
            return;
        }
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
        isLoading = false;
    }

    /**
     * 获取部落营地分页
     *
     * @param pageNum 页数
     */
    private void loadCampPage(int pageNum) {
        // When offline, the camp request is skipped silently. The header has already been rendered
        // by onTribeDetailLoaded.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // A page size of 3 lets the list show two camps and still detect a third, which turns on
        // the footer in setupCampRecycler.
        map.put("ps", "3");
        map.put("pn", String.valueOf(pageNum));
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("tribeId", tribeId);
        WDMainHttp.getInstance().postTribeCampPage(map, new WDBaseCallback<TribeCampListRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampListRsp> call, Response<TribeCampListRsp> response) {
                if (response.isSuccessful()) {
                    TribeCampListRsp tribeCampsRsp = response.body();
                    if (tribeCampsRsp != null) {
                        if (tribeCampsRsp.code == 200 && tribeCampsRsp.result != null) {
                            onCampListLoaded(tribeCampsRsp.result.items);
                        } else {
                            // Camp errors reuse onDetailError, so a failed camp page puts the
                            // no-network panel over an already rendered header.
                            onDetailError(tribeCampsRsp.code, tribeCampsRsp.codemsg);
                        }
                        return;
                    }
                }
                onDetailError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeCampListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                onDetailError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * 营地列表加载完毕
     *
     * @param campsList
     */
    private void onCampListLoaded(List<TribeCampDetailRsp.CampBean> campsList) {
        if (isFinishingActivity()) {
            return;
        }
        // Clearing first makes each page replace, not extend, the list. A page with more than two
        // items is cut back to its first two, for example 3 items become items 0 and 1.
        if (campList != null && campList.size() > 0) {
            campList.clear();
        }
        if (campsList != null && campsList.size() > 0) {
            campList.addAll(campsList);
            if (campList.size() > 2) {
                campList.clear();
                int campsCount = 2;
                for (int i = 0; i < campsCount; i++) {
                    campList.add(campsList.get(i));
                }
            }
        }
        if (campList.size() > 0) {
            mRecyclerCamp.setVisibility(View.VISIBLE);
            // campsList is non-null here because campList can only be non-empty after copying from
            // it. Its full size drives the footer.
            setupCampRecycler(campsList.size());
        } else {
            mRecyclerCamp.setVisibility(View.GONE);
            // No camps shows the camp login prompt only to the creator of an official tribe.
            if (isCreator && isOfficial) {
                mRlTribeLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    // 关注，取消关注
    private void toggleFollow(final String action) {
        // action is "follow" or "cancel_follow" as chosen in onViewClicked, and it is passed to
        // the endpoint unchanged.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        map.put("tribeId", tribeId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeFollow(action, map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava wdBaseBean = response.body();
                    if (wdBaseBean != null) {
                        if (wdBaseBean.code == 200) {
                            onFollowChanged(action);
                        } else {
                            onFollowFailed(wdBaseBean.code, wdBaseBean.codemsg);
                        }
                    }
                } else {
                    onFollowFailed(response.code(), response.message());
                }
                // The loading dialog is dismissed on every response path, including a successful
                // call with a null body, which changes nothing and shows no toast.
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                onFollowFailed(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postSendResetVerCode onFailure: ", t);
            }
        });
    }

    private void onFollowChanged(String action) {
        if (isFinishingActivity()) {
            return;
        }
        // The follow state lives in presentAct. Without it there is nothing to update, and the
        // dialog has already been closed by the caller.
        if (tribeInfo == null || tribeInfo.tribe == null || tribeInfo.tribe.presentAct == null) {
            return;
        }
        followToggled = !followToggled;
        // The new state comes from the action sent, not from the response. The fan count is
        // adjusted locally, for example 99 becomes 100 after a follow and 98 after a cancel, and
        // both stat rows are updated.
        tribeInfo.tribe.presentAct.followed = TextUtils.equals(action, "follow");
        if (tribeInfo.tribe.presentAct.followed) {
            tribeInfo.tribe.fansNum++;
            mTvFollow.setText(getString(R.string.wd_followed_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_dark_30r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            tribeInfo.tribe.fansNum--;
            mTvFollow.setText(getString(R.string.wd_follow_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_white_2_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        }

        mTvFansNum.setText(WDCommonUtil.formateNumber(tribeInfo.tribe.fansNum));
        mTvFansNum2.setText(WDCommonUtil.formateNumber(tribeInfo.tribe.fansNum));
    }

    private void onFollowFailed(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    private void requestAnnouncement() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        map.put("tribeId", tribeId);
        // Only the tribe id is sent. The loading dialog is dismissed on every response and failure
        // path.
        WDMainHttp.getInstance().postTribeAnnouncementDetail(map, new WDBaseCallback<TribeAnnouncementDetailRsp>() {
            @Override
            public void onResponseResult(Call<TribeAnnouncementDetailRsp> call, Response<TribeAnnouncementDetailRsp> response) {
                if (response.isSuccessful()) {
                    TribeAnnouncementDetailRsp detailResp = response.body();
                    if (detailResp != null) {
                        if (detailResp.code == 200) {
                            onAnnouncementLoaded(detailResp.result);
                        } else {
                            onAnnouncementError(detailResp.code, detailResp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                onAnnouncementError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeAnnouncementDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeAnnouncementDetail onFailure:", t);
                onAnnouncementError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void onAnnouncementLoaded(TribeAnnouncementDetailRsp.AnnouncementDetail announcement) {
        if (isFinishingActivity()) {
            return;
        }
        // A null announcement or one with an empty id counts as "no announcement" and shows a
        // toast instead of the dialog.
        if (announcement == null || TextUtils.isEmpty(announcement.id)) {
            showToastByStr(getString(R.string.tribe_notice_empty));
            return;
        }
        showAnnouncementDialog(announcement);
    }

    private void onAnnouncementError(int code, String errorMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(errorMsg);
    }

    private void showAnnouncementDialog(TribeAnnouncementDetailRsp.AnnouncementDetail detailInfo) {
        // The dialog takes 90% of the screen width and 80% of its height, closes on back or an
        // outside touch, and wires the close image to onAnnouncementCloseClick.
        announcementDialog = new WDCustomDialogFrg.Builder(this)
                .view(R.layout.tribe_dialog_announcement)
                .widthScale(0.9f)
                .heightScale(0.8f)
                .cancelBackout(true)
                .cancelTouchout(true)
                .addViewOnclick(R.id.img_close, this::onAnnouncementCloseClick)
                .build();
        announcementDialog.show(getSupportFragmentManager());

        // The fields are looked up after show() from the dialog's container layout and then filled
        // from the response.
        TextView tvTitle = (TextView) announcementDialog.getContainerView(R.id.tv_title);
        TextView tvTips = (TextView) announcementDialog.getContainerView(R.id.tv_tips);
        ImageView imgCover = (ImageView) announcementDialog.getContainerView(R.id.img_cover);
        TextView tvDesc = (TextView) announcementDialog.getContainerView(R.id.tv_desc);

        tvTitle.setText(detailInfo.title);
        tvTips.setText(WDCommonUtil.getTimeTypeByLanguage(detailInfo.updatedAtStamp));
        tvDesc.setText(detailInfo.content);
        // The image view is hidden when the announcement has no image, so no empty space is left.
        if (!TextUtils.isEmpty(detailInfo.image)) {
            imgCover.setVisibility(View.VISIBLE);
            WDImageLoaderManager.getInstance().showImage(
                    WDImageLoaderManager.getDefaultRoundOptions(imgCover, detailInfo.image,
                            R.drawable.wd_shape_img_10r, 10));
        } else {
            imgCover.setVisibility(View.GONE);
        }
    }

    final void onAnnouncementCloseClick(View view) {
        dismissAnnouncementDialog();
    }

    private void dismissAnnouncementDialog() {
        if (announcementDialog != null) {
            // dismissAllowingStateLoss lets the close button work even after the activity's state
            // has been saved, where a plain dismiss would throw.
            announcementDialog.dismissAllowingStateLoss();
        }
    }

    private void showAddPopup(int type) {
        TribeDetailPw tribeDetailPw = new TribeDetailPw(this, type);
        // Of the popup's actions, onApplyClick opens the apply screen for this tribe.
        tribeDetailPw.setListener(new TribeDetailPw.ActionListener() {
            @Override
            public void onAnnouncementClick() {

            }

            @Override
            public void onPostClick() {

            }

            @Override
            public void onApplyClick() {
                TribeApplyServerActivity.start(TribeDetailsV2Activity.this, tribeId);
            }
        });
        // The popup is shown above mImgAdd by a negative y offset equal to its height: 177 dp for
        // type 1 and 120 dp for other types. onViewClicked passes type 2 or 3.
        if (type == 1) {
            int popupHeight = WDDensityUtil.getInstance(TribeDetailsV2Activity.this).dip2px(177f);
            tribeDetailPw.showAsDropDown(mImgAdd, 0, -popupHeight, Gravity.START);
        } else {
            int popupHeight = WDDensityUtil.getInstance(TribeDetailsV2Activity.this).dip2px(120f);
            tribeDetailPw.showAsDropDown(mImgAdd, 0, -popupHeight, Gravity.START);
        }
    }

    private void showSubmitDialog() {
        if (isFinishingActivity()) {
            return;
        }
        // One dialog instance is reused across shows. The countdown is started right after show,
        // and the listener dismisses the dialog when it fires.
        if (submitDialog == null) {
            submitDialog = new TribeSubmitDialogFragment();
        }
        submitDialog.show(getSupportFragmentManager(), "_dialogFragment");
        submitDialog.startCountdown();
        submitDialog.setListener(() -> {
            submitDialog.dismiss();
        });
    }

    private void shareTribe() {
        // Sharing needs the tribe record. Before the detail has loaded, the share icon does
        // nothing.
        if (tribeInfo == null || tribeInfo.tribe == null) {
            return;
        }
        if (shareBean == null) {
            // imagePath stays empty when the tribe has a cover. Without one, the path comes from
            // saveBitmapToSD(null).
            String imagePath = "";
            if (TextUtils.isEmpty(tribeInfo.tribe.cover)) {
                imagePath = WDCommonUtil.saveBitmapToSD(null);
            }

            // The share link is the configured QR-code page plus "?bizType=C_TB&tribeId=" and the
            // id. For example, id 42 gives that base followed by "?bizType=C_TB&tribeId=42".
            StringBuffer buffer = new StringBuffer();
            buffer.append(WDApplication.getInstance().getConfigsInfo().html_qrcode_commom_url);
            buffer.append("?bizType=").append("C_TB");
            buffer.append("&tribeId=").append(tribeId);
            shareBean  = new WDShareBean();
            shareBean.setContent(tribeInfo.tribe.description);
            shareBean.setTitle(tribeInfo.tribe.name);
            shareBean.setImagePath(imagePath);
            shareBean.setImageUrl(tribeInfo.tribe.cover);
            shareBean.setShareUrl(buffer.toString());
        }
        // UI info is serialized to JSON with Gson. The message info goes over as an object to the
        // share provider looked up at "/po/share".
        WDShareUiInfo shareUiInfo = new WDShareUiInfo();
        shareUiInfo.id = tribeId;
        shareUiInfo.cover = tribeInfo.tribe.cover;
        shareUiInfo.title = tribeInfo.tribe.name;
        shareUiInfo.url = shareBean.getShareUrl();
        shareUiInfo.type = "C_TB";
        WDShareMsgInfo shareMsgInfo = new WDShareMsgInfo();
        shareMsgInfo.resourceId = tribeId;
        shareMsgInfo.title = tribeInfo.tribe.name;
        shareMsgInfo.cover = tribeInfo.tribe.cover;
        shareMsgInfo.desc = tribeInfo.tribe.description;
        WDShareIProvider shareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
        shareIProvider.showShare(shareBean, "C_TB", getSupportFragmentManager(),
                this, new Gson().toJson(shareUiInfo), shareMsgInfo);
    }

    public static void startTribeDetails(Activity context, String id, TribeDetailRsp.TribeDetailInfo info) {
        // With a record given, the screen opens only when both status and auditStatus equal 1. For
        // example, status 1 with auditStatus 0 shows the tip instead. A null record always
        // launches.
        if (info != null && (info.status != 1 || info.auditStatus != 1)) {
            showTribeDownTip(context);
            return;
        }
        Intent intent = new Intent(context, TribeDetailsV2Activity.class);
        intent.putExtra("extra_tribe_id", id);
        context.startActivity(intent);
    }

    private static void showTribeDownTip(Context context) {
        // Static tip used before launching. Its single OK button closes only the dialog.
        new WDCommonYesNoDialog.Builder(context)
                .setTitle(context.getString(R.string.wd_attention_tips))
                .setMessage(context.getString(R.string.tribe_down_tip))
                .setCancelBtnVisibility(View.GONE)
                .setOkStr(context.getString(R.string.wd_i_know))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        //do nothing
                    }

                    @Override
                    public void doCancle() {
                        //do nothing
                    }
                }).build().show();
    }

    private void showTribeDownDialog() {
        // Shown for codes 712 and 713 of the detail request. Confirming closes this screen,
        // because there is nothing to show.
        new WDCommonYesNoDialog.Builder(TribeDetailsV2Activity.this)
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.tribe_down_tip))
                .setCancelBtnVisibility(View.GONE)
                .setOkStr(getString(R.string.wd_i_know))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        finish();
                    }

                    @Override
                    public void doCancle() {
                        //do nothing
                    }
                }).build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Only a RESULT_OK with request code 1002 is handled. It marks the application pending, so
        // a later tap on the add button opens popup type 3, and it shows the submit dialog.
        if (responseCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                if (tribeInfo == null || tribeInfo.tribe == null || tribeInfo.tribe.presentAct == null) {
                    return;
                }
                tribeInfo.tribe.presentAct.pending = true;
                showSubmitDialog();
            }
        }
    }

    @Override
    public void onRefresh() {
        // While a load is running, a pull only stops the spinner instead of starting a second
        // chain. Broadcast-driven refreshes follow the same rule.
        if (isLoading) {
            hideRefresh(null);
            return;
        }
        loadData();
    }

    @Override
    protected void startCamare() {
        // startCamare, startRecord and startWrite form a chain. Each one runs the base handling
        // and then triggers the next check, and short-video creation opens only when startWrite is
        // reached.
        super.startCamare();
        checkRecordPermission();
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        checkWritePermission();
    }

    @Override
    protected void startWrite() {
        super.startWrite();
        ARouter.getInstance().build("/shortvd/creat")
                .withString("extra_tribe_id", tribeId).navigation();
    }

    @OnClick({R2.id.tv_connect, R2.id.img_add,
            R2.id.img_cover, R2.id.img_announcement_tips, R2.id.tv_btn, R2.id.tv_follow,
            R2.id.ll_server, R2.id.ll_fans, R2.id.ll_liveness,
            R2.id.ll_server_2, R2.id.ll_fans_2, R2.id.ll_liveness_2,
            R2.id.tv_creat_post, R2.id.tv_creat_shortvd, R2.id.tv_creat_notice,
            R2.id.tv_shortvd_num, R2.id.tv_desc, R2.id.tv_hin2})
    public void onViewClicked(View view) {
        // A single handler serves every bound id and dispatches on the clicked view's id.
        int i = view.getId();
        if (i == R.id.img_cover || i == R.id.img_announcement_tips) {
            if (tribeInfo == null || tribeInfo.tribe == null || tribeInfo.tribe.presentAct == null) {
                return;
            }
            trackEvent("POClanDetailPublicClick"); //公告点击
            // Creators with the tutor identity manage the announcement list. Everyone else fetches
            // and views the latest announcement in a dialog.
            if (isSpecialIdentity && isCreator) {
                TribeAnnouncementListActivity.start(this, tribeId);
            } else {
                requestAnnouncement();
            }
        } else if (i == R.id.tv_follow) {
            if (tribeInfo == null || tribeInfo.tribe == null || tribeInfo.tribe.presentAct == null) {
                return;
            }
            trackEvent("POClanDetailFollowClick"); //关注点击
            if (tribeInfo == null ||
                    tribeInfo.tribe == null ||
                    tribeInfo.tribe.presentAct == null) {
                return;
            }
            // The requested action is the opposite of the current followed state.
            if (tribeInfo.tribe.presentAct.followed) {
                toggleFollow("cancel_follow");
            } else {
                toggleFollow("follow");
            }
        } else if (i == R.id.ll_server || i == R.id.ll_fans ||
                i == R.id.ll_server_2 || i == R.id.ll_fans_2 ) {
            TribeMemberActivity.start(this, tribeId);
        } else if (i == R.id.ll_liveness || i == R.id.ll_liveness_2 ) {
            // liveness items have no action
        } else if (i == R.id.tv_creat_post) {
            // Post creation opens only from the callback of checkUserNeedAuthType, so a user who
            // does not complete that check stays on this screen.
            WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(),
                    new WDAppConfigsInfo.IBindMobileListener() {
                        @Override
                        public void onBindMobile() {
                            TribePostEditActivity.start(TribeDetailsV2Activity.this, tribeId);
                        }
                    });
        } else if (i == R.id.tv_creat_shortvd) {
            checkCamarePermission();
        } else if (i == R.id.tv_creat_notice) {
            // 发布公告
            TribeAnnouncementCreatActivity.start(TribeDetailsV2Activity.this, tribeId);
        }else if (i == R.id.tv_shortvd_num) {
            //短视频更多
            TribeShortvdListActivity.start(this, tribeId);
        } else if (i == R.id.tv_desc) {
            //简介
            if (tribeInfo != null && tribeInfo.tribe != null) {
                TribeDetailRsp.TribeDetailInfo info = tribeInfo.tribe;
                TribeDescAcitvity.start(TribeDetailsV2Activity.this,info.id,info.name,info.cover,info.description,info.createdAtStamp);
            }

        } else if (i == R.id.img_add) {
            if (tribeInfo == null || tribeInfo.tribe == null || tribeInfo.tribe.presentAct == null) {
                return;
            }
            // The add button acts only for tutors who are not the creator and not already members.
            // A pending application picks popup type 3, otherwise type 2.
            if (!isSpecialIdentity || isCreator) {
                return;
            }
            TribeDetailRsp.PresentAct presentAct = tribeInfo.tribe.presentAct;
            if (!presentAct.member) {
                if (presentAct.pending) {
                    showAddPopup(3);
                } else {
                    showAddPopup(2);
                }
            }
        } else if (i == R.id.tv_connect) {
            // Retry shows the progress bar inside the tips overlay and reloads. The overlay stays
            // until a response hides it or replaces it with the error panel.
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.VISIBLE);
            mLLNotNetwork.setVisibility(View.GONE);
            loadData();
        } else if (i == R.id.tv_btn) {
            startQrScan();
        }else if (i == R.id.tv_hin2) {
                // Copies the configured authorize redirect URL to the clipboard as plain text and
                // confirms with a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", WDApplication.getInstance().getConfigsInfo().login_authorize_qrcode_redirect_url);
                cmb.setPrimaryClip(clip);
                showToastByStr(getString(R.string.wd_copy_ed));
        }
    }

    /**
     * Adapter
     */
    private void setupShortvdAdapter() {
        // The 114 by 170 dp cover size is converted to pixels on each call. It is used both for
        // the CDN size suffix and for the loader's target size.
        shortvdCoverWidth = WDDensityUtil.getInstance(this).dip2px(114);
        shortvdCoverHeight = WDDensityUtil.getInstance(this).dip2px(170);
        // The first call builds the adapter over shortvdList. Later calls only switch the view
        // type and visibility and notify it, because the list is refilled in place.
        if (shortvdAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRvShortvd.setHasFixedSize(true);
            mRvShortvd.setItemAnimator(new DefaultItemAnimator());
            mRvShortvd.setLayoutManager(layoutManager);
            shortvdAdapter = new ListSimpleAdapter<TribeFlowRsp.FLowBean, String>(this, shortvdList, false, R.layout.tribe_item_details_shortvd) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String head, int viewType, int position) {

                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final TribeFlowRsp.FLowBean item, int viewType, final int position) {
                    TextView tvLikeNum = (TextView) holder.getViewById(R.id.tv_like_num);
                    ImageView ivCover = (ImageView) holder.getViewById(R.id.rod_img_cover);
                    View vLine = holder.getViewById(R.id.v_lint_start);
                    // The divider is reset to GONE before the position check because holders are
                    // recycled, so only position 0 shows it.
                    vLine.setVisibility(View.GONE);
                    if(position == 0){
                        vLine.setVisibility(View.VISIBLE);
                    }
                    if (item != null && item.vo != null && item.vo.video != null) {
                        VideoRecommendIndexResponse.VideoRecommendPage videoRecommendPage = item.vo.video;
                        if (!TextUtils.isEmpty(videoRecommendPage.coverUrl)) {
                            WDImageLoaderManager.getInstance().showImage(
                                    WDImageLoaderManager.getDefaultNativeOptionsNotGif222(ivCover,
                                                    videoRecommendPage.coverUrl + WDCdnConstants.getImageMogr2BySize(shortvdCoverWidth, shortvdCoverHeight),
                                                    new WDImageLoaderOptions.ImageSize(shortvdCoverWidth, shortvdCoverHeight)

                                    ));
                        } else {
                            // Without a cover URL, the drawable is cleared and a black background
                            // is used, so a recycled holder does not show another video's image.
                            ivCover.setImageDrawable(null);
                            ivCover.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                        if (videoRecommendPage.statisticsVto != null) {
                            tvLikeNum.setText(WDCommonUtil.formateNumber(videoRecommendPage.statisticsVto.praiseNum));
                        }

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View view) {
                                // Opens the player with this tribe's list type, the tapped
                                // position and the item serialized as JSON.
                                ARouter.getInstance().build("/shortvd/play")
                                        .withString("extra_video_tribe_id", tribeId)
                                        .withString("extra_video_list_type", "shortvd_list_tribe")
                                        .withInt("extra_video_page_position", position)
                                        .withBoolean("extra_video_last_page", false)
                                        .withString("extra_video_page_info", new Gson().toJson(item))
                                        .navigation();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }

                }
            };

            // An empty list switches the adapter to its empty type and hides the strip and count
            // label. A non-empty list shows both.
            if (shortvdList != null && shortvdList.size() > 0) {
                shortvdAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
                mRvShortvd.setVisibility(View.VISIBLE);
                mTvShortvdNum.setVisibility(View.VISIBLE);
            } else {
                shortvdAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
                mRvShortvd.setVisibility(View.GONE);
                mTvShortvdNum.setVisibility(View.GONE);
            }
            shortvdAdapter.setmIsShowEmpty(false);
            mRvShortvd.setAdapter(shortvdAdapter);
        } else {
            if (shortvdList != null && shortvdList.size() > 0) {
                shortvdAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
                mRvShortvd.setVisibility(View.VISIBLE);
                mTvShortvdNum.setVisibility(View.VISIBLE);
            } else {
                shortvdAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
                mRvShortvd.setVisibility(View.GONE);
                mTvShortvdNum.setVisibility(View.GONE);
            }
            shortvdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取短视频分页
     *
     * @param pageNum 页数
     */
    private void loadShortvdPage(int pageNum) {
        // isLoading is raised here too, because non-official tribes end their loading chain only
        // in onShortvdLoaded or onShortvdError.
        isLoading = true;
        if (!WDCommonUtil.checkNetwork()) {
            // Offline on page 1 covers the page with the no-network panel. Later pages only show a
            // toast.
            if (pageNum == 1) {
                mFraTips.setVisibility(View.VISIBLE);
                mProBar.setVisibility(View.GONE);
                mLLNotNetwork.setVisibility(View.VISIBLE);
            } else {
                showToastByID(R.string.wd_network_not_tip);
            }
            isLoading = false;
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The request asks for 20 items per page of content type "VO" for this tribe. Unlike the
        // other calls, it uses a plain Retrofit Callback.
        map.put("ps", "20");
        map.put("pn", String.valueOf(pageNum));
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("tribeIds", tribeId);
        map.put("contentTypes", "VO");
        WDMainHttp.getInstance().postTribeFlowByTrile(map, new Callback<TribeFlowRsp>() {
            @Override
            public void onResponse(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                if (response.isSuccessful()) {
                    TribeFlowRsp tribeFeedsRsp = response.body();
                    if (tribeFeedsRsp != null) {
                        if (tribeFeedsRsp.code == 200 && tribeFeedsRsp.result != null) {
                            onShortvdLoaded(tribeFeedsRsp.result.totalItemsCount, tribeFeedsRsp.result.lastPage, tribeFeedsRsp.result.items);
                        } else {
                            onShortvdError(tribeFeedsRsp.code, tribeFeedsRsp.codemsg);
                        }
                        return;
                    }
                }
                onShortvdError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<TribeFlowRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFeedPages onFailure:", t);
                onShortvdError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * 短视频加载完成
     *
     * @param lastPage
     * @param itemsList
     */
    private void onShortvdLoaded(int total, boolean lastPage, List<TribeFlowRsp.FLowBean> itemsList) {
        if (isFinishingActivity()) {
            return;
        }
        isLoading = false;
        // Each page replaces the list rather than appending to it, so the strip shows only the
        // latest page loaded.
        if (shortvdList != null && shortvdList.size() > 0) {
            shortvdList.clear();
        }
        totalShortvdCount = total;
        // The label reads the short-video title followed by the formatted total in parentheses,
        // using the server total rather than the number of items in the page.
        String countText = WDCommonUtil.formateNumber(totalShortvdCount);
        mTvShortvdNum.setText(getString(R.string.tribe_shortvd) + " (" + countText + ")");
        isLastPage = lastPage;
        if (!isLastPage) {
            pageNum++;
        }
        if (itemsList != null && itemsList.size() > 0) {
            shortvdList.addAll(itemsList);
        }
        // After the list is updated, the strip, the header and the spinner are brought in line.
        // The receiver is registered only for creators with the tutor identity.
        setupShortvdAdapter();
        showTribeInfo();
        hideRefresh(null);
        if (isCreator && isSpecialIdentity) {
            registerShortvdReceiver();
        }
    }

    /**
     * 加载短视频失败
     *
     * @param code     错误码
     * @param errorMsg 错误信息
     */
    private void onShortvdError(int code, String errorMsg) {
        // Ends the non-official loading chain on error: it clears isLoading, shows the no-network
        // panel and the message, and stops the spinner.
        if (isFinishingActivity()) {
            return;
        }
        isLoading = false;
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
        showToastByStr(errorMsg);
        hideRefresh(null);
    }

    private void setupTabs() {
        // Official tribes have 2 or 3 titles and non-official tribes with light courses have 2, so
        // these cases show the tab strip. A non-official tribe without light courses has a single
        // post tab, labelled by mTvTabPost instead.
        if (isSoftCourseFun || isOfficial) {
            mTab.setVisibility(View.VISIBLE);
        } else {
            mTvTabPost.setVisibility(View.VISIBLE);
        }
        mVLineTab.setVisibility(View.VISIBLE);
        TribePagerAdapter tribePagerAdapter = new TribePagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the tab count, so every tab's fragment is kept alive while
        // switching.
        mViewPager.setOffscreenPageLimit(tribePagerAdapter.getCount());
        mViewPager.setAdapter(tribePagerAdapter);
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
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

    /**
     * Rebuilds tabTitles in its constructor from isOfficial and isSoftCourseFun. getItem must map
     * positions in the same order: light course (optional), then course and other for official
     * tribes, or post for the others.
     */
    class TribePagerAdapter extends FragmentPagerAdapter {

        public TribePagerAdapter(FragmentManager fm) {
            super(fm);
            if (tabTitles != null && tabTitles.size() > 0) {
                tabTitles.clear();
            }
            if (isOfficial) {
                if (isSoftCourseFun) {
                    tabTitles.add(getString(R.string.wd_light_course));
                }
                tabTitles.add(getString(R.string.tribe_course));
                tabTitles.add(getString(R.string.wd_other));
            } else {
                if (isSoftCourseFun) {
                    tabTitles.add(getString(R.string.wd_light_course));
                }
                tabTitles.add(getString(R.string.tribe_post));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Because FragmentPagerAdapter reuses a fragment already attached at the same
            // position, this runs only for positions not yet created. Any position outside the
            // current layout gets a NullFragment.
            if (isOfficial) {
                if (isSoftCourseFun) {
                    if (position == 0) {
                        return TribeDetailLightCourseFragment.newInstance(tribeId, isCreator,isOfficial);
                    } else if (1 == position) {
                        return TribeDetailCourseFragment.newInstance(tribeId, isCreator);
                    } else if (2 == position) {
                        return TribeDetailAllFragment.newInstance(tribeId, isCreator);
                    }
                } else {
                    if (position == 0) {
                        return TribeDetailCourseFragment.newInstance(tribeId, isCreator);
                    } else if (1 == position) {
                        return TribeDetailAllFragment.newInstance(tribeId, isCreator);
                    }
                }
            } else {
                if (isSoftCourseFun) {
                    if (position == 0) {
                        return TribeDetailLightCourseFragment.newInstance(tribeId, isCreator,isOfficial);
                    } else if (1 == position) {
                        return TribeDetailPostFragment.newInstance(tribeId, isCreator);
                    }
                } else {
                    if (position == 0) {
                        TribeDetailPostFragment tribeDetailPostFragment = TribeDetailPostFragment.newInstance(tribeId, isCreator);
                        // For the single post tab, the fragment reports its total through this
                        // listener, which writes it after the "all posts" label in mTvTabPost.
                        tribeDetailPostFragment.setCountListener(new TribeDetailPostFragment.CountListener() {
                            @Override
                            public void onCountChanged(String total) {
                                mTvTabPost.setText(getString(R.string.tribe_post_all) + total);
                            }
                        });
                        return tribeDetailPostFragment;
                    }
                }
            }
            return NullFragment.newInstance("");
        }

        @Override
        public int getCount() {
            // The count follows tabTitles, so it changes only when a new adapter rebuilds the
            // list.
            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    private void trackEvent(String event) {
        // Builds a join point for the static joinPoint part, with this activity and the event name
        // as its argument, and passes it to the aspect's onTribeDetailsActivity. Any Throwable
        // from that call is rethrown unchanged.
        try {
            AspectUtils.aspectOf().onTribeDetailsActivity(Factory.makeJP(joinPoint, this, this, event));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Subscribe
    public void ottoRefresh(TribeDetailData tribeDetailData) {
        if (isFinishingActivity()) {
            return;
        }
        if (tribeDetailData != null && tribeDetailData.refresh) {
            loadData();
        }
    }

    /**
     * Static part of the join point that trackEvent reports. It is created once in the static
     * initializer below.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initTracePoints();
    }

    private static void initTracePoints() {
        // Describes a method execution of setSensorData taking a single String parameter named
        // click, in this class.
        Factory factory = new Factory("TribeDetailsV2Activity.java", TribeDetailsV2Activity.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.tribe.details.TribeDetailsV2Activity", "java.lang.String", "click", "", "void"), 1480);
    }

    /**
     * 短视频更新广播
     */
    class ShortvdReceiver extends BroadcastReceiver {

        /**
         * Creation and deletion broadcasts both trigger onRefresh, which is skipped if a load is
         * already running.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.calvolio.andr.popon.shortvd.creat".equals(intent.getAction())) {
                onRefresh();
            } else if ("cn.calvolio.andr.popon.shortvd.delete".equals(intent.getAction())) {
                onRefresh();
            }
        }
    }

    private void registerShortvdReceiver() {
        // The null check keeps the receiver registered at most once, although onShortvdLoaded
        // calls this after every page.
        if (shortvdReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.calvolio.andr.popon.shortvd.creat");
            intentFilter.addAction("cn.calvolio.andr.popon.shortvd.delete");
            shortvdReceiver = new ShortvdReceiver();
            registerReceiver(shortvdReceiver, intentFilter);
        }
    }

    private void startQrScan() {
        // scanner configuration
        QrConfig wdConfigs = new QrConfig.Builder().setDesText(getString(R.string.qr_scan_tip))
                .d(true)
                .b(true)
                .a(true)
                .c(false)
                .e(false)
                .setCornerColor(Color.parseColor("#45d5e5"))
                .setLineColor(Color.parseColor("#45d5e5"))
                .setLineSpeed(3000)
                .f(1)
                .h(1)
                .g(13)
                .f(false)
                .g(false)
                .setTitleText(getString(R.string.qr_qr_name))
                .d(0xFFFFFFFF)
                .e(0xFF2d2f31)
                .h(false)
                .i(false)
                .j(false)
                .k(false)
                .i(1)
                .setOpenAlbumText("选择要识别的图片")
                .l(false)
                .create();
        // Of the scan results, only non-empty content that starts with "AT." is sent for
        // authorization. Anything else is logged, if present, and dropped.
        QrManager.getInstance().init(wdConfigs).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                if (result != null && !TextUtils.isEmpty(result.content)) {
                    WDL.d(WD_TAG, "onScanSuccess: " + result.getContent());
                    // extract qr content
                    String qrContent = result.getContent();
                    if (qrContent.startsWith("AT.")) {
                        authorizeQrCode(qrContent);
                    }
                }
            }
        });
    }

    private void authorizeQrCode(String qrCode) {
        // Posts the user id and scanned code. A success shows a toast, and errors and failures
        // show their message.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("qrCode", qrCode);
        WDMainHttp.getInstance().postQrCodeAuthorize(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBeanJava = response.body();
                    if (baseBeanJava != null) {
                        if (baseBeanJava.code == 200) {
                            if (isFinishingActivity()) {
                                return;
                            }
                            showToastByStr(getString(R.string.wd_operator_success));
                        } else {
                            onQrAuthorizeError(baseBeanJava.code, baseBeanJava.codemsg);
                        }
                        // The loading dialog is dismissed on the error path and on the success
                        // path while the activity is still active.
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                onQrAuthorizeError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postQrCodeAuthorize onFailure:", t);
                onQrAuthorizeError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void onQrAuthorizeError(int code, String errorMsg) {
        // Error messages are dropped once the screen is finishing, as with the other error
        // handlers.
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(errorMsg);
    }
}
