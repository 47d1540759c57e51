/*
 * Shows a numbered list of six tip strings before a one-to-one service session and disables the
 * back key. The "call" button forwards the caller's user ID, source and avatar flag to the
 * "/server/p2p" route and then closes this screen. onCreate binds the views, reads those three
 * extras, fills the tip list and calls loadData. The load-failure text shows the progress bar and
 * calls loadData again after a short delay. The tips list and adapter are shared state: the
 * adapter wraps that same list instance, so refilling the list and notifying the adapter updates
 * the screen.
 */
package com.calvolio.andr.server.match;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Other screens open this activity through ARouter by this path, and the injector class supplies
 * the Intent extras.
 */
@Route(path = "/server/p2pfirst")
public class ServerP2pFirstActivity extends ServerBaseActivity {
    private static final String TAG = "ServerP2pFirstActivity";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_call)
    TextView mTvIKnow;

    @BindView(R.id.tv_load_fail)
    TextView mTvLoadFail;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * The adapter keeps this same list instance, so fillTips clears and refills it instead of
     * replacing it.
     */
    private List<String> tips = new ArrayList<>();

    /**
     * A null adapter means the recycler has not been set up yet. setupRecycler uses this to choose
     * between setting up the recycler and only refreshing it.
     */
    private ListSimpleAdapter<String, String> adapter;

    // 用户ID
    @Autowired(name = "extra_user_id")
    String userId;
    // 来源类型
    @Autowired(name = "extra_from")
    String from;
    // 是否显示头像
    @Autowired(name = "extra_show_avatar")
    boolean showAvatar;

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_p2p_first);
        // ButterKnife has to run after setContentView because it looks up the views in the layout
        // that call inflates.
        ButterKnife.bind(this);
        //注入参数
        ARouter.getInstance().inject(this);
        // These reads overwrite the injected values. showAvatar defaults to false here, so a
        // missing extra gives false even if the field held true before.
        userId = getIntent().getStringExtra("extra_user_id");
        from = getIntent().getStringExtra("extra_from");
        showAvatar = getIntent().getBooleanExtra("extra_show_avatar", false);

        //加载tip
        fillTips();

        loadData();
    }

    @OnClick({R.id.tv_call, R.id.tv_load_fail})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both buttons come through this one method, which tells them apart by view ID.
        int id = v.getId();
        if (id == R.id.tv_call) {
            // isNotFastDoubleClick returns false for a click that follows another too quickly.
            // Such a click is still reported to the tracker but otherwise ignored.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The same three extras are passed on, so the next screen sees the same user, source
            // and avatar setting this screen received.
            ARouter.getInstance().build("/server/p2p")
                    .withString("extra_user_id", userId)
                    .withString("extra_from", from)
                    .withBoolean("extra_show_avatar", showAvatar)
                    .navigation();
            // Closing here means the user leaves this screen by the call button, because the back
            // key is disabled.
            finish();
        } else if (id == R.id.tv_load_fail) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            retryLoad();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //填充提示列表
    private void fillTips() {

        // Filling the tips always puts the screen in its list state: the progress bar and failure
        // text are hidden and the list is shown.
        mProgressBar.setVisibility(View.GONE);
        mTvLoadFail.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // The null check lets fillTips run even if the field was never set, although the field has
        // an initializer.
        if (tips != null) {
            tips.clear();
        } else {
            tips = new ArrayList<>();
        }
        tips.add(getString(R.string.server_p2p_first_tips_1));
        tips.add(getString(R.string.server_p2p_first_tips_2));
        tips.add(getString(R.string.server_p2p_first_tips_3));
        tips.add(getString(R.string.server_p2p_first_tips_4));
        // The fifth tip is formatted with the minimum service price from the application's config.
        tips.add(getString(R.string.server_p2p_first_tips_5, WDApplication.getInstance().getConfigsInfo().service_min_price));
        tips.add(getString(R.string.server_p2p_first_tips_6));

        setupRecycler();
    }

    //显示加载中，延迟后重新加载
    private void retryLoad() {

        mProgressBar.setVisibility(View.VISIBLE);
        mTvLoadFail.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        // The 500 ms delay keeps the progress bar on screen before loadData runs.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 500);
    }

    private void setupRecycler() {
        if (adapter == null) {
            // This branch runs only on the first call, when the layout manager, fixed size and
            // animator are applied once.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(adapter);
            adapter = new ListSimpleAdapter<String, String>(this,
                    tips, false, R.layout.server_item_p2p_first) {

                @Override
                public void convertItem(SuperRecyclerHolder holder, String item, int itemType, int position) {
                    bindItem(holder, item, itemType, position);
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int itemType, int position) {
                    bindHeader(holder, item, itemType, position);
                }

                public void bindItem(SuperRecyclerHolder holder, final String item, int itemType, final int position) {
                    TextView tvContent = (TextView) holder.getViewById(R.id.tv_content);

                    // The position starts at zero, so the tip at position 0 is shown as "1. "
                    // followed by its text.
                    String content = (position + 1) + ". " + item;
                    tvContent.setText(content);
                }

                // Nothing is bound into a header row.
                public void bindHeader(SuperRecyclerHolder holder, String item, int itemType, int position) {
                }
            };
            mRecyclerView.setAdapter(adapter);
        } else {
            // On later calls the adapter already wraps the refilled tips list, so it only needs to
            // be told the data changed.
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData() {

    }
}
