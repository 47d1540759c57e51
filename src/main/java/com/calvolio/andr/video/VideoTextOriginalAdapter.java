/*
 * Adapter that shows each subtitle as one row from video_item_video_text_original, with its source
 * text and play count. It keeps the list reference it is given, so later changes to that list
 * appear after a notify call.
 */
package com.calvolio.andr.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;

import java.util.List;

/**
 * 短视频课程、文字或音频
 *
 */
public class VideoTextOriginalAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VideoDetailRsp.VideoCourseSubtitles> items;

    VideoTextOriginalAdapter(Context context, List<VideoDetailRsp.VideoCourseSubtitles> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item_video_text_original, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ItemViewHolder, so this check passes for every row it
        // builds.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            VideoDetailRsp.VideoCourseSubtitles item = items.get(position);
            itemHolder.mTvContent.setText(item.sourceContent);
            // Appending an empty string turns playNum into a String before it is shown.
            itemHolder.mTvNum.setText(item.playNum + "");
        }

    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return items == null ? 0 : items.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_num)
        TextView mTvNum;

        /**
         * ButterKnife fills mTvContent and mTvNum from the row view here, before any bind call
         * reads them.
         */
        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
