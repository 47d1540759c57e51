/*
 * Hosts the forgotten-password flow as two tabs, a phone form and an email form, in a pager linked
 * to a tab bar. onCreate inflates the layout, binds the views, installs the toolbar and then
 * builds the pager. The adapter supplies both the fragments and the tab titles, with position 0
 * for phone and 1 for email in each. Switching tabs sends an analytics event through an AspectJ
 * join point that is prepared once in the static initializer and handed to AspectUtils.
 */
package com.calvolio.andr.user.password;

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
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UserPwdForgetActivity extends UserBaseActivity {

    /**
     * Static join-point descriptor shared by every logPwdTypeClick call. It stays null until the
     * static block runs initJoinPoints.
     */
    private static JoinPoint.StaticPart sensorDataPart = null;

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

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UserPwdForgetActivity.java", UserPwdForgetActivity.class);
        // Describes a method named setSensorData on this class that takes two Strings (click,
        // type) and returns void. Factory.makeJP pairs this description with the actual arguments
        // at each event.
        sensorDataPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.user.password.UserPwdForgetActivity",
                        "java.lang.String:java.lang.String", "click:type", "", "void"), 139);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_pwd_forget);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // The title is blanked before the toolbar becomes the action bar, so no title text shows.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        setupViewPager();
    }

    private void setupViewPager() {
        mViewPager.setSmoothScroll(false);
        // The adapter is built before the offscreen limit is set because the limit comes from its
        // page count. That count is 2, so both form fragments stay alive and keep their input and
        // timers while the user switches tabs.
        PwdPagerAdapter titleAdapter = new PwdPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager.setOffscreenPageLimit(titleAdapter.getCount());
        mViewPager.setAdapter(titleAdapter);
        // setupWithViewPager creates one tab per page and takes each tab's label from
        // getPageTitle.
        mTab.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the phone form and any other position counts as email, matching
                // getItem in the adapter.
                if (position == 0) {
                    logPwdTypeClick("POForgetPwdTypeClick", "Phone");
                } else {
                    logPwdTypeClick("POForgetPwdTypeClick", "Email");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserPwdForgetActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 埋点 forget type
     *
     * @param event eventKey
     * @param type  strValue
     */
    private void logPwdTypeClick(String event, String type) {
        try {
            // The join point carries this activity as both this and target, plus the event key and
            // type as arguments. AspectUtils does the actual logging.
            JoinPoint joinPoint = Factory.makeJP(sensorDataPart, this, this, event, type);
            AspectUtils.aspectOf().onUserPwdForgetActivity(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to a type variable is erased, so the original throwable, checked or not,
        // propagates unchanged. The RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    /**
     * An inner class, so it can call the activity's getString. The titles list and getItem must
     * keep the same order.
     */
    class PwdPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles = new ArrayList<>();

        public PwdPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) titles.clear();
            titles.add(getString(R.string.user_phone_num));
            titles.add(getString(R.string.user_email));
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                // position, so each form is created once per fragment manager. Both forms get
                // empty arguments.
                return UserPwdForgetPhoneFragment.newInstance("", "");
            } else {
                return UserPwdForgetEmailFragment.newInstance("", "");
            }
        }

        @Override
        public int getCount() {
            // The page count is the number of titles, which is 2 after construction.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
