/*
 * Lists subtitle lines for a RecyclerView and adds one footer row after them, whose height the
 * caller supplies. getItemCount and getItemViewType together put the footer at the last position,
 * so onCreateViewHolder inflates the footer layout only there. onBindViewHolder fills subtitle
 * rows from the shared list and sizes the footer. The list is used by reference, so changes made
 * by the caller show up on the next bind.
 */
package com.calvolio.andr.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.external.videoui.NiceUtil;

import java.util.List;

public class VideoTextAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VideoDetailRsp.VideoCourseSubtitles> subtitles;
    /**
     * A value of 0 or below is replaced by 5 when the footer is bound.
     */
    private int footHeight;

    VideoTextAdapter(Context context, List<VideoDetailRsp.VideoCourseSubtitles> subtitles, int footHeight) {
        this.context = context;
        this.subtitles = subtitles;
        this.footHeight = footHeight;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 4 is the footer. Every other type gets a subtitle row.
        if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_item_video_text_foot, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.video_item_video_text, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The position is always a valid list index here, because the footer, the only extra
            // row, is the last position.
            final VideoDetailRsp.VideoCourseSubtitles data = subtitles.get(position);

            // The number shown starts at 1, so position 0 displays "1".
            itemViewHolder.mTvTextNum.setText("" + (position + 1));
            itemViewHolder.mTvText.setText(data.sourceContent);
            itemViewHolder.mTvTextTrans.setText(data.adaptiveContent);
            itemViewHolder.mTvTextTime.setText(NiceUtil.formatTime(data.seekStart));

            if (position == 0) {
                itemViewHolder.mVTop.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.mVTop.setVisibility(View.VISIBLE);
            }

            // Both colors are set in each branch because recycled holders keep the color of the
            // row they showed before.
            if (data.isSelect) {
                itemViewHolder.mTvText.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
                itemViewHolder.mTvTextTrans.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
            } else {
                itemViewHolder.mTvText.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
                itemViewHolder.mTvTextTrans.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            }

            // The bottom divider is hidden on every subtitle row.
            itemViewHolder.mVBottom.setVisibility(View.GONE);

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;

            ViewGroup.LayoutParams params = footViewHolder.mRelaContent.getLayoutParams();
            // The height is in pixels, so a footHeight of 0 or below gives a 5-pixel footer. The
            // params are set again so the new height takes effect.
            params.height = footHeight > 0 ? footHeight : 5;
            footViewHolder.mRelaContent.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, with no footer. With 3 subtitles the count is 4, which
        // is three lines plus the footer.
        return subtitles == null ? 0 : subtitles.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 subtitles, positions 0 to 2 return 2 and position 3 returns 4. An empty list
        // returns 4 at position 0, so only the footer appears.
        return position != getItemCount() - 1 ? 2 : 4;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_text_num)
        TextView mTvTextNum;
        @BindView(R2.id.tv_text)
        TextView mTvText;
        @BindView(R2.id.tv_text_trans)
        TextView mTvTextTrans;
        @BindView(R2.id.tv_text_time)
        TextView mTvTextTime;
        @BindView(R2.id.v_top)
        View mVTop;
        @BindView(R2.id.v_bottom)
        View mVBottom;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The binding fills the fields from this row's own view, so each holder keeps its own
            // references.
            ButterKnife.bind(this, itemView);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.rela_content)
        RelativeLayout mRelaContent;

        FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
