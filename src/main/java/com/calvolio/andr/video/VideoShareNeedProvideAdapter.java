/*
 * Lists video subtitle sentences; each row shows the sentence, the user's score and two play
 * buttons. The own-recording button is handled inside the adapter. onMineClick updates the
 * isPlaying and isPlayVideo flags on the shared subtitle objects, records the row in
 * playingPosition and lastPosition, and asks a hosting VideoShareSpeakActivity to play or stop.
 * The other button only forwards the row index to the listener. stopPlaying undoes the playing
 * state and is public, so it can also be called from outside.
 */
package com.calvolio.andr.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;

import java.util.List;

/**
 * VideoShareNeedProvideAdapter 视频分享页句子列表Adapter
 */

public class VideoShareNeedProvideAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private Context context;
    private List<VideoDetailRsp.VideoCourseSubtitles> subtitles;
    /**
     * Row whose recording was last toggled, or -1 before any click. stopPlaying does not reset it,
     * so a later tap on the same row flips that row's flag back to playing.
     */
    private int playingPosition = -1;
    /**
     * Icon of the row being played; stopPlaying resets it to the normal image, and it is null
     * after a stop.
     */
    private ImageView playingImage;
    private int lastPosition = -1;
    private OnPlayClickListener listener;
    boolean clickable = true;

    public VideoShareNeedProvideAdapter(Context context, Activity activity, List<VideoDetailRsp.VideoCourseSubtitles> subtitles) {
        this.context = context;
        this.activity = activity;
        this.subtitles = subtitles;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.video_item_share_need_provide,
                        parent,
                        false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            final VideoDetailRsp.VideoCourseSubtitles subtitle = subtitles.get(position);
            myHolder.mTvWord.setText(subtitle.sourceContent);
            // A missing score is shown as "0".
            myHolder.mTvScore.setText(context.getString(R.string.video_dub_get_score, TextUtils.isEmpty(subtitle.myAudioMark) ? "0" : subtitle.myAudioMark));
            /**初始化mine*/
            if (!TextUtils.isEmpty(subtitle.myAudioUrl)) {
                if (subtitle.isPlaying) {
                    myHolder.mImgMine.setImageResource(R.drawable.video_raudio_selected);
                } else {
                    myHolder.mImgMine.setImageResource(R.drawable.video_raudio_normal);
                }
            } else {
                myHolder.mImgMine.setImageResource(R.drawable.video_raudio_disabla);
            }
            /**初始化 acoustic*/
            myHolder.mImgAcoustic.setImageResource(R.drawable.video_raudio_normal);
            if (subtitle.isPlayVideo) {
                myHolder.mImgAcoustic.setImageResource(R.drawable.video_raudio_selected);
            }
            /**点击 mine acoustic*/
            myHolder.mLlMine.setOnClickListener(v -> onMineClick(subtitle, position, myHolder, v));
            myHolder.mLlAcoustic.setOnClickListener(v -> onAcousticClick(position, v));
        }
    }

    /**
     * mine点击
     */

    final void onMineClick(VideoDetailRsp.VideoCourseSubtitles subtitle, final int position, MyViewHolder holder, View view) {
        if (!TextUtils.isEmpty(subtitle.myAudioUrl)) {
            lastPosition = position;
            // Example: with nothing played yet, tapping row 3 sets its isPlaying. Tapping row 3
            // again flips it to false and stops the audio. Tapping row 5 while row 3 plays clears
            // both flags on row 3 and starts row 5.
            if (playingPosition == -1) {
                subtitle.isPlaying = true;
            } else {
                if (playingPosition == lastPosition) {
                    subtitle.isPlaying = !subtitle.isPlaying;
                } else {
                    subtitles.get(playingPosition).isPlayVideo = false;
                    subtitles.get(playingPosition).isPlaying = false;
                    subtitle.isPlayVideo = false;
                    subtitle.isPlaying = true;
                }
            }
            playingPosition = lastPosition;
            // Rebinds all rows so the previously playing row loses its selected icon; the tapped
            // holder's icon is also set directly below, so it changes at once.
            notifyDataSetChanged();
            if (!subtitle.isPlaying) {
                subtitle.isPlaying = false;
                holder.mImgMine.setImageResource(R.drawable.video_raudio_normal);
                playingImage = null;
                stopPlaying(true);

            } else {
                subtitle.isPlaying = true;
                playingImage = holder.mImgMine;
                holder.mImgMine.setImageResource(R.drawable.video_raudio_selected);
                playAudio(subtitle.myAudioUrl);
            }
        }

    }

    /**
     * 点击 acoustic
     */
    final void onAcousticClick(int position, View view) {
        // Without a listener the tap does nothing; this adapter starts no playback for this
        // button.
        if (listener != null) {
            listener.onPlayClick(position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return subtitles == null ? 0 : subtitles.size();
    }

    public void setListener(OnPlayClickListener listener) {
        this.listener = listener;
    }

    /**
     * 播放音频
     */
    private void playAudio(String playUrl) {

        // Audio plays only when the host is VideoShareSpeakActivity; any other host gets the icon
        // change but no sound.
        if (activity != null && activity instanceof VideoShareSpeakActivity) {
            ((VideoShareSpeakActivity) activity).playAudio(playUrl, false);
        }
    }

    /**
     * With immediateStop true the activity's audio is stopped as well; with false only the icon,
     * the clickable flag and the last row's isPlaying are reset, and playingPosition is left
     * unchanged.
     */
    public void stopPlaying(boolean immediateStop) {
        clickable = true;
        if (immediateStop && activity != null && activity instanceof VideoShareSpeakActivity) {
            ((VideoShareSpeakActivity) activity).stopAudio();
        }
        if (playingImage != null) {
            playingImage.setImageResource(R.drawable.video_raudio_normal);
        }
        // The bounds check keeps a stale lastPosition from indexing past a shorter list; -1 skips
        // the flag reset.
        if (lastPosition >= 0 && lastPosition < subtitles.size()) {
            subtitles.get(lastPosition).isPlaying = false;
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_word)
        TextView mTvWord;
        @BindView(R.id.tv_score)
        TextView mTvScore;
        @BindView(R.id.img_mine)
        ImageView mImgMine;
        @BindView(R.id.tv_mine)
        TextView mTvMine;
        @BindView(R.id.ll_mine)
        LinearLayout mLlMine;
        @BindView(R.id.img_acoustic)
        ImageView mImgAcoustic;
        @BindView(R.id.tv_acoustic)
        TextView mTvAcoustic;
        @BindView(R.id.ll_acoustic)
        LinearLayout mLlAcoustic;

        MyViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the matching binding class; the returned unbinder
            // is not kept.
            ButterKnife.bind(this, view);
        }
    }

    interface OnPlayClickListener {
        void onPlayClick(int position);
    }
}
