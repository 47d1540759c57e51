/*
 * Shows recharge configs as a list of selectable top-up amounts, one row per config, and reports a
 * tap on a row. onCreateViewHolder inflates the row layout, and ItemViewHolder gets its views
 * through ButterKnife. onBindViewHolder fills in the amount, the fee with a currency sign and an
 * optional reward badge, then styles the row by the config's flag. A tap on a row whose flag is
 * false passes its position and amount string to the listener given to setListener. A tap on a
 * flagged row is only recorded by the Sensors Data click tracker.
 */
package com.calvolio.andr.popon.activity.wallet.topup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.popon.R;

import java.util.List;

public class PoChooseAmountAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to resolve colors while binding.
     */
    private Context context;

    private OnAmountSelectedListener listener;

    /**
     * Kept as the same list the caller passed in.
     */
    private List<WdcRechargeConfigResponse.RechargeConfigInfo> rechargeConfigs;

    public PoChooseAmountAdapter(Context context, List<WdcRechargeConfigResponse.RechargeConfigInfo> rechargeConfigs) {
        this.context = context;
        this.rechargeConfigs = rechargeConfigs;
    }

    /**
     * May be left null; taps that happen before a listener is set are dropped by the null check in
     * onClick.
     */
    public void setListener(OnAmountSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return rechargeConfigs == null ? 0 : rechargeConfigs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView, while parent still supplies the
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.po_item_topup_choose_amount, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Holders are recycled, so visibility is set again on every bind; the "other" label is
            // always hidden here.
            itemHolder.mLlAmount.setVisibility(View.VISIBLE);
            itemHolder.mTvOther.setVisibility(View.GONE);
            final WdcRechargeConfigResponse.RechargeConfigInfo rechargeConfig = rechargeConfigs.get(position);
            // amount and fee are strings that are parsed to double before formatting; a
            // non-numeric value makes Double.valueOf throw NumberFormatException.
            itemHolder.mTvAmount.setText(WDCoinUtils.doubleTrans((Double.valueOf(rechargeConfig.amount).doubleValue())));
            itemHolder.mTvAmountTips.setText("￥" + WDCoinUtils.doubleTrans((Double.valueOf(rechargeConfig.fee).doubleValue())));
            // The badge appears only if activity is true and rechargeActivity is non-null;
            // otherwise it is hidden so a recycled row drops any old badge.
            if (rechargeConfig.activity && rechargeConfig.rechargeActivity != null) {
                itemHolder.mTvActivity.setVisibility(View.VISIBLE);
                itemHolder.mTvActivity.setText(rechargeConfig.rechargeActivity.reward_text);
            } else {
                itemHolder.mTvActivity.setVisibility(View.GONE);
            }
            // Both branches set the same four properties, so a recycled row never keeps the other
            // state's background or colors.
            if (rechargeConfig.flag) {
                itemHolder.mRela.setBackgroundResource(R.drawable.wd_shape_main2_14p_10r);
                itemHolder.mTvAmount.setTextColor(ContextCompat.getColor(context, R.color.clr_main_2));
                itemHolder.mTvAmountTips.setTextColor(ContextCompat.getColor(context, R.color.clr_main_2));
                itemHolder.mTvActivity.setBackgroundResource(R.drawable.po_shape_mian2_tl_rb_10r);
            } else {
                itemHolder.mRela.setBackgroundResource(R.drawable.wd_shape_space_10r);
                itemHolder.mTvAmount.setTextColor(ContextCompat.getColor(context, R.color.clr_title));
                itemHolder.mTvAmountTips.setTextColor(ContextCompat.getColor(context, R.color.clr_999ca5));
                itemHolder.mTvActivity.setBackgroundResource(R.drawable.po_shape_red_tl_rb_10r);
            }
            // Each bind replaces the previous click listener, which captures this bind's position
            // and config.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // A flagged row does not report selection; only unflagged rows reach the
                    // listener.
                    if (!rechargeConfig.flag) {
                        if (listener != null) {
                            listener.onAmountSelected(position, rechargeConfig.amount);
                        }
                    }
                    // Runs on every tap, whether or not the listener was called.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rela)
        RelativeLayout mRela;
        @BindView(R.id.tv_amount)
        TextView mTvAmount;
        @BindView(R.id.tv_amount_tips)
        TextView mTvAmountTips;
        @BindView(R.id.ll_amount)
        LinearLayout mLlAmount;
        @BindView(R.id.tv_activity)
        TextView mTvActivity;
        @BindView(R.id.tv_other)
        TextView mTvOther;

        ItemViewHolder(View view) {
            super(view);
            // Fills the @BindView fields, which onBindViewHolder reads directly afterward.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnAmountSelectedListener {
        /**
         * amount is the raw config string, not the formatted text shown in the row.
         */
        void onAmountSelected(int position, String amount);
    }

}
