/*
 * Opens the "My orders" screen: onCreate sets up the toolbar and then asks the server once for the
 * logged-in user's order index. On a good reply, OrderHistoryFragment is built from the whole
 * result and put into fra_container. Any other reply shows the server's message or the HTTP
 * message as a toast. With no network nothing is requested and the container stays empty, with no
 * retry.
 */
package com.calvolio.andr.server.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderIndexResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * "My orders": loads the user's order counters and shows them in OrderHistoryFragment, whose rows
 * open the order lists.
 */
public class OrderHistoryActivity extends ServerBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    /**
     * Takes no extras; the screen finds everything it needs from the logged-in user.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OrderHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_order_history);
        // Binding has to follow setContentView, or mToolbar is still null when setTitle runs.
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.server_orders_title));
        setSupportActionBar(mToolbar);
        // Runs on every creation, so a recreated activity sends the request again.
        loadOrderIndex();
    }

    private void loadOrderIndex() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The login id is sent as is, read at request time.
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrdersIndex(params, new WDBaseCallback<OrderIndexResponse>() {
            @Override
            public void onResponseResult(Call<OrderIndexResponse> call, Response<OrderIndexResponse> response) {
                OrderIndexResponse body = response.body();
                // Checked before any UI work, so a reply that arrives after the screen closes
                // places no fragment and shows no toast.
                if (isFinishingActivity()) {
                    return;
                }
                // All four must hold. For example, HTTP 200 with code 500 takes the else branch
                // and shows that body's codemsg.
                if (response.isSuccessful() && body != null && body.code == 200 && body.result != null) {
                    replaceFragment(R.id.fra_container, OrderHistoryFragment.newInstance(body.result));
                } else {
                    // Falls back to the HTTP reason phrase when there is no body, e.g. a 404 with
                    // an empty body.
                    showToastByStr(body != null ? body.codemsg : response.message());
                }
            }

            @Override
            public void onFailureResult(Call<OrderIndexResponse> call, Throwable t) {
                // The error is logged even when the screen is closing; only the toast waits for
                // the finishing check.
                WDL.e(WDBaseActivity.WD_TAG, "postOrdersIndex onFailure:", t);
                if (!isFinishingActivity()) {
                    showToastByID(R.string.wd_request_fail);
                }
            }
        });
    }
}
