/*
 * Hosts the sign-in screen, where a two-tab pager switches between phone and email sign-in
 * fragments. A third-party sign-in fragment may be added below after a short delay, depending on
 * remote config. A policy line carries two clickable links that open a web view route. onCreate
 * binds the views and installs the toolbar. initViews then builds the pager, tab labels,
 * page-change tracking, the delayed config check and the policy links, in that order.
 */
package com.calvolio.andr.user.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.sensors.SensorsConstants;
import com.calvolio.andr.corelib.utils.WDSpannableUtils;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * User Login
 */
public class UserSignActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.tv_tips)
    TextView mTvTips;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.v_line)
    View mVLine;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R2.id.tv_private_policy)
    TextView mTvPrivatePolicy;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvolio.andr.user.R.layout.user_activity_login);
        ButterKnife.bind(this);
        // The toolbar's title is emptied before it becomes the action bar.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        initViews();
    }

    private void initViews() {
        // The heading is the sign string and the app name joined by one space.
        mTvTips.setText(getString(R.string.user_sign) + " " + getString(R.string.app_name_popon));
        mViewPager.setSmoothScroll(false);
        SignPagerAdapter adapter = new SignPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count of two, so both sign-in fragments stay alive
        // while switching tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        // Tab labels come from the adapter's getPageTitle.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is reported as Phone and any other page as Email.
                if (position == 0) {
                    setSensorData("POSignTypeClick", "Phone");
                } else {
                    setSensorData("POSignTypeClick", "Email");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This runs 500 ms later on the UI thread. The finishing check keeps it from attaching a
        // fragment to a closing activity.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishingActivity()) {
                    return;
                }
                //根据配置进行显示，
                if ("1".equals(WDApplication.getInstance().getConfigsInfo().android_need_third_login)) {
                    // The fragment is created through the /po/third route and is told it came from
                    // the login flow.
                    Fragment fragment = (Fragment) ARouter.getInstance().build("/po/third")
                            .withString("arg_from", SensorsConstants.registerFrom.login.name()).navigation();
                    replaceFragment(R.id.fra_container, fragment);
                } else {
                    mFraContainer.setVisibility(View.GONE);
                }
            }
        }, 500);
        // A transparent highlight colour hides the tap highlight on the linked text.
        mTvPrivatePolicy.setVisibility(View.VISIBLE);
        mTvPrivatePolicy.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        new WDSpannableUtils(this).setTextClick(mTvPrivatePolicy, R.string.user_privacy_policy_tips, -1, R.color.clr_main, privacyClickListener, termsClickListener);
    }

    View.OnClickListener privacyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both links open the same web view route with the same type. The terms link differs
            // only by an extra URL value.
            ARouter.getInstance().build("/po/userwebview").withString("wd_extra_h5_type", "type_privite").navigation();
        }
    };

    View.OnClickListener termsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ARouter.getInstance().build("/po/userwebview").withString("wd_extra_h5_type", "type_privite").withString("wd_extra_url", "type_items").navigation();
        }
    };

    // Tracking for this method is applied by the AspectUtils aspect.
    private void setSensorData(String state, String type) {
    }

    /**
     * The Login Pager Adapter
     */
    class SignPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles set the page count, because getCount returns their size. A title added
         * without its own case in getItem would show the email fragment.
         */
        private List<String> titles = new ArrayList<>();

        public SignPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.user_phone_num));
            titles.add(getString(R.string.user_email));
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment. Position 0 is phone and every other position is
            // email.
            if (position == 0) {
                return UserSignPhoneFragment.newInstance("", "");
            } else {
                return UserSignEmailFragment.newInstance("", "");
            }
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * A plain launch with no extras and no result expected.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, UserSignActivity.class);
        from.startActivity(intent);
    }

}
