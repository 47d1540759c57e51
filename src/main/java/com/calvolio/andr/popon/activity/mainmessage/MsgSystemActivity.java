package com.calvolio.andr.popon.activity.mainmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.finals.MyBaseDataFinals;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;

import java.util.List;

/**
 * 消息-系统通知: two tabs, the unread and the read system messages; "all read" marks every unread
 * message of the signed-in user as read.
 */
@Route(path = MyBaseDataFinals.AR_PO_MSGSYS)
public class MsgSystemActivity extends MyBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.tv_all_read)
    TextView mTvAllRead;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /** Set once a message was marked read here; the caller then gets RESULT_OK to recount. */
    boolean messageRead;

    private MsgSystemFragment unreadFragment;
    private MsgSystemFragment readFragment;

    /**
     * Opened from the message tab and from push notifications, where the context is no activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MsgSystemActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_msg_system);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.po_system_notice));
        setSupportActionBar(mToolbar);

        unreadFragment = MsgSystemFragment.newInstance(false, null);
        readFragment = MsgSystemFragment.newInstance(true, null);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? unreadFragment : readFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.po_msg_unread : R.string.po_msg_read);
            }
        });
        mTab.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.tv_all_read)
    public void onViewClicked(View view) {
        String userId = WDApplication.getInstance().getLoginUserId();
        GDSysMsgInfoSvr svr = GDSysMsgInfoSvr.getInstance(this);
        List<GDSysMsgInfo> unread = svr.loadSYSUnreadTotalList(userId);
        if (unread == null || unread.isEmpty()) {
            return;
        }
        for (GDSysMsgInfo info : unread) {
            info.setIsRead(true);
            svr.saveGDClanMsgInfo(info);
        }
        messageRead = true;
        if (unreadFragment.isAdded()) {
            unreadFragment.onRefresh();
        }
        if (readFragment.isAdded()) {
            readFragment.onRefresh();
        }
    }

    @Override
    public void finish() {
        if (messageRead) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
