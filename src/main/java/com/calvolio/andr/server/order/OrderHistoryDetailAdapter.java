/*
 * Shows one past order as a list. Row 0 is a header with the other party's profile, a follow
 * button, the settlement figures, and the rating with an optional audio comment. The rows after it
 * show the order's chat messages, or a single placeholder row when there are none, and row n maps
 * to chat entry n minus one. Follow and image taps go out through ItemActionListener. Header audio
 * plays through one WDMediaUtil built on first use, and a shared playing flag in WDAppConfigsInfo
 * decides whether a prepared clip starts; release frees the player.
 */
package com.calvolio.andr.server.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.server.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Uses the raw adapter type so it can return three different holder classes; onBindViewHolder
 * picks its branch with instanceof.
 */
public class OrderHistoryDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference and read on every count and bind, so changes the caller makes show up
     * after the caller notifies the adapter.
     */
    private List<OrderDetailResponse.ServerChatList> chatList;
    private OrderDetailResponse.OrderDetail orderDetail;
    /**
     * Avatar of the other party, taken from the order detail and used for every left-side chat
     * row. It is only overwritten when a detail with user info arrives, so otherwise it keeps its
     * earlier value.
     */
    private String userAvatar;
    /**
     * True when the logged-in identity equals 1. It switches the header's labels, amount field and
     * second language between the server and user variants.
     */
    private boolean isServerUser;
    /**
     * Compared against the Exception query type to replace the amount with the interrupted label.
     */
    private String queryType;

    /**
     * Null until the first playAudio call, and set back to null by release. One player serves the
     * whole adapter.
     */
    private WDMediaUtil mediaUtil;
    /**
     * The play animation started in onPrepared, kept so resetAudioView can stop it. It is null
     * when no animation is running.
     */
    private AnimationDrawable animDrawable;
    /**
     * These listener fields are created once by initMediaPlayer and reused, even after release.
     */
    private PlaybackCompletionListener completionListener;
    private PlaybackErrorListener errorListener;
    private PlaybackPreparedListener preparedListener;

    /**
     * Null until setActionListener is called; follow and image clicks are ignored while it is
     * null.
     */
    private ItemActionListener actionListener;

    /**
     * onImageClick receives the index into chatList (adapter position minus one) and the raw image
     * URL without the thumbnail suffix. onFollowChange receives "add" when the user can be
     * followed and "remove" otherwise, plus that user's id.
     */
    public interface ItemActionListener {
        void onImageClick(int position, String imgUrl);

        void onFollowChange(String type, String userId);
    }

    /**
     * orderDetail may be null, in which case the header keeps the layout's defaults. WDApplication
     * must already hold user info, because the identity is read from it here.
     */
    public OrderHistoryDetailAdapter(Context context, List<OrderDetailResponse.ServerChatList> chatList, OrderDetailResponse.OrderDetail orderDetail, String queryType) {
        this.context = context;
        this.chatList = chatList;
        this.orderDetail = orderDetail;
        if (orderDetail != null && orderDetail.userServeBriefViewVTO != null) {
            this.userAvatar = orderDetail.userServeBriefViewVTO.userAvatar;
        }
        this.queryType = queryType;
        // Read only once, so a later identity switch is not picked up by this adapter.
        isServerUser = WDApplication.getInstance().getUserInfo().curUserIdentity == 1;
    }

    /**
     * Only row 0 is notified. Chat rows keep the old left avatar until they are rebound for some
     * other reason.
     */
    public void setOrderDetail(OrderDetailResponse.OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        if (orderDetail != null && orderDetail.userServeBriefViewVTO != null) {
            this.userAvatar = orderDetail.userServeBriefViewVTO.userAvatar;
        }
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // There is always a header plus at least one more row: no chats gives 2 rows (header and
        // placeholder), and 3 chats give 4 rows, with positions 1 to 3 mapping to chat indices 0
        // to 2.
        if (chatList == null || chatList.size() == 0)
            return 2;
        return chatList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The values 3 (header), 2 (chat) and -2 (placeholder) must match onCreateViewHolder. With
        // no chats, position 1 is the only non-header row and becomes the placeholder.
        if (position == 0) {
            return 3;
        } else {
            if (chatList != null && chatList.size() > 0) {
                return 2;
            } else {
                return -2;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Any type other than 3 or -2 falls through to the chat layout, so type 2 needs no branch
        // of its own. Inflating with the parent and false gives layout params without attaching
        // the view, as RecyclerView requires.
        if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.server_item_order_history_detail_head, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == -2) {
            view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            holder = new ItemEmptyViewHolder(view);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.server_item_order_history_chat, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            final HeadViewHolder head = (HeadViewHolder) holder;
            // Rebinding after setOrderDetail reuses this holder, so each optional view is hidden
            // first and shown again only when its data is present.
            if (orderDetail != null) {
                final UserSimpleInfo user = orderDetail.userServeBriefViewVTO;
                if (user != null) {
                    WDCommonUtil.getUPic(context, user.userAvatar, head.mCivAvatar);
                    head.mTvNickname.setText(user.userNickName);

                    // INVISIBLE keeps the icon's space so the row doesn't shift. Only the ids
                    // "Male" and "Female" show an icon.
                    head.mImgSex.setVisibility(View.INVISIBLE);
                    if (user.sex != null) {
                        if (TextUtils.equals(user.sex.id, "Male")) {
                            head.mImgSex.setVisibility(View.VISIBLE);
                            head.mImgSex.setImageResource(R.drawable.wd_sex_male);
                        } else if (TextUtils.equals(user.sex.id, "Female")) {
                            head.mImgSex.setVisibility(View.VISIBLE);
                            head.mImgSex.setImageResource(R.drawable.wd_sex_female);
                        }
                    }

                    // canFollow selects the label, background shape and text color together, so
                    // the button reads either as an action to follow or as already followed.
                    if (user.canFollow) {
                        head.mTvOperate.setText(context.getString(R.string.wd_follow_act));
                        head.mTvOperate.setBackgroundResource(R.drawable.wd_shape_main_20r);
                        head.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        head.mTvOperate.setText(context.getString(R.string.wd_followed_act));
                        head.mTvOperate.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                        head.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
                    }
                    head.mTvOperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click reads canFollow from the captured user at click time. This
                            // adapter never changes that value, so the label and the action sent
                            // only flip after the caller updates the detail and calls
                            // setOrderDetail.
                            if (user.canFollow) {
                                if (actionListener != null)
                                    actionListener.onFollowChange("add", user.userId);
                            } else {
                                if (actionListener != null)
                                    actionListener.onFollowChange("remove", user.userId);
                            }
                        }
                    });

                    head.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the route "/user/personal" with this user's id as the target
                            // extra.
                            ARouter.getInstance().build("/user/personal")
                                    .withString("extra_target_userid", user.userId)
                                    .navigation();
                        }
                    });

                    head.mTvCourty.setVisibility(View.INVISIBLE);
                    if (user.homeCountry != null) {
                        head.mTvCourty.setVisibility(View.VISIBLE);
                        head.mTvCourty.setText(context.getString(R.string.wd_from) + ": " + user.homeCountry.display);
                    }
                    if (user.nativeLanguage != null) {
                        // A lookup result of 0 or less leaves the current image unchanged.
                        int resource = WDAppConfigsInfo.getInstance().getLngMapByKey(user.nativeLanguage.id);
                        if (resource > 0)
                            head.mImgNative.setImageResource(resource);
                    }

                    head.mImgLevel.setVisibility(View.INVISIBLE);
                    // For the server identity, the level badge appears only when a level string
                    // exists and maps to a drawable above 0, and the second flag is the server
                    // language. Otherwise the second flag is the learning language.
                    if (isServerUser) {
                        if (!TextUtils.isEmpty(user.getServerLevel())) {
                            int levelDrawable = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(user.getServerLevel()).drawable;
                            if (levelDrawable > 0) {
                                head.mImgLevel.setVisibility(View.VISIBLE);
                                head.mImgLevel.setImageResource(levelDrawable);
                            }
                        }
                        head.mTvSecondTips.setText(context.getString(R.string.wd_lng_server));
                        if (!TextUtils.isEmpty(user.getServerLng())) {
                            int resource = WDAppConfigsInfo.getInstance().getLngMapByKey(user.getServerLng());
                            if (resource > 0)
                                head.mImgSecond.setImageResource(resource);
                        }
                    } else {
                        head.mTvSecondTips.setText(context.getString(R.string.wd_lng_learn));
                        if (!TextUtils.isEmpty(user.getOtherLng())) {
                            int resource = WDAppConfigsInfo.getInstance().getLngMapByKey(user.getOtherLng());
                            if (resource > 0)
                                head.mImgSecond.setImageResource(resource);
                        }
                    }

                    // The settlement duration, as a string, goes with "60" and scale 2 to
                    // WDCoinUtils; the result passes through doubleTrans and is shown with the
                    // minutes label.
                    String timehms = WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterDivide(String.valueOf(orderDetail.settlementDuration), "60", 2));
                    head.mTvDuration.setText(timehms + " " + context.getString(R.string.wd_minutes));

                    // Both identities use the same tips label. The server side shows
                    // settlementPayAmount and the user side shows settlementAmount, each followed
                    // by the coin label.
                    if (isServerUser) {
                        head.mTvRewardTips.setText(context.getString(R.string.server_order_price));
                        head.mTvReward.setText(orderDetail.settlementPayAmount + context.getString(R.string.popcoin));
                        head.mTvRemarkTips.setText(context.getString(R.string.server_remark_server));
                    } else {
                        head.mTvRewardTips.setText(context.getString(R.string.server_order_price));
                        head.mTvReward.setText(orderDetail.settlementAmount + context.getString(R.string.popcoin));
                        head.mTvRemarkTips.setText(context.getString(R.string.server_remark_user));
                    }
                    // This runs after the amount is set, so for Exception queries the interrupted
                    // text replaces it. Moving it above the amount lines would let the amount
                    // overwrite it.
                    if (TextUtils.equals(queryType, MatchConstants.OrderQueryType.Exception.getValue()))
                        head.mTvReward.setText(context.getString(R.string.server_orders_interrupted));

                    // Only Chatpal orders set the mode text; for any other type the text stays as
                    // laid out.
                    if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), orderDetail.buType)) {
                        head.mTvMode.setText(context.getString(R.string.server_orders_chatpal));
                    }

                    head.mTvTime.setText(formatTime(orderDetail.createdAtStamp));
                }

                // The rating block runs whenever orderDetail exists, even when its user info is
                // missing.
                OrderDetailResponse.ServerRemark serveOrderEvaluatesVTO = orderDetail.serveOrderEvaluatesVTO;
                head.mRatbar.setVisibility(View.GONE);
                head.mLLAudio.setVisibility(View.GONE);
                head.mTvRemark.setVisibility(View.INVISIBLE);
                head.mTvRemarkEmpty.setVisibility(View.GONE);
                // The negated comparison also treats NaN as unrated, so zero, negative or NaN
                // stars all show the empty label and hide the stars.
                if (serveOrderEvaluatesVTO == null || !(serveOrderEvaluatesVTO.serviceStars > 0f)) {
                    head.mTvRemarkEmpty.setVisibility(View.VISIBLE);
                } else {
                    head.mRatbar.setVisibility(View.VISIBLE);
                    head.mRatbar.setRating(serveOrderEvaluatesVTO.serviceStars);

                    // The audio row appears only for a non-empty audioComment, and audioInfo is
                    // shown with "s" appended.
                    if (!TextUtils.isEmpty(serveOrderEvaluatesVTO.audioComment)) {
                        head.mLLAudio.setVisibility(View.VISIBLE);
                        head.mTvAudioTime.setText(serveOrderEvaluatesVTO.audioInfo + "s");
                    }

                    if (!TextUtils.isEmpty(serveOrderEvaluatesVTO.comment)) {
                        head.mTvRemark.setVisibility(View.VISIBLE);
                        head.mTvRemark.setText(serveOrderEvaluatesVTO.comment);
                    }

                    // The toggle reads orderDetail at click time, so after setOrderDetail the new
                    // comment is played. The false argument makes playAudio treat the comment as a
                    // URL.
                    head.mImgAudioPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no player yet, the click goes to playAudio, which builds the
                            // player.
                            if (mediaUtil != null && mediaUtil.isPlaying()) {
                                stopAudio(head);
                            } else {
                                playAudio(orderDetail.serveOrderEvaluatesVTO.audioComment, false, head);
                            }
                        }
                    });
                }
            }
        } else if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder emptyHolder = (ItemEmptyViewHolder) holder;
            emptyHolder.mFraEmptyText.setVisibility(View.VISIBLE);
            emptyHolder.mTvEmpty.setText(context.getString(R.string.wd_empty_common_tip));
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Row 0 is the header, so position 1 reads chatList entry 0.
            final int chatIndex = position - 1;
            OrderDetailResponse.ServerChatList chat = null;
            if (chatList != null && chatList.size() >= chatIndex)
                chat = chatList.get(chatIndex);
            // A message is the reader's own when its sender id equals the logged-in user id.
            boolean isSelf = TextUtils.equals(WDApplication.getInstance().getLoginUserId(), chat.userId);
            final String content = chat.content;

            // The time label is hidden on every chat row.
            itemHolder.mTvChatTime.setVisibility(View.GONE);
            // Own messages go on the right with the logged-in user's avatar; others go on the left
            // with the order's userAvatar.
            if (isSelf) {
                itemHolder.mRelaMsgRight.setVisibility(View.VISIBLE);
                itemHolder.mRelaMsgLeft.setVisibility(View.GONE);
                WDCommonUtil.getUPic(context, WDApplication.getInstance().getUserInfo().userAvatar, itemHolder.mCivAvatarRight);
            } else {
                itemHolder.mRelaMsgRight.setVisibility(View.GONE);
                itemHolder.mRelaMsgLeft.setVisibility(View.VISIBLE);
                WDCommonUtil.getUPic(context, userAvatar, itemHolder.mCivAvatarLeft);
            }

            // Only the "RC:TxtMsg" and "RC:ImgMsg" types set the inner bubbles. Any other type
            // changes only which side is visible and leaves the bubbles as the recycled row had
            // them.
            if (TextUtils.equals("RC:TxtMsg", chat.type)) {
                if (isSelf) {
                    itemHolder.mRelaTextRight.setVisibility(View.VISIBLE);
                    itemHolder.mRelaImgRight.setVisibility(View.GONE);
                    itemHolder.mTvMsgRight.setText(content);
                } else {
                    itemHolder.mRelaTextLeft.setVisibility(View.VISIBLE);
                    itemHolder.mRelaImgLeft.setVisibility(View.GONE);
                    itemHolder.mTvMsgLeft.setText(content);
                }
            } else if (TextUtils.equals("RC:ImgMsg", chat.type)) {
                if (isSelf) {
                    itemHolder.mRelaImgRight.setVisibility(View.VISIBLE);
                    itemHolder.mRelaTextRight.setVisibility(View.GONE);

                    // content is used as an image URL with a thumbnail query appended for display,
                    // while the click handler passes the unchanged content.
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(itemHolder.mRoundImgRight, content + "?imageMogr2/thumbnail/300x300"));
                    // On the right side the tap target is the bubble container; on the left it is
                    // the image itself.
                    itemHolder.mRelaImgRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null)
                                actionListener.onImageClick(chatIndex, content);
                        }
                    });
                } else {
                    itemHolder.mRelaImgLeft.setVisibility(View.VISIBLE);
                    itemHolder.mRelaTextLeft.setVisibility(View.GONE);

                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(itemHolder.mRoundImgLeft, content + "?imageMogr2/thumbnail/300x300"));
                    itemHolder.mRoundImgLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null)
                                actionListener.onImageClick(chatIndex, content);
                        }
                    });
                }
            }
        }
    }

    /**
     * Its fields are package-private and are assigned by the matching binding class in the same
     * package.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.img_level)
        ImageView mImgLevel;
        @BindView(R.id.img_sex)
        ImageView mImgSex;
        @BindView(R.id.tv_courty)
        TextView mTvCourty;
        @BindView(R.id.img_native)
        ImageView mImgNative;
        @BindView(R.id.img_second)
        ImageView mImgSecond;
        @BindView(R.id.tv_second_tips)
        TextView mTvSecondTips;
        @BindView(R.id.tv_level)
        TextView mTvLevel;
        @BindView(R.id.tv_operate)
        TextView mTvOperate;
        @BindView(R.id.tv_reward_tips)
        TextView mTvRewardTips;
        @BindView(R.id.tv_remark_tips)
        TextView mTvRemarkTips;
        @BindView(R.id.tv_duration)
        TextView mTvDuration;
        @BindView(R.id.tv_reward)
        TextView mTvReward;
        @BindView(R.id.tv_mode)
        TextView mTvMode;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        @BindView(R.id.ratbar)
        RatingBar mRatbar;
        @BindView(R.id.iv_audio_play)
        ImageView mImgAudioPlay;
        @BindView(R.id.iv_audio_anim)
        ImageView mImgAudioAnim;
        @BindView(R.id.tv_audio_time)
        TextView mTvAudioTime;
        @BindView(R.id.ll_audio)
        LinearLayout mLLAudio;
        @BindView(R.id.tv_remark)
        TextView mTvRemark;
        @BindView(R.id.tv_remark_empty)
        TextView mTvRemarkEmpty;

        public HeadViewHolder(View view) {
            super(view);
            // Must run before any field is used. It throws if the header layout lacks one of the
            // ids.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds both sides of a message; onBindViewHolder shows one side per row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar_left)
        WDCircleImageView mCivAvatarLeft;
        @BindView(R.id.civ_avatar_right)
        WDCircleImageView mCivAvatarRight;
        @BindView(R.id.tv_msg_left)
        TextView mTvMsgLeft;
        @BindView(R.id.rela_text_left)
        RelativeLayout mRelaTextLeft;
        @BindView(R.id.round_img_left)
        WDRoundAngleImageView mRoundImgLeft;
        @BindView(R.id.rela_img_left)
        RelativeLayout mRelaImgLeft;
        @BindView(R.id.rela_msg_left)
        RelativeLayout mRelaMsgLeft;
        @BindView(R.id.tv_msg_right)
        TextView mTvMsgRight;
        @BindView(R.id.rela_text_right)
        RelativeLayout mRelaTextRight;
        @BindView(R.id.round_img_right)
        WDRoundAngleImageView mRoundImgRight;
        @BindView(R.id.rela_img_right)
        RelativeLayout mRelaImgRight;
        @BindView(R.id.rela_msg_right)
        RelativeLayout mRelaMsgRight;
        @BindView(R.id.tv_chat_time)
        TextView mTvChatTime;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Placeholder row shown at position 1 when the chat list is null or empty.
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
     * Replaces any earlier listener; passing null makes follow and image clicks do nothing.
     */
    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * time is taken as milliseconds since the epoch and formatted in the device's default time
     * zone with a 24-hour clock. A UI language of "Chinese" gives the year-month-day pattern with
     * Chinese unit characters; any other gives month/day/two-digit year.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        SimpleDateFormat formatter;
        String language = WDCommonUtil.getUILanCode();
        if ("Chinese".equals(language)) {
            formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        } else {
            formatter = new SimpleDateFormat("MM/dd/yy HH:mm");
        }
        return formatter.format(time);
    }

    /**
     * 初始化音频播放器
     */
    private void initMediaPlayer(HeadViewHolder holder) {
        // The player is built only once. The listeners keep the holder passed on that first call,
        // even if a later call passes another one.
        if (mediaUtil != null)
            return;
        // Plays on the music stream.
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null)
            errorListener = new PlaybackErrorListener(this, holder);
        if (completionListener == null)
            completionListener = new PlaybackCompletionListener(this, holder);
        if (preparedListener == null)
            preparedListener = new PlaybackPreparedListener(holder);

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * As an inner class it uses the adapter's mediaUtil directly; the weak reference only decides
     * whether views get reset.
     */
    class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<OrderHistoryDetailAdapter> adapterRef;
        HeadViewHolder holder;

        public PlaybackErrorListener(OrderHistoryDetailAdapter adapter, HeadViewHolder holder) {
            super();
            this.adapterRef = new WeakReference<>(adapter);
            this.holder = holder;
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            // The flag is cleared first, so it is correct even when the adapter is already gone.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (adapterRef == null)
                return false;
            final OrderHistoryDetailAdapter adapter = adapterRef.get();
            if (adapter == null)
                return false;
            if (mediaUtil != null) {
                try {
                    // A failing reset is only logged, so the view reset below still runs.
                    mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "onError reset Exception: ", e);
                }
            }
            // The view reset is posted to the UI thread through WDApplication.
            WDApplication.post2UIRunnable(() -> adapter.resetAudioView(holder));
            // false is MediaPlayer's return value for an error that was not handled.
            return false;
        }
    }

    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<OrderHistoryDetailAdapter> adapterRef;
        HeadViewHolder holder;

        public PlaybackCompletionListener(OrderHistoryDetailAdapter adapter, HeadViewHolder holder) {
            super();
            this.adapterRef = new WeakReference<>(adapter);
            this.holder = holder;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The flag is cleared before any other check, so a stop click after the clip ends
            // finds nothing to stop.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (adapterRef == null)
                return;
            final OrderHistoryDetailAdapter adapter = adapterRef.get();
            if (adapter == null)
                return;
            //播放完成后停止动画并重置动画资源
            WDApplication.post2UIRunnable(() -> adapter.resetAudioView(holder));
        }
    }

    /**
     * It holds no adapter reference of its own and writes animDrawable on the enclosing adapter.
     */
    class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
        HeadViewHolder holder;

        public PlaybackPreparedListener(HeadViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                try {
                    // Playback starts only if the flag is still set, so a stopAudio call between
                    // the request and preparation keeps the clip from starting.
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mediaPlayer.start();
                        // These null checks cover views that unbind has already cleared.
                        if (holder.mImgAudioPlay != null) {
                            holder.mImgAudioPlay.setSelected(true);
                            holder.mImgAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);
                            // The cast requires the resource to be an animation list; otherwise
                            // the exception is caught below and only logged.
                            animDrawable = (AnimationDrawable) holder.mImgAudioAnim.getDrawable();
                            animDrawable.start();
                        }
                    } else {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                    }
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * 重置播放按钮状态,动画资源
     */
    public void resetAudioView(HeadViewHolder holder) {
        // Each step is guarded, so this also works when nothing was playing.
        if (animDrawable != null) {
            animDrawable.stop();
            animDrawable = null;
        }
        if (holder.mImgAudioPlay != null) {
            holder.mImgAudioPlay.setSelected(false);
        }
        if (holder.mImgAudioAnim != null)
            holder.mImgAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
    }

    /**
     * 播放
     *
     * @param path   播放路径
     * @param isFile 是否是文件
     */
    public void playAudio(String path, boolean isFile, HeadViewHolder holder) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(path)) {
            if (mediaUtil != null) {
                // An existing player only has setSpeaker called on it; a missing one is built
                // through initMediaPlayer.
                mediaUtil.setSpeaker();
            } else {
                initMediaPlayer(holder);
            }
            try {
                if (mediaUtil != null) {
                    // The flag is set before the async start because onPrepared starts playback
                    // only while it is true.
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    if (isFile)
                        mediaUtil.startsWithFPathAsync(path);
                    else
                        mediaUtil.startsWithURLAsync(path);
                }
            } catch (Exception e) {
                WDL.e(WDBaseActivity.WD_TAG, "startsWithXXAsync Exception: ", e);
            }
        }
    }

    /**
     * 主动停止
     */
    public void stopAudio(HeadViewHolder holder) {
        try {
            // Acts only when a player exists and the flag is set. The flag is cleared before
            // stopping so a late onPrepared won't restart the clip.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
                resetAudioView(holder);
            }
        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Nulling the player lets the next playAudio build a new one, which reuses the existing
        // listener fields and their original holder.
        if (mediaUtil != null) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            mediaUtil.release();
            mediaUtil = null;
        }
    }

}
