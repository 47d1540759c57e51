/*
 * Holds the caller's WDTagBean list by reference and never changes a bean's flag itself. After a
 * tap, the caller updates the flags and notifies the adapter so the check marks are drawn again.
 */
package com.calvolio.andr.user.personal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.user.R;

import java.util.List;

/**
 * Lists the grades of the learning language, one row each with its name and a check mark on the
 * grade whose flag is set. A tap reports the row's position.
 */
public class LanguageGradeAdapter extends RecyclerView.Adapter<LanguageGradeAdapter.GradeHolder> {

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    private final Context context;
    private final List<WDTagBean> tags;
    /**
     * May stay null, and taps are then ignored.
     */
    private OnItemClickListener listener;

    public LanguageGradeAdapter(@NonNull Context context, List<WDTagBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GradeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_item_language_grade, parent, false);
        return new GradeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GradeHolder holder, int position) {
        WDTagBean bean = tags.get(position);
        holder.tvName.setText(bean.display);
        // INVISIBLE rather than GONE keeps the mark's space, so a row's layout does not shift when
        // the mark toggles.
        holder.imgSelect.setVisibility(bean.flag ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, not captured at bind time, so it stays right
                // after rows are inserted or removed. It is -1 while the row is being removed, and
                // the listener gets that value as it is.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return tags == null ? 0 : tags.size();
    }

    static class GradeHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView imgSelect;

        GradeHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            imgSelect = itemView.findViewById(R.id.img_select);
        }
    }
}
