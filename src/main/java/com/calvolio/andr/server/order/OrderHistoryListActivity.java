/*
 * Shows a tabbed list of order histories for one business type, with each tab label carrying a
 * count from the OrderIndex passed in by launch or launchSoft. onCreate reads the extras, sets the
 * toolbar title and decides from the user identity whether the cre or rsp counts apply. setupTabs
 * then builds the identifies list, which the inner pager adapter reads for the tab count, the tab
 * titles and the query id passed to each OrderHistoryListFragment. A soft list has two tabs, all
 * and interrupted. Any other list also has a middle tab, which shows praise for creators and bad
 * ratings for everyone else.
 */
package com.calvolio.andr.server.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderIndexResponse;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryListActivity extends ServerBaseActivity {
    /**
     * These extra keys are shared between the two launch methods and onCreate.
     */
    private static final String EXTRA_TYPE_BUTYPE = "extra_type_butype";
    private static final String EXTRA_ORDER_INDEX = "extra_order_index";
    private static final String EXTRA_IS_SOFT = "extra_is_soft";
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    private OrderPagerAdapter pagerAdapter;
    private boolean isCreator;// 面对创建者
    private String buType;// 业务身份
    private boolean isSoft;
    /**
     * Filled only by setupTabs, and each entry's position here is its tab position in the pager.
     */
    private List<WDIdentify> identifies = new ArrayList<>();
    private OrderIndexResponse.OrderIndex orderIndex = null;// 订单数量信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_order_history_list);
        ButterKnife.bind(this);
        orderIndex = (OrderIndexResponse.OrderIndex) getIntent().getSerializableExtra(EXTRA_ORDER_INDEX);
        buType = getIntent().getStringExtra(EXTRA_TYPE_BUTYPE);
        // launch never puts this extra, so lists opened through it default to non-soft.
        isSoft = getIntent().getBooleanExtra(EXTRA_IS_SOFT, false);
        // TextUtils.equals tolerates a null buType, and any type other than chatpal gets an empty
        // title.
        if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), buType)) {
            if (isSoft) {
                mToolbar.setTitle(getString(R.string.server_orders_soft));
            } else {
                mToolbar.setTitle(getString(R.string.server_orders_chatpal));
            }
        } else {
            mToolbar.setTitle("");
        }
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // This has to be set before setupTabs, because every count choice there depends on it.
        isCreator = WDApplication.getInstance().getUserInfo().curUserIdentity == 1;
        setupTabs();
    }

    private void setupTabs() {
        WDIdentify identifyAll = new WDIdentify();
        identifyAll.id = MatchConstants.OrderQueryType.All.getValue();
        // For any buType other than chatpal, num stays 0, so the label shows a zero count.
        int num = 0;
        if (isCreator) {
            if (MatchConstants.MatchBuType.Chatpal.getValue().equals(buType)) {
                num = isSoft ? orderIndex.creSoftNum : orderIndex.creChatPalNum;
            }
        } else {
            if (MatchConstants.MatchBuType.Chatpal.getValue().equals(buType)) {
                num = isSoft ? orderIndex.rspSoftNum : orderIndex.rspChatPalNum;
            }
        }
        // The label is the localized tab name followed by the formatted count in parentheses.
        identifyAll.display = getString(R.string.server_orders_all) +
                "(" + WDCommonUtil.formateNumber(num) + ")";
        identifies.add(identifyAll);
        // Soft lists skip the middle tab, so the interrupted tab moves from position 2 to position
        // 1.
        if (!isSoft) {
            WDIdentify identifyBest = new WDIdentify();
            if (isCreator) {
                identifyBest.id = MatchConstants.OrderQueryType.Praise.getValue();
                num = 0;
                if (MatchConstants.MatchBuType.Chatpal.getValue().equals(buType)) {
                    num = orderIndex.creNiceevalChatNum;
                }
                identifyBest.display = getString(R.string.server_orders_above4) +
                        "(" + WDCommonUtil.formateNumber(num) + ")";
            } else {
                identifyBest.id = MatchConstants.OrderQueryType.Bad.getValue();
                num = 0;
                if (MatchConstants.MatchBuType.Chatpal.getValue().equals(buType)) {
                    num = orderIndex.rspBadChatNum;
                }
                identifyBest.display = getString(R.string.server_orders_below3) +
                        "(" + WDCommonUtil.formateNumber(num) + ")";
            }
            identifies.add(identifyBest);
        }
        WDIdentify identifyBad = new WDIdentify();
        identifyBad.id = MatchConstants.OrderQueryType.Exception.getValue();
        num = 0;
        if (isCreator) {
            if (MatchConstants.MatchBuType.Chatpal.getValue().equals(buType)) {
                num = isSoft ? orderIndex.creAbnormalSoftNum : orderIndex.creAbnormalChatNum;
            }
        } else {
            if (MatchConstants.MatchBuType.Chatpal.getValue().equals(buType)) {
                num = isSoft ? orderIndex.rspAbnormalSoftNum : orderIndex.rspAbnormalChatNum;
            }
        }
        identifyBad.display = getString(R.string.server_orders_interrupted) +
                "(" + WDCommonUtil.formateNumber(num) + ")";
        identifies.add(identifyBad);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        // Setting the limit to the page count, 3 or 2, keeps every tab's fragment alive, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);

        // TabLayout takes its tab texts from getPageTitle, so the labels built above appear as the
        // tab titles.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // On a non-soft list, position 1 queries Praise or Bad, while on a soft list it
            // queries Exception.
            return OrderHistoryListFragment.newInstance(position, buType, identifies.get(position).id, isSoft);
        }

        @Override
        public int getCount() {
            return identifies == null ? 0 : identifies.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return identifies.get(position).display;
        }
    }

    public static void launch(Activity from, String buType, OrderIndexResponse.OrderIndex orderIndex) {
        Intent intent = new Intent(from, OrderHistoryListActivity.class);
        intent.putExtra(EXTRA_TYPE_BUTYPE, buType);
        intent.putExtra(EXTRA_ORDER_INDEX, orderIndex);
        from.startActivity(intent);
    }

    /**
     * Same as launch, but it also sets the soft flag that picks the soft title and counts and
     * leaves out the middle tab.
     */
    public static void launchSoft(Activity from, String buType, OrderIndexResponse.OrderIndex orderIndex, boolean isSoft) {
        Intent intent = new Intent(from, OrderHistoryListActivity.class);
        intent.putExtra(EXTRA_TYPE_BUTYPE, buType);
        intent.putExtra(EXTRA_ORDER_INDEX, orderIndex);
        intent.putExtra(EXTRA_IS_SOFT, isSoft);
        from.startActivity(intent);
    }

    // 空实现
    public void updateTab(int position, String type, int count) {
    }
}
