/*
 * Feeds a RecyclerView with posts: one row per post, plus one trailing row whose type and binding
 * come from the superclass. When viewMode is set to -2 or -3, every row instead uses an
 * empty-state or no-network layout. onBindViewHolder fills each post row from its payload and
 * turns taps on the avatar, name, images, audio, like, comment, delete, more and the row itself
 * into ItemActionListener callbacks or audio actions. Audio state is shared across rows through
 * audioIdle, playingPosition, playingImage, playingAnimImage, animDrawable and each payload's
 * isPlaying flag. Binding reads that state back when a holder is reused, and resetAudioState
 * clears it; actual play and stop requests go to the fragment when it is a DynamicListFragment.
 */
package com.calvolio.andr.dynamic;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDICustomClickListener;
import com.calvolio.andr.corelib.common.WDImageShowSquareUrlAdapter;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;

import java.util.List;

/**
 * @Description: 帖子列表Adapter
 */
public class DynamicListAdapter extends WDRvLoadMoreAdapter {
    private Context context;
    /**
     * The list is stored as given. The audio click code writes the isPlaying flag into its
     * entries.
     */
    private List<DynamicsJavaResponse.Payload> payloads;
    private ItemActionListener listener;
    private EmptyButtonListener emptyButtonListener;

    /**
     * -2 turns every row into the empty-state layout and -3 into the no-network layout. Any other
     * value gives the normal post rows.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Starts at 0, which selects the normal post rows.
     */
    private int viewMode;
    private String emptyText;
    private String emptyButtonText;
    private String networkTip;

    /**
     * Compared case-insensitively with "personal" to decide whether avatars are hidden.
     */
    private String listType;
    private Fragment fragment;
    /**
     * True while nothing is playing. A reused row shows its playing state only when this is false
     * and its payload is marked isPlaying.
     */
    boolean audioIdle = true;
    /**
     * Play button and animation view of the row last started, shared by all rows. resetAudioState
     * deselects and resets them, and bind drops them when their holder is reused for a post that
     * is not playing.
     */
    private ImageView playingImage;
    private ImageView playingAnimImage;
    private AnimationDrawable animDrawable;
    /**
     * Adapter position of the post last started, or -1 before any. It is used to clear that
     * payload's isPlaying flag when another post starts.
     */
    private int playingPosition = -1;

    private boolean showEmpty = true;
    /**
     * -1, or any value not above zero, means no icon is drawn above the empty text.
     */
    private int emptyIconRes = -1;

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    /**
     * Only the value "personal" of type changes the row styling. fragment receives play and stop
     * requests only when it is a DynamicListFragment.
     */
    public DynamicListAdapter(Context context, List<DynamicsJavaResponse.Payload> payloads, String type, Fragment fragment) {
        this.context = context;
        this.payloads = payloads;
        this.listType = type;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // One extra row always follows the posts, and a null or empty list still yields one row.
        // Example: 5 posts give 6 rows, and 0 posts give 1.
        return payloads != null && payloads.size() != 0 ? payloads.size() + 1 : 1;
    }

    /**
     * viewMode -2 and -3 apply to every position. Otherwise the last row takes the superclass's
     * type and all other rows take type 2, the post layout. With 3 posts, positions 0 to 2 are
     * posts and position 3 goes to the superclass. With no posts, the single row also goes to the
     * superclass, so the empty layout appears only through viewMode -2.
     */
    @Override
    public int getItemViewType(int position) {
        if (viewMode == -2) {
            return -2;
        }

        if (viewMode == -3) {
            return -3;
        }

        if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        } else {
            return 2;
        }
    }

    /**
     * Inflates the layout for the type chosen in getItemViewType. Passing false leaves attaching
     * the view to RecyclerView. Other types, such as the trailing row's, are built by the
     * superclass.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(itemView);
        }

        if (viewType == -3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(itemView);
        }

        if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.dynamic_item_dynamic_list, parent, false);
            return new MyItemHolder(itemView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Binds by holder class, then hands every holder, whatever its class, to the superclass at the
     * end.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder itemHolder = (ItemEmptyViewHolder) holder;
            if (showEmpty) {
                itemHolder.mFraEmptyText.setVisibility(View.VISIBLE);
                // A missing text falls back to the default tip and is saved in the field, so later
                // binds reuse it.
                if (TextUtils.isEmpty(emptyText)) {
                    emptyText = context.getString(R.string.wd_empty_common_tip);
                }
                itemHolder.mTvEmpty.setText(emptyText);
                // setCompoundDrawables draws nothing without bounds, so the icon is first sized to
                // its minimum width and height, then placed above the text.
                if (emptyIconRes > 0) {
                    Drawable drawable = ContextCompat.getDrawable(context, emptyIconRes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    itemHolder.mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                }
                // The button appears only when a listener is set. Its label falls back to the
                // default confirm string in the same way as the empty text.
                if (emptyButtonListener == null) {
                    itemHolder.mTvEmptyButton.setVisibility(View.GONE);
                } else {
                    itemHolder.mTvEmptyButton.setVisibility(View.VISIBLE);
                    itemHolder.mTvEmptyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyButtonListener.onEmptyButtonClick();
                        }
                    });
                }
                if (TextUtils.isEmpty(emptyButtonText)) {
                    emptyButtonText = context.getString(R.string.wd_confirm_ok);
                }
                itemHolder.mTvEmptyButton.setText(emptyButtonText);
            } else {
                // INVISIBLE rather than GONE keeps the block's space in the layout.
                itemHolder.mFraEmptyText.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder itemHolder = (ItemNetworkViewHolder) holder;
            itemHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            // Shows no text if setNetworkTip was never called, since the field starts null.
            itemHolder.mTvNoNetworkTip.setText(networkTip);
            itemHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }
                }
            });
        } else if (holder instanceof MyItemHolder) {
            final MyItemHolder itemHolder = (MyItemHolder) holder;
            // position indexes payloads directly. This works because only positions before the
            // trailing row get type 2.
            final DynamicsJavaResponse.Payload payload = payloads.get(position);

            DynamicsJavaResponse.PublisherInfo publisherInfo = payload.publisherInfo;
            if (publisherInfo != null) {
                // A personal list hides the avatar and its line; any other listType, including
                // null, loads the avatar.
                if ("personal".equalsIgnoreCase(listType)) {
                    itemHolder.mCivAvatar.setVisibility(View.GONE);
                    itemHolder.mVLineAvatar.setVisibility(View.GONE);
                } else {
                    WDCommonUtil.getUPic(context, publisherInfo.userAvatar, itemHolder.mCivAvatar);
                }
                itemHolder.mTvNickname.setText(publisherInfo.userNickName);
            }
            String specificFormateDate = WDDateFormatUtils.getSpecificFormateDate(context, payload.updatedAt);
            itemHolder.mTvTime.setText(specificFormateDate);

            // Holders are reused between posts, so every optional part is hidden first and shown
            // again only if this payload has it. The delete icon uses INVISIBLE so it keeps its
            // space.
            itemHolder.mTvContent.setVisibility(View.GONE);
            itemHolder.mTvViewDetail.setVisibility(View.GONE);
            itemHolder.mLlAudio.setVisibility(View.GONE);
            itemHolder.mImgOnlyOne.setVisibility(View.GONE);
            itemHolder.mRvImages.setVisibility(View.GONE);
            itemHolder.mImgDelete.setVisibility(View.INVISIBLE);
            itemHolder.mVBottom.setVisibility(View.GONE);
            // Only the last post shows the bottom spacer.
            if (payloads.size() - 1 == position) {
                itemHolder.mVBottom.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(payload.content)) {
                itemHolder.mTvContent.setVisibility(View.VISIBLE);
                itemHolder.mTvContent.setText(payload.content);
            }
            // Audio appears only with a voice path and a positive duration. voiceTime must be
            // numeric text, otherwise parseInt throws NumberFormatException out of this bind.
            if (!TextUtils.isEmpty(payload.voice) && !TextUtils.isEmpty(payload.voiceTime) && Integer.parseInt(payload.voiceTime) > 0) {
                itemHolder.mLlAudio.setVisibility(View.VISIBLE);
                itemHolder.mTvAudioTime.setText(context.getString(R.string.wd_audio_time, payload.voiceTime));
                // The post id, set as the tag, identifies which post a play button belongs to. The
                // click handler compares it with the tag of the tracked playingImage.
                itemHolder.mImgAudioPlay.setTag("" + payload.id);
                // Restore the playing state from the payload, since this holder may have shown
                // another post before.
                boolean showPlaying = payload.isPlaying && !audioIdle;
                itemHolder.mImgAudioPlay.setSelected(showPlaying);
                // The reused holder becomes the tracked playing row, and its animation is
                // restarted on the new view.
                if (showPlaying) {
                    playingImage = itemHolder.mImgAudioPlay;
                    playingAnimImage = itemHolder.mImgAudioAnim;
                    playingAnimImage.setImageResource(R.drawable.wd_anim_audio_play_white);
                    animDrawable = (AnimationDrawable) playingAnimImage.getDrawable();
                    animDrawable.start();
                } else {
                    // If this holder was the tracked row and now shows a post that is not playing,
                    // the references are dropped so a later resetAudioState leaves this view
                    // alone.
                    if (playingImage == itemHolder.mImgAudioPlay) {
                        playingImage = null;
                        playingAnimImage = null;
                    }
                    itemHolder.mImgAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
                }
                // If the tag matches the tracked button, a tap toggles: while idle it starts
                // playback again, otherwise resetAudioState stops it. A different tag switches
                // posts: the previous payload's isPlaying flag is cleared, playback is stopped,
                // and this button becomes the tracked one before playAudio runs and isPlaying is
                // set.
                itemHolder.mImgAudioPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView view = itemHolder.mImgAudioPlay;
                        ImageView animView = itemHolder.mImgAudioAnim;
                        // With no tracked button, a fixed placeholder tag is compared instead.
                        // Unless a post id equals it, the first tap takes the switch branch.
                        String tag = playingImage == null ? "-100" : String.valueOf(playingImage.getTag());

                        if (TextUtils.equals(String.valueOf(view.getTag()), tag)) {
                            if (audioIdle) {
                                audioIdle = !audioIdle;
                                view.setSelected(true);

                                animView.setImageResource(R.drawable.wd_anim_audio_play_white);
                                animDrawable = (AnimationDrawable) animView.getDrawable();
                                animDrawable.start();

                                playAudio(payload.voice);
                            } else {
                                resetAudioState(true);
                            }
                        } else {
                            // The bounds check covers a list that has shrunk since the position
                            // was stored.
                            if (playingPosition >= 0 && payloads.size() > playingPosition) {
                                payloads.get(playingPosition).isPlaying = false;
                            }
                            resetAudioState(true);
                            audioIdle = false;
                            // The holder's adapter position is read at tap time, not the position
                            // captured at bind.
                            playingPosition = holder.getAdapterPosition();
                            playingImage = view;
                            playingImage.setTag(view.getTag());
                            playingImage.setSelected(true);
                            playingAnimImage = animView;
                            playingAnimImage.setImageResource(R.drawable.wd_anim_audio_play_white);
                            animDrawable = (AnimationDrawable) playingAnimImage.getDrawable();
                            animDrawable.start();

                            playAudio(payload.voice);
                            if (playingPosition >= 0 && payloads.size() > playingPosition) {
                                payloads.get(playingPosition).isPlaying = true;
                            }
                        }
                    }
                });
            }

            // Returns false, so the long click is not consumed. The listener receives the position
            // captured at bind.
            itemHolder.mLlAudio.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onAudioLongClick(position);
                    }
                    return false;
                }
            });
            final List<String> images = payload.getImage();
            if (images != null && images.size() > 0) {
                if (images.size() == 1) {
                    itemHolder.mImgOnlyOne.setVisibility(View.VISIBLE);
                    String uri = images.get(0);
                    if(!uri.startsWith("http") && !uri.startsWith("https")){
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(itemHolder.mImgOnlyOne, "file://" + uri));
                    }else{
                        WDImageLoaderManager.getInstance().showImage(
                                WDImageLoaderManager.getDefaultRoundOptions(itemHolder.mImgOnlyOne, uri + "?imageMogr2/thumbnail/300x300"));
                    }
                    // A single image always reports index 0.
                    itemHolder.mImgOnlyOne.setOnClickListener(v -> dispatchImageClick(position, images, v));
                } else {
                    // Four images get an "empty" marker inserted at index 2, giving five entries
                    // for the 3-column grid. emptyIndex records where the first marker sits, or -1
                    // if there is none.
                    if (images.size() == 4) {
                        images.add(2, "empty");
                    }
                    final int emptyIndex = images.indexOf("empty");
                    itemHolder.mRvImages.setVisibility(View.VISIBLE);
                    final GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 3);
                    itemHolder.mRvImages.setLayoutManager(mGridLayoutManager);
                    itemHolder.mRvImages.setHasFixedSize(true);

                    // The grid adapter receives the same list object, marker included.
                    WDImageShowSquareUrlAdapter adapter = new WDImageShowSquareUrlAdapter(context, images);
                    itemHolder.mRvImages.setAdapter(adapter);
                    adapter.setListener(new WDICustomClickListener() {
                        @Override
                        public void onMyClickListener(int pos, String... args) {
                            if (listener != null) {
                                for (String imgsPath : images) {
                                    if (TextUtils.equals("empty", imgsPath)) {
                                        images.remove(imgsPath);
                                        break;
                                    }
                                }
                                // After one removal this check only matches when a second "empty"
                                // entry sat at index 2; that tap is sent as a detail click.
                                if (images.size() > 3) {
                                    if (TextUtils.equals("empty", images.get(2))) {
                                        if (listener != null) {
                                            listener.onDetailClick(position, payload.id);
                                        }
                                        return;
                                    }
                                }
                                listener.onImageClick(position, emptyIndex >= 0 && pos > emptyIndex ? pos - 1 : pos, images);
                            }
                        }
                    });
                }
            }
            // Only the logged-in user's own posts show the delete icon and wire it. For other
            // posts it stays INVISIBLE from the reset above.
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), payload.publisher)) {
                itemHolder.mImgDelete.setVisibility(View.VISIBLE);
                itemHolder.mImgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(position, payload.id);
                        }
                    }
                });
            }
            // The counts fall back to "0" when the payload has no statistics.
            itemHolder.mTvLike.setSelected(payload.liked);
            if (payload.statistics != null) {
                itemHolder.mTvComment.setText(WDCommonUtil.formateNumber(payload.statistics.commentCount));
                itemHolder.mTvLike.setText(WDCommonUtil.formateNumber(payload.statistics.likeCount));
            } else {
                itemHolder.mTvComment.setText("0");
                itemHolder.mTvLike.setText("0");
            }

            // A tap on the whole row is sent as onDetailClick.
            itemHolder.itemView.setOnClickListener(v -> dispatchDetailClick(position, payload, v));

            // The more icon is hidden on the user's own posts, but its click listener is still set
            // just below.
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), payload.publisher)) {
                itemHolder.mImgMore.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.mImgMore.setVisibility(View.VISIBLE);
            }
            itemHolder.mImgMore.setOnClickListener(v -> dispatchMoreClick(position, payload, v));
            itemHolder.mCivAvatar.setOnClickListener(v -> dispatchAvatarClick(payload, position, v));
            itemHolder.mTvNickname.setOnClickListener(v -> dispatchNicknameClick(payload, position, v));

            itemHolder.mTvComment.setOnClickListener(v -> dispatchCommentClick(position, payload, v));
            itemHolder.mTvLike.setOnClickListener(v -> dispatchLikeClick(position, payload, v));
        }

        super.onBindViewHolder(holder, position);
    }

    /**
     * ButterKnife.bind fills the annotated fields from the inflated view through the matching
     * _ViewBinding class.
     */
    class ItemNetworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R2.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R2.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R2.id.tv_empty)
        TextView mTvEmpty;
        @BindView(R2.id.tv_button)
        TextView mTvEmptyButton;

        public ItemEmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class MyItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.clr_avatar_name)
        ConstraintLayout mClrAvatarName;
        @BindView(R2.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R2.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R2.id.tv_level_tag)
        TextView mTvLevelTag;
        @BindView(R2.id.tv_gcp)
        TextView mTvGcp;
        @BindView(R2.id.tv_time)
        TextView mTvTime;
        @BindView(R2.id.img_more)
        ImageView mImgMore;
        @BindView(R2.id.v_line_avatar)
        View mVLineAvatar;
        @BindView(R2.id.tv_content)
        TextView mTvContent;
        @BindView(R2.id.tv_view_detail)
        TextView mTvViewDetail;
        @BindView(R2.id.iv_audio_play)
        ImageView mImgAudioPlay;
        @BindView(R2.id.iv_audio_anim)
        ImageView mImgAudioAnim;
        @BindView(R2.id.tv_audio_time)
        TextView mTvAudioTime;
        @BindView(R2.id.ll_audio)
        LinearLayout mLlAudio;
        @BindView(R2.id.img_only_one)
        ImageView mImgOnlyOne;
        @BindView(R2.id.rv_images)
        WDNoScrollRecyclerView mRvImages;
        @BindView(R2.id.img_delete)
        ImageView mImgDelete;
        @BindView(R2.id.tv_comment)
        TextView mTvComment;
        @BindView(R2.id.tv_like)
        TextView mTvLike;

        @BindView(R2.id.v_bottom)
        View mVBottom;

        public MyItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each dispatch helper forwards the position captured at bind and the payload's id or
     * publisher, and calls nothing on the listener when it is null.
     */
    void dispatchImageClick(int position, List<String> images, View v) {
        if (listener != null) {
            listener.onImageClick(position, 0, images);
        }
    }

    void dispatchDetailClick(int position, DynamicsJavaResponse.Payload payload, View v) {
        if (listener != null) {
            listener.onDetailClick(position, payload.id);
        }
    }

    void dispatchMoreClick(int position, DynamicsJavaResponse.Payload payload, View v) {
        if (listener != null) {
            listener.onMoreClick(position, payload.id);
        }
    }

    /**
     * Navigates to the publisher's personal page even without a listener, then also tells the
     * listener. A tap on the nickname does the same.
     */
    void dispatchAvatarClick(DynamicsJavaResponse.Payload payload, int position, View v) {
        ARouter.getInstance().build("/user/personal").withString("extra_target_userid", payload.publisher).navigation();
        if (listener != null) {
            listener.onUserClick(position, payload.publisher);
        }
    }

    void dispatchNicknameClick(DynamicsJavaResponse.Payload payload, int position, View v) {
        ARouter.getInstance().build("/user/personal").withString("extra_target_userid", payload.publisher).navigation();
        if (listener != null) {
            listener.onUserClick(position, payload.publisher);
        }
    }

    void dispatchLikeClick(int position, DynamicsJavaResponse.Payload payload, View v) {
        if (listener != null) {
            listener.onLikeClick(position, payload.id);
        }
    }

    void dispatchCommentClick(int position, DynamicsJavaResponse.Payload payload, View v) {
        if (listener != null) {
            listener.onCommentClick(position, payload.id);
        }
    }

    /**
     * The field is read at tap time, so setting it after rows are bound still affects later taps.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each position argument is the position the row had when it was last bound.
     */
    public interface ItemActionListener {
        /**
         * audio long clicked
         */
        void onAudioLongClick(int position);

        /**
         * avatar or nickname clicked
         */
        void onUserClick(int position, String userId);

        /**
         * do delete clicked
         */
        void onDeleteClick(int position, String dynamicid);

        /**
         * do like clicked
         */
        void onLikeClick(int position, String dynamicid);

        /**
         * do comment clicked
         */
        void onCommentClick(int position, String dynamicid);

        /**
         * do detail clicked
         */
        void onDetailClick(int position, String dynamicid);

        /**
         * menu clicked
         */
        void onMoreClick(int position, String dynamicid);

        /**
         * 预览图片
         */
        void onImageClick(int position, int index, List<String> images);

        /**
         * error retry click
         */
        void onRetryClick();
    }

    /**
     * The empty layout shows its button only while such a listener is set.
     */
    public interface EmptyButtonListener {
        void onEmptyButtonClick();
    }

    /**
     * Does nothing unless the fragment is a DynamicListFragment. Calls from this adapter always
     * pass false as the second argument.
     */
    private void playAudio(String audiopath) {
        if (fragment != null && fragment instanceof DynamicListFragment) {
            ((DynamicListFragment) fragment).playAudio(audiopath, false);
        }
    }

    /**
     * Marks audio idle, optionally asks the fragment to stop, and returns the tracked button and
     * animation to their resting look. playingImage and playingPosition are kept, so a later tap
     * on the same button takes the replay branch. Payload isPlaying flags are not changed here.
     */
    public void resetAudioState(boolean isStop) {
        audioIdle = true;
        if (isStop) {
            if (fragment != null && fragment instanceof DynamicListFragment) {
                ((DynamicListFragment) fragment).stopAudio();
            }
        }

        if (playingImage != null) {
            playingImage.setSelected(false);
        }
        if (animDrawable != null) {
            animDrawable.stop();
            animDrawable = null;
        }
        if (playingAnimImage != null) {
            playingAnimImage.setImageResource(R.drawable.wd_audio_anim_white_1);
        }
    }

    public void setEmptyButtonListener(EmptyButtonListener emptyButtonListener) {
        this.emptyButtonListener = emptyButtonListener;
    }

    /**
     * A null or empty value makes the bind fall back to the default tip.
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setEmptyButtonText(String emptyButtonText) {
        this.emptyButtonText = emptyButtonText;
    }

    /**
     * Only values above zero draw an icon.
     */
    public void setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
    }
}
