/*
 * Feeds a RecyclerView with dynamic posts, each shown as a card with text, an optional voice clip,
 * one image or an image grid, and like, comment, delete and menu actions. The row count is one
 * more than the number of posts. When state is -2 or -3, every row becomes an empty-state or
 * no-network row instead. onBindViewHolder hides each card's optional parts, shows only what the
 * payload carries and routes taps to DynamicActionListener. Voice playback state is shared across
 * cards in fields for the current button, animation and position, and the sound itself is
 * delegated to a hosting MsgDynamicFragment.
 */
package com.calvolio.andr.popon.activity.mainmessage;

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
import com.calvolio.andr.popon.R;
import com.calvolio.andr.user.personal.UserPersonalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The final row's view type, holder and binding come from WDRvLoadMoreAdapter rather than from
 * this class.
 */
public class MsgDynamicAdapter extends WDRvLoadMoreAdapter {

    /**
     * True while no clip is playing from a card. A tap on the current button starts playback when
     * it is true and stops playback when it is false, and resetAudio sets it back to true.
     */
    boolean audioIdle = true;

    private Context context;
    private List<DynamicsJavaResponse.Payload> payloads;
    private String fragmentType;
    private Fragment fragment;
    private DynamicActionListener listener;
    /**
     * currentPlayImage, currentAnimImage and currentAnimation point at the views of the card whose
     * clip was started last, so another card's tap or a rebind can reset them. The play button's
     * tag holds its payload id and identifies the clip.
     */
    private ImageView currentPlayImage;
    private ImageView currentAnimImage;
    private AnimationDrawable currentAnimation;
    /**
     * Adapter position of the post whose isPlaying flag was last set, or -1 when none has been
     * recorded.
     */
    private int playingPosition = -1;
    /**
     * Row mode read by getItemViewType: -2 shows the empty layout, -3 the no-network layout, and
     * any other value shows posts.
     */
    private int state;

    public void setState(int state) {
        this.state = state;
    }

    private String noNetworkTip;

    /**
     * Shown as-is on the no-network row; if it is never set, the TextView is given null, which it
     * shows as empty.
     */
    public void setNoNetworkTip(String noNetworkTip) {
        this.noNetworkTip = noNetworkTip;
    }

    /**
     * The payload list is kept by reference, so changes the caller makes are seen on the next
     * bind. fragment must be a MsgDynamicFragment for audio to play.
     */
    public MsgDynamicAdapter(Context context, List<DynamicsJavaResponse.Payload> payloads, String fragmentType, Fragment fragment) {
        this.context = context;
        this.payloads = payloads;
        this.fragmentType = fragmentType;
        this.fragment = fragment;
    }

    /**
     * Always reserves one extra row after the posts. With 3 posts the count is 4, and with a null
     * or empty list it is 1, which leaves room for a single empty or no-network row.
     */
    @Override
    public int getItemCount() {
        if (payloads == null || payloads.size() == 0) {
            return 1;
        } else {
            return payloads.size() + 1;
        }
    }

    // -2: empty state, -3: no network state
    @Override
    public int getItemViewType(int position) {
        // A state of -2 or -3 applies to every position regardless of the posts. Otherwise
        // positions 0 to count-2 are posts of type 2, and only the last position, e.g. 3 of 4,
        // falls to the base adapter.
        if (state == -2) {
            return -2;
        } else if (state == -3) {
            return -3;
        } else if (position != getItemCount() - 1) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Types -2, -3 and 2 map to the three holders declared below; any other type, such as the last
     * row's, is created by the base adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        } else if (viewType == -3) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.po_item_msg_dynamic, parent, false);
            return new MyItemHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder emptyHolder = (ItemEmptyViewHolder) holder;
            // With showEmpty set, the tip, the optional icon and the optional button are filled;
            // otherwise the whole block is hidden but keeps its space.
            if (showEmpty) {
                emptyHolder.mFraEmptyText.setVisibility(View.VISIBLE);
                // A missing tip is replaced by the default string and stored in emptyTip, so later
                // binds reuse it without another lookup.
                if (TextUtils.isEmpty(emptyTip))
                    emptyTip = context.getString(R.string.wd_empty_common_tip);
                emptyHolder.mTvEmpty.setText(emptyTip);
                // emptyIconRes starts at -1, so no icon is drawn until setEmptyIconRes supplies a
                // positive resource id. Bounds must be set because setCompoundDrawables does not
                // size the drawable itself.
                if (emptyIconRes > 0) {
                    Drawable drawable = ContextCompat.getDrawable(context, emptyIconRes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    emptyHolder.mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                }
                // The button is shown only when an EmptyActionListener exists, and its click goes
                // straight to that listener.
                if (emptyListener == null) {
                    emptyHolder.mTvEmptyButton.setVisibility(View.GONE);
                } else {
                    emptyHolder.mTvEmptyButton.setVisibility(View.VISIBLE);
                    emptyHolder.mTvEmptyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyListener.onEmptyButtonClick();
                        }
                    });
                }
                // The button text falls back to the confirm string, cached the same way as the
                // tip, and it is set even when the button is hidden.
                if (TextUtils.isEmpty(emptyButtonText))
                    emptyButtonText = context.getString(R.string.wd_confirm_ok);
                emptyHolder.mTvEmptyButton.setText(emptyButtonText);

            } else {
                emptyHolder.mFraEmptyText.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder networkViewHolder = (ItemNetworkViewHolder) holder;
            networkViewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            networkViewHolder.mTvNoNetworkTip.setText(noNetworkTip);
            // Retry reaches DynamicActionListener.onRetryClick, not the empty-state listener, and
            // does nothing while no listener is set.
            networkViewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }
                }
            });
        }
        // Only post cards continue past this point; empty, no-network and final rows still get the
        // base adapter's binding.
        if (!(holder instanceof MyItemHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        final MyItemHolder myHolder = (MyItemHolder) holder;
        // Row position maps straight to the payload index, because post cards only occur at rows 0
        // to size-1.
        final DynamicsJavaResponse.Payload payload = payloads.get(position);

        DynamicsJavaResponse.PublisherInfo publisherInfo = payload.publisherInfo;
        if (publisherInfo != null) {
            WDCommonUtil.getUPic(context, publisherInfo.userAvatar, myHolder.mCivAvatar);
            myHolder.mTvNickname.setText(publisherInfo.userNickName);
        }

        String time = WDDateFormatUtils.getSpecificFormateDate(context, payload.updatedAt);
        myHolder.mTvTime.setText(time);

        // Every optional part is hidden first because holders are recycled; each part is then
        // shown only if this payload has the matching content.
        myHolder.mTvContent.setVisibility(View.GONE);
        myHolder.mTvViewDetail.setVisibility(View.GONE);
        myHolder.mLlAudio.setVisibility(View.GONE);
        myHolder.mImgOnlyOne.setVisibility(View.GONE);
        myHolder.mRvImages.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the delete icon's space even on posts by other users.
        myHolder.mImgDelete.setVisibility(View.INVISIBLE);

        myHolder.mVBottom.setVisibility(View.GONE);
        // The bottom spacer shows only on the last post, e.g. position 2 of 3 posts.
        if (payloads.size() - 1 == position) {
            myHolder.mVBottom.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(payload.content)) {
            myHolder.mTvContent.setVisibility(View.VISIBLE);
            myHolder.mTvContent.setText(payload.content);
        }
        // A recycled play button that still belongs to another clip is detached, so its selected
        // state and tag do not carry over to this card.
        if (myHolder.mImgAudioPlay == currentPlayImage && !TextUtils.equals(String.valueOf(currentPlayImage.getTag()), payload.id + "")) {
            // resetAudio(false) clears the shared button state, the animation and the idle flag
            // without asking the fragment to stop media.
            resetAudio(false);
            currentPlayImage = null;
        }
        // The clip row shows only when there is a voice path and a positive voiceTime. A
        // non-numeric voiceTime makes parseInt throw NumberFormatException during binding.
        if (!TextUtils.isEmpty(payload.voice) && !TextUtils.isEmpty(payload.voiceTime) && Integer.parseInt(payload.voiceTime) > 0) {
            myHolder.mLlAudio.setVisibility(View.VISIBLE);
            myHolder.mTvAudioTime.setText(context.getString(R.string.wd_audio_time, payload.voiceTime));

            // The tag holds the payload id as a string; taps and later rebinds use it to tell
            // whether this button is the current one.
            myHolder.mImgAudioPlay.setTag(payload.id + "");
            myHolder.mImgAudioPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView imageView = myHolder.mImgAudioPlay;
                    ImageView animImageView = myHolder.mImgAudioAnim;
                    // A tap on the current button toggles playback. When no button is current, the
                    // tag is compared with the fixed string "-100", so any other tag takes the
                    // switch branch.
                    if (TextUtils.equals(String.valueOf(imageView.getTag()), currentPlayImage != null ? String.valueOf(currentPlayImage.getTag()) : "-100")) {
                        // Starting again on the same card restarts the animation and playback; a
                        // second tap while playing stops both through resetAudio(true).
                        if (audioIdle) {
                            audioIdle = !audioIdle;
                            imageView.setSelected(true);
                            animImageView.setImageResource(R.drawable.wd_anim_audio_play_white);
                            currentAnimation = (AnimationDrawable) animImageView.getDrawable();
                            currentAnimation.start();
                            playAudio(payload.voice);
                        } else {
                            resetAudio(true);
                        }
                    } else {
                        // To switch clips, the old post's isPlaying flag is cleared, the old
                        // button and animation are reset and media is stopped, and then this card
                        // becomes current. The bounds check skips a stale playingPosition after
                        // the list shrinks.
                        if (playingPosition >= 0 && payloads.size() > playingPosition) {
                            payloads.get(playingPosition).isPlaying = false;
                        }
                        resetAudio(true);
                        audioIdle = false;
                        // getAdapterPosition is read at tap time, so it can differ from the
                        // bind-time position the other listeners captured. It returns -1 for a row
                        // being removed, and the bounds check below then skips the isPlaying
                        // update.
                        playingPosition = holder.getAdapterPosition();

                        currentPlayImage = imageView;
                        currentPlayImage.setTag(imageView.getTag());

                        currentPlayImage.setSelected(true);
                        currentAnimImage = animImageView;
                        currentAnimImage.setImageResource(R.drawable.wd_anim_audio_play_white);
                        currentAnimation = (AnimationDrawable) currentAnimImage.getDrawable();
                        currentAnimation.start();
                        playAudio(payload.voice);
                        if (playingPosition >= 0 && payloads.size() > playingPosition) {
                            payloads.get(playingPosition).isPlaying = true;
                        }
                    }
                }
            });
        }
        // The long-press listener is attached even when the clip row is hidden; returning false
        // marks the long press as not consumed.
        myHolder.mLlAudio.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onAudioLongPress(position);
                }
                return false;
            }
        });
        final List<String> image = payload.getImage();

        if (image != null && image.size() > 0) {

            // One image is shown on its own; two or more go into a three-column grid.
            if (image.size() == 1) {
                myHolder.mImgOnlyOne.setVisibility(View.VISIBLE);
                String url = image.get(0);
                if (url.startsWith("http") || url.startsWith("https")) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(myHolder.mImgOnlyOne, url + "?imageMogr2/thumbnail/300x300"));
                } else {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(myHolder.mImgOnlyOne, "file://" + url));
                }

                myHolder.mImgOnlyOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single-image taps always report index 0 with the one-item list.
                        onSingleImageClick(position, image, v);
                    }
                });

            } else {
                // With four images [a,b,c,d] the list becomes [a,b,empty,c,d], so the three-column
                // grid shows a and b with a gap, then c and d below. The insert is made on the
                // list getImage returned; once that list holds five entries, a later bind of it
                // skips this step.
                if (image.size() == 4) {//4就添加伪空页面
                    image.add(2, "empty");
                }
                myHolder.mRvImages.setVisibility(View.VISIBLE);

                // A new layout manager and adapter are set on every bind, so a recycled grid shows
                // only this payload's images.
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                myHolder.mRvImages.setLayoutManager(manager);
                myHolder.mRvImages.setHasFixedSize(true);
                WDImageShowSquareUrlAdapter adapter = new WDImageShowSquareUrlAdapter(context, image);
                myHolder.mRvImages.setAdapter(adapter);

                adapter.setListener(new WDICustomClickListener() {
                    @Override
                    public void onMyClickListener(int imagePosition, String... param) {
                        if (listener != null) {
                            // The placeholder is removed before the list is handed on, so
                            // listeners see only real images. It is removed from a copy, so the
                            // grid's list keeps it and the tapped index is shifted to match.
                            List<String> images = new ArrayList<>(image);
                            for (String item : images) {
                                if (TextUtils.equals("empty", item)) {
                                    // For the grid [a,b,empty,c,d], a tap on c at 3 gives index 2
                                    // in [a,b,c,d]. A tap on the placeholder at 2 stays 2 and so
                                    // reports c.
                                    if (imagePosition > images.indexOf(item)) imagePosition--;
                                    // Breaking right after the removal keeps the for-each loop
                                    // from going on over a list it has just changed.
                                    images.remove(item);
                                    break;
                                }
                            }

                            // Once the first placeholder is gone, this branch runs only if the
                            // third entry is again "empty" and more than three entries remain;
                            // every other tap goes to onImageClick.
                            if (images.size() > 3 && TextUtils.equals("empty", images.get(2))) {
                                if (listener != null) {
                                    listener.onMoreImagesClick(position, payload.id);
                                }
                            } else {
                                listener.onImageClick(position, imagePosition, images);
                            }

                        }
                    }
                });

            }

        }

        // The delete icon and its click handler are enabled only when the logged-in user id equals
        // the post's publisher.
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), payload.publisher)) {
            myHolder.mImgDelete.setVisibility(View.VISIBLE);
            myHolder.mImgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position, payload.id);
                    }
                }
            });
        }

        // Counts fall back to "0" when statistics is absent; otherwise they pass through
        // WDCommonUtil.formateNumber.
        myHolder.mTvLike.setSelected(payload.liked);
        if (payload.statistics != null) {
            myHolder.mTvComment.setText(WDCommonUtil.formateNumber(payload.statistics.commentCount));
            myHolder.mTvLike.setText(WDCommonUtil.formateNumber(payload.statistics.likeCount));
        } else {
            myHolder.mTvComment.setText("0");
            myHolder.mTvLike.setText("0");
        }

        // A tap anywhere on the card is reported as onMoreImagesClick with the post id.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreImagesClick(position, payload, v);
            }
        });

        // The menu icon mirrors the delete icon: it is hidden on the user's own posts and shown on
        // other users' posts.
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), payload.publisher)) {
            myHolder.mImgMore.setVisibility(View.INVISIBLE);
        } else {
            myHolder.mImgMore.setVisibility(View.VISIBLE);
        }

        myHolder.mImgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(position, payload, v);
            }
        });
        // Avatar and nickname taps both open UserPersonalActivity for the publisher before
        // notifying the listener, so that screen opens even when no listener is set.
        myHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick(payload, position, v);
            }
        });
        myHolder.mTvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNicknameClick(payload, position, v);
            }
        });
        myHolder.mTvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClick(position, payload, v);
            }
        });
        myHolder.mTvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClick(position, payload, v);
            }
        });

        // The base adapter's binding runs last for post cards as well.
        super.onBindViewHolder(holder, position);
    }

    /**
     * These handlers forward the bind-time position and an id to DynamicActionListener, and apart
     * from opening the user screen they do nothing without a listener; the View argument is not
     * used.
     */
    final void onSingleImageClick(int position, List image, View v) {
        if (listener != null) {
            listener.onImageClick(position, 0, image);
        }
    }

    final void onMoreImagesClick(int position, DynamicsJavaResponse.Payload payload, View v) {
        if (listener != null) {
            listener.onMoreImagesClick(position, payload.id);
        }
    }

    final void onMoreClick(int position, DynamicsJavaResponse.Payload payload, View v) {
        if (listener != null) {
            listener.onMoreClick(position, payload.id);
        }
    }

    final void onAvatarClick(DynamicsJavaResponse.Payload payload, int position, View v) {
        UserPersonalActivity.start(context, payload.publisher);
        if (listener != null) {
            listener.onUserClick(position, payload.publisher);
        }
    }

    final void onNicknameClick(DynamicsJavaResponse.Payload payload, int position, View v) {
        UserPersonalActivity.start(context, payload.publisher);
        if (listener != null) {
            listener.onUserClick(position, payload.publisher);
        }
    }

    final void onCommentClick(int position, DynamicsJavaResponse.Payload payload, View v) {
        if (listener != null) {
            listener.onCommentClick(position, payload.id);
        }
    }

    final void onLikeClick(int position, DynamicsJavaResponse.Payload payload, View v) {
        if (listener != null) {
            listener.onLikeClick(position, payload.id);
        }
    }

    /**
     * The listener can be set or replaced at any time, because click handlers read the field when
     * they fire, not when the row was bound.
     */
    public void setListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the adapter position captured at bind time; the id is the post id, except
     * in onUserClick, where it is the publisher.
     */
    public interface DynamicActionListener {
        void onRetryClick();

        void onUserClick(int pos, String id);

        void onAudioLongPress(int position);

        void onImageClick(int pos, int index, List<String> images);

        void onLikeClick(int pos, String id);

        void onCommentClick(int pos, String id);

        void onMoreImagesClick(int pos, String id);

        void onMoreClick(int pos, String id);

        void onDeleteClick(int pos, String id);
    }

    /**
     * Playback happens only when the hosting fragment is a MsgDynamicFragment; with any other
     * fragment, or none, the animation still runs but no sound plays.
     */
    private void playAudio(String path) {
        if (fragment != null && fragment instanceof MsgDynamicFragment) {
            ((MsgDynamicFragment) fragment).playAudio(path, false);
        }
    }

    /**
     * Clears the shared playback UI: it marks audio idle, unselects the current button, stops and
     * drops the animation, and puts the first frame back on the current anim view. Only needReset
     * true asks the fragment to stop media. The current button and anim view references are kept,
     * so a later tap on the same card still matches by tag.
     */
    public void resetAudio(boolean needReset) {
        audioIdle = true;
        if (needReset && fragment != null && fragment instanceof MsgDynamicFragment) {
            ((MsgDynamicFragment) fragment).stopMedia();
        }
        if (currentPlayImage != null) {
            currentPlayImage.setSelected(false);
        }

        if (currentAnimation != null) {
            currentAnimation.stop();
            currentAnimation = null;
        }

        if (currentAnimImage != null) {
            currentAnimImage.setImageResource(R.drawable.wd_audio_anim_white_1);
        }
    }

    /**
     * Holder for one post card; ButterKnife.bind fills these fields through
     * MsgDynamicAdapter$MyItemHolder_ViewBinding from po_item_msg_dynamic.
     */
    class MyItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clr_avatar_name)
        ConstraintLayout mClrAvatarName;
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_level_tag)
        TextView mTvLevelTag;
        @BindView(R.id.tv_gcp)
        TextView mTvGcp;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.img_more)
        ImageView mImgMore;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_view_detail)
        TextView mTvViewDetail;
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
        @BindView(R.id.img_delete)
        ImageView mImgDelete;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.tv_like)
        TextView mTvLike;

        @BindView(R.id.v_bottom)
        View mVBottom;

        public MyItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the empty-state row, inflated from wd_common_empty.
     */
    class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;
        @BindView(R.id.tv_button)
        TextView mTvEmptyButton;
        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the no-network row, inflated from wd_common_network.
     */
    class ItemNetworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Empty-state settings read by onBindViewHolder; emptyTip and emptyButtonText are filled with
     * defaults on the first bind if left empty.
     */
    private EmptyActionListener emptyListener;
    private boolean showEmpty = true;
    private String emptyTip;
    private String emptyButtonText;
    private int emptyIconRes = -1;

    /**
     * Only a value above 0 adds an icon above the empty tip; the default -1 leaves none.
     */
    public void setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
    }

    /**
     * Called from the empty row's button, which is shown only while such a listener is set.
     */
    public interface EmptyActionListener {
        void onEmptyButtonClick();
    }
}
