/*
 * Draws a list of LocalMediaBean as square cells of itemSize pixels. Each bean's selected flag and
 * sort number decide the badge. Taps are forwarded by position to a single listener, and the
 * adapter never changes a bean or the list itself. The owner must update the beans and notify the
 * adapter, or the badges stay stale. A thumbnail task is started on every bind.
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
import java.util.Locale;

/**
 * Grid of the device's videos: a square thumbnail, the length, and the place among the picked videos
 * (empty circle when not picked). Tapping the place toggles the pick; tapping the video opens it.
 */
public class LocalVideoAdap extends RecyclerView.Adapter<LocalVideoAdap.ItemHolder> {

    public interface OnLocalVideoListener {
        /**
         * Receives a tap on the cell itself.
         */
        void onLocalVideoClick(int pos);

        /**
         * Receives a tap on the order badge.
         */
        void onLocalVideoToggle(int pos);
    }

    private final Context context;
    private final List<LocalMediaBean> videos;
    /**
     * Size in pixels, used for the cell's width and height and for the thumbnail request.
     */
    private final int itemSize;
    private OnLocalVideoListener listener;

    public LocalVideoAdap(Context context, List<LocalMediaBean> videos, int itemSize) {
        this.context = context;
        this.videos = videos;
        this.itemSize = itemSize;
    }

    public void setOnLocalVideoListener(OnLocalVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.shortvd_item_local_video, parent, false);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Overrides the layout's own size so that every cell is a square of itemSize.
        lp.width = itemSize;
        lp.height = itemSize;
        v.setLayoutParams(lp);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        LocalMediaBean bean = videos.get(position);
        holder.tvDuration.setText(formatDuration(bean.getDuration()));
        // The selected state drives the badge's look; an unpicked video gets blank text, so its
        // badge shows no number.
        holder.tvSort.setSelected(bean.isSelected());
        holder.tvSort.setText(bean.isSelected() ? String.valueOf(bean.getSelectedSort()) : "");
        // A new task is started on every bind, including binds of recycled holders.
        new ShortvdSelectLocalVideoActivity.ThumbnailTask(holder.ivThumb, bean.getPath(), itemSize).execute();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays right after the list shifts. It
                // can be RecyclerView.NO_POSITION (-1) if the item was removed, and taps are
                // dropped while no listener is set.
                if (listener != null) listener.onLocalVideoClick(holder.getAdapterPosition());
            }
        });
        holder.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLocalVideoToggle(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    /** m:ss, e.g. 65000 ms as 1:05 */
    static String formatDuration(long ms) {
        // Seconds are truncated and minutes never roll into hours. For example, 65999 ms gives 65
        // s and "1:05", and 3600000 ms gives "60:00". Locale.US keeps the digits ASCII.
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final TextView tvDuration;
        final TextView tvSort;

        ItemHolder(View v) {
            super(v);
            ivThumb = (ImageView) v.findViewById(R.id.iv_thumb);
            tvDuration = (TextView) v.findViewById(R.id.tv_duration);
            tvSort = (TextView) v.findViewById(R.id.tv_sort);
        }
    }
}
