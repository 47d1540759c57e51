/*
 * Shows WDTagBean entries as report-reason rows, each with its display text and a select icon
 * whose selected state mirrors the bean's flag. Every row, selected or not, gets a click listener
 * that forwards its bind-time position to the listener set through setOnItemClickListener. The
 * adapter never changes flags, so moving the selection needs the beans updated and the rows bound
 * again. A null list gives zero rows.
 */
package com.calvolio.andr.popon.activity.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.popon.R;

import java.util.List;

public class ReportRemarkAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WDTagBean> tags;
    private OnReportItemClickListener listener;

    public ReportRemarkAdapter(@NonNull Context context, List<WDTagBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.po_item_report_remark, parent, false);
        return new ReportRemarkHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ReportRemarkHolder) {
            ReportRemarkHolder remarkHolder = (ReportRemarkHolder) holder;
            WDTagBean bean = tags.get(position);
            remarkHolder.remarkText.setText(bean.display);
            // The selected state is set in both branches because a recycled holder keeps the state
            // of the row it showed before.
            if (bean.flag) {
                remarkHolder.selectIcon.setSelected(true);
            } else {
                remarkHolder.selectIcon.setSelected(false);
            }
            // A new listener is attached on every bind, replacing the one from the holder's
            // previous row. The listener field is read only when a tap happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    public void setOnItemClickListener(OnReportItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's text and icon views, looked up once when the row is inflated.
     */
    private class ReportRemarkHolder extends RecyclerView.ViewHolder {

        TextView remarkText;
        ImageView selectIcon;

        public ReportRemarkHolder(View itemView) {
            super(itemView);
            remarkText = (TextView) itemView.findViewById(R.id.tv_report_remark);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_report_select);
        }
    }

    public interface OnReportItemClickListener {
        void onItemClick(int pos);
    }
}
