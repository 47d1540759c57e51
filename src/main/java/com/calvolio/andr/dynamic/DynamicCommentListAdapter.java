/*
 * Feeds a RecyclerView that shows one main entry at the top, then its comments, then a trailing
 * row supplied by the base load-more adapter. Position 0 binds the entry held in current,
 * positions 1..n bind items[position-1], and the last position is handed to the base class. Every
 * click goes to a single CommentActionListener. Header taps use dedicated callbacks, while
 * comment-row taps go through onIndexClick with a CommentAction code and the list index. Voice
 * clips play through the hosting DynamicCommentListActivity. isAudioReady, playingPosition, the
 * two playing views and the running AnimationDrawable track the active play button, and
 * resetAudioState returns all of that to idle before another clip starts.
 */
package com.calvolio.andr.dynamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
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
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.dynamic.CommentsJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;

import java.util.List;

public class DynamicCommentListAdapter extends WDRvLoadMoreAdapter {
    private static final String TAG = "DynamicCommentListAdapter";
    private Context context;
    private CommentsJavaResponse.Current current;
    private List<CommentsJavaResponse.Items> items;
    /**
     * Host used for playback; playAudio and stopAudio act only when it is a
     * DynamicCommentListActivity.
     */
    private Activity activity;
    /**
     * Receiver of all clicks. While it is null, taps only reach the trackViewOnClick call.
     */
    private CommentActionListener listener;
    /**
     * True while no clip is playing. It is set false when playback starts and set back to true by
     * resetAudioState. It is package-visible.
     */
    boolean isAudioReady = true;
    /**
     * Play and animation views of the row that last started a clip. A tapped button's tag is
     * compared with playingPlayView's tag to decide whether the tap toggles that clip or switches
     * to another. resetAudioState keeps both views, so they still identify the last clip after it
     * stops.
     */
    private ImageView playingPlayView, playingAnimView;
    /**
     * Adapter position of the row whose clip was last started, where the header counts as 0; it is
     * -1 before any clip starts. Rebinding uses it to restore the playing look on a recycled
     * holder.
     */
    private int playingPosition = -1;
    /**
     * Frame animation running on the playing row; resetAudioState stops it and drops it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * The list is stored as given. Later changes the caller makes to it appear on the next bind,
     * once the adapter is notified.
     */
    public DynamicCommentListAdapter(Context context, CommentsJavaResponse.Current current,
                                     List<CommentsJavaResponse.Items> items, Activity activity) {
        this.context = context;
        this.current = current;
        this.items = items;
        this.activity = activity;
    }

    /**
     * Replaces the header data and rebinds only position 0; comment rows are left untouched.
     */
    public void setCurrent(CommentsJavaResponse.Current current) {
        this.current = current;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // With no comments, only the header is counted and no trailing row exists. Otherwise the
        // count is header + comments + trailing row, so 3 comments give 5 rows.
        if (items == null || items.size() == 0) {
            return 1;
        }
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with a single row, position 0 is the header even though
        // it is also the last position. 3 marks the header and 2 a comment. The base class's type
        // for the last row must differ from both to reach its own holder in onCreateViewHolder.
        if (position == 0) {
            return 3;
        } else if (position == getItemCount() - 1) {
            //footerView
            return super.getItemViewType(position);
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and comment rows inflate the same layout. The holder class alone selects the bind
        // path below.
        if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_dynamic_comment_list, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_dynamic_comment_list, parent, false);
            return new ItemViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The base class binds first. The instanceof checks then handle header and comment
        // holders, and any other holder gets nothing more here.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof HeaderViewHolder) {
            final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // With current null, the header keeps whatever it showed before.
            if (current != null) {
                // Optional parts are hidden first and re-shown only when data exists, so a rebind
                // after setCurrent never keeps parts left from older data.
                holder.mTvCommentContent.setVisibility(View.GONE);
                holder.mLlAudio.setVisibility(View.GONE);
                holder.mImgCommentPic.setVisibility(View.GONE);
                holder.mImgDelete.setVisibility(View.GONE);
                holder.mRelaParentComment.setVisibility(View.GONE);
                holder.mVStartTips.setVisibility(View.GONE);

                DynamicsJavaResponse.PublisherInfo publisherInfo = current.publisherInfo;
                if (publisherInfo != null) {
                    WDCommonUtil.getUPic(context, publisherInfo.userAvatar, holder.mCivAvatar);
                    holder.mTvNickname.setText(publisherInfo.userNickName);
                }
                String specificFormateDate = WDDateFormatUtils.getSpecificFormateDate(context, current.updatedAt);
                holder.mTvCommentTime.setText(specificFormateDate);

                // Missing statistics show "0" for both counts rather than leaving old text in
                // place.
                if (current.statistics != null) {
                    holder.mTvComment.setText(WDCommonUtil.formateNumber(current.statistics.commentCount));
                    holder.mTvLike.setText(WDCommonUtil.formateNumber(current.statistics.likeCount));
                } else {
                    holder.mTvComment.setText("0");
                    holder.mTvLike.setText("0");
                }

                holder.mTvLike.setSelected(current.liked);
                if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), current.publisher)) { // 自己的话，显示删除
                    holder.mImgDelete.setVisibility(View.VISIBLE);
                    // Reported through onDeleteClick rather than onIndexClick, because the header
                    // has no list index.
                    holder.mImgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDeleteClick();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                if (!TextUtils.isEmpty(current.content)) {
                    holder.mTvCommentContent.setVisibility(View.VISIBLE);
                    holder.mTvCommentContent.setText(current.content);
                }

                // The audio row needs a non-empty voice and a voiceTime that parses as an integer
                // above 0. The empty check runs before Integer.valueOf, which would throw on an
                // empty string. The text is shown as given.
                if (!TextUtils.isEmpty(current.voice) && !TextUtils.isEmpty(current.voiceTime) && Integer.valueOf(current.voiceTime) > 0) {
                    holder.mLlAudio.setVisibility(View.VISIBLE);
                    holder.mTvAudioTime.setText(current.voiceTime);

                    // The tag is the header id followed by the character 0, so id "57" gives
                    // "570". It identifies this clip in the tag comparison on click.
                    holder.mImgAudioPlay.setTag(current.id + "0");
                    holder.mImgAudioPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            ImageView imgAudioPlay = holder.mImgAudioPlay;
                            ImageView imgAudioAnim = holder.mImgAudioAnim;
                            // Compares this button's tag, as a string, with the last started
                            // button's tag. When no button has been started, it compares against
                            // "-100" instead.
                            if (TextUtils.equals(String.valueOf(imgAudioPlay.getTag()), playingPlayView != null ? String.valueOf(playingPlayView.getTag()) : "-100")) {
                                // Same clip while idle: restart it on the same views, which are
                                // still recorded from the first start. Same clip while playing:
                                // stop it.
                                if (isAudioReady) {
                                    isAudioReady = !isAudioReady;
                                    imgAudioPlay.setSelected(true);
                                    imgAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);
                                    animationDrawable = (AnimationDrawable) imgAudioAnim.getDrawable();
                                    animationDrawable.start();
                                    playAudio(current.voice);
                                } else {
                                    resetAudioState(true);
                                }
                            } else {
                                // Different clip: stop and reset the previous one first, then
                                // record this row as playing and start its animation and playback.
                                resetAudioState(true);
                                isAudioReady = false;
                                // Read at click time with getAdapterPosition, so it reflects where
                                // the row sits now rather than where it sat when bound.
                                playingPosition = viewHolder.getAdapterPosition();
                                playingPlayView = imgAudioPlay;
                                playingPlayView.setTag(imgAudioPlay.getTag());
                                playingPlayView.setSelected(true);
                                playingAnimView = imgAudioAnim;
                                playingAnimView.setImageResource(R.drawable.wd_anim_audio_play_white);

                                animationDrawable = (AnimationDrawable) playingAnimView.getDrawable();
                                animationDrawable.start();
                                playAudio(DynamicCommentListAdapter.this.current.voice);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                // Only the first image is shown, with a fixed thumbnail query appended to its
                // address. A tap passes index 0 and the whole image list.
                if (current.getImage() != null && current.getImage().size() > 0) {
                    holder.mImgCommentPic.setVisibility(View.VISIBLE);
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(holder.mImgCommentPic, current.getImage().get(0) + "?imageMogr2/thumbnail/300x300"));

                    holder.mImgCommentPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onHeaderImagesClick(0, current.getImage());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                holder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reads the field at click time, so a later setCurrent changes which
                            // publisher is reported.
                            listener.onAvatarClick(DynamicCommentListAdapter.this.current.publisher);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Header comment and like taps use their own callbacks and carry no position.
                holder.mTvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCommentClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                holder.mTvLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLikeClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The header takes position 0, so comment n (0-based) sits at adapter position n+1.
            // itemIndex is fixed at bind time and is what the listener receives.
            final int itemIndex = position - 1;
            final CommentsJavaResponse.Items currentItems = items.get(itemIndex);

            // The background is reset on every bind, before the null check, so even an empty entry
            // gets it.
            holder.mRelaAll.setBackgroundResource(R.color.clr_btn_gray);

            // A null entry, or one with no current, leaves the rest of the row as it was last
            // bound.
            if (currentItems == null || currentItems.current == null) {
                return;
            }
            // Shadows the header field, so inside this branch and its click handlers current means
            // the comment.
            final CommentsJavaResponse.Current current = currentItems.current;
            holder.mTvCommentContent.setVisibility(View.GONE);
            holder.mLlAudio.setVisibility(View.GONE);
            holder.mImgCommentPic.setVisibility(View.GONE);
            holder.mImgDelete.setVisibility(View.GONE);
            holder.mRelaParentComment.setVisibility(View.GONE);
            // Unlike the header path, the parent-content text is also hidden here.
            holder.mTvParentContent.setVisibility(View.GONE);
            holder.mVStartTips.setVisibility(View.GONE);

            DynamicsJavaResponse.PublisherInfo publisherInfo = current.publisherInfo;
            if (publisherInfo != null) {
                WDCommonUtil.getUPic(context, publisherInfo.userAvatar, holder.mCivAvatar);
                holder.mTvNickname.setText(publisherInfo.userNickName);
            }
            String specificFormateDate = WDDateFormatUtils.getSpecificFormateDate(context, current.updatedAt);
            holder.mTvCommentTime.setText(specificFormateDate);

            if (current.statistics != null) {
                holder.mTvComment.setText(WDCommonUtil.formateNumber(current.statistics.commentCount));
                holder.mTvLike.setText(WDCommonUtil.formateNumber(current.statistics.likeCount));
            } else {
                holder.mTvComment.setText("0");
                holder.mTvLike.setText("0");
            }

            holder.mTvLike.setSelected(current.liked);
            // Delete is offered only on the signed-in user's own comments. It is reported as the
            // DELETE code with the list index.
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), current.publisher)) {
                holder.mImgDelete.setVisibility(View.VISIBLE);
                holder.mImgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onIndexClick(CommentAction.DELETE.getType(), itemIndex);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Reply prefix: with parent nickname Ann and content "hi" the row reads "@Ann hi". A
            // reply with no content shows just "@Ann".
            String preStr = "";
            if (currentItems.parent != null && currentItems.parent.publisherInfo != null) {
                preStr = "@" + currentItems.parent.publisherInfo.userNickName;
            }

            if (!TextUtils.isEmpty(current.content)) {
                holder.mTvCommentContent.setVisibility(View.VISIBLE);
                holder.mTvCommentContent.setText(preStr + " " + current.content);
            } else if (!TextUtils.isEmpty(preStr)) {
                holder.mTvCommentContent.setVisibility(View.VISIBLE);
                holder.mTvCommentContent.setText(preStr);
            }

            if (!TextUtils.isEmpty(current.voice) && !TextUtils.isEmpty(current.voiceTime) && Integer.valueOf(current.voiceTime) > 0) {
                holder.mLlAudio.setVisibility(View.VISIBLE);
                holder.mTvAudioTime.setText(current.voiceTime);

                // The tag is current.id + itemIndex. The click handler compares it as a string
                // with the playing button's tag.
                holder.mImgAudioPlay.setTag(current.id + itemIndex);
                // Recycled holders are rebound for whatever row they now show. The playing look is
                // restored only when this position is the one last started and playback is still
                // on. For example, playingPosition 4 with isAudioReady false makes position 4
                // animate again.
                boolean isPlayingRow = !isAudioReady && position == playingPosition;
                holder.mImgAudioPlay.setSelected(isPlayingRow);
                holder.mImgAudioAnim.setImageResource(isPlayingRow ? R.drawable.wd_anim_audio_play_white : R.drawable.wd_audio_anim_white_1);
                if (isPlayingRow) {
                    playingPlayView = holder.mImgAudioPlay;
                    playingAnimView = holder.mImgAudioAnim;
                    animationDrawable = (AnimationDrawable) playingAnimView.getDrawable();
                    animationDrawable.start();
                } else if (playingPlayView == holder.mImgAudioPlay) {
                    playingPlayView = null;
                    playingAnimView = null;
                }
                holder.mImgAudioPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ImageView imgAudioPlay = holder.mImgAudioPlay;
                        ImageView imgAudioAnim = holder.mImgAudioAnim;
                        // Same decision as the header handler: equal tags toggle the last started
                        // clip, and a different tag switches to this one.
                        if (TextUtils.equals(String.valueOf(imgAudioPlay.getTag()), playingPlayView != null ? String.valueOf(playingPlayView.getTag()) : "-100")) {
                            if (isAudioReady) {
                                isAudioReady = !isAudioReady;
                                imgAudioPlay.setSelected(true);
                                imgAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);
                                animationDrawable = (AnimationDrawable) imgAudioAnim.getDrawable();
                                animationDrawable.start();
                                playAudio(current.voice);
                            } else {
                                resetAudioState(true);
                            }
                        } else {
                            // Clears isPlaying on the entry at playingPosition. The step is
                            // skipped when playingPosition is -1 or beyond the end of items.
                            if (playingPosition >= 0 && items.size() > playingPosition) {
                                items.get(playingPosition).isPlaying = false;
                            }
                            resetAudioState(true);
                            isAudioReady = false;
                            playingPosition = viewHolder.getAdapterPosition();
                            playingPlayView = imgAudioPlay;
                            playingPlayView.setTag(imgAudioPlay.getTag());
                            playingPlayView.setSelected(true);
                            playingAnimView = imgAudioAnim;
                            playingAnimView.setImageResource(R.drawable.wd_anim_audio_play_white);

                            animationDrawable = (AnimationDrawable) playingAnimView.getDrawable();
                            animationDrawable.start();
                            playAudio(current.voice);

                            // Sets isPlaying on the entry at the new playingPosition, under the
                            // same range check.
                            if (playingPosition >= 0 && items.size() > playingPosition) {
                                items.get(playingPosition).isPlaying = true;
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Same thumbnail handling as the header, but taps go to onItemImagesClick.
            if (current.getImage() != null && current.getImage().size() > 0) {
                holder.mImgCommentPic.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(holder.mImgCommentPic, current.getImage().get(0) + "?imageMogr2/thumbnail/300x300"));

                holder.mImgCommentPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemImagesClick(0, current.getImage());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Avatar, comment and like taps on a comment row all go through onIndexClick with
            // their action code and the itemIndex captured at bind time.
            holder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndexClick(CommentAction.AVATAR.getType(), itemIndex);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.mTvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndexClick(CommentAction.COMMENT.getType(), itemIndex);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.mTvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndexClick(CommentAction.LIKE.getType(), itemIndex);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Codes passed as the first argument of onIndexClick. getType returns the number given to each
     * constant.
     */
    enum CommentAction {
        /**
         * 语聊评论点击类型
         **/
        ITEM(0), AVATAR(1), DELETE(2), LIKE(3), COMMENT(4);

        private int mType;

        CommentAction(int type) {
            this.mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Holder for position 0; ButterKnife.bind fills its annotated fields from the row view when
     * the holder is created.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.tv_like)
        TextView mTvLike;
        @BindView(R.id.img_delete)
        ImageView mImgDelete;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_comment_time)
        TextView mTvCommentTime;
        @BindView(R.id.tv_comment_content)
        TextView mTvCommentContent;
        @BindView(R.id.iv_audio_play)
        ImageView mImgAudioPlay;
        @BindView(R.id.iv_audio_anim)
        ImageView mImgAudioAnim;
        @BindView(R.id.tv_audio_time)
        TextView mTvAudioTime;
        @BindView(R.id.ll_audio)
        LinearLayout mLlAudio;
        @BindView(R.id.img_comment_pic)
        ImageView mImgCommentPic;
        @BindView(R.id.tv_parent_content)
        TextView mTvParentContent;
        @BindView(R.id.rela_parent_comment)
        RelativeLayout mRelaParentComment;
        @BindView(R.id.v_start_tips)
        View mVStartTips;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for comment rows: the header's fields plus mRelaAll, the container whose background
     * is reset on each bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rela_all)
        RelativeLayout mRelaAll;
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.tv_like)
        TextView mTvLike;
        @BindView(R.id.img_delete)
        ImageView mImgDelete;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_comment_time)
        TextView mTvCommentTime;
        @BindView(R.id.tv_comment_content)
        TextView mTvCommentContent;
        @BindView(R.id.iv_audio_play)
        ImageView mImgAudioPlay;
        @BindView(R.id.iv_audio_anim)
        ImageView mImgAudioAnim;
        @BindView(R.id.tv_audio_time)
        TextView mTvAudioTime;
        @BindView(R.id.ll_audio)
        LinearLayout mLlAudio;
        @BindView(R.id.img_comment_pic)
        ImageView mImgCommentPic;
        @BindView(R.id.tv_parent_content)
        TextView mTvParentContent;
        @BindView(R.id.rela_parent_comment)
        RelativeLayout mRelaParentComment;
        @BindView(R.id.v_start_tips)
        View mVStartTips;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives taps from both row kinds. Every call site checks that the listener is non-null
     * first.
     */
    public interface CommentActionListener {
        /**
         * 各种点击事件
         *
         * @param action   {@link CommentAction}
         * @param position index
         */
        void onIndexClick(int action, int position);

        /**
         * 评论按钮点击事件
         */
        void onCommentClick();

        /**
         * 喜欢按钮点击事件
         */
        void onLikeClick();

        /**
         * Header图片点击事件
         *
         * @param index  index
         * @param images 数据
         */
        void onHeaderImagesClick(int index, List<String> images);

        /**
         * item图片点击事件
         *
         * @param index  index
         * @param images 数据
         */
        void onItemImagesClick(int index, List<String> images);


        /**
         * 删除语聊
         */
        void onDeleteClick();

        /**
         * 语聊头像点击事件
         */
        void onAvatarClick(String publisher);

    }

    /**
     * Handlers read the field at click time, so rows that are already bound use a newly set
     * listener.
     */
    public void setCommentActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only the hosting DynamicCommentListActivity plays audio. With any other host, nothing plays
     * here and only the animation runs.
     */
    private void playAudio(String audioStr) {
        if (activity != null && activity instanceof DynamicCommentListActivity) {
            ((DynamicCommentListActivity) activity).playAudio(audioStr, false);
        }
    }

    public void resetAudioState(boolean needStop) { // 重置所有状态
        // Marks the adapter idle, so the next tap on the last started button takes the restart
        // branch.
        isAudioReady = true;
        // With needStop false, the activity's audio keeps running and only the adapter's state and
        // visuals reset.
        if (needStop && activity != null && activity instanceof DynamicCommentListActivity) {
            ((DynamicCommentListActivity) activity).stopAudio();
        }
        // playingPlayView and playingAnimView are kept, so the tag comparison still recognises the
        // last clip afterwards.
        if (playingPlayView != null) {
            playingPlayView.setSelected(false);
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        if (playingAnimView != null) {
            // Restores the static frame that idle rows show.
            playingAnimView.setImageResource(R.drawable.wd_audio_anim_white_1);
        }
    }

}
