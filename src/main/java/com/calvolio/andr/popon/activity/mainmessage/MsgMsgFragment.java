/*
 * Builds a tab strip, two unread badges and an embedded chat list. The badges show unread system
 * notices from the local store and the interaction count from WDAppConfigsInfo. They refresh on
 * every resume and on lazy load when the fragment is visible. Selecting the second tab asks the
 * hosting MainActivity to show the moments page, then reselects the first tab after a delay. The
 * system and interaction rows open their own activities.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvolio.andr.chat.ChatMsgListFragment;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.main.MainActivity;

/**
 * The messages page of the main screen, first of two tabs: system notices and interactions, each
 * with its unread count, above the chat list. The second tab only hands off to the moments page,
 * as MsgDynamicFragment's first tab hands back here.
 */
public class MsgMsgFragment extends WDBaseLazyFragment {
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.rela_system)
    RelativeLayout mRelaSystem;
    @BindView(R.id.tv_system_num)
    TextView mTvSystemNum;
    @BindView(R.id.rela_interactive)
    RelativeLayout mRelaInteractive;
    @BindView(R.id.tv_interactive_num)
    TextView mTvInteractiveNum;

    private MainActivity mainActivity;
    private Unbinder unbinder;

    public static MsgMsgFragment newInstance(String param1, String param2) {
        MsgMsgFragment fragment = new MsgMsgFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept only when the host is a MainActivity. Under any other host, tab 1 just snaps back
        // without switching pages.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.po_fragment_msg_msg, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Tells lazyLoad that the views exist. onDestroyView clears it again.
        mIsprepared = true;
        // The messages tab is added selected; index 1 hands off to the moments page.
        mTab.addTab(mTab.newTab().setText(getString(R.string.msg_msg)), true);
        mTab.addTab(mTab.newTab().setText(getString(R.string.msg_feeds)), false);
        // On Lollipop and later, a top margin the height of the status bar keeps the tab strip
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTab.getLayoutParams();
            params.setMargins(0, getStatusBarHeight(), 0, 0);
            mTab.setLayoutParams(params);
        }
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    // Leaving for the moments page: the messages tab is active again on return.
                    mTab.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTab != null) {
                                mTab.getTabAt(0).select();
                            }
                        }
                    }, 500);
                    if (mainActivity != null) {
                        mainActivity.showDynamicPage();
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
        // The chat list is placed into fra_chat each time the view is created, replacing any
        // earlier one. The commit is allowed even after state is saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fra_chat, ChatMsgListFragment.newInstance("", ""))
                .commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsprepared = false;
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the views exist and the fragment is visible.
        if (!mIsprepared || !mIsVisible) {
            return;
        }
        refreshUnreadCount();
    }

    /**
     * Shows the unread system notices (from the local store) and the new interactions.
     */
    public void refreshUnreadCount() {
        // Bound fields are null after unbind, so calls without a view are skipped.
        if (mTvSystemNum == null) {
            return;
        }
        showCount(mTvSystemNum, GDSysMsgInfoSvr.getInstance(getContext())
                .loadSYSUnreadTotal(WDApplication.getInstance().getLoginUserId()));
        showCount(mTvInteractiveNum, WDAppConfigsInfo.getInstance().getCommentNum());
    }

    private void showCount(TextView view, int count) {
        if (count > 0) {
            // Counts above 99 show as "99+", so 150 reads "99+" and 7 reads "7". Zero or less
            // hides the badge.
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rela_system, R.id.rela_interactive})
    public void onViewClicked(View view) {
        // Any other bound click is the interaction row.
        if (view.getId() == R.id.rela_system) {
            MsgSystemActivity.start(getActivity());
        } else {
            PoMsgInteractiveActivity.start(getActivity());
        }
    }
}
