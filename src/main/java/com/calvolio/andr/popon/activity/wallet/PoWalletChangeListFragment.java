/*
 * Shows one month of wallet transaction history as a paged list on top of ListSimpleFragment. The
 * base class asks for each page through apiMethod, and results come back through postOnSuccess or
 * postOnFailure. The month comes from the first fragment argument in onCreate. reloadByMonth can
 * later swap it: it empties the shared mList, refreshes the adapter and restarts at page one.
 * loadPage posts each request with a fixed page size of 20 and the logged-in user id, and
 * bindTransFlowItem fills each row with a description, a time, an icon chosen by transmode and a
 * colored amount.
 */
package com.calvolio.andr.popon.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransFlowResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 明细
 */

public class PoWalletChangeListFragment extends ListSimpleFragment {
    /**
     * Month filter sent as the monthDate request parameter on every page load; it starts from the
     * "param1" argument and is replaced by reloadByMonth.
     */
    private String monthDate;

    private String paramTwo;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object model, int viewType, int position) {
        // Every list item is cast to WdcTransFlow, so mList may hold only items of that type or
        // this cast throws.
        WdcTransFlowResponse.WdcTransFlow transFlow = (WdcTransFlowResponse.WdcTransFlow) model;
        bindTransFlowItem(holder, transFlow, viewType, position);
    }

    public void reloadByMonth(String monthDate) {
        this.monthDate = monthDate;
        // mList can still be null if this runs before onCreate, so it is created here instead of
        // cleared.
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        // The adapter is notified before the request goes out, so the old month's rows vanish at
        // once instead of staying until the first new page arrives.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The page number goes back to 1 so the first request for the new month does not continue
        // from the page reached in the previous month.
        mPageNum = 1;
        loadPage(mPageNum, this.monthDate);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of this fragment.
     */
    public static PoWalletChangeListFragment newInstance(String param1, String param2) {
        // param1 is read back in onCreate as the month filter and param2 as paramTwo.
        PoWalletChangeListFragment fragment = new PoWalletChangeListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            monthDate = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
        // mList starts as a new empty list on each create.
        mList = new ArrayList<>();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_wallet_change;
    }

    @Override
    protected boolean canRefresh() {
        // Tells the base class this list cannot be refreshed; a different month is loaded through
        // reloadByMonth instead.
        return false;
    }

    @Override
    protected void apiMethod(int pageNum) {
        // Called by the base class with the page to fetch; the month is read from the field, so
        // every page follows the latest reloadByMonth.
        loadPage(pageNum, monthDate);
    }

    protected void bindTransFlowItem(SuperRecyclerHolder holder, final WdcTransFlowResponse.WdcTransFlow itemDis, int viewType, int position) {
        ImageView imgType = holder.getViewById(R.id.img_type);
        TextView tvType = holder.getViewById(R.id.tv_type);
        TextView tvTime = holder.getViewById(R.id.tv_time);
        TextView tvPrice = holder.getViewById(R.id.tv_popcoin);
        tvType.setText(itemDis.description);
        // updatedAt is shown as year-month-day with 24-hour hours and minutes.
        tvTime.setText(WDDateFormatUtils.getCustomFormatDate("yyyy-MM-dd HH:mm", itemDis.updatedAt));
        // Codes are compared ignoring case, so "w2r" matches too; CSE and CSP share one icon, and
        // any other code, null included, gets the default icon.
        if ("RMP".equalsIgnoreCase(itemDis.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_6);
        } else if ("W2R".equalsIgnoreCase(itemDis.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_7);
        } else if ("SVE".equalsIgnoreCase(itemDis.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_5);
        } else if ("SVP".equalsIgnoreCase(itemDis.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_1);
        } else if ("CSE".equalsIgnoreCase(itemDis.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_2);
        } else if ("CSP".equalsIgnoreCase(itemDis.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_2);
        } else if ("COP".equalsIgnoreCase(itemDis.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_4);
        } else if ("CPE".equalsIgnoreCase(itemDis.transmode)) {
            imgType.setImageResource(R.drawable.po_wallet_bill_3);
        } else {
            imgType.setImageResource(R.drawable.po_wallet_bill_other);
        }
        // The amount text is shown as the server sent it, sign included; its color is derived from
        // that text below.
        tvPrice.setText(itemDis.vcurrency); // 单位 PopCoin
        // 是否增加
        if (!TextUtils.isEmpty(itemDis.vcurrency) && itemDis.vcurrency.contains("+")) {
            // Reached when the text contains a "+", for example "+10"; "-10", empty or null text
            // take the normal color in the else branch.
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_tips_red));
        } else {
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h1));
        }
        // Only "W2R" rows the server marks canClick get a listener. Other rows clear it, so a
        // recycled holder does not keep a listener from an earlier row.
        if (itemDis.canClick && "W2R".equalsIgnoreCase(itemDis.transmode)) {
            holder.setOnItemClickListenner(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A row with no order id still accepts the tap but opens nothing; the click is
                    // tracked either way.
                    if (!TextUtils.isEmpty(itemDis.orderid)) {
                        Intent intent = new Intent(getContext(), PoWalletWithdrawResultActivity.class);
                        // The result screen receives the order id under the key EXTRA_WITHDRAW_ID.
                        intent.putExtra("EXTRA_WITHDRAW_ID", itemDis.orderid);
                        startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.setOnItemClickListenner(null);
        }
    }

    /**
     * Empties the list and refreshes the adapter like reloadByMonth, but requests nothing and
     * leaves the page number and month unchanged.
     */
    public void clearList() {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadPage(int pageNum, String monthDate) {
        // Without a network the base class is told through networkError and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // pn carries the page number as text, ps the fixed page size of 20, and vt is always
        // PopCoin.
        params.put("pn", "" + pageNum);
        params.put("ps", "20");
        params.put("monthDate", monthDate);
        params.put("vt", "PopCoin");
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postWalletPages(params,
                new Callback<WdcTransFlowResponse>() {
                    @Override
                    public void onResponse(Call<WdcTransFlowResponse> call, Response<WdcTransFlowResponse> response) {
                        // HTTP errors and an empty body report the HTTP code and message, while a
                        // body code other than 200 reports the server's own code and codemsg; all
                        // three end in postOnFailure.
                        if (!response.isSuccessful()) {
                            postOnFailure(response.code(), response.message());
                            return;
                        }

                        WdcTransFlowResponse baseBean = response.body();
                        if (baseBean == null) {
                            postOnFailure(response.code(), response.message());
                            return;
                        }

                        if (200 == baseBean.code) {
                            postOnSuccess(baseBean.result.totalItemsCount, baseBean.result.lastPage, baseBean.result.items);
                        } else {
                            postOnFailure(baseBean.code, baseBean.codemsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<WdcTransFlowResponse> call, Throwable t) {
                        WDL.e(WD_TAG, "postWalletPages onFailure: ", t);
                        // Transport failures are logged with their throwable and reported as code
                        // -1.
                        postOnFailure(-1, "onFailure");
                    }
                });
    }


}
