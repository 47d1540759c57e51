/*
 * Lists the picked videos in list order, each with its length, a thumbnail and a remove button. A
 * trimmed section's length is used when its end is set, otherwise the full length. Taps and
 * removals go by position to the listener. The adapter never edits the list, so whoever removes or
 * reorders must also notify it.
 */
package com.calvolio.andr.shortvd.local;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.bean.LocalMediaBean;
import com.calvolio.andr.shortvd.R;

import java.util.List;

/**
 * Strip of the picked videos in their order, each with its (trimmed) length and a remove button.
 * Tapping a video opens it for trimming.
 */
public class SelLocalVideoAdap extends RecyclerView.Adapter<SelLocalVideoAdap.ItemHolder> {

    public interface OnSelectedVideoListener {
        void onSelectedVideoClick(int pos);

        void onSelectedVideoRemove(int pos);
    }

    private final Context context;
    private final List<LocalMediaBean> videos;
    private OnSelectedVideoListener listener;

    public SelLocalVideoAdap(Context context, List<LocalMediaBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setOnSelectedVideoListener(OnSelectedVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.shortvd_item_selected_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        LocalMediaBean bean = videos.get(position);
        long duration = bean.getDuration();
        // A section counts only when its end is above 0. For example, start 2000 and end 9500 give
        // 7500 ms, shown as "0:07". An end of 0 falls back to the full length.
        if (bean.getSectionItem() != null && bean.getSectionItem().getmEndTime() > 0) {
            duration = bean.getSectionItem().getmEndTime() - bean.getSectionItem().getmStartTime();
        }
        holder.tvDuration.setText(LocalVideoAdap.formatDuration(duration));
        // The layout width can be 0 or a negative constant such as WRAP_CONTENT (-2) or
        // MATCH_PARENT (-1), and then the thumbnail is requested at 120 instead.
        int size = holder.ivThumb.getLayoutParams().width;
        new ShortvdSelectLocalVideoActivity.ThumbnailTask(holder.ivThumb, bean.getPath(), size > 0 ? size : 120).execute();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and may be -1 when the item is gone.
                if (listener != null) listener.onSelectedVideoClick(holder.getAdapterPosition());
            }
        });
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards the position; the row disappears only once the listener removes it
                // from the list and notifies.
                if (listener != null) listener.onSelectedVideoRemove(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final TextView tvDuration;
        final ImageView ivRemove;

        ItemHolder(View v) {
            super(v);
            ivThumb = (ImageView) v.findViewById(R.id.iv_thumb);
            tvDuration = (TextView) v.findViewById(R.id.tv_duration);
            ivRemove = (ImageView) v.findViewById(R.id.iv_remove);
        }
    }
}
