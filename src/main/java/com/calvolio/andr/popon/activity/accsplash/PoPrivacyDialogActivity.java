/*
 * Consent screen showing the terms and the privacy policy as two tabs of web pages. Accepting
 * writes false to the "wd_privacy" preference. It then opens the ad splash when an ad image URL
 * exists for the UI language, otherwise login selection. A decline button appears only for the
 * "tencent" utm source and ends the whole process. Back presses are ignored.
 */
package com.calvolio.andr.popon.activity.accsplash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.acclogin.UserLoginSelectActivity;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class PoPrivacyDialogActivity extends MyBaseActivity {
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R.id.tv_yes)
    TextView mTvYes;
    @BindView(R.id.tv_no)
    TextView mTvNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_privacy_dialog);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The decline button is shown only when the utm source equals "tencent",
        // case-insensitively; otherwise it is hidden.
        if("tencent".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())){
            mTvNo.setVisibility(View.VISIBLE);
        }else{
            mTvNo.setVisibility(View.GONE);
        }

        mTvYes.setSelected(true);

        PrivacyPagerAdapter mPagerAdapter = new PrivacyPagerAdapter(getSupportFragmentManager());
        // Setting the offscreen limit to the page count (2) keeps both web fragments alive, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
        // Every callback is empty; the listener has no effect.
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

        mTvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes all tracked activities, kills this process, then calls System.exit as a
                // further step.
                appManager.finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        mTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before navigation, so it is stored even though this
                // activity then finishes.
                WDPreferenceUtils.setPrefBoolean("wd_privacy", false);
                // Same language-based URL choice as the ad splash; an empty URL means there is no
                // ad, so the user goes straight to login selection.
                String imgUrl = "Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())
                        ? WDApplication.getInstance().getConfigsInfo().popon_android_loading_page_zh_ad
                        : WDApplication.getInstance().getConfigsInfo().popon_android_loading_page_en_ad;
                if(TextUtils.isEmpty(imgUrl)){
                    UserLoginSelectActivity.start(PoPrivacyDialogActivity.this);
                }else{
                    PoAccAdvertActivity.start(PoPrivacyDialogActivity.this);
                }
                // Finishing removes the consent screen from the back stack.
                finish();
            }
        });
    }

    /*
     * 启动
     * */
    public static void start(Context context) {
        Intent intent = new Intent(context, PoPrivacyDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键

    }

    /**
     * 加载Frgament
     */
    class PrivacyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab titles; their count, two, also sets how many pages the adapter reports.
         */
        private List<String> titles = new ArrayList<>();

        public PrivacyPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.wd_serve_items));
            titles.add(getString(R.string.wd_user_privacy_policy));
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the terms page, built with a second argument; every other position is
            // the privacy policy page.
            if (position == 0) {
                return PoWebViewFragment.newInstance("type_privite", "type_items");
            }else{
                return PoWebViewFragment.newInstance("type_privite");
            }
        }

        @Override
        public int getCount() {
            // Equals the number of titles, 2, which bounds the positions passed to getItem and
            // getPageTitle.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
