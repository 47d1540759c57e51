/*
 * Shows the login screen: a toolbar, a heading, a two-tab pager and a frame that may host a
 * third-party login fragment. The pager's first page is UserLoginPhoneFragment and its second is
 * UserLoginEmailFragment. onCreate inflates the layout, binds the views through ButterKnife and
 * then calls initViews, which needs those bound fields to be non-null. initViews uses the saved
 * account and city code from preferences to pick the opening tab. Half a second later it checks
 * the remote configuration and either fills the frame with a fragment from ARouter or hides the
 * frame.
 */
package com.calvolio.andr.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.sensors.SensorsConstants;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserLoginActivity extends UserBaseActivity {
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

    /**
     * Starts this screen from the given activity with no extras, leaving the calling activity on
     * the back stack.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_login);
        // Binding must come after setContentView because it looks views up in the inflated layout;
        // initViews below relies on the fields it fills.
        ButterKnife.bind(this);
        // An empty title keeps the toolbar from showing the activity label once it becomes the
        // support action bar.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        initViews();
    }

    private void initViews() {
        // The heading is the login string and the app name joined by a single space.
        mTvTips.setText(getString(R.string.user_login) + " " + getString(R.string.app_name_popon));
        String cityCode = WDPreferenceUtils.getPrefString("login_phone_city_code", "");
        String phone = WDPreferenceUtils.getPrefString("login_acc", "");
        mViewPager.setSmoothScroll(false);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count (2), so both tab fragments stay alive while the user
        // switches tabs and keep what was typed.
        mViewPager.setOffscreenPageLimit(tabAdapter.getCount());
        mViewPager.setAdapter(tabAdapter);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so the tab order
        // follows the titles list.
        mTab.setupWithViewPager(mViewPager);
        if (!TextUtils.isEmpty(phone)) {
            if (!TextUtils.isEmpty(cityCode)) {
                // Phone
                mViewPager.setCurrentItem(0);
            } else {
                // Email
                mViewPager.setCurrentItem(1);
            }
        } else {
            // Phone
            mViewPager.setCurrentItem(0);
        }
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

        // Runs 500 ms later on the UI thread; the activity may be finishing by then, so the check
        // below stops it from touching a dying screen.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishingActivity()) {
                    return;
                }

                // Only the exact string "1" shows third-party login; any other value, including
                // null, hides the frame.
                if ("1".equals(WDApplication.getInstance().getConfigsInfo().android_need_third_login)) {
                    Fragment loginFragment = (Fragment) ARouter.getInstance().build("/po/third").
                            withString("arg_from", SensorsConstants.registerFrom.login.name()).navigation();
                    replaceFragment(R.id.fra_container, loginFragment);
                } else {
                    mFraContainer.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * Serves the two login tabs; the titles list drives both getCount and the tab labels, so
     * getItem's positions must follow the titles order.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new ArrayList<>();
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.user_phone_num));
            titles.add(getString(R.string.user_email));
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Every position other than 0 gets the email fragment.
                return UserLoginPhoneFragment.newInstance("", "");
            }
            return UserLoginEmailFragment.newInstance("", "");
        }

        @Override
        public int getCount() {
            // Always 2 here, because the constructor adds exactly two titles.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
