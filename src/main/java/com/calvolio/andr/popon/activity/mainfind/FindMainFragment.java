/*
 * Hosts three tabbed feed pages in a pager, selected through three tab text views, and builds the
 * tab content only once: the first time the fragment is both laid out and visible. onCreate
 * registers with the Otto bus and derives isCreator. That flag decides the first two tab labels
 * and which feed type those pages request. Tab taps and bus events both go through selectTab,
 * which restyles the tabs, moves the underline and sets the pager page. The pager listener then
 * records currentTab and sends a tracking event through traceClick. The bus registration is
 * released in onDestroy.
 */
package com.calvolio.andr.popon.activity.mainfind;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeMainFragmentData;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.tribe.find.TribeFeedFlowFragment;
import com.calvolio.andr.tribe.index.TribeStaggeredFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 发现主页
 */
public class FindMainFragment extends WDBaseLazyFragment {

    /**
     * Argument keys for newInstance; onCreate reads param1 and param2 back with them.
     */
    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.toolbar_main)
    Toolbar mToolbarMain;
    @BindView(R.id.tv_tab1)
    TextView mTvTab1;
    @BindView(R.id.tv_tab2)
    TextView mTvTab2;
    @BindView(R.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R.id.line_1)
    View mLine1;
    @BindView(R.id.line_2)
    View mLine2;
    @BindView(R.id.line_3)
    View mLine3;
    @BindView(R.id.tv_tab3)
    TextView mTvTab3;
    private String param1;
    private String param2;

    /**
     * Tab pages cached by the adapter, so each one is built only once per fragment instance.
     */
    private TribeFeedFlowFragment featuredFragment;
    private TribeFeedFlowFragment followFragment;
    private TribeStaggeredFragment discoveryFragment;
    /**
     * Written only by the state listener of the creator's first tab.
     */
    private boolean isFeedRefreshing = false;
    /**
     * Index of the last selected tab, from 0 to 2; initTabs reapplies it when the tabs are built.
     */
    private int currentTab = 0;
    private boolean isCreator = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }

        // The registration lasts until onDestroy, so bus events can arrive while no view exists;
        // changeTab checks attachment before acting.
        OttoBus.getInstance().register(this);
        // isCreator is true only when the user's identity value equals 2. It must be set before
        // the adapter builds any page, because getItem reads it.
        isCreator = 2 == WDApplication.getInstance().getUserInfo().curUserIdentity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.po_fragment_main_find, container, false);
        ButterKnife.bind(this, view);
        //加载完成view可以操作
        mIsprepared = true;
        // From Lollipop on, the toolbar is pushed down by the status bar height. Older versions
        // use a fixed 48-pixel top margin, since setMargins takes pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mToolbarMain.getLayoutParams();
            params.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbarMain.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mToolbarMain.getLayoutParams();
            params.setMargins(0, 48, 0, 0);
            mToolbarMain.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus keeps a reference to this
        // fragment.
        OttoBus.getInstance().unregister(this);
    }

    public FindMainFragment() {
        // Required empty public constructor
    }

    /**
     * @param param1
     * @param param2
     * @return
     */
    public static FindMainFragment newInstance(String param1, String param2) {
        FindMainFragment fragment = new FindMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Runs at most once: it needs the view prepared, the fragment visible, and no earlier
        // load.
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        initTabs();
        initData();
    }

    /**
     * initTabs
     */
    private void initTabs() {
        if (isCreator) {
            mTvTab1.setText(getString(R.string.tribe_mine));
            mTvTab2.setText(getString(R.string.main_service));
        } else {
            mTvTab1.setText(getString(R.string.tribe_suggested));
            mTvTab2.setText(getString(R.string.wd_following));
        }
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        // The offscreen limit equals the page count of 3, so all three pages stay alive and keep
        // their state while switching tabs.
        mViewPager.setOffscreenPageLimit(mainPagerAdapter.getCount());
        mViewPager.setAdapter(mainPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Every page selection records currentTab and sends one tracking event, coded "2", "1" or
        // "3" for pages 0, 1 and 2.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                if (0 == position) {
                    //推荐
                    traceClick("POClanMainTypeClick2", "2");
                } else if (1 == position) {
                    //关注
                    traceClick("POClanMainTypeClick2", "1");
                } else {
                    //发现
                    traceClick("POClanMainTypeClick2", "3");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applies the stored tab's styling and page; on first build currentTab is 0.
        selectTab(currentTab);
    }

    /**
     * selectTab
     *
     * @param position
     */
    private void selectTab(int position) {
        // Positions outside 0 to 2 change no styling but are still passed to the pager.
        currentTab = position;
        if (0 == position) {
            // setTextAppearance(int) needs API 23, so on older devices only the underline marks
            // the selected tab.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mTvTab1.setTextAppearance(R.style.TextAppearance19);
                mTvTab2.setTextAppearance(R.style.TextAppearance17);
                mTvTab3.setTextAppearance(R.style.TextAppearance17);
            }
            mLine1.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.GONE);
            mLine3.setVisibility(View.GONE);
        } else if (1 == position) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mTvTab1.setTextAppearance(R.style.TextAppearance17);
                mTvTab2.setTextAppearance(R.style.TextAppearance19);
                mTvTab3.setTextAppearance(R.style.TextAppearance17);
            }
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.VISIBLE);
            mLine3.setVisibility(View.GONE);
        } else if (2 == position) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mTvTab1.setTextAppearance(R.style.TextAppearance17);
                mTvTab2.setTextAppearance(R.style.TextAppearance17);
                mTvTab3.setTextAppearance(R.style.TextAppearance19);
            }
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
            mLine3.setVisibility(View.VISIBLE);
        }
        // If this changes the page, the listener added in initTabs fires and sends the tracking
        // event.
        mViewPager.setCurrentItem(position);
    }

    /**
     * initData
     */
    private void initData() {
    }


    @OnClick({R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each tab text view selects its own page index: tab1 is 0, tab2 is 1, tab3 is 2.
            case R.id.tv_tab1:
                selectTab(0);
                break;
            case R.id.tv_tab2:
                selectTab(1);
                break;
            case R.id.tv_tab3:
                selectTab(2);
                break;
        }
    }

    /**
     * changeTab
     *
     * @param tribeMainFragmentData
     */
    @Subscribe
    public void changeTab(TribeMainFragmentData tribeMainFragmentData) {
        // Bus events that arrive after the fragment has detached, or that have no payload, are
        // ignored. Otherwise the event's index goes straight to selectTab.
        if (!checkActivityAttached() || tribeMainFragmentData == null) {
            return;
        }
        selectTab(tribeMainFragmentData.index);
    }

    /**
     * Builds pages on demand and caches each in the fragment's fields, so repeated getItem calls
     * for a position return the same instance.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creators get the "creat" and "server" feeds on the first two tabs, other users
            // "recommend" and "follow". The third tab is the same for everyone.
            if (position == 0) {
                if (featuredFragment == null) {
                    if (isCreator) {
                        featuredFragment = TribeFeedFlowFragment.newInstance("creat");
                        // Only the creator's first feed reports its loading state, which is kept
                        // in isFeedRefreshing.
                        featuredFragment.setStateListener(new TribeFeedFlowFragment.ListStateListener() {
                            @Override
                            public void onStateChanged(boolean loading) {
                                isFeedRefreshing = loading;
                            }
                        });
                    } else {
                        featuredFragment = TribeFeedFlowFragment.newInstance("recommend");
                    }
                }
                return featuredFragment;
            } else if (position == 1) {
                if (followFragment == null) {
                    if (isCreator) {
                        followFragment = TribeFeedFlowFragment.newInstance("server");
                    } else {
                        followFragment = TribeFeedFlowFragment.newInstance("follow");
                    }
                }
                return followFragment;
            } else if (position == 2) {
                if (discoveryFragment == null) {
                    discoveryFragment = TribeStaggeredFragment.newInstance("discovery");
                }
                return discoveryFragment;
            }
            // Any index past the three pages yields null.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Wraps the event name and its source code in a join point built from the static part below,
     * then hands it to the aspect's onFindMainFragment handler. Any throwable from that handler
     * propagates unchanged through rethrow.
     */
    private void traceClick(String event, String from) {
        //click join
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataJoinPoint, this, this, event, from);
            AspectUtils.aspectOf().onFindMainFragment(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown without
        // wrapping. The RuntimeException return type lets callers write throw rethrow(t); the
        // method never actually returns.
        throw (T) thrown;
    }

    /**
     * Static description of the tracked method that traceClick builds each join point from. The
     * static block sets it at class load, before any click can happen.
     */
    private static JoinPoint.StaticPart sensorDataJoinPoint;

    static {
            initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("FindMainFragment.java", FindMainFragment.class);
        // Describes a method setSensorData on this class that takes two Strings named click and
        // type and returns void.
        sensorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.popon.activity.mainfind.FindMainFragment", "java.lang.String:java.lang.String", "click:type", "", "void"), 307);
    }
}
