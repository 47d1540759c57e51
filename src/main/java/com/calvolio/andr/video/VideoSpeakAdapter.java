/*
 * Renders a list of video subtitle lines, each with its index, source text and translation, and
 * drives per-row controls for the user's own recording. A row's look comes from flags on its
 * subtitle item (isSelect, isPlaying, isRecording, isPlayVideo), so changing those flags and
 * rebinding the row changes what it shows. Only the selected row gets the record, playback and
 * sound controls. Taps on those controls are forwarded by position to an ItemActionListener,
 * except playback of the user's recording, which the adapter toggles itself through the host
 * VideoSpearkActivity. The playing row's position and icon are kept in fields so stopPlayback can
 * reset them later.
 */
package com.calvolio.andr.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;

import java.util.List;

/**
 * Declared with the raw adapter type, so onBindViewHolder receives a plain ViewHolder and has to
 * check its type before casting.
 */
public class VideoSpeakAdapter extends RecyclerView.Adapter {
    private Context context;
    private Activity activity;
    private List<VideoDetailRsp.VideoCourseSubtitles> subtitles;
    private ItemActionListener listener;
    /**
     * Index of the row whose own recording was last started; -1 until then. It keeps its value
     * after playback stops, which is why stopPlayback bounds-checks it before use.
     */
    private int playingPosition = -1;
    /**
     * Icon of the row whose recording is playing, so stopPlayback can switch it back to the normal
     * image; null when nothing needs resetting.
     */
    private ImageView playingImage;
    /**
     * Package-visible; within this class only stopPlayback writes it, always setting it to true.
     */
    boolean idle = true;
    /**
     * Animation of the recording indicator most recently started in onBindViewHolder. One field is
     * shared by all rows, so binding any selected row that is not recording stops it.
     */
    private AnimationDrawable recordAnimation;

    /**
     * The list is kept by reference, so later changes to it or to its items show up after the next
     * rebind.
     */
    VideoSpeakAdapter(Context context, Activity activity, List<VideoDetailRsp.VideoCourseSubtitles> subtitles) {
        this.context = context;
        this.activity = activity;
        this.subtitles = subtitles;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.video_item_video_speak, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final VideoDetailRsp.VideoCourseSubtitles item = subtitles.get(position);

            // The displayed number is one-based: position 0 shows "1".
            itemHolder.mTvTextNum.setText(String.valueOf(position + 1));
            itemHolder.mTvText.setText(item.sourceContent);
            itemHolder.mTvTextTrans.setText(item.adaptiveContent);
            // Rows are recycled, so every optional view is first reset to hidden and to the
            // disabled look. Without this a row would keep state left by the previous item bound
            // to the same holder.
            itemHolder.mTvMark.setVisibility(View.GONE);
            itemHolder.mLlRecordPlay.setVisibility(View.GONE);
            itemHolder.mImgRecordIng.setVisibility(View.GONE);
            itemHolder.mTvRecordTips.setVisibility(View.GONE);
            itemHolder.mTvPeo.setVisibility(View.GONE);
            itemHolder.mTvMine.setTextColor(ContextCompat.getColor(context, R.color.clr_BEC0C2));
            itemHolder.mImgMine.setImageResource(R.drawable.video_raudio_disabla);
            itemHolder.mImgAcoustic.setImageResource(R.drawable.video_raudio_normal);
            // The sound icon is highlighted whenever the item's isPlayVideo flag is set, whether
            // or not the row is selected.
            if (item.isPlayVideo) {
                itemHolder.mImgAcoustic.setImageResource(R.drawable.video_raudio_selected);
            }
            // The text is set for every row, but the view only becomes visible in the selected,
            // non-recording case below.
            itemHolder.mTvPeo.setText(context.getString(R.string.video_peo_pronunciation) + ": " + WDCommonUtil.formateNumber(item.peoAudioNum));
            if (item.isSelect) {
                itemHolder.mRelaItem.setBackgroundResource(R.color.white);
                itemHolder.mTvText.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
                itemHolder.mTvTextTrans.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
                // INVISIBLE rather than GONE keeps the space these views take, so the selected row
                // keeps its size when some of them turn VISIBLE below.
                itemHolder.mTvMark.setVisibility(View.INVISIBLE);
                itemHolder.mLlRecordPlay.setVisibility(View.INVISIBLE);
                itemHolder.mImgRecordIng.setVisibility(View.INVISIBLE);
                itemHolder.mTvRecordTips.setVisibility(View.INVISIBLE);
                itemHolder.mTvPeo.setVisibility(View.INVISIBLE);
                // The own-recording label and icon are enabled only once a recording URL exists;
                // otherwise they keep the disabled look set above.
                if (!TextUtils.isEmpty(item.myAudioUrl)) {
                    itemHolder.mTvMine.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
                    if (item.isPlaying) {
                        itemHolder.mImgMine.setImageResource(R.drawable.video_raudio_selected);
                    } else {
                        itemHolder.mImgMine.setImageResource(R.drawable.video_raudio_normal);
                    }
                }

                if (!TextUtils.isEmpty(item.myAudioMark)) {
                    itemHolder.mTvMark.setVisibility(View.VISIBLE);
                    itemHolder.mTvMark.setText(item.myAudioMark);
                }

                // While recording, the indicator and tip show and the playback and peo controls
                // stay invisible; otherwise the reverse holds.
                if (item.isRecording) {
                    itemHolder.mImgRecordIng.setVisibility(View.VISIBLE);
                    itemHolder.mTvRecordTips.setVisibility(View.VISIBLE);
                    itemHolder.mImgRecordIng.setImageResource(R.drawable.video_animate_video_learn_record);
                    // The drawable must be an AnimationDrawable or this cast throws. The reference
                    // is kept so a later bind can stop the animation.
                    recordAnimation = (AnimationDrawable) itemHolder.mImgRecordIng.getDrawable();
                    recordAnimation.start();
                } else {
                    // Stops the animation started for whichever row was last bound as recording,
                    // then clears the shared reference.
                    if (recordAnimation != null) {
                        recordAnimation.stop();
                        recordAnimation = null;
                    }
                    itemHolder.mImgRecordIng.setImageResource(R.drawable.video_animate_video_learn_record);
                    itemHolder.mLlRecordPlay.setVisibility(View.VISIBLE);
                    itemHolder.mTvPeo.setVisibility(View.VISIBLE);
                }

                // Each handler captures this bind's position and reports it to the listener if one
                // is set, then records the click for analytics.
                itemHolder.mTvPeo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPeoClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                itemHolder.mImgRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRecordClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Toggles playback of the user's recording. Starting sets isPlaying, stores the
                // position and icon for stopPlayback and asks the activity to play the URL.
                // Stopping clears the flag and icon and calls stopPlayback(true) so the activity's
                // audio stops too. With no URL the tap is only tracked.
                itemHolder.mTvMine.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(item.myAudioUrl)) {
                            if (item.isPlaying) {
                                item.isPlaying = false;
                                itemHolder.mImgMine.setImageResource(R.drawable.video_raudio_normal);
                                // Cleared first because this icon was already reset just above, so
                                // stopPlayback has no icon left to restore.
                                playingImage = null;
                                stopPlayback(true);
                            } else {
                                item.isPlaying = true;
                                playingPosition = position;
                                playingImage = itemHolder.mImgMine;
                                itemHolder.mImgMine.setImageResource(R.drawable.video_raudio_selected);
                                playAudio(item.myAudioUrl);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                // Same toggle as on the label above, so tapping either the text or the icon
                // behaves the same.
                itemHolder.mImgMine.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(item.myAudioUrl)) {
                            if (item.isPlaying) {
                                item.isPlaying = false;
                                itemHolder.mImgMine.setImageResource(R.drawable.video_raudio_normal);
                                playingImage = null;
                                stopPlayback(true);
                            } else {
                                item.isPlaying = true;
                                playingPosition = position;
                                playingImage = itemHolder.mImgMine;
                                itemHolder.mImgMine.setImageResource(R.drawable.video_raudio_selected);
                                playAudio(item.myAudioUrl);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                itemHolder.mImgRecordIng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRecordingClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The sound label and its icon both report onAcousticClick for this position.
                itemHolder.mTvAcoustic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAcousticClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                itemHolder.mImgAcoustic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAcousticClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Unselected rows get the muted background and secondary text colour.
                itemHolder.mRelaItem.setBackgroundResource(R.color.clr_f9fafb);
                itemHolder.mTvText.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
                itemHolder.mTvTextTrans.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            }


            // Set for every row. It reports onItemClick only for a row that is not already
            // selected, so tapping the current row only logs the click.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!item.isSelect && listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty: zero rows.
        return subtitles == null ? 0 : subtitles.size();
    }

    /**
     * An inner class, so each holder belongs to an adapter instance. Its field names must match
     * those the binding class writes.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_text_num)
        TextView mTvTextNum;
        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.tv_text_trans)
        TextView mTvTextTrans;
        @BindView(R.id.tv_mark)
        TextView mTvMark;
        @BindView(R.id.tv_acoustic)
        TextView mTvAcoustic;
        @BindView(R.id.img_acoustic)
        ImageView mImgAcoustic;
        @BindView(R.id.img_record)
        ImageView mImgRecord;
        @BindView(R.id.tv_mine)
        TextView mTvMine;
        @BindView(R.id.img_mine)
        ImageView mImgMine;
        @BindView(R.id.ll_record_play)
        LinearLayout mLlRecordPlay;
        @BindView(R.id.tv_peo)
        TextView mTvPeo;
        @BindView(R.id.img_record_ing)
        ImageView mImgRecordIng;
        @BindView(R.id.tv_record_tips)
        TextView mTvRecordTips;
        @BindView(R.id.rela_item)
        RelativeLayout mRelaItem;

        ItemViewHolder(View view) {
            super(view);
            // Fills every @BindView field. This has to happen here, before onBindViewHolder reads
            // the fields, and it throws if the layout lacks one of the ids.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Every callback receives the adapter position that was captured when the row was bound.
     */
    interface ItemActionListener {

        void onItemClick(int pos);

        void onPeoClick(int pos);

        void onRecordClick(int pos);

        void onRecordingClick(int pos);

        void onAcousticClick(int pos);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * Delegates only when the host is a VideoSpearkActivity. With any other activity, or none,
     * nothing plays and no error is raised, even though the caller has already marked the item
     * playing.
     */
    private void playAudio(String url) {
        if (activity != null) {
            if (activity instanceof VideoSpearkActivity) {
                VideoSpearkActivity activity = (VideoSpearkActivity) this.activity;
                activity.playAudio(url, false);
            }
        }
    }

    /**
     * Resets the playing state of the user's own recording; optionally also stops the activity's audio.
     */
    public void stopPlayback(boolean stopActivityAudio) {
        // idle becomes true whether or not any audio was playing.
        idle = true;
        // With false, the activity's audio keeps going and only the row's icon and flag are reset.
        if (stopActivityAudio && activity != null) {
            if (activity instanceof VideoSpearkActivity) {
                VideoSpearkActivity activity = (VideoSpearkActivity) this.activity;
                activity.stopAudio();
            }
        }
        // Restores the icon of the row that started playback; nothing happens if the toggle has
        // already cleared it.
        if (playingImage != null) {
            playingImage.setImageResource(R.drawable.video_raudio_normal);
        }
        // The bounds check skips the initial -1 and a position past a shrunk list, e.g. position 5
        // when the list holds 5 items.
        if (playingPosition >= 0 && playingPosition < subtitles.size()) {
            subtitles.get(playingPosition).isPlaying = false;
        }

    }
}
