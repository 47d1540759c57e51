/*
 * Keeps the recordings list by reference and tracks the playing row twice: in each item's
 * isPlaying flag, which drives the sound icon, and in playingPosition, which lets notifyPlayEnded
 * find that row again. A tap on a row's audio area always goes through notifyPlayEnded first, so a
 * new recording never starts while another row still shows as playing. The adapter never changes
 * like counts or removes rows itself; it only passes the item id and current position to
 * AudioActionListener.
 */
package com.calvolio.andr.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnedPronunciationRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;

import java.util.List;

/**
 * 他人跟读录音列表 Adapter: one row per recording (the user's own first when present), then the
 * load-more footer of the base class. A row plays its recording through the hosting fragment;
 * like and delete are handed to the AudioActionListener.
 */
public class VideoSomeoneAudioAdapter extends WDRvLoadMoreAdapter {
    /**
     * Used for every position except the last, which keeps the base class's view type.
     */
    private static final int TYPE_ITEM = 1;

    private Context context;
    private List<VideoLearnedPronunciationRsp.PronunciationInfo> pronunciations;
    /**
     * Plays and stops recordings and also gets load-more requests. Play and stop calls are skipped
     * when it is null.
     */
    private VideoSomeoneAudioListFrgment frgment;
    private AudioActionListener listener;
    /**
     * Row whose recording is playing, -1 when none.
     */
    private int playingPosition = -1;

    public VideoSomeoneAudioAdapter(Context context, List<VideoLearnedPronunciationRsp.PronunciationInfo> pronunciations,
                                    VideoSomeoneAudioListFrgment frgment) {
        this.context = context;
        this.pronunciations = pronunciations;
        this.frgment = frgment;
        // The same fragment gets the load-more callbacks as well as the playback calls.
        setOnLoadMoreListener(frgment);
    }

    public void setAudioActionListener(AudioActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The last row is the load-more footer.
        return (pronunciations == null ? 0 : pronunciations.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 recordings the count is 6, so position 5 takes the base class's type and
        // positions 0 to 4 are rows.
        if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_item_someone_audio, parent, false);
            return new ItemViewHolder(view);
        }
        // Any other view type, meaning the footer, is created by the base class.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base class sees every holder first; only ItemViewHolder rows are filled in below.
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Positions above the footer map one-to-one onto the list.
        final VideoLearnedPronunciationRsp.PronunciationInfo info = pronunciations.get(position);
        if (info.userInfo != null) {
            WDCommonUtil.getUPic(context, info.userInfo.avatar, itemHolder.mCivAvatar);
            itemHolder.mTvNickname.setText(info.userInfo.name);
        } else {
            // Rows are recycled, so the name is cleared here to stop a row keeping another user's
            // name.
            itemHolder.mTvNickname.setText("");
        }
        // A missing score shows as "0", so an empty l_score gives the score text with 0.
        itemHolder.mTvScore.setText(context.getString(R.string.video_dub_get_score, TextUtils.isEmpty(info.l_score) ? "0" : info.l_score));
        itemHolder.mTvAudioDuration.setText(context.getString(R.string.wd_audio_time, String.valueOf(info.l_audioDuration)));
        // The sound icon's selected state follows isPlaying, so notifyItemChanged on a row redraws
        // how it shows playback.
        itemHolder.mImgSound.setSelected(info.isPlaying);
        itemHolder.mTvLikeNum.setText(WDCommonUtil.formateNumber(info.likeCount));
        itemHolder.mTvLikeNum.setSelected(info.liked);
        // Only the user's own recording can be deleted.
        if (TextUtils.equals(info.userId, WDApplication.getInstance().getLoginUserId())) {
            itemHolder.mTvDelete.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mTvDelete.setVisibility(View.GONE);
        }

        itemHolder.mRlAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int adapterPosition = itemHolder.getAdapterPosition();
                // Tapping the playing row only stops it. Tapping another row stops the current one
                // first. For example, with row 2 playing, a tap on row 4 clears row 2, then marks
                // row 4 and plays it.
                if (info.isPlaying) {
                    notifyPlayEnded(true);
                } else if (adapterPosition >= 0) {
                    notifyPlayEnded(true);
                    info.isPlaying = true;
                    playingPosition = adapterPosition;
                    notifyItemChanged(adapterPosition);
                    if (frgment != null) {
                        frgment.playAudio(info.l_audioUrl, false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        itemHolder.mTvLikeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the requested new state, the opposite of liked. The adapter never
                    // changes liked or likeCount, so the listener has to update the item and
                    // notify the adapter.
                    listener.onLike(info.id, !info.liked, itemHolder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        itemHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // The position can be -1 if the row is already being removed. Removing the
                    // item and notifying the adapter are left to the listener.
                    listener.onDelete(info.id, itemHolder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Clears the playing row; with stopAudio the fragment's player is stopped too.
     */
    public void notifyPlayEnded(boolean stopAudio) {
        if (stopAudio && frgment != null) {
            frgment.stopAudio();
        }
        // The bounds check covers a list that shrank since playback began, for example after a
        // delete. The out-of-range index is then just dropped.
        if (playingPosition >= 0 && pronunciations != null && playingPosition < pronunciations.size()) {
            pronunciations.get(playingPosition).isPlaying = false;
            notifyItemChanged(playingPosition);
        }
        // Reset in every case, so the next tap starts from a state where no row is playing.
        playingPosition = -1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_score)
        TextView mTvScore;
        @BindView(R.id.rl_audio)
        RelativeLayout mRlAudio;
        @BindView(R.id.img_sound)
        ImageView mImgSound;
        @BindView(R.id.tv_audio_duration)
        TextView mTvAudioDuration;
        @BindView(R.id.tv_like_num)
        TextView mTvLikeNum;
        @BindView(R.id.tv_delete)
        TextView mTvDelete;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface AudioActionListener {
        /**
         * doLike is the state to set: true to like, false to unlike.
         */
        void onLike(String id, boolean doLike, int adapterPosition);

        void onDelete(String id, int adapterPosition);
    }
}
