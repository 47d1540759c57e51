/*
 * Backs the comment list on the post detail screen: getItemCount and getItemViewType map the
 * comment list, the hasMore flag and the state code to rows, onCreateViewHolder inflates a layout
 * per type, and onBindViewHolder fills a comment row from its parsed JSON content. Taps on avatar,
 * image, audio, like and reply summary go to ARouter, the gallery activity, the hosting
 * TribePostDetailActivity or the CommentActionListener set through setListener. Audio state is
 * shared across rows through playingImage, playingPosition and paused, which the audio click
 * handler, playAudio and stopAudio update together.
 */
package com.calvolio.andr.tribe.tribepost.adapter;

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
import com.calvolio.andr.corelib.entity.response.clan.ClanDetailResponse;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostCommentListRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.tribepost.TribePostDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情评论列表适配器
 */

public class TribePostDetailCommentAdapter extends WDRvLoadMoreAdapter {

    /**
     * Used to inflate rows, resolve strings and start activities, and for audio only when it is a
     * TribePostDetailActivity.
     */
    private Context context;

    /**
     * When true, one extra final row is reserved for the base class's load-more footer.
     */
    private boolean hasMore;

    /**
     * Any other value shows the normal rows; setState does not refresh the list, so a new state
     * applies once the RecyclerView asks for view types again.
     */
    private int state;// -2 空数据 -3 无网络
    /**
     * Adapter position of the comment whose audio was last started; -1 before any playback.
     */
    private int playingPosition = -1;
    /**
     * When true, the delete icon shows on every comment, not only the user's own.
     */
    private boolean admin;
    private String networkTip;

    private int replyMode = 1;           //回复模块 1只回复一级，2回复二级

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    /**
     * Held by reference, not copied, so the caller's changes appear after a notify; comment rows
     * index it directly by adapter position.
     */
    private List<ClanPostCommentListRsp.ClanPostCommentItemInfo> comments;

    public TribePostDetailCommentAdapter(Context context, List<ClanPostCommentListRsp.ClanPostCommentItemInfo> comments, boolean hasMore, int replyMode) {
        this.context = context;
        this.comments = comments;
        this.hasMore = hasMore;
        this.replyMode = replyMode;
    }

    @Override
    public int getItemCount() {
        // With hasMore, 5 comments give 6 rows, the last for the footer; without it, 5 rows. An
        // empty or null list still yields 1 row, so there is a position for the empty or
        // no-network placeholder.
        if (hasMore) {
            if (comments != null && comments.size() > 0) {
                return 1 + comments.size();
            }
            return 1;
        }
        if (comments != null && comments.size() > 0) {
            return comments.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // These state codes win over position, so every row takes the placeholder type, not only
        // the first.
        if (state == -2) {
            return -2;
        } else if (state == -3) {
            return -3;
        }
        if (hasMore) {
            // Only the last position of a hasMore list takes the base class's type; all comment
            // rows use type 2.
            if (position == getItemCount() - 1) {
                return super.getItemViewType(position);
            }
            return 2;
        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            final ViewGroup parent, final int viewType) {
        // Types -2 and -3 inflate the shared placeholder layouts and type 2 the comment row; any
        // other type is created by the base class.
        if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        } else if (viewType == -3) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(view);
        }
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.tribe_item_post_comment, parent, false);
            return new ItemViewHolder(view);
        } else
            return super.onCreateViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder,
                                 final int position) {
        // With hasMore, every row also passes through the base onBindViewHolder before the
        // holder-specific code below runs.
        if (hasMore) {
            super.onBindViewHolder(rawHolder, position);
        }
        if (rawHolder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder holder = (ItemEmptyViewHolder) rawHolder;
            holder.mFraEmptyText.setVisibility(View.VISIBLE);
        } else if (rawHolder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder holder = (ItemNetworkViewHolder) rawHolder;
            holder.mLlNotNetwork.setVisibility(View.VISIBLE);
            holder.mTvNoNetworkTip.setText(networkTip);
            // A new listener object is attached on each bind; the tip text is whatever
            // setNetworkTip last stored.
            holder.mTvConnect.setOnClickListener(new CommentAdapterClickListener(this));
        } else if (rawHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) rawHolder;
            // The position indexes comments directly because the footer, when present, is the last
            // row rather than the first.
            final ClanPostCommentListRsp.ClanPostCommentItemInfo info = comments.get(position);
            final ClanDetailResponse.MemberClanInfo publisherInfo = info.publisherView;
            if (publisherInfo != null) {
                if (publisherInfo.brief != null) {
                    // The avatar is loaded only when brief exists; otherwise the recycled view
                    // keeps whatever image it showed before.
                    WDCommonUtil.getUPic(context, publisherInfo.brief.userAvatar, holder.mAvadar);
                }
                holder.mTvNickname.setText(publisherInfo.nickName);
            }
            holder.mTvTime.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", info.createdAtStamp));
            // Statistics may be null here, as the reply section further down also checks.
            holder.mTvLikeNum.setText(info.statistics == null ? "" : WDCommonUtil.formateNumber(info.statistics.praiseNum));
            holder.mTvComment.setText(info.contentItems);
            holder.mAvadar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Publisher and brief are checked again because this listener is attached even
                    // when they are absent; the tap is tracked in either case.
                    if (publisherInfo != null && publisherInfo.brief != null) {
                        ARouter.getInstance().build("/user/personal")
                                .withString("extra_target_userid", publisherInfo.brief.userId)
                                .navigation();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // These defaults stay in place when contentItems is null or not valid JSON, which
            // hides the text, image and audio in the status branch below.
            String contentItems = "";
            String txt = "";
            String img = "";
            String audioUrl = "";
            String audioDuration = "0";

            JSONObject jsonObject = null;
            try {
                if (info.contentItems != null) {
                    // 内容解析
                    jsonObject = new JSONObject(info.contentItems);
                    contentItems = jsonObject.getJSONArray("contentItems").toString();
                    Gson gson = new Gson();
                    List<WDContentItemsBean> listItem = gson.fromJson(contentItems, new TypeToken<List<WDContentItemsBean>>() {
                    }.getType());

                    // Types are matched ignoring case, and items of any other type are skipped.
                    for (int i = 0; i < listItem.size(); i++) {
                        if ("txt".equalsIgnoreCase(listItem.get(i).t)) {
                            txt = listItem.get(i).c;
                        }
                        if ("image".equalsIgnoreCase(listItem.get(i).t)) {
                            img = listItem.get(i).url;
                        }
                        if ("audio".equalsIgnoreCase(listItem.get(i).t)) {
                            audioUrl = listItem.get(i).url;
                            audioDuration = listItem.get(i).du;
                        }
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught, which covers a malformed object or a missing
                // contentItems array; the strings then keep their defaults.
                e.printStackTrace();
            }
            // With status true, each part shows only when its parsed value is non-empty, and its
            // view is hidden otherwise so recycled rows don't keep old content.
            if (info.status) {
                if (TextUtils.isEmpty(txt)) {
                    holder.mTvComment.setVisibility(View.GONE);
                } else {
                    holder.mTvComment.setVisibility(View.VISIBLE);
                    holder.mTvComment.setText(txt);
                }
                if (TextUtils.isEmpty(img)) {
                    holder.mImgComment.setVisibility(View.GONE);
                } else {
                    holder.mImgComment.setVisibility(View.VISIBLE);
                    WDImageLoaderManager.getInstance().
                            showImage(WDImageLoaderManager.getDefaultOptions(holder.mImgComment,
                                    img + "?imageMogr2/thumbnail/300x300"));
                    final String imageUrl = img;
                    holder.mImgComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            List<String> imageUrls = new ArrayList<>();
                            imageUrls.add(imageUrl);
                            Intent intent = new Intent(context, WDGalleryViewActivity.class);
                            // The gallery receives a one-element list and opens at index 0.
                            intent.putExtra("extra_index", 0);
                            intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) imageUrls);
                            context.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                if (TextUtils.isEmpty(audioUrl)) {
                    holder.mRlAudio.setVisibility(View.GONE);
                } else {
                    holder.mRlAudio.setVisibility(View.VISIBLE);
                    // Tags the audio container and the sound icon with the comment id; the click
                    // handler compares tags on mImgSound.
                    holder.mRlAudio.setTag("" + info.id);
                    holder.mImgSound.setTag("" + info.id);
                    try {
                        holder.mRlAudio.setVisibility(View.VISIBLE);
                        holder.mTvAudioDuration.setText(context.getString(R.string.wd_audio_time, audioDuration));
                        final String finalAudioUrl = audioUrl;
                        holder.mRlAudio.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                ImageView imageView = holder.mImgSound;
                                // The same row is recognised by equal comment-id tags on the sound
                                // icons. Before any playback, playingImage is null and "-100" is
                                // compared, so the first tap goes to the switch branch below.
                                if (TextUtils.equals(String.valueOf(imageView.getTag()), playingImage == null ? "-100" : String.valueOf(playingImage.getTag()))) {
                                    // A tap on the row already tracked alternates: when paused, it
                                    // flips paused to false, selects the icon and calls playAudio
                                    // again; otherwise stopAudio stops the activity's audio and
                                    // deselects the icon.
                                    if (paused) {
                                        paused = !paused;
                                        imageView.setSelected(true);
                                        playAudio(finalAudioUrl);
                                    } else {
                                        stopAudio(true);
                                    }

                                } else {
                                    // Switching rows first clears isPlaying on the previous
                                    // comment and stops its audio; stopAudio resets paused to
                                    // true, so it is set to false again before the new row starts.
                                    if (playingPosition >= 0 && comments.size() > playingPosition) {
                                        comments.get(playingPosition).isPlaying = false;
                                    }
                                    stopAudio(true);
                                    paused = false;
                                    // getAdapterPosition gives the row's current position, which
                                    // can differ from the bind-time position; the bounds checks
                                    // skip -1 and any index past the list.
                                    playingPosition = rawHolder.getAdapterPosition();
                                    playingImage = imageView;
                                    playingImage.setTag(imageView.getTag());

                                    playingImage.setSelected(true);
                                    playAudio(finalAudioUrl);

                                    if (playingPosition >= 0 && comments.size() > playingPosition) {
                                        comments.get(playingPosition).isPlaying = true;
                                    }
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } catch (Exception e) {
                    }

                }
            } else {
                // A comment with status false keeps its row but shows the deleted text, with image
                // and audio hidden.
                holder.mImgComment.setVisibility(View.GONE);
                holder.mRlAudio.setVisibility(View.GONE);
                holder.mTvComment.setVisibility(View.VISIBLE);
                holder.mTvComment.setText(context.getString(R.string.tribe_comment_deleted));
            }
            // userAction is read without a null check here and in the like handler, so each
            // comment needs one.
            holder.mTvLikeNum.setSelected(info.userAction.userPraised);
            holder.mTvDelete.setOnClickListener(new CommentItemClickListener(this, info));
            holder.mImgDoComment.setOnClickListener(new CommentItemActionListener(this, info));

            // The item's isLikeing flag keeps the progress bar showing when the row is rebound
            // during a praise request.
            if (info.isLikeing) {
                holder.mTvLikeNum.setVisibility(View.INVISIBLE);
                holder.progressBarLike.setVisibility(View.VISIBLE);
            } else {
                holder.mTvLikeNum.setVisibility(View.VISIBLE);
                holder.progressBarLike.setVisibility(View.GONE);
            }
            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tap swaps to the spinner at once without setting isLikeing, and sends
                    // the listener the opposite of the current praise state at the bind-time
                    // position; e.g. userPraised true sends status false.
                    holder.mTvLikeNum.setVisibility(View.INVISIBLE);
                    holder.progressBarLike.setVisibility(View.VISIBLE);
                    listener.onPraise(info.id, !info.userAction.userPraised, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Delete shows for the logged-in user's own comments, and on all comments when admin
            // is set.
            if (TextUtils.equals(info.publisher, WDApplication.getInstance().getLoginUserId())) {
                holder.mTvDelete.setVisibility(View.VISIBLE);
            } else {
                if (admin) {
                    holder.mTvDelete.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvDelete.setVisibility(View.GONE);
                }
            }

            // The reply summary shows only in reply mode 1, with statistics and a last commenter
            // present, commentNum above 0 and a non-empty nickname; e.g. nickname N with
            // commentNum 3 fills tribe_x_peo_x_reply with N and "3". Every other case hides it, so
            // recycled rows lose old text.
            if (info.statistics != null && info.statistics.lastCommentUserView != null) {
                if ((info.statistics.commentNum > 0 && !TextUtils.isEmpty(info.statistics.lastCommentUserView.nickName))) {
                    if (1 == replyMode) {
                        holder.mTvchildComment.setVisibility(View.VISIBLE);
                        holder.mTvchildComment.setText(context.getString(R.string.tribe_x_peo_x_reply,
                                info.statistics.lastCommentUserView.nickName, info.statistics.commentNum + ""));

                        holder.mTvchildComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Passes the comment publisher's nickname, not the last
                                // commenter's.
                                listener.onReply(info.id, info.publisherView.nickName);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        holder.mTvchildComment.setVisibility(View.GONE);
                    }
                } else {
                    holder.mTvchildComment.setVisibility(View.GONE);
                }
            } else {
                holder.mTvchildComment.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Does nothing while no listener is set.
     */
    final void onRetryClick(View view) {
        if (null != listener) {
            listener.onRetry();
        }
    }

    /**
     * No null check on listener, unlike onRetryClick; setListener must run before rows are
     * clickable.
     */
    final void onDeleteClick(ClanPostCommentListRsp.ClanPostCommentItemInfo comment, View view) {
        listener.onDelete(comment.id);
    }

    /**
     * Mode 1 passes an empty name and mode 2 the publisher's nickname; any other mode sends
     * nothing.
     */
    final void onReplyClick(ClanPostCommentListRsp.ClanPostCommentItemInfo comment, View view) {
        if (replyMode == 1) {
            listener.onReply(comment.id, "");
        } else if (replyMode == 2) {
            listener.onReply(comment.id, comment.publisherView.nickName);
        }
    }

    /**
     * Shared by every row's handlers; the like and reply-summary handlers call it without a null
     * check.
     */
    private CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Placeholder row for the empty state; binding only makes its container visible.
     */
    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;
        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;

        public ItemEmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Placeholder row for the no-network state, holding the tip text and the retry view.
     */
    public class ItemNetworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Comment row whose fields ButterKnife.bind fills from tribe_item_post_comment, so each id
     * must exist there.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avadar)
        WDCircleImageView mAvadar;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_like_num)
        TextView mTvLikeNum;
        @BindView(R.id.img_to_comment)
        ImageView mImgToComment;
        @BindView(R.id.img_do_comment)
        TextView mImgDoComment;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.img_comment)
        ImageView mImgComment;
        @BindView(R.id.img_sound)
        ImageView mImgSound;
        @BindView(R.id.tv_audio_duration)
        TextView mTvAudioDuration;
        @BindView(R.id.rl_audio)
        RelativeLayout mRlAudio;
        @BindView(R.id.tv_delete)
        ImageView mTvDelete;
        @BindView(R.id.tv_child_comment)
        TextView mTvchildComment;

        @BindView(R.id.rl_like)
        RelativeLayout rlLike;
        @BindView(R.id.pb_like)
        ProgressBar progressBarLike;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks the host implements; onPraise receives the requested new praise state and the row
     * position to update.
     */
    public interface CommentActionListener {
        void onDelete(String commentId);

        void onReply(String commentId, String name);

        void onPraise(String commentId, boolean status, int position);

        void onRetry();
    }

    /**
     * Sound icon of the row last started; its tag is the comment id that identifies the playing
     * row, and stopAudio deselects it.
     */
    private ImageView playingImage;

    /**
     * Audio plays only through a TribePostDetailActivity host; with any other context this call
     * does nothing, though the caller has already selected the icon.
     */
    private void playAudio(String audioUrl) {
        if (context != null && context instanceof TribePostDetailActivity) {
            ((TribePostDetailActivity) context).playAudio(audioUrl, false);
        }
    }

    /**
     * True means nothing is playing; package-private and read and written by the audio click
     * handler.
     */
    boolean paused = true;

    /**
     * Always resets paused and deselects the playing icon; the activity's player is stopped only
     * when isStopActivity is true and the host is a TribePostDetailActivity.
     */
    public void stopAudio(boolean isStopActivity) {
        paused = true;
        if (isStopActivity && context != null && context instanceof TribePostDetailActivity) {
            ((TribePostDetailActivity) context).stopAudio();
        }
        // playingImage stays set after stopping, so the next tap on the same row is still
        // recognised as that row.
        if (playingImage != null) {
            playingImage.setSelected(false);
        }
    }
}
