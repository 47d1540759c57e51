/*
 * Shows two tabbed lists, one of a user's follows and one of their fans, and lets the user pick
 * one person to send the share message to. onCreate creates both FollowSelectFragment pages up
 * front and keeps them, so the pager always shows those two instances and refreshSelectFragment
 * can reach them later. A list reports a pick through setSelectedUser, which enables the send
 * button; send then opens the private chat and closes this screen.
 */
package com.calvolio.andr.user.follow;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.response.user.UserFollowResponse;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

/**
 * Picks one user from the follows (tab 0) or fans (tab 1) of a user. In "share" mode the send
 * button opens the chat with the picked user and hands it the share message (JSON of a
 * WDShareMsgInfo).
 */
public class FollowActivity extends UserBaseActivity {
    /**
     * Intent extra keys. The two share keys are also passed on to the chat route under the same
     * names.
     */
    private static final String EXTRA_TARGET_USERID = "extra_target_userid";
    private static final String EXTRA_FOLLOW = "extra_follow";
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_SHARE_FROM = "extra_share_from";
    private static final String EXTRA_SHARE_MSG = "extra_share_msg";

    private Toolbar mToolbar;
    private TabLayout mTab;
    private ViewPager mViewPager;
    private TextView mTvSend;

    private String targetUserId;
    private String shareFrom;
    private String shareMsg;
    private FollowSelectFragment followFragment;
    private FollowSelectFragment fansFragment;
    private UserFollowResponse.UserFollowBean selectedUser;

    /**
     * NEW_TASK is added when context isn't an Activity, because Android requires it when an
     * activity is started from such a context.
     */
    public static void start(Context context, String targetUserId, boolean follow, String type, String shareFrom, String shareMsg) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra(EXTRA_TARGET_USERID, targetUserId);
        intent.putExtra(EXTRA_FOLLOW, follow);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SHARE_FROM, shareFrom);
        intent.putExtra(EXTRA_SHARE_MSG, shareMsg);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_follow);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar = findViewById(R.id.toolbar);
        mTab = findViewById(R.id.tab);
        mViewPager = findViewById(R.id.view_pager);
        mTvSend = findViewById(R.id.tv_send);

        targetUserId = getIntent().getStringExtra(EXTRA_TARGET_USERID);
        shareFrom = getIntent().getStringExtra(EXTRA_SHARE_FROM);
        shareMsg = getIntent().getStringExtra(EXTRA_SHARE_MSG);
        // Defaults to true, so the follows tab opens first when the extra is missing.
        boolean follow = getIntent().getBooleanExtra(EXTRA_FOLLOW, true);

        mToolbar.setTitle(getString(R.string.user_select_friend));
        setSupportActionBar(mToolbar);

        followFragment = FollowSelectFragment.newInstance(true, targetUserId);
        fansFragment = FollowSelectFragment.newInstance(false, targetUserId);
        mViewPager.setAdapter(new SelectPagerAdapter(getSupportFragmentManager()));
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(follow ? 0 : 1);

        // Send stays disabled until a list reports a pick.
        mTvSend.setEnabled(false);
        mTvSend.setOnClickListener(v -> send());
    }

    /** Called by a list when a row is picked. */
    public void setSelectedUser(UserFollowResponse.UserFollowBean user) {
        selectedUser = user;
        mTvSend.setEnabled(user != null);
    }

    /** Clears the pick in the follows list (true) or the fans list (false). */
    public void refreshSelectFragment(boolean follow) {
        FollowSelectFragment fragment = follow ? followFragment : fansFragment;
        fragment.clearSelection();
    }

    /**
     * Does nothing without a pick. It opens a private chat with the picked user's id, nickname and
     * avatar, passes both share extras through unchanged, and then closes the picker.
     */
    private void send() {
        if (selectedUser == null) {
            return;
        }
        ARouter.getInstance().build("/chat/msg")
                .withString("extra_userid", selectedUser.userId)
                .withString("extra_username", selectedUser.userNickName)
                .withString("extra_userhead", selectedUser.userAvatar)
                .withString("extra_chat_type", "PRIVATE")
                .withString(EXTRA_SHARE_FROM, shareFrom)
                .withString(EXTRA_SHARE_MSG, shareMsg)
                .navigation(this);
        finish();
    }

    /**
     * Returns the kept fragments instead of creating new ones. Position 0 is follows and 1 is
     * fans, matching the tab index chosen in onCreate.
     */
    private class SelectPagerAdapter extends FragmentPagerAdapter {
        SelectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? followFragment : fansFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.user_my_follower : R.string.user_my_fans);
        }
    }
}
