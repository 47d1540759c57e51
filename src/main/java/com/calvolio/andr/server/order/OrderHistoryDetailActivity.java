/*
 * Shows one order's detail screen. start packs the order id and query type into the intent.
 * onCreate reads them back, binds the toolbar and list, and builds the adapter over chatList, then
 * loads the detail once with postOrdersDetail. On a good answer, chatList is refilled in place and
 * the adapter gets the order result. onDestroy releases the adapter.
 */
package com.calvolio.andr.server.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One order's detail: the order header and the chat records of its session
 * (OrderHistoryDetailAdapter), loaded by order id for the list's query type.
 */
public class OrderHistoryDetailActivity extends ServerBaseActivity {
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String EXTRA_QUERY_TYPE = "extra_query_type";

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced;
     * assigning a new list would leave the adapter showing the old one.
     */
    private final List<OrderDetailResponse.ServerChatList> chatList = new ArrayList<>();
    private OrderHistoryDetailAdapter adapter;
    private String orderId;

    public static void start(Activity activity, String orderId, String orderQueryType) {
        Intent intent = new Intent(activity, OrderHistoryDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_QUERY_TYPE, orderQueryType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_order_history_detail);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.server_order_detail));
        setSupportActionBar(mToolbar);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // The query type goes to the adapter as it came in the intent, which is null if start was
        // not used.
        adapter = new OrderHistoryDetailAdapter(this, chatList, null, getIntent().getStringExtra(EXTRA_QUERY_TYPE));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The detail loads only here, once per creation; there is no retry.
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is made in onCreate, so it exists by the time onDestroy runs.
        adapter.release();
    }

    private void loadDetail() {
        // Without a network, only a toast is shown and the list stays empty.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The logged-in user is sent along with the order id.
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrdersDetail(params, new WDBaseCallback<OrderDetailResponse>() {
            @Override
            public void onResponseResult(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                OrderDetailResponse body = response.body();
                // The answer can arrive after the screen is closing; in that case the list and
                // toasts are left alone.
                if (isFinishingActivity()) {
                    return;
                }
                // Success needs four things: HTTP success, a parsed body, code 200 and a result.
                // Anything else falls to the toast below.
                if (response.isSuccessful() && body != null && body.code == 200 && body.result != null) {
                    chatList.clear();
                    // If there are no chat records, the list stays empty, but the order header is
                    // still handed to the adapter.
                    if (body.result.servRecordRes != null) {
                        chatList.addAll(body.result.servRecordRes);
                    }
                    adapter.setOrderDetail(body.result);
                    adapter.notifyDataSetChanged();
                } else {
                    // Shows the server's codemsg when a body came back, else the HTTP status
                    // message.
                    showToastByStr(body != null ? body.codemsg : response.message());
                }
            }

            @Override
            public void onFailureResult(Call<OrderDetailResponse> call, Throwable t) {
                // Failures are always logged; the toast is shown only while the screen is still
                // active.
                WDL.e(WDBaseActivity.WD_TAG, "postOrdersDetail onFailure:", t);
                if (!isFinishingActivity()) {
                    showToastByID(R.string.wd_request_fail);
                }
            }
        });
    }
}
