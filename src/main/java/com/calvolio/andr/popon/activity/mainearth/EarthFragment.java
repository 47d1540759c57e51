/*
 * Shows a 3D globe in a child HelloGlobeFragment, with a tabbed bottom sheet and a banner list
 * added for users whose curUserIdentity is 1. lazyLoad is the entry point: it loads the globe
 * every time, and once the view is prepared and visible it builds the tabs and requests the banner
 * card. Globe data goes from fetchEarthData into the per-tab caches chatPalItems or tutorItems,
 * then through refreshGlobe and updateGlobeMarkers, which choose the items to draw, and ends in
 * showMarker, which adds markers and records them. Two shared maps track what is on the globe:
 * locationKeys maps a one-degree cell key to an id_t string, and markerObjects maps a composite
 * cell and id key to the created ComponentObject. Otto events start and stop globe rotation, and a
 * location listener uploads the device position once for each start of the location service.
 */
package com.calvolio.andr.popon.activity.mainearth;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.gongwen.marqueen.MarqueeView;
import com.google.gson.Gson;
import com.mousebird.maply.ComponentObject;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.RecentItemsInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.request.PutUserInfoRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.index.IndexRsp;
import com.calvolio.andr.corelib.entity.responsev2.EarthDataRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.EarthInfoData;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.service.LocationService;
import com.calvolio.andr.corelib.utils.WDAssetsManagerUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMeasureUtils;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.PoUserWebViewActivity;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.server.match.MatchingChatpalActivity;
import com.calvolio.andr.server.match.MatchingLightActivity;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;
import com.calvolio.andr.video.VideoDetailsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 地球Tab
 */
public class EarthFragment extends WDBaseLazyFragment {

    private static final String logTag = "EarthFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.tv_match)
    TextView mTvMatch;
    @BindView(R.id.whilyglobel_fl)
    FrameLayout mWhilyglobelFl;
    @BindView(R.id.whilyglobel_fl_bg)
    ImageView mWhilyglobelFlBg;

    @BindView(R.id.rela_toolbar)
    RelativeLayout mRelaToolbar;
    @BindView(R.id.img_shake)
    ImageView mImgShake;
    @BindView(R.id.img_search)
    ImageView mSearch;
    @BindView(R.id.img_navbar_scan)
    ImageView mImgNavbarScan;

    @BindView(R.id.ctl)
    CoordinatorLayout mCtl;
    @BindView(R.id.toolbar_earth)
    Toolbar mToolbarEarth;

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.reclerview_activity)
    RecyclerView mRecyclerViewAct;

    @BindView(R.id.img_down)
    ImageView mImgDowm;
    @BindView(R.id.rela_tutor)
    RelativeLayout mRelaTutor;
    @BindView(R.id.rela_chatpal)
    RelativeLayout mRelaChatpal;
    @BindView(R.id.img_radio)
    ImageView mImgRadio;
    @BindView(R.id.marqueeview)
    MarqueeView mMarqueeview;


    private AnimationDrawable loadingAnimation;

    /**
     * Created only in initTabs for identity-1 users and null for everyone else, which is why the
     * img_down click checks it before collapsing.
     */
    private BottomSheetBehavior bottomSheet;

    private PoShakeListener shakeListener;
    private LocationService locationService;

    private MainActivity mainActivity;
    Unbinder unbinder;
    /**
     * Filled from WDMeasureUtils.measureScreen; index 0 is used as the horizontal slide distance
     * for both tab animations.
     */
    private int[] screenSize;

    /**
     * The same list instance is handed to the adapter in initActivityList, and populateBanners
     * clears and refills it in place; assigning a new list here would detach it from the adapter.
     */
    private List<IndexRsp.HomePageBannerBean> bannerList = new ArrayList<>();
    private List<String> headerList = new ArrayList<>();
    /**
     * Built in initActivityList; populateBanners calls notifyDataSetChanged on it, so the adapter
     * must exist before the banner card response arrives.
     */
    private ListSimpleAdapter<IndexRsp.HomePageBannerBean, String> activityAdapter;
    private boolean bannerLoaded;

    /**
     * Picks the cache, the type parameter in fetchEarthData and the list that rotate_stop_remove
     * redraws. It starts true because tab 0 is added already selected.
     */
    private boolean chatPalTabSelected = true;

    /**
     * Child fragment that draws the globe. It stays null unless loadGlobe created it, and most
     * globe methods here return early when it is null.
     */
    HelloGlobeFragment globeFragment;
    /**
     * Set only after the child globe fragment was created and attached without an exception, so
     * loadGlobe attaches it once.
     */
    private boolean globeLoaded;
    /**
     * Millisecond timestamp of the last forced globe refresh, where 0 means none yet. onDestroy
     * resets it, so the first loadGlobe of a new instance refreshes immediately.
     */
    private long lastRefreshTime;
    /**
     * Maps a cell key (truncated longitude _ truncated latitude) to userId_t or id_t of the item
     * that occupies that cell. Null means the globe counts as empty and the next update builds
     * from collectMarkers.
     */
    HashMap<String, String> locationKeys = null;
    /**
     * Created markers keyed as lon_lat__id#t. onMarkerCreated fills it, and removeMarkers,
     * refreshGlobe, clearMarkers and onDestroyView drain it. ConcurrentHashMap lets a marker
     * callback write to it while another path iterates over it.
     */
    ConcurrentHashMap<String, ComponentObject> markerObjects = null;

    /**
     * Last globe data for each tab. A tab switch reuses a non-empty cache instead of sending a new
     * request, and both lists are refilled in place by fetchEarthData.
     */
    private List<RecentItemsInfo> chatPalItems = new ArrayList<>();
    private List<RecentItemsInfo> tutorItems = new ArrayList<>();

    public EarthFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EarthFragment.
     */
    public static EarthFragment newInstance(String param1, String param2) {
        EarthFragment fragment = new EarthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The cast throws ClassCastException if the host is another activity. hideEarthViews uses
        // this reference to hide the host's function bar.
        mainActivity = (MainActivity) getActivity();
        // Paired with the unregister in onDestroy; without it setEarthInfoData receives no
        // rotation events.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.po_fragment_main_earth, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        screenSize = WDMeasureUtils.measureScreen(getActivity());

        // On Lollipop and later the toolbar is pushed below the status bar by its measured height.
        // Older versions get a fixed 48, which setMargins treats as pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mToolbarEarth.getLayoutParams();
            layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbarEarth.setLayoutParams(layoutParams);
        } else {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mToolbarEarth.getLayoutParams();
            layoutParams.setMargins(0, 48, 0, 0);
            mToolbarEarth.setLayoutParams(layoutParams);
        }
        mToolbarEarth.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        mWhilyglobelFlBg.setImageResource(R.drawable.po_earth_bg);
        // Alpha is on the 0 to 255 scale, so 20 draws the background image at about 8 percent
        // opacity behind the globe.
        mWhilyglobelFlBg.setImageAlpha(20);
        // mIsprepared must be true before lazyLoad runs here. Otherwise lazyLoad would load the
        // globe but skip the tabs and the banner card.
        mIsprepared = true;
        checkLocationPermission();
        lazyLoad();

        //地球去掉摇一摇
        mImgShake.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        //清空通知栏通知
        WDNotificationUtils.getInstance().clearAllNotification();

        // Restores the toolbar and, for identity 1, the bottom sheet. hideEarthViews hides both
        // before a matching screen opens, so they come back when the user returns to this tab.
        if (mToolbarEarth.getVisibility() != View.VISIBLE) {
            mToolbarEarth.setVisibility(View.VISIBLE);
        }
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
            if (mScrollview.getVisibility() != View.VISIBLE) {
                mScrollview.setVisibility(View.VISIBLE);
            }
            // The sheet content is scrolled back to the top on every resume, not only after a
            // matching screen.
            mScrollview.scrollTo(0, 0);
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisible) {
        super.onVisibilityChangedToUser(isVisible);
    }

    @Override
    protected void lazyLoad() {
        // loadGlobe runs on every call, before the guard, so globe creation and the ten-minute
        // refresh check happen even when the one-time load below is skipped.
        loadGlobe();
        // The tab and banner setup runs once per instance, only when the view exists, the fragment
        // is visible and nothing has been loaded yet.
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        // The following are resources for lazy loading of data that requires network requests
        mHasLoadedOnce = true;
        initTabs();
        loadEarthCard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Markers are taken off the child globe and both maps are dropped before the views are
        // unbound. Nulling locationKeys makes the next update start fresh through collectMarkers.
        if (globeFragment != null) {
            if (markerObjects != null && markerObjects.size() > 0) {
                List<ComponentObject> markers = new ArrayList<>();
                for (Map.Entry<String, ComponentObject> entry : markerObjects.entrySet()) {
                    markers.add(entry.getValue());
                }
                globeFragment.removeMarkers(markers);

                markerObjects.clear();
                markerObjects = null;
            }
            if (locationKeys != null && locationKeys.size() > 0) {
                locationKeys.clear();
                locationKeys = null;
            }
            // Detaches the marker click listener, so the globe stops calling into a fragment whose
            // views are gone.
            globeFragment.setSelectionListener(null);
        }


        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
        // Stops location updates and the shake sensor. Resetting lastRefreshTime to 0 makes the
        // next loadGlobe count as a first load and request data.
        stopLocationUpdates();
        if (shakeListener != null) shakeListener.unregisterSensor();
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        lastRefreshTime = 0;
    }

    private void initTabs() {
        // Only identity-1 users get the bottom sheet with tabs. Everyone else has the tab row
        // hidden and the sheet removed, but the banner adapter is still built at the end for both
        // cases.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
            bottomSheet = BottomSheetBehavior.from(mScrollview);
            // The down arrow follows the sheet: it is visible when the sheet is expanded and gone
            // when it is collapsed, and dragging or settling leaves it as it is. The null check
            // covers callbacks that arrive after unbind.
            bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (mImgDowm != null) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            mImgDowm.setVisibility(View.VISIBLE);
                            setSensorDataOne("POEarthBannerSwipUp");
                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            mImgDowm.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }

            });
            mTab.setVisibility(View.VISIBLE);
            mScrollview.setVisibility(View.VISIBLE);
            // The first tab is added already selected before the listener is attached, so this
            // initial selection does not run onTabSelected and fetches no data.
            mTab.addTab(mTab.newTab()
                    .setText(R.string.po_find_chatpal), true);
            // The coach tab exists only when getOtherLng is exactly Chinese or English. For other
            // values the tab row has one entry, and selectTutorTab does nothing.
            if (WDApplication.getInstance().getUserInfo().getOtherLng().equals("Chinese")|| WDApplication.getInstance().getUserInfo().getOtherLng().equals("English")) {
                mTab.addTab(mTab.newTab()
                        .setText(R.string.po_find_coach), false);
            }
            mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Each switch shows the matching panel, slides it in and updates
                    // chatPalTabSelected. It then redraws from the cache, or requests data for the
                    // newly selected tab when the cache is empty.
                    if (tab.getPosition() == 0) {
                        mRelaChatpal.setVisibility(View.VISIBLE);
                        mRelaTutor.setVisibility(View.GONE);
                        animateChatPalIn();
                        setSensorData("POEarthMainTypeClick", "0");
                        chatPalTabSelected = true;
                        // chatPalTabSelected is updated before this check, so fetchEarthData sends
                        // the type of the tab the user just picked.
                        if (chatPalItems == null || chatPalItems.size() == 0) {
                            fetchEarthData();
                        } else {
                            refreshGlobe(chatPalItems, true);
                        }

                    } else if (1 == tab.getPosition()) {
                        mRelaTutor.setVisibility(View.VISIBLE);
                        mRelaChatpal.setVisibility(View.GONE);
                        animateTutorIn();
                        setSensorData("POEarthMainTypeClick", "1");
                        chatPalTabSelected = false;

                        if (tutorItems == null || tutorItems.size() == 0) {
                            fetchEarthData();
                        } else {
                            refreshGlobe(tutorItems, true);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            mTab.setVisibility(View.INVISIBLE);
            mScrollview.setVisibility(View.GONE);
            mImgDowm.setVisibility(View.GONE);
        }
        initActivityList();
    }

    /**
     * Called just before a matching screen opens. onResume makes the toolbar and, for identity 1,
     * the sheet visible again, while the down arrow stays hidden until the sheet is next expanded.
     */
    private void hideEarthViews() {
        if (mToolbarEarth != null && mToolbarEarth.getVisibility() == View.VISIBLE) {
            mToolbarEarth.setVisibility(View.INVISIBLE);
        }
        if (mScrollview != null && mScrollview.getVisibility() == View.VISIBLE) {
            mScrollview.setVisibility(View.INVISIBLE);
        }
        if (mImgDowm != null && mImgDowm.getVisibility() == View.VISIBLE) {
            mImgDowm.setVisibility(View.INVISIBLE);
        }

        if (mainActivity != null) {
            mainActivity.setFunctionBarVisible(false);
        }
    }

    /**
     * 初始化活动列表
     */
    private void initActivityList() {
        // The adapter wraps bannerList directly. Header rows bind nothing, and each banner row
        // loads its cover and opens banner.url in PoWebViewActivity when tapped.
        final WDContentLinearLayoutManager manager = new WDContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewAct.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewAct.setLayoutManager(manager);
        activityAdapter = new ListSimpleAdapter<IndexRsp.HomePageBannerBean, String>(getActivity(), bannerList, false, R.layout.wd_item_earth_activity) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
                bindHeader(holder, item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, IndexRsp.HomePageBannerBean item, int viewType, int position) {
                bindBanner(holder, item, viewType, position);
            }

            public void bindHeader(SuperRecyclerHolder holder, String item, int viewType, int position) {

            }

            public void bindBanner(SuperRecyclerHolder holder, final IndexRsp.HomePageBannerBean banner, int viewType, int position) {
                if (banner == null) {
                    return;
                }

                ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
                // Banners with type -10 skip loading banner.cover, so the image view keeps its
                // layout content.
                if (banner.type != -10) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, banner.cover));
                }
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is reported with the banner's resourceId before the web page
                        // opens.
                        setSensorDataTargetId("POEarthBannerClick", banner.resourceId);
                        PoWebViewActivity.start(getActivity(), "type_common", banner.url);
                    }
                });
            }
        };
        mRecyclerViewAct.setAdapter(activityAdapter);
    }

    private void animateChatPalIn() {
        // Measures again if the size from onCreateView is missing or empty, so screenSize[0] can
        // be indexed below.
        if (screenSize == null || screenSize.length == 0) {
            screenSize = WDMeasureUtils.measureScreen(getActivity());
        }

        // Starts one screen width to the left and slides into place over 200 ms. animateTutorIn
        // mirrors it from the right, so tab 0 enters from the left and tab 1 from the right.
        Animation anim = new TranslateAnimation(-screenSize[0], 0, 0, 0);
        anim.setRepeatCount(0);
        anim.setDuration(200);
        mRelaChatpal.startAnimation(anim);
    }

    private void animateTutorIn() {
        if (screenSize == null || screenSize.length == 0) {
            screenSize = WDMeasureUtils.measureScreen(getActivity());
        }

        Animation anim = new TranslateAnimation(screenSize[0], 0, 0, 0);
        anim.setRepeatCount(0);
        anim.setDuration(200);
        mRelaTutor.startAnimation(anim);
    }

    /**
     * Otto delivers EarthInfoData here, and only after the view is prepared. rotate_start flies to
     * the default view, starts auto rotation and clears every marker. rotate_stop_remove stops
     * rotation and redraws the current tab's cached items. rotate_stop only stops rotation and
     * keeps the existing markers, and any other type is ignored.
     */
    @Subscribe
    public void setEarthInfoData(EarthInfoData earthInfoData) {
        if (!checkActivityAttached()) return;
        if (!mIsprepared) return;
        if (earthInfoData != null) {
            if (TextUtils.equals(earthInfoData.type, "rotate_start")) {
                if (globeFragment != null) {
                    globeFragment.flyToDefaultPosition();
                    globeFragment.setAutoRotate(1.0f, 10.0f);
                    // clearMarkers leaves chatPalItems and tutorItems intact, so a later
                    // rotate_stop_remove can redraw them without a request.
                    clearMarkers(true);
                }
            } else if (TextUtils.equals(earthInfoData.type, "rotate_stop_remove")) {
                if (globeFragment != null) {
                    globeFragment.cancelGlobeAnimation();
                    // setAutoRotate(-1, 0) is the call this class uses to stop rotation, after any
                    // running camera animation has been cancelled.
                    globeFragment.setAutoRotate(-1, 0);
                    if (chatPalTabSelected) {
                        refreshGlobe(chatPalItems, true);
                    } else {
                        refreshGlobe(tutorItems, true);
                    }
                }
            } else if (TextUtils.equals(earthInfoData.type, "rotate_stop")) {
                if (globeFragment != null) {
                    globeFragment.cancelGlobeAnimation();
                    globeFragment.setAutoRotate(-1, 0);
                }
            }
        }
    }

    /**
     * 加载地球
     */
    private void loadGlobe() {
        // All globe work here depends on WDDebugConfig.getEarth_IsDebug(). When it returns false
        // no globe is created, and tab switches still call fetchEarthData, but its response
        // returns early because globeFragment is null.
        if (!checkActivityAttached()) return;
        if (getActivity() == null) return;
        if (WDDebugConfig.getEarth_IsDebug()) {
            if (!globeLoaded) {
                // The child fragment is created once, with a tiles file read from assets. If
                // getting the file or replacing the fragment throws, globeLoaded stays false and
                // the next lazyLoad tries again.
                try {
                    globeFragment = new HelloGlobeFragment();
                    File mbtilesFile = WDAssetsManagerUtils.getManager(getActivity().getApplicationContext()).getGisFile("earth1.0.mbtiles");
                    globeFragment.setTilesFile(mbtilesFile);
                    replaceFragmentStateLoss(R.id.whilyglobel_fl, globeFragment);
                    globeLoaded = true;
                } catch (Exception e) {
                    globeLoaded = false;
                    return;
                }
            }

            // Forces a refresh on the first call and then at most once every ten minutes. Elapsed
            // milliseconds are divided by 1000 and compared to 600 seconds, so 599999 ms (599 s)
            // does not refresh and 600000 ms does.
            if (lastRefreshTime <= 0) {
                lastRefreshTime = System.currentTimeMillis();
                WDAppConfigsInfo.getInstance().setRefreshGlobalUserInfo(true);
            } else {
                if ((System.currentTimeMillis() - lastRefreshTime) / 1000 >= 10 * 60) {
                    WDAppConfigsInfo.getInstance().setRefreshGlobalUserInfo(true);
                    lastRefreshTime = System.currentTimeMillis();
                }
            }

            // The shared flag is cleared before the request. The failure paths in fetchEarthData
            // set it back to true, so the next loadGlobe retries even inside the ten-minute
            // window.
            if (WDAppConfigsInfo.getInstance().isRefreshGlobalUserInfo()) {
                WDAppConfigsInfo.getInstance().setRefreshGlobalUserInfo(false);
                fetchEarthData();
            }
        }
    }

    /**
     * 获取地球Maker数据
     */
    private void fetchEarthData() {
        // Without a network no request is sent, and the flag is set so that loadGlobe retries
        // later.
        if (!WDCommonUtil.checkNetwork()) {
            WDAppConfigsInfo.getInstance().setRefreshGlobalUserInfo(true);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The identity is sent as a decimal string, and smart is always sent as true.
        params.put("curUserIdentity", "" + WDApplication.getInstance().getUserInfo().curUserIdentity);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("smart", "true");
        // Non-identity-1 users send no type parameter, and their result is always stored in the
        // ChatPal cache.
        String tabType = "ChatPal";
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
            tabType = chatPalTabSelected ? "ChatPal" : "Tutor";
            params.put("type", tabType);
        }
        // The tab is captured when the request is sent. A reply that arrives after a tab switch
        // still fills the cache of the tab that asked for it and redraws the globe with that data.
        final String currentTab = tabType;

        WDMainHttp.getInstance().postEarthData(params, new WDBaseCallback<EarthDataRsp>() {
            @Override
            public void onResponseResult(Call<EarthDataRsp> call, Response<EarthDataRsp> response) {
                if (response.isSuccessful()) {
                    try {
                        EarthDataRsp earthDataRsp = response.body();
                        if (earthDataRsp != null) {
                            if (earthDataRsp.code == 200 && earthDataRsp.result != null) {
                                // Returns when the globe child was never created or the fragment
                                // is detached. The fetched data is then dropped without setting
                                // the retry flag.
                                if (!checkActivityAttached() || globeFragment == null) return;

                                // User items and serve items are copied field by field into one
                                // list, user items first. Null or empty parts are skipped, so an
                                // empty result produces an empty list.
                                List<RecentItemsInfo> recentItemsInfos = new ArrayList<>();
                                if (earthDataRsp.result.userItems != null && earthDataRsp.result.userItems.size() > 0) {
                                    for (EarthDataRsp.EarthDataInfo info : earthDataRsp.result.userItems) {
                                        RecentItemsInfo recentItemsInfo = new RecentItemsInfo();
                                        recentItemsInfo.t = info.t;
                                        recentItemsInfo.locationLat = info.locationLat;
                                        recentItemsInfo.locationLon = info.locationLon;
                                        recentItemsInfo.id = info.id;
                                        recentItemsInfo.name = info.name;
                                        recentItemsInfo.cover = info.cover;
                                        recentItemsInfo.userId = info.userId;
                                        recentItemsInfo.userAvatar = info.userAvatar;
                                        recentItemsInfo.userNickName = info.userNickName;
                                        recentItemsInfos.add(recentItemsInfo);
                                    }
                                }
                                if (earthDataRsp.result.serveItems != null && earthDataRsp.result.serveItems.size() > 0) {
                                    for (EarthDataRsp.EarthDataInfo info : earthDataRsp.result.serveItems) {
                                        RecentItemsInfo recentItemsInfo = new RecentItemsInfo();
                                        recentItemsInfo.t = info.t;
                                        recentItemsInfo.locationLat = info.locationLat;
                                        recentItemsInfo.locationLon = info.locationLon;
                                        recentItemsInfo.id = info.id;
                                        recentItemsInfo.name = info.name;
                                        recentItemsInfo.cover = info.cover;
                                        recentItemsInfo.userId = info.userId;
                                        recentItemsInfo.userAvatar = info.userAvatar;
                                        recentItemsInfo.userNickName = info.userNickName;
                                        recentItemsInfos.add(recentItemsInfo);
                                    }
                                }
                                // The cache list is cleared and refilled in place rather than
                                // replaced, then redrawn with resetLocations true, which removes
                                // the existing markers first.
                                if (TextUtils.equals(currentTab, "ChatPal")) {
                                    if (chatPalItems == null) {
                                        chatPalItems = new ArrayList<>();
                                    } else {
                                        chatPalItems.clear();
                                    }
                                    if (recentItemsInfos.size() > 0) {
                                        chatPalItems.addAll(recentItemsInfos);
                                    }
                                    refreshGlobe(chatPalItems, true);
                                } else if (TextUtils.equals(currentTab, "Tutor")) {
                                    if (tutorItems == null) {
                                        tutorItems = new ArrayList<>();
                                    } else {
                                        tutorItems.clear();
                                    }
                                    if (recentItemsInfos.size() > 0) {
                                        tutorItems.addAll(recentItemsInfos);
                                    }
                                    refreshGlobe(tutorItems, true);
                                }
                            } else {
                                // A non-200 code or a null result sets the retry flag. A null body
                                // or a non-successful HTTP status leaves the flag unchanged.
                                WDAppConfigsInfo.getInstance().setRefreshGlobalUserInfo(true);
                            }
                        }
                    } catch (Exception e) {
                        WDAppConfigsInfo.getInstance().setRefreshGlobalUserInfo(true);
                        WDL.e(WD_TAG, "postEarthIndex Throwable:", e);
                    }
                }
            }

            @Override
            public void onFailureResult(Call<EarthDataRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postEarthIndex Throwable:", t);
                WDAppConfigsInfo.getInstance().setRefreshGlobalUserInfo(true);
            }
        });
    }

    /**
     * 加载和刷新地球数据
     */
    public synchronized void updateGlobeMarkers(final List<RecentItemsInfo> recentItemsInfos, final boolean needFlyTo) {
        // The item collection runs in the runnable posted through post2WorkRunnable, and the
        // result goes back through post2UIDelayed with a delay of 600 before addMarkersDelayed.
        // synchronized holds the lock only while the runnable is posted, not while it runs.
        // Exceptions from parsing coordinates are caught and logged here.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!checkActivityAttached()) return;

                    List<RecentItemsInfo> addMarkers = null;

                    // A null locationKeys means the globe counts as empty, so collectMarkers takes
                    // one item per cell. Otherwise collectNewMarkers only swaps items into cells
                    // that are already in use.
                    if (locationKeys == null) {
                        locationKeys = new HashMap<>();
                        addMarkers = collectMarkers(null, recentItemsInfos);
                    } else {
                        addMarkers = collectNewMarkers(null, recentItemsInfos, needFlyTo);
                    }
                    if (addMarkers != null && addMarkers.size() > 0) {
                        final List<RecentItemsInfo> finalAddMarkers = addMarkers;
                        WDApplication.post2UIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addMarkersDelayed(finalAddMarkers);
                            }
                        }, 600);

                    }
                } catch (Exception e) {
                    WDL.e(WD_TAG, "getLoadGlobeDataSuccess Exception:", e);
                }
            }
        });
    }

    /**
     * 收集新的Markers
     */
    private List<RecentItemsInfo> collectNewMarkers(List<RecentItemsInfo> addMarkers, List<RecentItemsInfo> recentItemsInfos, boolean needFlyTo) {
        // updateKeys records the cells filled during this pass, so only the first qualifying item
        // per cell is taken.
        HashMap<String, String> updateKeys = new HashMap<>();
        boolean flyTo = false;
        for (RecentItemsInfo info : recentItemsInfos) {
            // Items with neither userId nor id cannot be keyed and are skipped.
            if (TextUtils.isEmpty(info.userId) && TextUtils.isEmpty(info.id)) {
                continue;
            }
            // Missing coordinates are replaced by 0.00 on the caller's own object, which places
            // such items in cell 0_0.
            if (TextUtils.isEmpty(info.locationLat) || TextUtils.isEmpty(info.locationLon)) {
                info.locationLat = "0.00";
                info.locationLon = "0.00";
            }
            // An item whose userId_t or id_t is already a value in locationKeys is not added
            // again. When needFlyTo is set, the camera flies only to the first such item.
            // containsValue scans the whole map for each item.
            if (locationKeys.containsValue(info.userId + "_" + info.t) || locationKeys.containsValue(info.id + "_" + info.t)) {
                if (needFlyTo && !flyTo) {
                    double longitude = Double.parseDouble(info.locationLon);
                    double latitude = Double.parseDouble(info.locationLat);
                    globeFragment.flyToPosition(longitude, latitude);
                    flyTo = true;
                }
                continue;
            }
            if (addMarkers == null) {
                addMarkers = new ArrayList<>();
            }
            // The cell key uses degrees truncated toward zero. For example, lon 116.7 and lat 39.9
            // give 116_39, and lon -0.5 truncates to 0. Double.parseDouble throws on a non-numeric
            // string, and updateGlobeMarkers catches and logs it.
            String key = ((int) Double.parseDouble(info.locationLon)) + "_" + ((int) Double.parseDouble(info.locationLat));
            if (updateKeys.containsKey(key)) {
                continue;
            }
            // Only cells already present in locationKeys are refreshed: the old marker there is
            // removed and this item takes its place. Items for cells not yet in use are skipped in
            // this pass.
            if (locationKeys.containsKey(key)) {
                locationKeys.remove(key);
                removeMarkers(key);
            } else {
                continue;
            }
            RecentItemsInfo newRecentItemsInfo = new RecentItemsInfo();
            newRecentItemsInfo.locationLat = info.locationLat;
            newRecentItemsInfo.locationLon = info.locationLon;
            newRecentItemsInfo.id = info.id;
            newRecentItemsInfo.name = info.name;
            newRecentItemsInfo.cover = info.cover;
            newRecentItemsInfo.userId = info.userId;
            newRecentItemsInfo.userAvatar = info.userAvatar;
            newRecentItemsInfo.userNickName = info.userNickName;
            newRecentItemsInfo.t = info.t;
            addMarkers.add(newRecentItemsInfo);

            // Items with t 1 or 6 are keyed by userId, and items with t 2 or 5 by id. Items with
            // other t values are still returned for drawing but are recorded in neither map.
            if (info.t == 1 || info.t == 6) {
                locationKeys.put(key, info.userId + "_" + info.t);
                updateKeys.put(key, info.userId + "_" + info.t);
            } else if (info.t == 2 || info.t == 5) {
                locationKeys.put(key, info.id + "_" + info.t);
                updateKeys.put(key, info.id + "_" + info.t);
            }
        }
        return addMarkers;
    }

    /**
     * Builds the first set of markers for an empty globe. One item per cell is kept, the first in
     * list order, and it is recorded in locationKeys as userId_t or id_t. Items with other t
     * values are drawn but leave the cell unrecorded, so a later item in that cell is also kept.
     * Returns null when no item qualifies, and updateGlobeMarkers checks for that.
     */
    private List<RecentItemsInfo> collectMarkers(List<RecentItemsInfo> addMarkers, List<RecentItemsInfo> recentItemsInfos) {
        for (RecentItemsInfo info : recentItemsInfos) {
            if (TextUtils.isEmpty(info.userId) && TextUtils.isEmpty(info.id)) {
                continue;
            }
            if (TextUtils.isEmpty(info.locationLat) || TextUtils.isEmpty(info.locationLon)) {
                info.locationLat = "0.00";
                info.locationLon = "0.00";
            }
            if (locationKeys == null) {
                locationKeys = new HashMap<>();
            }
            if (addMarkers == null) {
                addMarkers = new ArrayList<>();
            }
            String key = ((int) Double.parseDouble(info.locationLon)) + "_" + ((int) Double.parseDouble(info.locationLat));
            if (!locationKeys.containsKey(key)) {
                RecentItemsInfo newRecentItemsInfo = new RecentItemsInfo();
                newRecentItemsInfo.locationLat = info.locationLat;
                newRecentItemsInfo.locationLon = info.locationLon;
                newRecentItemsInfo.id = info.id;
                newRecentItemsInfo.name = info.name;
                newRecentItemsInfo.cover = info.cover;
                newRecentItemsInfo.userId = info.userId;
                newRecentItemsInfo.userAvatar = info.userAvatar;
                newRecentItemsInfo.userNickName = info.userNickName;
                newRecentItemsInfo.t = info.t;
                addMarkers.add(newRecentItemsInfo);

                if (info.t == 1 || info.t == 6) {
                    locationKeys.put(key, info.userId + "_" + info.t);
                } else if (info.t == 2 || info.t == 5) {
                    locationKeys.put(key, info.id + "_" + info.t);
                }
            }
        }
        return addMarkers;
    }

    /**
     * 显示Marker
     */
    private void showMarker(RecentItemsInfo recentItemsInfo) {
        // Items without coordinates are skipped. The selection listener is replaced on every call
        // with a new instance of the same handler, so one listener serves all markers on the
        // globe.
        if (globeFragment == null) return;
        if (recentItemsInfo == null) return;
        if (TextUtils.isEmpty(recentItemsInfo.locationLat) || TextUtils.isEmpty(recentItemsInfo.locationLon)) {
            return;
        }
        globeFragment.setSelectionListener(new HelloGlobeFragment.MarkerSelectedListener() {
            @Override
            public void onMarkerSelected(RecentItemsInfo recentItemsInfo) {
                if (!checkActivityAttached()) return;
                if (recentItemsInfo == null) return;
                // The marker type is reported and shown as a test toast. t 1 or 6 opens a private
                // chat, 2 a tribe page and 5 a video page, and any other value only reports the
                // click.
                setSensorData("POEarthMarkerClick", recentItemsInfo.t + "");
                showToastByStrForTest("type=" + recentItemsInfo.t);
                if (recentItemsInfo.t == 1 || recentItemsInfo.t == 6) {
                    String tutorSsEnable = WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable;

                    // True only for t 1 when the config string equals false, ignoring case. For
                    // example, config FALSE with t 1 gives true, while t 6 always gives false.
                    boolean isSsEnable = "false".equalsIgnoreCase(tutorSsEnable) && recentItemsInfo.t == 1;
                    //跳转到一对一聊天界面
                    ARouter.getInstance().build("/chat/msg")
                            .withString("extra_userid", recentItemsInfo.userId)
                            .withString("extra_username", recentItemsInfo.userNickName)
                            .withString("extra_userhead", recentItemsInfo.userAvatar)
                            .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                            .withBoolean("extra_is_ss", isSsEnable)
                            .navigation();
                } else if (recentItemsInfo.t == 2) {
                    //跳转小组
                    TribeDetailsV2Activity.startTribeDetails(getActivity(), recentItemsInfo.id, null);
                } else if (recentItemsInfo.t == 5) {
                    //跳转视频
                    VideoDetailsActivity.start(getActivity(), recentItemsInfo.id);
                }
            }
        });
        // Created lazily because onDestroyView sets it to null.
        if (markerObjects == null) {
            markerObjects = new ConcurrentHashMap<>();
        }
        globeFragment.addMarker(recentItemsInfo, false, new HelloGlobeFragment.MarkerCreatedListener() {
            @Override
            public void onMarkerCreated(RecentItemsInfo recentItemsInfo, ComponentObject componentObject) {
                // Before the new marker is stored, every entry whose key contains this cell string
                // is removed from the map and from the globe, so a cell shows the newest created
                // marker. The key is lon_lat__userId#t for t 1 or 6 and lon_lat__id#t for t 2 or
                // 5. For example, lon 116.7, lat 39.9, userId u and t 1 give 116_39__u#1.
                if (!checkActivityAttached()) return;
                if (componentObject == null) return;
                if (recentItemsInfo == null) return;
                double x = Double.parseDouble(recentItemsInfo.locationLon);
                double y = Double.parseDouble(recentItemsInfo.locationLat);
                int lon = (int) x;
                int lat = (int) y;
                removeMarkers(lon + "_" + lat);
                String markerKey = "";
                if (recentItemsInfo.t == 1 || recentItemsInfo.t == 6) {
                    markerKey = lon + "_" + lat + "__" + recentItemsInfo.userId + "#" + recentItemsInfo.t;
                } else if (recentItemsInfo.t == 2 || recentItemsInfo.t == 5) {
                    markerKey = lon + "_" + lat + "__" + recentItemsInfo.id + "#" + recentItemsInfo.t;
                }
                markerObjects.put(markerKey, componentObject);
            }
        });
    }

    /**
     * Collects every markerObjects entry whose key contains the given cell string using
     * String.contains. It drops those entries from the map, then removes their markers from the
     * globe in one batched call. Does nothing for an empty string or an empty or null map.
     */
    private void removeMarkers(String lonlat) {
        if (TextUtils.isEmpty(lonlat) || markerObjects == null || markerObjects.size() <= 0) {
            return;
        }
        List<String> removeKeys = new ArrayList<>();
        List<ComponentObject> markers = new ArrayList<>();
        for (Map.Entry<String, ComponentObject> entry : markerObjects.entrySet()) {
            if (entry.getKey().contains(lonlat)) {
                markers.add(entry.getValue());
                removeKeys.add(entry.getKey());
            }
        }
        for (String key : removeKeys) {
            markerObjects.remove(key);
        }
        globeFragment.removeMarkers(markers);
    }

    /**
     * 刷新地球
     */
    private synchronized void refreshGlobe(List<RecentItemsInfo> recentItemsInfos, boolean resetLocations) {
        // With resetLocations set, every recorded marker is removed from the globe and
        // locationKeys becomes null, so updateGlobeMarkers rebuilds from scratch through
        // collectMarkers. The item caches themselves are not touched.
        if (!checkActivityAttached() || globeFragment == null) return;
        //先清空数据
        if (resetLocations) {
            int count = (markerObjects != null) ? markerObjects.size() : 0;
            if (count > 0) {
                List<ComponentObject> markers = new ArrayList<>();
                for (Map.Entry<String, ComponentObject> entry : markerObjects.entrySet()) {
                    markers.add(entry.getValue());
                }
                globeFragment.removeMarkers(markers);
                // markerObjects is trimmed only above 20 entries. The loop removes entries until
                // index exceeds count - 20, so 25 entries lose 6 and 19 remain, while 20 or fewer
                // stay as they are. Remaining entries are removed later by onMarkerCreated when a
                // new marker is created in the same cell.
                if (count > 20) {
                    int index = 0;
                    Iterator<Map.Entry<String, ComponentObject>> iterator = markerObjects.entrySet().iterator();
                    while (iterator.hasNext()) {
                        iterator.next();
                        iterator.remove();
                        index++;
                        if (index > count - 20) {
                            break;
                        }
                    }
                }
            }
            if (locationKeys != null && locationKeys.size() > 0) {
                locationKeys.clear();
            }
            locationKeys = null;
        }
        // Every call in this class passes true, so updateGlobeMarkers receives needFlyTo as false
        // and the camera does not move on a redraw.
        updateGlobeMarkers(recentItemsInfos, !resetLocations);
    }

    /**
     * 延迟增加Earth Markers
     */
    private void addMarkersDelayed(List<RecentItemsInfo> addMarkers) {
        // Each marker gets its own posted runnable, all with the same delay of 500, so they are
        // scheduled together rather than one after another. showMarker checks globeFragment again
        // when each runnable runs.
        if (!checkActivityAttached()) return;
        if (globeFragment == null) return;
        int length = addMarkers.size();
        for (int i = 0; i < length; i++) {
            RecentItemsInfo info = addMarkers.get(i);
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    showMarker(info);
                }
            }, 500);
        }
    }

    /**
     * Does the same removal as the reset branch of refreshGlobe but adds no new markers. It is
     * used when rotation starts and leaves both item caches intact.
     */
    private void clearMarkers(boolean resetLocations) {
        if (!checkActivityAttached() || globeFragment == null) return;
        //先清空数据
        if (resetLocations) {
            int count = (markerObjects != null) ? markerObjects.size() : 0;
            if (count > 0) {
                List<ComponentObject> markers = new ArrayList<>();
                for (Map.Entry<String, ComponentObject> entry : markerObjects.entrySet()) {
                    markers.add(entry.getValue());
                }
                globeFragment.removeMarkers(markers);
                if (count > 20) {
                    int index = 0;
                    Iterator<Map.Entry<String, ComponentObject>> iterator = markerObjects.entrySet().iterator();
                    while (iterator.hasNext()) {
                        iterator.next();
                        iterator.remove();
                        index++;
                        if (index > count - 20) {
                            break;
                        }
                    }
                }
            }
            if (locationKeys != null && locationKeys.size() > 0) {
                locationKeys.clear();
            }
            locationKeys = null;
        }
    }

    /**
     * 埋点，由AspectUtils在方法执行时上报
     */
    private void setSensorDataOne(String click) {

    }

    /**
     * 埋点，由AspectUtils在方法执行时上报
     */
    private void setSensorData(String click, String type) {

    }

    /**
     * 埋点，由AspectUtils在方法执行时上报
     */
    private void setSensorDataTargetId(String click, String type) {

    }


    /**
     * 重新加载Dialog
     */
    private void showReloadDialog(String message) {
        // Both listener methods are empty, so neither button starts a reload from this class.
        new WDProDialog4YesNo.Builder(getActivity())
                .setMessage(message)
                .setOkStr(getString(R.string.wd_post_reload))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doCancle() {

                    }

                    @Override
                    public void doConfirm() {

                    }
                }).build().show();
    }


    /**
     * Search and scan open their screens, and the down arrow collapses the sheet and scrolls to
     * the top. The four match entries hide the globe views first, then open the chat-pal or tutor
     * matching screen, with true for rela_now and rela_now_tutor and false for the explore
     * entries.
     */
    @OnClick({R.id.img_search, R.id.img_navbar_scan, R.id.img_down, R.id.rela_now, R.id.rela_explore, R.id.rela_now_tutor, R.id.rela_explore_tutor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_search:
                setSensorDataOne("POEarthSearchClick");
                EarthSearchActivity.start(getActivity());
                break;
            case R.id.img_navbar_scan:
                setSensorDataOne("POEarthScanClick");
                openScanner();
                break;
            case R.id.img_down:
                mImgDowm.setVisibility(View.GONE);
                // bottomSheet is null for users who are not identity 1, so only the arrow and the
                // scroll position change for them.
                if (bottomSheet != null) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                mScrollview.scrollTo(0, 0);
                break;
            case R.id.rela_now:
                setSensorDataOne("POEarthChatPalCallClick");
                hideEarthViews();
                MatchingChatpalActivity.launch(getActivity(), "earth", true);
                break;
            case R.id.rela_explore:
                setSensorDataOne("POEarthChatPalSearchClick");
                hideEarthViews();
                MatchingChatpalActivity.launch(getActivity(), "earth", false);
                break;
            case R.id.rela_now_tutor:
                setSensorData("POEarthSoftClick", "0");
                hideEarthViews();
                MatchingLightActivity.start(getActivity(), "earth", true);
                break;
            case R.id.rela_explore_tutor:
                setSensorData("POEarthSoftClick", "1");
                hideEarthViews();
                MatchingLightActivity.start(getActivity(), "earth", false);
                break;
        }
    }

    private void openScanner() {
        // Builds the scanner config with a tip text, corner and scan-line color, line speed, title
        // and album text, then starts the scan.
        QrConfig mBuilder = new QrConfig.Builder().setDesText(getString(R.string.qr_scan_tip)).d(Boolean.TRUE.booleanValue())
                .b(Boolean.TRUE.booleanValue()).a(true).c(Boolean.FALSE.booleanValue()).e(Boolean.FALSE.booleanValue())
                .setCornerColor(Color.parseColor("#45d5e5")).setLineColor(Color.parseColor("#45d5e5")).setLineSpeed(3000).f(1).h(1).g(13).f(Boolean.FALSE.booleanValue())
                .g(Boolean.FALSE.booleanValue()).setTitleText(getString(R.string.qr_qr_name)).d(Color.parseColor("#ffffff")).e(Color.parseColor("#2d2f31"))
                .h(Boolean.FALSE.booleanValue()).i(Boolean.FALSE.booleanValue()).j(Boolean.FALSE.booleanValue()).k(Boolean.FALSE.booleanValue()).i(1)
                .setOpenAlbumText("选择要识别的图片").l(Boolean.FALSE.booleanValue()).create();

        QrManager.getInstance().init(mBuilder).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult scanResult) {
                // Empty results are ignored. Content starting with AT. is sent for authorization,
                // and any other content is opened in PoUserWebViewActivity as given.
                if (scanResult != null && !TextUtils.isEmpty(scanResult.content)) {
                    WDL.d(WD_TAG, "onScanSuccess: " + scanResult.getContent());
                    String codeStr = scanResult.getContent();
                    if (codeStr.startsWith("AT.")) {
                        authorizeQrCode(codeStr);
                    } else {
                        PoUserWebViewActivity.startUserWebView(getActivity(), "type_common", codeStr);
                    }
                }
            }
        });
    }

    private void authorizeQrCode(String qrCodeStr) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The loading dialog shown here is dismissed on every response and failure path below,
        // including when the fragment has detached.
        WDProgressDialogLoading.createDialog(getContext()).show();

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("qrCode", qrCodeStr);

        WDMainHttp.getInstance().postQrCodeAuthorize(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            // A success that arrives after detachment only dismisses the dialog
                            // and shows no toast.
                            if (!checkActivityAttached()) {
                                WDProgressDialogLoading.dismissDialog();
                                return;
                            }
                            showToastByStr(getString(R.string.wd_operator_success));
                        } else {
                            showErrorToast(bean.code, bean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        showErrorToast(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    showErrorToast(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postQrCodeAuthorize onFailure:", t);
                showErrorToast(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * The code argument does not affect the output. Only the message is shown, and nothing is
     * shown after detachment.
     */
    private void showErrorToast(int code, String msg) {
        if (!checkActivityAttached()) return;
        showToastByStr(msg);
    }

    @Override
    protected void startLocation() {
        // Runs the base implementation first and starts updates only while the fragment is
        // attached.
        super.startLocation();
        if (!checkActivityAttached()) return;
        startLocationUpdates();
    }

    /**
     * Unregisters the listener before stopping and drops the service, so the next start creates
     * and registers a new one. Errors are logged, not thrown.
     */
    private void stopLocationUpdates() {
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

    private void startLocationUpdates() {
        // Location is requested only with a network connection. Without one nothing starts, and
        // onLocationFailed is not called.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        try {
            // The service is created and the listener registered once. Later calls only start the
            // existing service again.
            if (locationService == null) {
                locationService = new LocationService(getActivity());
                locationService.registerListener(locationListener);
            }
            locationService.start();// 定位SDK
        } catch (Exception e) {
            // A failure while creating or starting the service is printed and passed to
            // onLocationFailed.
            e.printStackTrace();
            onLocationFailed();
        }
    }

    private void onLocationResolved(String address) {
    }

    private void onLocationFailed() {
    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            boolean locationSuccessful = false;
            try {
                String latitude;
                String longitude;
                String addr;
                // Only network and offline location types count as success. A null location, a
                // server error or any other type ends in onLocationFailed through the finally
                // block.
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    WDL.i(WD_TAG, "百度定位:getLocType" + location.getLocType());
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation
                            || location.getLocType() == BDLocation.TypeOffLineLocation) {
                        locationSuccessful = true;
                    }
                    if (locationSuccessful) {
                        latitude = String.valueOf(location.getLatitude());
                        longitude = String.valueOf(location.getLongitude());
                        // The address joins country, province and city with spaces. After the
                        // upload is sent, the service is stopped, so one fix is uploaded per
                        // start.
                        addr = location.getCountry() + " " + location.getProvince() + " " + location.getCity();
                        if (!TextUtils.isEmpty(addr)) {
                            onLocationResolved(addr);
                            // 上传位置
                            PutUserInfoRequest request = new PutUserInfoRequest();
                            request.setLocation(addr);
                            request.setLocationLat(latitude);
                            request.setLocationLon(longitude);
                            uploadLocation(request);
                            stopLocationUpdates();
                        }
                    }
                }
            } catch (Exception e) {
                WDL.e(logTag, "onReceiveLocation ex:", e);
            } finally {
                // This runs even when an exception was caught above, unless the success flag had
                // already been set.
                if (!locationSuccessful) {
                    onLocationFailed();
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * The coordinates are the string forms of the fix's doubles, and location and latitude are
     * sent only when they are non-empty. A non-successful HTTP status is ignored.
     */
    private void uploadLocation(PutUserInfoRequest request) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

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

        // 发起请求
        WDMainHttp.getInstance().postUpdateCoordinate(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            // On code 200 the cached user info is updated and saved as JSON
                            // through saveSimpleUserInfo in a posted runnable. Only non-empty
                            // fields overwrite the cached values.
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        WDUserBasicDetailInfo userBasic = WDApplication.getInstance().getUserInfo();
                                        if (!TextUtils.isEmpty(request.getLocation())) {
                                            userBasic.registerLocation = request.getLocation();
                                        }
                                        if (!TextUtils.isEmpty(request.getLocationLat())) {
                                            userBasic.locationLat = request.getLocationLat();
                                        }
                                        if (!TextUtils.isEmpty(request.getLocationLon())) {
                                            userBasic.locationLon = request.getLocationLon();
                                        }
                                        Gson gson = new Gson();
                                        String userJson = gson.toJson(userBasic);
                                        WDCommonUtil.saveSimpleUserInfo(userJson, userBasic);
                                    } catch (Exception e) {
                                        WDL.e(WD_TAG, "run: attemptLogin", e);
                                    }
                                }
                            });
                        } else {
                            // Other codes, a null body and transport failures all go to
                            // onUploadLocationError, which does nothing beyond its attachment
                            // check.
                            onUploadLocationError(bean.code, bean.codemsg, request);
                        }
                    } else {
                        onUploadLocationError(-1, "onFailure", request);
                    }
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postUpdateCoordinate onFailure: ", t);
                onUploadLocationError(-1, "onFailure", request);
            }
        });
    }

    private void onUploadLocationError(int code, String message, PutUserInfoRequest request) {
        if (!checkActivityAttached()) return;
    }

    /**
     * 获身份卡
     */
    public void loadEarthCard() {
        // Without a network it shows a toast and the reload dialog, then returns. Otherwise code
        // 200 leads to onEarthCardLoaded and every other outcome to onEarthCardFailed.
        // dismissDialog is called on each path even though this method shows no loading dialog
        // itself.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            showReloadDialog(getString(R.string.wd_empty_not_network));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postEarthCard(params, new WDBaseCallback<IndexRsp>() {
            @Override
            public void onResponseResult(Call<IndexRsp> call, Response<IndexRsp> response) {
                if (response.isSuccessful()) {
                    IndexRsp bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            onEarthCardLoaded(bean.result);
                        } else {
                            onEarthCardFailed(bean.code, bean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        onEarthCardFailed(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    onEarthCardFailed(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailureResult(Call<IndexRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                onEarthCardFailed(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    public void onEarthCardLoaded(IndexRsp.IndexBean result) {
        if (!checkActivityAttached()) return;

        // A null result opens the reload dialog, with that literal text as its message.
        if (result == null) {
            showReloadDialog("result == null");
            return;
        }
        populateBanners(result);
    }

    public void onEarthCardFailed(int code, String msg) {
        if (!checkActivityAttached()) return;

        // Shows the server or HTTP message, or the literal onFailure on a transport error, and
        // then the reload dialog.
        showToastByStr(msg);

        showReloadDialog(getString(R.string.wd_empty_not_network));
    }

    /**
     * 填充地球banner
     */
    private void populateBanners(IndexRsp.IndexBean result) {
        // Rebuilds bannerList in place in a fixed order: newbie guide, server guide, then every
        // activity entry. Null parts are left out, so the list may end up empty. activityAdapter
        // must already exist; lazyLoad ensures this by calling initTabs before loadEarthCard.
        if (!checkActivityAttached()) return;
        bannerList.clear();

        if (result.newbieGuide != null) {
            bannerList.add(result.newbieGuide);
        }
        if (result.serverGuide != null) {
            bannerList.add(result.serverGuide);
        }
        if (result.activity != null) {
            bannerList.addAll(result.activity);
        }

        activityAdapter.notifyDataSetChanged();
        bannerLoaded = true;
    }

    public void selectChatPalTab() {
        // Selecting the tab runs the listener from initTabs, which switches panels and loads or
        // redraws data. Selecting the tab that is already selected goes to onTabReselected, which
        // does nothing.
        if (mIsprepared && mTab != null && mTab.getTabCount() > 0 && mTab.getTabAt(0) != null) {
            mTab.getTabAt(0).select();
        }
    }

    public void selectTutorTab() {
        // Needs the second tab, which initTabs adds only for the two language values it checks.
        if (mIsprepared && mTab != null && mTab.getTabCount() > 1 && mTab.getTabAt(1) != null) {
            mTab.getTabAt(1).select();
        }
    }

}
