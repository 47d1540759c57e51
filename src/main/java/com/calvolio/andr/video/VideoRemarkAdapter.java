/*
 * Shows a video's comments in a RecyclerView, with an optional load-more item from the base class
 * and whole-list empty or network-error layouts chosen by setState. Each comment row is filled
 * from a VideoCommentInfo: its contentItems JSON string is parsed into text, image and audio
 * parts, and each part's view is shown or hidden. Row clicks either go out through the
 * RemarkActionListener given to setOnRemarkListener or open the user page or image gallery. Audio
 * state is shared across rows in playingImage, playingPosition and isIdle, and play and stop are
 * passed to the host context when it is a VideoDetailsActivity.
 */
package com.calvolio.andr.video;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDContentItemsBean;
import com.calvolio.andr.corelib.entity.response.video.VideoCommentListRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoRemarkAdapter extends WDRvLoadMoreAdapter {

    /**
     * Used to inflate rows, read strings and start the gallery, and, when it is a
     * VideoDetailsActivity, to play and stop audio.
     */
    private Context context;

    /**
     * Kept by reference as given; rows read it by adapter position, and the audio click handler
     * writes isPlaying into its entries.
     */
    private List<VideoCommentListRsp.VideoCommentInfo> commentList;
    private RemarkActionListener listener;
    /**
     * When true, one extra last position is reserved for the base class's load-more item, as
     * getItemCount and getItemViewType show.
     */
    private boolean loadMoreEnabled;
    /**
     * Set by the constructor; 1 enables the child-comment line in rows, and onReplyClick acts only
     * for 1 and 2.
     */
    private int commentType = 1;

    /**
     * Icon of the row last started, kept after a stop so that a later click on the same row can
     * restart it; its tag holds that row's comment id.
     */
    private ImageView playingImage;
    /**
     * Adapter position of that row, or -1 before any play; used to clear and set isPlaying in
     * commentList.
     */
    private int playingPosition = -1;

    /**
     * True while no audio counts as playing; stopAudio sets it and a play click clears it.
     */
    boolean isIdle = true;

    /**
     * -2 selects the empty layout and -3 the network layout for every position; any other value
     * gives normal rows.
     */
    private int state;
    /**
     * Read when the network row binds, so it must be set before that row is bound.
     */
    private String networkTip;

    public VideoRemarkAdapter(Context context, List<VideoCommentListRsp.VideoCommentInfo> commentList, boolean loadMoreEnabled, int commentType) {
        this.context = context;
        this.commentList = commentList;
        this.loadMoreEnabled = loadMoreEnabled;
        this.commentType = commentType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    /**
     * With load-more on, the extra item always adds one: 5 comments give 6 positions, and a null
     * or empty list gives 1. Without it, an empty list yields one position only for state -2 or
     * -3, so that the empty or network row can show; otherwise the count is 0.
     */
    @Override
    public int getItemCount() {
        if (loadMoreEnabled) {
            return (commentList == null || commentList.size() <= 0) ? 1 : commentList.size() + 1;
        } else {
            if (commentList == null || commentList.size() <= 0) {
                return (state == -2 || state == -3) ? 1 : 0;
            }
            return commentList.size();
        }
    }

    /**
     * State -2 or -3 overrides everything, so each position gets that type even when comments
     * exist. Otherwise, under load-more the last position takes the base type and every other
     * position is a comment row (2). Example: load-more on, 3 comments, state 0: positions 0 to 2
     * give 2 and position 3 gives the base type.
     */
    @Override
    public int getItemViewType(int position) {
        if (state == -2) {
            return -2;
        } else if (state == -3) {
            return -3;
        }
        if (loadMoreEnabled) {
            if (position == getItemCount() - 1) {
                return super.getItemViewType(position);
            }
        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        } else if (viewType == -3) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_item_post_comment, parent, false);
            return new ItemViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With load-more on, the base class binds first for every position, then the type checks
        // below fill this adapter's own holders; holders of other classes are left to that base
        // call.
        if (loadMoreEnabled) {
            super.onBindViewHolder(holder, position);
        }
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder itemEmptyViewHolder = (ItemEmptyViewHolder) holder;
            itemEmptyViewHolder.mFraEmptyText.setVisibility(View.VISIBLE);
            itemEmptyViewHolder.mTvEmpty.setText(context.getString(R.string.wd_empty_common_tip));
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder networkViewHolder = (ItemNetworkViewHolder) holder;
            networkViewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            networkViewHolder.mTvNoNetworkTip.setText(networkTip);
            // A new click listener built with this adapter is set on every bind and replaces any
            // earlier one on the reused view.
            networkViewHolder.mTvConnect.setOnClickListener(new VideoRemarkClickListener(VideoRemarkAdapter.this));
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // position indexes commentList directly; this holds because comment rows take
            // positions 0 to size-1 and any load-more item comes after them.
            final VideoCommentListRsp.VideoCommentInfo info = commentList.get(position);
            // publisherView and statistics are dereferenced below without checks, so each comment
            // must carry both.
            final UserDetailResponse.UserDetailInfo userInfo = info.publisherView;
            WDCommonUtil.getUPic(context, userInfo.userAvatar, itemHolder.mAvadar);
            itemHolder.mTvNickname.setText(userInfo.userNickName);
            itemHolder.mTvTime.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", info.createdAtStamp));
            itemHolder.mTvLikeNum.setText(WDCommonUtil.formateNumber(info.statistics.praiseNum));
            // This raw JSON string never stays visible: every branch below either replaces it or
            // hides the view.
            itemHolder.mTvComment.setText(info.contentItems);
            // The avatar click opens the "/user/personal" route through ARouter with the
            // publisher's user id; trackViewOnClick records the click for Sensors analytics.
            itemHolder.mAvadar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ARouter.getInstance().build("/user/personal").withString("extra_target_userid", userInfo.userId).navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Values used when contentItems is null or fails to parse; the empty strings then hide
            // the text, image and audio parts below.
            String audioDuration = "0";
            String imgUrl = "";
            String txtContent = "";
            String audioUrl = "";
            JSONObject json;
            try {
                if (info.contentItems != null) {
                    // contentItems holds a JSON object whose "contentItems" array lists parts;
                    // Gson maps that array to WDContentItemsBean, whose t field picks the part: c
                    // is kept for "txt", url for "image", and url and du for "audio".
                    json = new JSONObject(info.contentItems);
                    JSONArray array = json.getJSONArray("contentItems");
                    List<WDContentItemsBean> resultList = new Gson().fromJson(array.toString(), new TypeToken<List<WDContentItemsBean>>() {
                    }.getType());
                    // Types match case-insensitively, and a later part of the same type overwrites
                    // an earlier one, so a row shows at most one text, one image and one audio;
                    // two image parts leave only the second url.
                    for (int i = 0; i < resultList.size(); i++) {
                        if ("txt".equalsIgnoreCase(resultList.get(i).t)) {
                            txtContent = resultList.get(i).c;
                        }
                        if ("image".equalsIgnoreCase(resultList.get(i).t)) {
                            imgUrl = resultList.get(i).url;
                        }
                        if ("audio".equalsIgnoreCase(resultList.get(i).t)) {
                            audioUrl = resultList.get(i).url;
                            audioDuration = resultList.get(i).du;
                        }
                    }
                }

            } catch (JSONException e) {
                // The parse error is only printed, and the defaults above stay in effect, since
                // the throwing calls come before the loop.
                e.printStackTrace();
            }
            // Parsed parts are shown only when status is true; otherwise the branch below hides
            // image and audio and shows the video_comment_deleted string.
            if (info.status) {
                // 文本信息初始化
                if (TextUtils.isEmpty(txtContent)) {
                    itemHolder.mTvComment.setVisibility(View.GONE);
                } else {
                    itemHolder.mTvComment.setVisibility(View.VISIBLE);
                    itemHolder.mTvComment.setText(txtContent);
                }
                // 图片信息初始化
                if (TextUtils.isEmpty(imgUrl)) {
                    itemHolder.mImgComment.setVisibility(View.GONE);
                } else {
                    itemHolder.mImgComment.setVisibility(View.VISIBLE);
                    // The thumbnail request adds a fixed query suffix to the url, while a click
                    // passes the plain url to the gallery.
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultOptions(itemHolder.mImgComment, imgUrl + "?imageMogr2/thumbnail/300x300"));
                    final String imgUrlValue = imgUrl;
                    itemHolder.mImgComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The gallery opens at index 0 of a one-item list holding this image.
                            List<String> list = new ArrayList<>();
                            list.add(imgUrlValue);
                            Intent intent = new Intent(context, WDGalleryViewActivity.class);
                            intent.putExtra("extra_index", 0);
                            intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) list);
                            context.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // 语音信息初始化
                if (TextUtils.isEmpty(audioUrl)) {
                    itemHolder.mRlAudio.setVisibility(View.GONE);
                } else {
                    itemHolder.mRlAudio.setVisibility(View.VISIBLE);
                    // The tag is set on mRlAudio and on mImgSound, whose tags the click handler
                    // compares.
                    final String rlTag = info.id + "";
                    itemHolder.mRlAudio.setTag(rlTag);
                    itemHolder.mImgSound.setTag(rlTag);
                    try {
                        itemHolder.mRlAudio.setVisibility(View.VISIBLE);
                        itemHolder.mTvAudioDuration.setText(context.getString(R.string.wd_audio_time, audioDuration));

                        final String audioUrlValue = audioUrl;
                        itemHolder.mRlAudio.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                ImageView cImageView = itemHolder.mImgSound;
                                String cTag = "" + cImageView.getTag();
                                // With playingImage null the comparison uses "-100", so a first
                                // click takes the else branch unless the comment id is itself
                                // "-100".
                                String tag = playingImage == null ? "-100" : playingImage.getTag() + "";
                                // 点击的是当前播放项时切换播放/停止，否则停止旧项并播放新项
                                if (TextUtils.equals(cTag, tag)) {
                                    // Same row as last played: while idle the click selects the
                                    // icon and plays; otherwise it stops, which sets isIdle again
                                    // and deselects the icon.
                                    if (isIdle) {
                                        isIdle = !isIdle;
                                        cImageView.setSelected(true);
                                        playAudio(audioUrlValue);
                                    } else {
                                        stopAudio(true);
                                    }
                                } else {
                                    // Different row: the old row's isPlaying is cleared only if
                                    // playingPosition is still inside the list, then
                                    // stopAudio(true) stops the host player and deselects the old
                                    // icon before this row takes over.
                                    if (playingPosition >= 0 && commentList.size() > playingPosition) {
                                        commentList.get(playingPosition).isPlaying = false;
                                    }
                                    stopAudio(true);
                                    isIdle = false;
                                    // getAdapterPosition is read at click time, so it reflects
                                    // moves since binding; it can be -1 (NO_POSITION), which the
                                    // guard below skips. Example: click A plays A; click B stops A
                                    // and plays B; click B again stops B; clicking B once more
                                    // restarts it.
                                    playingPosition = holder.getAdapterPosition();
                                    playingImage = cImageView;
                                    playingImage.setTag(cImageView.getTag());
                                    playingImage.setSelected(!isIdle);
                                    playAudio(audioUrlValue);
                                    if (playingPosition >= 0 && commentList.size() > playingPosition) {
                                        commentList.get(playingPosition).isPlaying = true;
                                    }
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } catch (Exception e) {
                        // ignore
                    }
                }

            } else {
                // mRlAudio,mImgComment适配gone
                itemHolder.mImgComment.setVisibility(View.GONE);
                itemHolder.mRlAudio.setVisibility(View.GONE);
                // mTvComment用来显示“评论已被删除"
                itemHolder.mTvComment.setVisibility(View.VISIBLE);
                itemHolder.mTvComment.setText(context.getString(R.string.video_comment_deleted));
            }


            // 点赞
            itemHolder.mTvLikeNum.setSelected(info.userPraised);
            // Delete and comment-icon listeners are built from this adapter, the comment and the
            // bound position, and a new pair replaces the old ones on each bind.
            itemHolder.mTvDelete.setOnClickListener(new VideoRemarkCommentClickListener(VideoRemarkAdapter.this,
                    info, position));
            itemHolder.mImgDoComment.setOnClickListener(new VideoRemarkActionClickListener(VideoRemarkAdapter.this,
                    info, position));
            // isLikeing keeps the spinner across rebinds: while it is true the count is hidden and
            // the progress bar is shown.
            if (info.isLikeing) {
                itemHolder.mTvLikeNum.setVisibility(View.INVISIBLE);
                itemHolder.progressBarLike.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mTvLikeNum.setVisibility(View.VISIBLE);
                itemHolder.progressBarLike.setVisibility(View.GONE);
            }
            itemHolder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The spinner shows at once, and the listener is asked for the opposite of
                    // userPraised; the row changes again only when it is rebound with new data.
                    // The listener is called without a null check, so it must be set.
                    itemHolder.mTvLikeNum.setVisibility(View.INVISIBLE);
                    itemHolder.progressBarLike.setVisibility(View.VISIBLE);
                    listener.onLike(info.id, !info.userPraised, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The delete text shows only on comments whose publisher equals the logged-in user id.
            if (TextUtils.equals(info.publisher, WDApplication.getInstance().getLoginUserId())) {
                itemHolder.mTvDelete.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mTvDelete.setVisibility(View.GONE);
            }

            // The child-comment line needs a positive commentNum, a non-empty last commenter
            // nickname and commentType 1; for example, 3 replies whose last commenter is "Ann"
            // fill video_x_peo_x_reply with "Ann" and "3".
            if (info.statistics.commentNum > 0 && !TextUtils.isEmpty(info.statistics.lastCommentUserView.userNickName)) {
                if (1 == commentType) {
                    itemHolder.mTvchildComment.setVisibility(View.VISIBLE);
                    itemHolder.mTvchildComment.setText(context.getString(R.string.video_x_peo_x_reply, info.statistics.lastCommentUserView.userNickName, info.statistics.commentNum + ""));
                    itemHolder.mTvchildComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            listener.onReply(info.id, position);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    itemHolder.mTvchildComment.setVisibility(View.GONE);
                }
            } else {
                itemHolder.mTvchildComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Retry hook; it does nothing until a listener is set.
     */
    final void onRetryClick(View view) {
        if (null != listener) {
            listener.onRetry();
        }
    }

    /**
     * Passes the comment id and the given position to onDelete; a listener must be set.
     */
    final void onDeleteClick(VideoCommentListRsp.VideoCommentInfo info, int position, View view) {
        listener.onDelete(info.id, position);
    }

    /**
     * Types 1 and 2 both forward to onReply; any other commentType ignores the call.
     */
    final void onReplyClick(VideoCommentListRsp.VideoCommentInfo info, int position, View view) {
        if (commentType == 1) {
            listener.onReply(info.id, position);
        } else if (commentType == 2) {
            listener.onReply(info.id, position);
        }
    }

    /**
     * Stores the one listener used for like, reply, delete and retry; a second call replaces the
     * first.
     */
    public void setOnRemarkListener(RemarkActionListener remarkActionListener) {
        this.listener = remarkActionListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_like)
        RelativeLayout rlLike;
        @BindView(R.id.tv_like_num)
        TextView mTvLikeNum;
        @BindView(R.id.pb_like)
        ProgressBar progressBarLike;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.img_do_comment)
        ImageView mImgDoComment;
        @BindView(R.id.tv_delete)
        TextView mTvDelete;
        @BindView(R.id.img_comment)
        ImageView mImgComment;
        @BindView(R.id.tv_audio_duration)
        TextView mTvAudioDuration;
        @BindView(R.id.img_sound)
        ImageView mImgSound;
        @BindView(R.id.avadar)
        WDCircleImageView mAvadar;
        @BindView(R.id.rl_audio)
        RelativeLayout mRlAudio;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_child_comment)
        TextView mTvchildComment;
        @BindView(R.id.img_to_comment)
        ImageView mImgToComment;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holder for the empty-state row, bound the same way.
     */
    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the network-error row, whose connect text receives the retry click.
     */
    public class ItemNetworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R.id.tv_connect)
        TextView mTvConnect;
        @BindView(R.id.ll_not_network)
        LinearLayout mLlNotNetwork;

        public ItemNetworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks raised by rows; position is the adapter position at bind time, and onLike's
     * boolean is the requested new praise state.
     */
    public interface RemarkActionListener {
        void onRetry();

        void onDelete(String videoCommentId, int position);

        void onReply(String videoCommentId, int position);

        void onLike(String videoCommentId, boolean isPraised, int position);
    }

    /**
     * 播放音频文件
     *
     * @param mediaUrl 音频文件Url
     */
    private void playAudio(String mediaUrl) {
        // Playback happens only when the context is a VideoDetailsActivity; with any other context
        // a click still updates the selection and isIdle but plays nothing.
        if (context != null && context instanceof VideoDetailsActivity) {
            ((VideoDetailsActivity) context).playAudio(mediaUrl, false);
        }
    }

    /**
     * 停止播放音频文件
     */
    public void stopAudio(boolean isStop) {
        // isIdle is reset even when isStop is false; in that case only the flag and icon change
        // and the host player is left alone.
        isIdle = true;
        if (isStop && context != null && context instanceof VideoDetailsActivity) {
            ((VideoDetailsActivity) context).stopAudio();
        }
        // playingImage is deselected but kept, so a later click on the same row matches its tag
        // and restarts playback.
        if (playingImage != null) {
            playingImage.setSelected(false);
        }
    }
}
