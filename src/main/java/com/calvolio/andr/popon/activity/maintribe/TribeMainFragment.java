/*
 * Hosts a three-tab page of tribe content that builds itself only on first visibility and can be
 * switched to a given tab by a bus event. It registers with OttoBus in onCreate and unregisters in
 * onDestroy. onCreateView binds the views and marks the fragment prepared; lazyLoad then creates
 * TribePagerAdapter, which caches one child fragment per tab and picks the third tab's fragment
 * from the user's identity. Tab selections are reported through setSensorData, which hands a
 * prepared JoinPoint to AspectUtils, and the two toolbar buttons open search or notice settings.
 */
package com.calvolio.andr.popon.activity.maintribe;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeIndexData;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.tribe.index.TribeFeedFragment;
import com.calvolio.andr.tribe.index.TribeMyTeaFragment;
import com.calvolio.andr.tribe.index.TribeNoticeSetActivity;
import com.calvolio.andr.tribe.index.TribeSearchActivity;
import com.calvolio.andr.tribe.index.TribeStaggeredFragment;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TribeMainFragment extends WDBaseLazyFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParamOne;
    private String mParamTwo;

    @BindView(R.id.toolbar_main)
    Toolbar mToolbarMain;
    @BindView(R.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R.id.tab)
    TabLayout mTab;

    /**
     * Child fragments are created on first request in TribePagerAdapter.getItem and reused
     * afterwards.
     */
    private TribeStaggeredFragment recommendFragment;
    private TribeStaggeredFragment followFragment;
    private TribeFeedFragment feedFragment;
    private TribeMyTeaFragment myTeaFragment;

    /**
     * Tab titles; their size is both the adapter's page count and the bound for tab indexes
     * accepted by setTribeIndexData.
     */
    private List<String> pageTitles = new ArrayList<>();

    public TribeMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParamOne = getArguments().getString(ARG_PARAM1);
            mParamTwo = getArguments().getString(ARG_PARAM2);
        }
        // Paired with unregister in onDestroy. Events can arrive before the view exists, which is
        // why setTribeIndexData checks mIsprepared and mViewPager.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mRootView = inflater.inflate(R.layout.po_fragment_main_tribe, container, false);
        ButterKnife.bind(this, mRootView);
        // Marking the fragment prepared lets lazyLoad and setTribeIndexData proceed; both return
        // early until the views are bound.
        mIsprepared = true;
        // On Lollipop and later the toolbar is pushed down by the status bar height; earlier
        // versions get a fixed top margin of 48, which setMargins takes as pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)
                    mToolbarMain.getLayoutParams();
            layout.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbarMain.setLayoutParams(layout);
        } else {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)
                    mToolbarMain.getLayoutParams();
            layout.setMargins(0, 48, 0, 0);
            mToolbarMain.setLayoutParams(layout);
        }
        return mRootView;
    }

    @Override
    protected void lazyLoad() {
        // All three conditions must allow it: views bound, fragment visible and not loaded before.
        // mHasLoadedOnce is set before setup so later visibility changes do not rebuild the pager.
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        //load data
        setupViewPager();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    private void setupViewPager() {
        TribePagerAdapter mAdapter = new TribePagerAdapter(
                getChildFragmentManager());
        // The limit equals the page count of three, so every tab's fragment stays alive while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        mTab.setupWithViewPager(mViewPager);
        // The change listener is attached after this initial selection, so opening on tab 0 is not
        // reported. Later selections are reported, including those made by setTribeIndexData.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab positions map to tracking values: 0 to "1", 1 to "2", and anything else to
                // "3", which with three tabs is only position 2.
                switch (position) {
                    case 0:
                        setSensorData("POClanMainTypeClick", "1");
                        break;

                    case 1:
                        setSensorData("POClanMainTypeClick", "2");
                        break;

                    default:
                        setSensorData("POClanMainTypeClick", "3");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadData() {
    }

    class TribePagerAdapter extends FragmentPagerAdapter {
        public TribePagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles are cleared before refilling, so building the adapter again keeps exactly
            // three entries instead of appending duplicates.
            if (pageTitles != null && pageTitles.size() > 0) {
                pageTitles.clear();
            }
            pageTitles.add(getString(R.string.tribe_index_feeds));
            pageTitles.add(getString(R.string.tribe_index_rec));
            pageTitles.add(getString(R.string.tribe_index_my));
        }

        @Override
        public Fragment getItem(int position) {
            // Return a NewFragment
            Fragment fragment = null;
            // Positions 0, 1 and 2 match the feeds, recommended and my titles; any other position
            // returns null.
            if (position == 0) {
                if (null == feedFragment) {
                    feedFragment = TribeFeedFragment.newInstance("", "");
                }
                fragment = feedFragment;
            } else if (position == 1) {
                if (null == recommendFragment) {
                    recommendFragment = TribeStaggeredFragment.newInstance("recommend");
                }
                fragment = recommendFragment;
            } else if (position == 2) {
                // identity 2 gets the teacher page
                if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
                    if (null == myTeaFragment) {
                        myTeaFragment = TribeMyTeaFragment.newInstance("", "");
                    }
                    fragment = myTeaFragment;
                } else {
                    if (null == followFragment) {
                        followFragment = TribeStaggeredFragment.newInstance("follow");
                    }
                    fragment = followFragment;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count follows pageTitles, which holds three entries after the constructor runs.
            return pageTitles == null ? 0 : pageTitles.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    @Subscribe
    public void setTribeIndexData(TribeIndexData tribeIndexData) {
        // Otto delivers TribeIndexData here; the handler returns silently unless the fragment is
        // attached, its views are bound and the event is non-null.
        if (!checkActivityAttached()) {
            return;
        }
        if (!mIsprepared) {
            return;
        }
        if (null == tribeIndexData) {
            return;
        }
        if (pageTitles == null) {
            return;
        }
        // Only "type_current" events are acted on. The index is range-checked against the titles:
        // with three tabs, index 1 selects the recommended tab, while 3 or -1 is ignored.
        if (TextUtils.equals(tribeIndexData.type, "type_current")) {
            if (null == mViewPager) {
                return;
            }
            if (tribeIndexData.index >= 0 && tribeIndexData.index < pageTitles.size()) {
                mViewPager.setCurrentItem(tribeIndexData.index);
            }
        }
    }

    @OnClick({R.id.img_tool_search, R.id.img_tool_tips})
    public void onViewClicked(View view) {
        // Both ids are bound to this method by @OnClick: search opens TribeSearchActivity and tips
        // opens TribeNoticeSetActivity.
        switch (view.getId()) {
            case R.id.img_tool_search:
                TribeSearchActivity.start(getActivity());
                break;
            case R.id.img_tool_tips:
                TribeNoticeSetActivity.start(getActivity());
                break;
        }
    }

    // 跟踪点击
    private static JoinPoint.StaticPart sJoinPointStaticPart = null;

    static {
        // Runs once when the class is initialised, so sJoinPointStaticPart is set before any
        // setSensorData call.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Describes the execution of setSensorData(String click, String type) returning void as
        // one static join point shared by all instances.
        Factory factory = new Factory("TribeMainFragment.java", TribeMainFragment.class);
        sJoinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.popon.activity.maintribe.TribeMainFragment", "java.lang.String:java.lang.String", "click:type", "", "void"), 286);
    }

    private void setSensorData(String click, String type) {
        try {
            // Wraps this fragment and both arguments into a JoinPoint and passes it to
            // AspectUtils.aspectOf().onTribeMainFragment; the method does nothing else with click
            // and type.
            JoinPoint joinPoint = Factory.makeJP(sJoinPointStaticPart, this, this, click, type);
            AspectUtils.aspectOf().onTribeMainFragment(joinPoint);
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, leaves this method as it is.
            throw rethrowUnchecked(throwable);
        }
    }

    // rethrows any throwable as is, without wrapping it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased, so checked
        // exceptions pass through without a throws clause. The RuntimeException return type lets
        // callers write throw before the call, so the catch block needs no return.
        throw (T) thrown;
    }

}
