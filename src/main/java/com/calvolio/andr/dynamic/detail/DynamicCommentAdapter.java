/*
 * Feeds a RecyclerView with one detail post at position 0, its comments after it, and, when there
 * is at least one comment, a final row handled by the load-more base class. onBindViewHolder fills
 * the header from dynamicDetail and each comment row from comments at position minus one, hiding
 * optional parts first and showing them only when the data has them. Clicks go to the
 * CommentActionListener given to setListener, while voice playback is started and stopped through
 * the hosting DynamicDetailActivity. All rows share one audio state in audioIdle, playingPlayView,
 * playingAnimView, playingPosition and animDrawable, so starting a clip in one row resets what
 * another row was showing.
 */
package com.calvolio.andr.dynamic.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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

import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDImageShowSquareUrlAdapter;
import com.calvolio.andr.corelib.entity.response.dynamic.CommentsJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicDetailJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.dynamic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常Adapter
 *
 */

public class DynamicCommentAdapter extends WDRvLoadMoreAdapter {
    private static final String TAG = DynamicCommentAdapter.class.getSimpleName();
    /**
     * Null until setListener is called. Every click handler reads it at click time, so clicks made
     * while it is null are dropped.
     */
    private CommentActionListener listener;
    private DynamicDetailJavaResponse.DynamicDetailBean dynamicDetail;
    private Context context;
    /**
     * This is the caller's list itself, read live by getItemCount and onBindViewHolder. Changes to
     * it need a notify call before they show.
     */
    private List<CommentsJavaResponse.Items> comments;
    /**
     * True while no clip is playing. A click on the recorded play button toggles on this flag.
     */
    boolean audioIdle = true;
    private Activity activity;
    /**
     * Play button of the row that last started a clip, and its tag is what later clicks compare
     * against. resetAudioState leaves it set, and it is replaced only when a different button
     * starts playback.
     */
    private ImageView playingPlayView;
    private ImageView playingAnimView;
    /**
     * Adapter position of that row, or -1 before any clip has started.
     */
    private int playingPosition = -1;
    /**
     * The running frame animation of the playing row; resetAudioState stops it and drops it.
     */
    private AnimationDrawable animDrawable;

    /**
     * Stores the given references as they are; nothing is copied or loaded here.
     */
    public DynamicCommentAdapter(Context context, DynamicDetailJavaResponse.DynamicDetailBean dynamicDetail,
                                 List<CommentsJavaResponse.Items> comments, Activity activity) {
        this.context = context;
        this.dynamicDetail = dynamicDetail;
        this.comments = comments;
        this.activity = activity;
    }

    /**
     * Only row 0 is rebound, so comment rows keep their current content.
     */
    public void setDynamicDetail(DynamicDetailJavaResponse.DynamicDetailBean dynamicDetail) {
        this.dynamicDetail = dynamicDetail;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // The row count is the header plus, when there are comments, each comment and one trailing
        // row. For example, 3 comments give 1 + 3 + 1 = 5 rows, and an empty or null list gives
        // only the header.
        return (comments == null || comments.size() == 0) ? 1 : 1 + comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This holds the last position, not a count: with 3 comments it is 4.
        int dataItemCount = getItemCount() - 1;
        // Position 0 is tested first, so with no comments the single row is the header and never
        // the base class's row.
        if (position == 0) {
            return 3;
        } else if (position != dataItemCount) {
            return 2;
        } else {
            // Only the last position reaches the base class; with 5 rows, positions 1 to 3 get
            // type 2 and position 4 goes to super. The base type must be neither 2 nor 3, or
            // onCreateViewHolder would build the wrong holder for it.
            return super.getItemViewType(position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Types 3 and 2 match getItemViewType; any other type is built by the base class.
        if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_dynamic_detail_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_dynamic_comment_list, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class sees every holder first, including the trailing row it created.
        super.onBindViewHolder(holder, position);

        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // With no detail yet, the header holder is left as it was.
            if (dynamicDetail != null) {
                if (dynamicDetail.publisherInfo != null) {
                    DynamicsJavaResponse.PublisherInfo infoDetail = dynamicDetail.publisherInfo;
                    //头像
                    WDCommonUtil.getUPic(context, infoDetail.userAvatar, headerViewHolder.mCivAvatar);
                    headerViewHolder.mTvNickname.setText(infoDetail.userNickName);
                }
                //发布时间
                String publishedTime = WDDateFormatUtils.getSpecificFormateDate(context, dynamicDetail.updatedAt);
                headerViewHolder.mTvTime.setText(publishedTime);

                // Optional parts are hidden before being shown again, because a rebind after
                // setDynamicDetail reuses this holder and must not keep parts of the old detail.
                // mTvContentExt is only ever hidden here.
                headerViewHolder.mTvContent.setVisibility(View.GONE);
                headerViewHolder.mTvContentExt.setVisibility(View.GONE);
                headerViewHolder.mLlAudio.setVisibility(View.GONE);
                headerViewHolder.mImgOnlyOne.setVisibility(View.GONE);
                headerViewHolder.mRvImages.setVisibility(View.GONE);
                headerViewHolder.mImgDelete.setVisibility(View.GONE);

                // Missing statistics shows a count of 0 rather than keeping old text.
                if (dynamicDetail.statistics != null) {
                    int commentCountHeader = dynamicDetail.statistics.commentCount;
                    headerViewHolder.mTvCommentNum.setText(context.getString(R.string.wd_comments) + "(" + commentCountHeader + ")");
                } else {
                    headerViewHolder.mTvCommentNum.setText(context.getString(R.string.wd_comments) + "(0)");
                }

                //文字内容
                if (!TextUtils.isEmpty(dynamicDetail.content)) {
                    headerViewHolder.mTvContent.setVisibility(View.VISIBLE);
                    headerViewHolder.mTvContent.setText(dynamicDetail.content);
                }

                // Both voice fields must be non-empty, and voiceTime must parse as an int above 0.
                // A non-numeric voiceTime makes parseInt throw during binding.
                if (!TextUtils.isEmpty(dynamicDetail.voice)
                        && !TextUtils.isEmpty(dynamicDetail.voiceTime)
                        && Integer.parseInt(dynamicDetail.voiceTime) > 0) {
                    headerViewHolder.mLlAudio.setVisibility(View.VISIBLE);
                    headerViewHolder.mTvAudioTime.setText(context.getString(R.string.wd_audio_time, dynamicDetail.voiceTime));
                    // The tag is the id's string form followed by "0", and it names this clip for
                    // the click handler below.
                    headerViewHolder.mImgAudioPlay.setTag(dynamicDetail.id + "0");
                    headerViewHolder.mImgAudioPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With nothing recorded as playing, the tag is compared with "-100",
                            // so a first click takes the switch branch unless the tag itself is
                            // "-100".
                            if (TextUtils.equals(String.valueOf(headerViewHolder.mImgAudioPlay.getTag()),
                                    playingPlayView != null ? String.valueOf(playingPlayView.getTag()) : "-100")) {
                                // Same button again: if idle, playback restarts on this row;
                                // otherwise the click stops it.
                                if (audioIdle) {
                                    audioIdle = !audioIdle;
                                    headerViewHolder.mImgAudioPlay.setSelected(true);
                                    headerViewHolder.mImgAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);
                                    animDrawable = (AnimationDrawable) headerViewHolder.mImgAudioAnim.getDrawable();
                                    animDrawable.start();
                                    playVoice(dynamicDetail.voice);
                                } else {
                                    resetAudioState(true);
                                }
                            } else {
                                // A different button: the earlier row's button and animation are
                                // reset and the media stopped before this row becomes the recorded
                                // one.
                                resetAudioState(true);
                                audioIdle = false;
                                playingPosition = holder.getAdapterPosition();
                                playingPlayView = headerViewHolder.mImgAudioPlay;
                                playingPlayView.setTag(headerViewHolder.mImgAudioPlay.getTag());
                                playingPlayView.setSelected(true);
                                playingAnimView = headerViewHolder.mImgAudioAnim;
                                playingAnimView.setImageResource(R.drawable.wd_anim_audio_play_white);
                                animDrawable = (AnimationDrawable) playingAnimView.getDrawable();
                                animDrawable.start();
                                playVoice(dynamicDetail.voice);
                            }
                        }
                    });
                }
                final List<String> image = dynamicDetail.getImage();
                if (image != null && image.size() > 0) {
                    // A single image gets its own view; two or more go to the grid.
                    if (image.size() == 1) {
                        headerViewHolder.mImgOnlyOne.setVisibility(View.VISIBLE);
                        String pic = image.get(0);
                        if (pic.startsWith("http") || pic.startsWith("https")) {
                            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(headerViewHolder.mImgOnlyOne,
                                    pic + "?imageMogr2/thumbnail/300x300"));
                        } else {
                            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(headerViewHolder.mImgOnlyOne,
                                    "file://" + pic));
                        }
                        headerViewHolder.mImgOnlyOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    // A header image tap reports the bound position (0 for the
                                    // header), index 0 and the full list.
                                    listener.onImagesClick(position, 0, image);
                                }
                            }
                        });
                    } else {
                        //四张图时插入占位，三列网格中显示为两行两列
                        if (image.size() == 4) {
                            // The placeholder goes into the list getImage() returned, so [a, b, c,
                            // d] becomes [a, b, empty, c, d]. That puts a and b on the first row
                            // beside a blank cell, and c and d on the second.
                            image.add(2, "empty");
                        }
                        headerViewHolder.mRvImages.setVisibility(View.VISIBLE);
                        // Three columns; a new layout manager and a new grid adapter are created
                        // on each bind.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                        headerViewHolder.mRvImages.setLayoutManager(gridLayoutManager);
                        headerViewHolder.mRvImages.setHasFixedSize(true);
                        WDImageShowSquareUrlAdapter adapter = new WDImageShowSquareUrlAdapter(context, image);
                        headerViewHolder.mRvImages.setAdapter(adapter);
                        adapter.setListener((pos, args) -> {
                            if (listener != null) {
                                // The placeholder is taken out of a copy before the list is
                                // handed to the listener; the grid keeps its own list.
                                if (TextUtils.equals("empty", image.get(pos))) {
                                    // A tap on the blank cell reports nothing.
                                    return;
                                }
                                // Example: with [a, b, empty, c, d], tapping d at pos 4 removes
                                // the placeholder at index 2 and lowers the index to 3, so the
                                // listener gets index 3 of [a, b, c, d]. Tapping b at pos 1 keeps
                                // index 1.
                                List<String> urls = new ArrayList<>(image);
                                int imageIndex = pos;
                                for (int i = 0; i < urls.size(); i++) {
                                    if (TextUtils.equals("empty", urls.get(i))) {
                                        urls.remove(i);
                                        if (pos > i) {
                                            imageIndex--;
                                        }
                                        // Stops at the first placeholder found.
                                        break;
                                    }
                                }
                                listener.onImagesClick(position, imageIndex, urls);
                            }
                        });
                    }
                }

                //赞
                headerViewHolder.mTvLikeNumber.setVisibility(View.VISIBLE);
                if (dynamicDetail.statistics != null) {
                    showLikeCount(dynamicDetail.statistics.likeCount, headerViewHolder.mTvLikeNumber);
                } else {
                    showLikeCount(0, headerViewHolder.mTvLikeNumber);
                }
                // The selected state mirrors dynamicDetail.liked.
                headerViewHolder.mTvLikeNumber.setSelected(dynamicDetail.liked);

                // Both the avatar and the nickname report the publisher id through onPublisherClick.
                headerViewHolder.mCivAvatar.setOnClickListener(this::onAvatarClick);
                headerViewHolder.mTvNickname.setOnClickListener(this::onNicknameClick);

                // The delete button appears only when the logged-in user id equals the publisher;
                // otherwise the earlier reset keeps it hidden.
                if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), dynamicDetail.publisher)) {
                    headerViewHolder.mImgDelete.setVisibility(View.VISIBLE);
                    headerViewHolder.mImgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDeleteClick();
                            }
                        }
                    });
                }

                // Like and delete taps carry no arguments, since the header stands for the single
                // detail.
                headerViewHolder.mTvLikeNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLikeClick();
                        }
                    }
                });
            }
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Comments start at adapter position 1, so position 3 is comment index 2. Every
            // comment callback below receives this index, not the adapter position.
            final int commentIndex = position - 1;
            CommentsJavaResponse.Items commentsItems = comments.get(commentIndex);
            // A null item or null current returns before any view is reset, so the row keeps
            // whatever its last bind left in it.
            if (commentsItems == null || commentsItems.current == null) {
                return;
            }
            final CommentsJavaResponse.Current current = commentsItems.current;

            // Holders are recycled across comments, so optional parts are hidden here and shown
            // below only when this comment has them.
            itemViewHolder.mTvCommentContent.setVisibility(View.GONE);
            itemViewHolder.mLlAudio.setVisibility(View.GONE);
            itemViewHolder.mImgCommentPic.setVisibility(View.GONE);
            itemViewHolder.mImgDelete.setVisibility(View.GONE);

            //头像  名称
            DynamicsJavaResponse.PublisherInfo infoDetail = current.publisherInfo;
            if (infoDetail != null) {
                WDCommonUtil.getUPic(context, infoDetail.userAvatar, itemViewHolder.mCivAvatar);
                itemViewHolder.mTvNickname.setText(infoDetail.userNickName);
            }

            //发布时间
            String publishedTime = WDDateFormatUtils.getSpecificFormateDate(context, current.updatedAt);
            itemViewHolder.mTvCommentTime.setText(publishedTime);

            //评论
            if (current.statistics != null) {
                // Missing statistics shows 0 for both the reply count and the like count.
                itemViewHolder.mTvComment.setText(WDCommonUtil.formateNumber(current.statistics.commentCount));
                itemViewHolder.mTvLike.setText(WDCommonUtil.formateNumber(current.statistics.likeCount));
            } else {
                itemViewHolder.mTvComment.setText("0");
                itemViewHolder.mTvLike.setText("0");
            }
            itemViewHolder.mTvLike.setSelected(current.liked);
            // Delete shows only on the logged-in user's own comments.
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), current.publisher)) {
                itemViewHolder.mImgDelete.setVisibility(View.VISIBLE);
                itemViewHolder.mImgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCommentItemClick(ClickType.DELETE.getType(), commentIndex);
                        }
                    }
                });
            }
            //文字内容
            if (!TextUtils.isEmpty(current.content)) {
                itemViewHolder.mTvCommentContent.setVisibility(View.VISIBLE);
                itemViewHolder.mTvCommentContent.setText(current.content);
            }

            //音频
            if (!TextUtils.isEmpty(current.voice)
                    && !TextUtils.isEmpty(current.voiceTime)
                    && Integer.valueOf(current.voiceTime) > 0) {
                // Same rule as the header, but the raw voiceTime is shown without the string
                // resource, and Integer.valueOf throws the same way on non-numeric text.
                itemViewHolder.mLlAudio.setVisibility(View.VISIBLE);
                itemViewHolder.mTvAudioTime.setText(current.voiceTime);
                // Built from current.id and commentIndex, giving this row's button a value to
                // compare with playingPlayView's tag.
                itemViewHolder.mImgAudioPlay.setTag(current.id + commentIndex);
                itemViewHolder.mImgAudioPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(String.valueOf(itemViewHolder.mImgAudioPlay.getTag()),
                                playingPlayView != null ? String.valueOf(playingPlayView.getTag()) : "-100")) {
                            if (audioIdle) {
                                audioIdle = !audioIdle;
                                itemViewHolder.mImgAudioPlay.setSelected(true);
                                itemViewHolder.mImgAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);
                                animDrawable = (AnimationDrawable) itemViewHolder.mImgAudioAnim.getDrawable();
                                animDrawable.start();
                                playVoice(current.voice);
                            } else {
                                resetAudioState(true);
                            }
                        } else {
                            // Guards the get against -1 and against positions past the end of
                            // comments.
                            if (playingPosition >= 0 && comments.size() > playingPosition) {
                                comments.get(playingPosition).isPlaying = false;
                            }
                            resetAudioState(true);
                            audioIdle = false;
                            playingPosition = holder.getAdapterPosition();
                            playingPlayView = itemViewHolder.mImgAudioPlay;
                            playingPlayView.setTag(itemViewHolder.mImgAudioPlay.getTag());
                            playingPlayView.setSelected(true);
                            playingAnimView = itemViewHolder.mImgAudioAnim;
                            playingAnimView.setImageResource(R.drawable.wd_anim_audio_play_white);
                            animDrawable = (AnimationDrawable) playingAnimView.getDrawable();
                            animDrawable.start();
                            playVoice(current.voice);
                            // The same range check guards setting isPlaying on the entry at the
                            // newly recorded position.
                            if (playingPosition >= 0 && comments.size() > playingPosition) {
                                comments.get(playingPosition).isPlaying = true;
                            }
                        }
                    }
                });
            }

            //图片
            if (current.getImage() != null && current.getImage().size() > 0) {
                itemViewHolder.mImgCommentPic.setVisibility(View.VISIBLE);
                // Only the first image is shown, always with the thumbnail query, and a tap passes
                // index 0 with the whole list.
                String image = current.getImage().get(0);

                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(itemViewHolder.mImgCommentPic,
                        image + "?imageMogr2/thumbnail/300x300"));
                itemViewHolder.mImgCommentPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCommentImageClick(0, current.getImage());
                        }
                    }
                });
            }
            // Hidden before the check below, so a recycled row never shows another comment's reply
            // summary.
            itemViewHolder.mRelaParentComment.setVisibility(View.GONE);
            itemViewHolder.mTvParentContent.setVisibility(View.GONE);
            //回复
            if (current.statistics != null && current.statistics.commentCount > 0 && current.lastCommentUserInfo != null) {
                // Needs a positive reply count and a last replier; the text combines that
                // replier's nickname with the count as a string.
                itemViewHolder.mRelaParentComment.setVisibility(View.VISIBLE);
                itemViewHolder.mTvParentContent.setVisibility(View.VISIBLE);
                itemViewHolder.mTvParentContent.setText(context.getString(R.string.dynamic_x_peo_x_reply,
                        current.lastCommentUserInfo.userNickName, "" + current.statistics.commentCount));
                itemViewHolder.mRelaParentComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // All comment-row clicks go through onCommentItemClick with a ClickType code
                            // and the index into comments.
                            listener.onCommentItemClick(ClickType.COMMENTDETAIL.getType(), commentIndex);
                        }
                    }
                });
            }

            // Avatar, reply-count and like listeners are attached on each bind, whatever the row
            // shows.
            itemViewHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCommentItemClick(ClickType.AVATAR.getType(), commentIndex);
                    }
                }
            });

            itemViewHolder.mTvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCommentItemClick(ClickType.COMMENT.getType(), commentIndex);
                    }
                }
            });

            itemViewHolder.mTvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCommentItemClick(ClickType.LIKE.getType(), commentIndex);
                    }
                }
            });
        }
    }

    /**
     * Passes the publisher id to onPublisherClick.
     */
    final void onAvatarClick(View view) {
        // dynamicDetail is read when the tap happens, so after setDynamicDetail the new publisher
        // is reported.
        if (listener != null) {
            listener.onPublisherClick(dynamicDetail.publisher);
        }
    }

    /**
     * Same report as onAvatarClick, reading the publisher at tap time.
     */
    final void onNicknameClick(View view) {
        if (listener != null) {
            listener.onPublisherClick(dynamicDetail.publisher);
        }
    }

    /**
     * Sets only the text; the caller sets the selected state separately.
     */
    public void showLikeCount(int likeCount, TextView likeTV) {
        likeTV.setText(WDCommonUtil.formateNumber(likeCount));
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_content_ext)
        TextView mTvContentExt;
        @BindView(R.id.iv_audio_play)
        ImageView mImgAudioPlay;
        @BindView(R.id.iv_audio_anim)
        ImageView mImgAudioAnim;
        @BindView(R.id.tv_audio_time)
        TextView mTvAudioTime;
        @BindView(R.id.ll_audio)
        LinearLayout mLlAudio;
        @BindView(R.id.img_only_one)
        ImageView mImgOnlyOne;
        @BindView(R.id.rv_images)
        WDNoScrollRecyclerView mRvImages;
        @BindView(R.id.tv_like_number)
        TextView mTvLikeNumber;
        @BindView(R.id.img_delete)
        ImageView mImgDelete;
        @BindView(R.id.tv_comment_num)
        TextView mTvCommentNum;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Comment-row holder. ButterKnife.bind in the constructor fills the fields below, so they are
     * non-null from construction on.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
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

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * In onCommentItemClick the position is an index into comments, while onImagesClick receives
     * the adapter position of the header.
     */
    public interface CommentActionListener {
        void onImagesClick(int postion, int imagePosition, List<String> imageUrlList);

        void onCommentImageClick(int position, List<String> imageUrlList);

        void onPublisherClick(String userId);

        void onDeleteClick();

        void onLikeClick();

        void onCommentItemClick(int type, int position);
    }

    /**
     * Codes sent as the type argument of onCommentItemClick. ITEM is not sent anywhere in this adapter.
     */
    enum ClickType {
        ITEM(0), AVATAR(1), DELETE(2), LIKE(3), COMMENT(4), COMMENTDETAIL(5);
        private int mType;

        ClickType(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * It can be set after binding, because the handlers read the field when clicked.
     */
    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Playback happens only when the host is a DynamicDetailActivity; with any other activity the
     * button still shows its playing animation.
     */
    private void playVoice(String voice) {
        if (activity != null && activity instanceof DynamicDetailActivity) {
            ((DynamicDetailActivity) activity).playAudio(voice, false);
        }
    }

    /**
     * Marks the adapter idle and undoes the visuals of the last started row. playingPlayView, its
     * tag and playingPosition are kept, so tapping that same button afterwards takes the same-tag
     * branch and, being idle, plays again. Passing false leaves the activity's player running.
     */
    public void resetAudioState(boolean stopMedia) {
        audioIdle = true;
        if (stopMedia && activity != null && activity instanceof DynamicDetailActivity) {
            ((DynamicDetailActivity) activity).stopMedia();
        }
        if (playingPlayView != null) {
            playingPlayView.setSelected(false);
        }
        if (animDrawable != null) {
            animDrawable.stop();
            // Nulled so a second reset does not stop it again.
            animDrawable = null;
        }
        if (playingAnimView != null) {
            // Puts a fixed drawable back in place of the animation.
            playingAnimView.setImageResource(R.drawable.wd_audio_anim_white_1);
        }
    }
}
