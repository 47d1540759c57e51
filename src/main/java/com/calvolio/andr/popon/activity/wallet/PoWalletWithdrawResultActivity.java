/*
 * Shows the progress of one withdrawal as three step indicators, each with a title and content.
 * onCreate binds the views, starts the refresh spinner and reads the withdrawal id from the
 * intent. With an id it requests the detail from the server; without one it shows the content at
 * once, stamped with the current time. The network callback goes to showResult on an HTTP success
 * whose body code is 200, and to showFailure in every other case. Both of these hide the spinner
 * and reveal the content layout, and the confirm button just closes the screen.
 */
package com.calvolio.andr.popon.activity.wallet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.wallet.WithdrawResultResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoWalletWithdrawResultActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.img_first)
    ImageView mImgFirst;
    @BindView(R.id.tv_first_title)
    TextView mTvFirstTitle;
    @BindView(R.id.tv_first_content)
    TextView mTvFirstContent;

    @BindView(R.id.img_second)
    ImageView mImgSecond;
    @BindView(R.id.tv_second_title)
    TextView mTvSecondTitle;
    @BindView(R.id.tv_second_content)
    TextView mTvSecondContent;

    @BindView(R.id.img_third)
    ImageView mImgThird;
    @BindView(R.id.tv_third_title)
    TextView mTvThirdTitle;
    @BindView(R.id.tv_third_content)
    TextView mTvThirdContent;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;

    /**
     * Read once from the EXTRA_WITHDRAW_ID intent extra; a null or empty value means no server
     * lookup is made.
     */
    private String withdrawId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.po_activity_wallet_withdraw_result);
        ButterKnife.bind(PoWalletWithdrawResultActivity.this);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        mToolbar.setTitle(getString(R.string.wallet_flow_withdraw));
        setSupportActionBar(mToolbar);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Posting defers the spinner start until the view is attached. hideRefreshing also posts,
        // so its request is queued after this one, and the spinner ends stopped even when both run
        // during the same onCreate.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        withdrawId = getIntent().getStringExtra("EXTRA_WITHDRAW_ID");

        if (!TextUtils.isEmpty(withdrawId)) {
            loadWithdrawDetail();
        } else {
            hideRefreshing();
            mLayoutContent.setVisibility(View.VISIBLE);

            // Without an id, the first step shows the current time formatted to the minute.
            mTvFirstContent.setText(WDDateFormatUtils.getSystemCurrentTime("yyyy-MM-dd HH:mm"));
        }
    }

    @OnClick(R.id.tv_confirm)
    public void onClick() {
        finish();
    }

    private void loadWithdrawDetail(){
        // With no connectivity, the request is skipped and the failure state is shown at once.
        if (!WDCommonUtil.checkNetwork()) {
            showFailure();
            return ;
        }

        Map<String, String> params = new HashMap<>();
        params.put("applyId", withdrawId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postWithdrawDetail(params, new Callback<WithdrawResultResponse>() {
            @Override
            public void onResponse(Call<WithdrawResultResponse> call, Response<WithdrawResultResponse> response) {
                // Two checks must pass: an HTTP 2xx response, and a non-null body whose own code
                // is 200. A 2xx response with any other body code still falls through to
                // showFailure.
                if (response.isSuccessful()) {
                    WithdrawResultResponse resultResponse = response.body();
                    if (resultResponse != null && resultResponse.code == 200) {
                        showResult(resultResponse.result);

                        return;
                    }
                }

                showFailure();
            }

            @Override
            public void onFailure(Call<WithdrawResultResponse> call, Throwable t) {
                showFailure();
                WDL.e(WDBaseActivity.WD_TAG, "onFailureResult: ", t);
            }
        });
    }

    private void showResult(WithdrawResultResponse.WithdrawResult result) {
        // The callback can arrive after the user has left, so this guard keeps it from touching
        // the views of a finishing activity.
        if (isFinishingActivity()) return;

        hideRefreshing();
        mLayoutContent.setVisibility(View.VISIBLE);

        if (result != null) {
            // An empty applied time leaves the first content view as it is.
            if (!TextUtils.isEmpty(result.appliedAt)) {
                mTvFirstContent.setText(result.appliedAt);
            }

            // Status codes are compared ignoring case, and each branch marks a different set of
            // indicators. A null or unlisted status leaves the indicators as the layout defines
            // them.
            if ("WDS".equalsIgnoreCase(result.withdrawStatus)) {
                mImgSecond.setImageResource(R.drawable.wd_select_oval_ed);
                mImgThird.setImageResource(R.drawable.wd_select_oval_ed);
            } else if ("APY".equalsIgnoreCase(result.withdrawStatus)
                    || "WVP".equalsIgnoreCase(result.withdrawStatus)) {
                mImgSecond.setImageResource(R.drawable.wd_select_oval_ed);
            } else if ("WVF".equalsIgnoreCase(result.withdrawStatus)
                    || "WDF".equalsIgnoreCase(result.withdrawStatus)) {
                // This last pair of codes also replaces the third step's title with the failure
                // string and shows the server's remark as its content.
                mImgSecond.setImageResource(R.drawable.wd_select_oval_ed);
                mImgThird.setImageResource(R.drawable.wd_select_oval_ed);
                mTvThirdTitle.setText(getString(R.string.wallet_flow_failure));
                mTvThirdContent.setText(result.remark);
            }
        }
    }

    private void showFailure() {
        if (isFinishingActivity()) return;

        hideRefreshing();
        mLayoutContent.setVisibility(View.VISIBLE);

        // Only the first two indicators are marked here; the third keeps its layout image.
        mImgFirst.setImageResource(R.drawable.wd_select_oval_ed);
        mImgSecond.setImageResource(R.drawable.wd_select_oval_ed);
    }

    private void hideRefreshing() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
