/*
 * Feeds a RecyclerView with serve users, each shown as a card with avatar, sex, level, languages,
 * stats, follow state and an audio self-introduction, plus one trailing row whose type and view
 * are left to the load-more superclass. The state field can switch every row to an empty-data view
 * or a network-error view instead. Binding sends each card's taps to ItemActionListener with an
 * action name. The audio button drives playback through the hosting ExploreServerActivity, while
 * this adapter tracks the playing card in playingPosition, playingAudioImage, playingAudioLoad,
 * audioAnimation and audioIdle, and resetAudio returns that card to its idle look.
 */
package com.calvolio.andr.server.explore;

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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.match.ServeHistoryUserResponse;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

import java.util.List;

public class ExploreServerAdapter extends WDRvLoadMoreAdapter {

    /**
     * Compared case-insensitively in onBindViewHolder against the Chatpal and Light type values to
     * choose the match label and which extra row to show.
     */
    private String matchType;

    /**
     * -2 selects the empty view and -3 the network-error view for every position; any other value
     * gives normal cards.
     */
    private int state;

    /**
     * Shown in the network-error row; a null tip leaves that text empty.
     */
    private String networkTip;

    /**
     * True when no clip is playing as far as this adapter knows; cleared when playback starts and
     * set again by resetAudio. It is package-visible, so other classes in this package can read or
     * change it.
     */
    boolean audioIdle = true;
    /**
     * Adapter position of the card whose audio was last started, or -1 before any; used to flip
     * isPlaying on the matching list entry.
     */
    private int playingPosition = -1;

    /**
     * Play icon and progress ring of the card that last started audio. resetAudio keeps them, so a
     * later tap on the same card is recognised by its tag.
     */
    private ImageView playingAudioImage;
    private WDCirclePercentView playingAudioLoad;
    /**
     * Animation running on the playing icon; null once stopped.
     */
    private AnimationDrawable audioAnimation;
    private Context context;
    /**
     * Playback calls reach the player only when this is an ExploreServerActivity.
     */
    private Activity activity;
    /**
     * Held by reference, so changes the caller makes to this list show in the next count or bind;
     * binding indexes it directly by adapter position.
     */
    private List<ServeHistoryUserResponse.ServeUserView> serveUsers;
    private ItemActionListener listener;

    /**
     * Does not refresh the list itself; the new state takes effect when the RecyclerView next asks
     * for view types.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    public ExploreServerAdapter(Context context, Activity activity, List<ServeHistoryUserResponse.ServeUserView> serveUsers, String matchType) {
        this.context = context;
        this.activity = activity;
        this.serveUsers = serveUsers;
        this.matchType = matchType;
    }

    @Override
    public int getItemCount() {
        // One row beyond the data is always counted, so a null or empty list still yields 1 row,
        // where the empty or error view can appear. Five users give 6 rows: positions 0 to 4 are
        // cards and position 5 goes to the superclass.
        int extraView = 1;
        if (serveUsers != null && serveUsers.size() > 0) {
            return serveUsers.size() + extraView;
        }
        return extraView;
    }

    @Override
    public int getItemViewType(int position) {
        // 数据为空的情况
        if (state == -2) {
            return -2;
        }

        // 请求网络异常的情况
        if (state == -3) {
            return -3;
        }

        // Every position except the last is a user card (type 2); the last row's type comes from
        // the superclass.
        if (position != getItemCount() - 1) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types -2, -3 and 2 are the ones getItemViewType produces here; any other type is created
        // by the superclass.
        if (viewType == -2) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(emptyView);
        }

        if (viewType == -3) {
            View network = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(network);
        }

        if (viewType == 2) {
            View orderView = LayoutInflater.from(context).inflate(R.layout.server_item_explore_server, parent, false);
            return new ItemViewHolder(orderView);
        }
        return super.onCreateViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder itemEmptyViewHolder = (ItemEmptyViewHolder) holder;
            itemEmptyViewHolder.mFraEmptyText.setVisibility(View.VISIBLE);
            itemEmptyViewHolder.mTvEmpty.setText(context.getString(R.string.wd_empty_common_tip));
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder networkViewHolder = (ItemNetworkViewHolder) holder;
            networkViewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            networkViewHolder.mTvNoNetworkTip.setText(networkTip);
            // Retry is only reported through the listener, not handled here.
            networkViewHolder.mTvConnect.setOnClickListener(v -> onRetryClick(v));
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Card positions map one-to-one onto the list, because the only non-card row is the
            // last one.
            final ServeHistoryUserResponse.ServeUserView serveUser = serveUsers.get(position);
            WDCommonUtil.getUPic(context, serveUser.userAvatar, viewHolder.mCivAvatar);
            viewHolder.mTvNickname.setText(serveUser.userNickName);

            // Optional views are hidden first because holders are reused for other users; only a
            // recognised value makes them visible again.
            viewHolder.mImgSex.setVisibility(View.INVISIBLE);
            if (serveUser.sex != null) {
                // Only the ids "Male" and "Female" show an icon; any other id, or a null sex,
                // leaves it hidden.
                if (TextUtils.equals("Male", serveUser.sex.id)) {
                    viewHolder.mImgSex.setVisibility(View.VISIBLE);
                    viewHolder.mImgSex.setImageResource(R.drawable.wd_sex_male);
                } else if (TextUtils.equals("Female", serveUser.sex.id)) {
                    viewHolder.mImgSex.setVisibility(View.VISIBLE);
                    viewHolder.mImgSex.setImageResource(R.drawable.wd_sex_female);
                }
            }

            viewHolder.mImgLevel.setVisibility(View.INVISIBLE);
            if (serveUser.getServerLevel() != null) {
                // The level icon appears only when the configured drawable id is positive.
                int resId = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(serveUser.getServerLevel()).drawable;
                if (resId > 0) {
                    viewHolder.mImgLevel.setVisibility(View.VISIBLE);
                    viewHolder.mImgLevel.setImageResource(resId);
                }
            }

            // The country text is set only when a home country exists.
            if (serveUser.homeCountry != null) {
                viewHolder.mTvCountry.setText(context.getString(R.string.wd_from) + " " + serveUser.homeCountry.display);
            }

            // Both language icons start as a plain colour fill, and the second-language tip starts
            // hidden, so a reused holder does not keep the previous user's icons.
            viewHolder.mImgNative.setImageResource(R.color.clr_f7f8fa);
            viewHolder.mImgSecond.setImageResource(R.color.clr_f7f8fa);
            viewHolder.mTvSecondTips.setVisibility(View.INVISIBLE);
            viewHolder.mImgSecond.setVisibility(View.INVISIBLE);
            if (serveUser.nativeLanguage != null) {
                int resId = WDAppConfigsInfo.getInstance().getLngMapByKey(serveUser.nativeLanguage.id);
                if (resId > 0) {
                    viewHolder.mImgNative.setImageResource(resId);
                }
            }

            // The second-language tip and icon appear together, and only when the served language
            // maps to a positive drawable id.
            if (serveUser.getServerLng() != null) {
                int imgLngId = WDAppConfigsInfo.getInstance().getLngMapByKey(serveUser.getServerLng());
                if (imgLngId > 0) {
                    viewHolder.mTvSecondTips.setText(context.getString(R.string.wd_lng_server));
                    viewHolder.mTvSecondTips.setVisibility(View.VISIBLE);
                    viewHolder.mImgSecond.setVisibility(View.VISIBLE);
                    viewHolder.mImgSecond.setImageResource(imgLngId);
                }
            }

            // serveSec is divided by 60 with integer division before formatting, so 3599 seconds
            // count as 59 minutes.
            viewHolder.mTvServiceDur.setText(context.getString(R.string.server_nice_evaluate) + " " +
                    WDCommonUtil.formateNumber(serveUser.rspOrderNiceevalNum) + "  " +
                    context.getString(R.string.server_orders_dur) + " " + WDCommonUtil.formateMinToDay(context, serveUser.serveSec / 60));

            // Exactly one of the follow and followed labels is visible.
            if (serveUser.canFollow) {
                viewHolder.mTvFollow.setVisibility(View.VISIBLE);
                viewHolder.mTvFollowEd.setVisibility(View.GONE);
            } else {
                viewHolder.mTvFollow.setVisibility(View.GONE);
                viewHolder.mTvFollowEd.setVisibility(View.VISIBLE);
            }

            viewHolder.mLLRemark.setVisibility(View.GONE);
            viewHolder.mTvAttendance.setVisibility(View.INVISIBLE);
            viewHolder.mRelaAudio.setVisibility(View.INVISIBLE);
            // The audio button shows only when selfIntroduction is non-empty; that string is what
            // playAudio passes to the player.
            if (!TextUtils.isEmpty(serveUser.selfIntroduction)) {
                viewHolder.mRelaAudio.setVisibility(View.VISIBLE);
            }

            // Chatpal cards show the first service level's amount as a per-minute price, so
            // serviceLevels must hold at least one entry, since get(0) throws on an empty list.
            // For example, an amount of 30 gives the call label followed by "(30P/", the minutes
            // label and ")".
            if (MatchConstants.MatchBuType.Chatpal.getValue().equalsIgnoreCase(matchType)) {
                viewHolder.mTvMatch.setText(context.getString(R.string.wd_call) + "(" + serveUser.serviceLevels.get(0).serviceLevelAmount + "P/" + context.getString(R.string.wd_minutes) + ")");
                // The last-rating row appears only when lastNiceeval exists and has a non-empty
                // id.
                if (serveUser.lastNiceeval != null && !TextUtils.isEmpty(serveUser.lastNiceeval.id)) {
                    viewHolder.mLLRemark.setVisibility(View.VISIBLE);
                    viewHolder.mRatbarRemark.setRating(serveUser.lastNiceeval.serviceStars);
                    viewHolder.mTvRemark.setText(serveUser.lastNiceeval.comment);
                }
            } else if (MatchConstants.MyMatchType.Light.getValue().equalsIgnoreCase(matchType)) {
                viewHolder.mTvMatch.setText(context.getString(R.string.server_learn_by_his));
                viewHolder.mTvAttendance.setVisibility(View.VISIBLE);
                viewHolder.mTvAttendance.setText(context.getString(R.string.server_attendance_rate) + serveUser.attendance + "%");
            }

            // Handles the case where this holder's icon is the one tracked as playing but is now
            // bound to a different user (its tag still holds the previous userId). The animation
            // and ring are then reset without stopping the player, and the adapter forgets those
            // views, so the new user's card is not treated as playing.
            if (viewHolder.mImgAudioPlay == playingAudioImage
                    && !TextUtils.equals(String.valueOf(playingAudioImage.getTag()), serveUser.userId)) {
                resetAudio(false);
                playingAudioImage = null;
                playingAudioLoad = null;
            }
            // The check above reads the old tag, so the new userId must be written only after it;
            // the click handler compares this tag to find the playing card.
            viewHolder.mImgAudioPlay.setTag(serveUser.userId);
            viewHolder.mRelaAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener hears about the tap before playback changes.
                        listener.onItemAction(position, "audio");
                    }
                    final WDCirclePercentView imgAudioLoad = viewHolder.mImgAudioLoad;
                    final ImageView imgAudioPlay = viewHolder.mImgAudioPlay;
                    // When no icon is tracked, the comparison is against "-100", so a tap takes
                    // the switch branch below. On the tracked card, a tap while idle starts
                    // playback again and a tap while playing stops it.
                    if (TextUtils.equals(String.valueOf(imgAudioPlay.getTag()), (playingAudioImage != null ? String.valueOf(playingAudioImage.getTag()) : "-100"))) {
                        if (audioIdle) {
                            audioIdle = false;

                            imgAudioPlay.setSelected(true);
                            playAudio(serveUser.selfIntroduction, serveUser.userId);
                            imgAudioPlay.setImageResource(R.drawable.wd_anim_audio_play_main2);
                            audioAnimation = (AnimationDrawable) imgAudioPlay.getDrawable();
                            audioAnimation.start();
                            imgAudioLoad.setVisibility(View.VISIBLE);
                            imgAudioLoad.setmIsOpen(true);
                            imgAudioLoad.setPercent(serveUser.selfIntroductionDuration);
                        } else {
                            resetAudio(true);
                        }
                    } else {
                        // Switching cards: unmark the previously playing entry, reset the old card
                        // and stop the player, then track this card's views and position and start
                        // playback.
                        if (playingPosition >= 0 && serveUsers.size() > playingPosition) {
                            serveUsers.get(playingPosition).isPlaying = false;
                        }
                        resetAudio(true);
                        audioIdle = false;
                        // Uses the holder's current adapter position, not the position captured at
                        // bind time.
                        playingPosition = holder.getAdapterPosition();
                        playingAudioLoad = imgAudioLoad;
                        playingAudioImage = imgAudioPlay;
                        playingAudioImage.setTag(imgAudioPlay.getTag());
                        playingAudioImage.setSelected(true);
                        playAudio(serveUser.selfIntroduction, serveUser.userId);
                        playingAudioImage.setImageResource(R.drawable.wd_anim_audio_play_main2);
                        audioAnimation = (AnimationDrawable) playingAudioImage.getDrawable();
                        audioAnimation.start();
                        imgAudioLoad.setVisibility(View.VISIBLE);
                        imgAudioLoad.setmIsOpen(true);
                        imgAudioLoad.setPercent(serveUser.selfIntroductionDuration);
                        if (playingPosition >= 0 && serveUsers.size() > playingPosition) {
                            serveUsers.get(playingPosition).isPlaying = true;
                        }
                    }
                }
            });
            // These handlers capture the bind-time position, so listeners receive that value even
            // if rows shift later without a rebind.
            viewHolder.mRelaMatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(position, "match");
                    }
                }
            });

            viewHolder.mTvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(position, "follow");
                    }
                }
            });

            viewHolder.mTvFollowEd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(position, "followed");
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(position, "item");
                    }
                }
            });

            viewHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(position, "avatar");
                    }
                }
            });
        }
        // Called for every holder type, after the type-specific binding.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Forwarded only when a listener is set; otherwise the tap does nothing.
     */
    final void onRetryClick(View v) {
        if (listener != null) {
            listener.onRetry();
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemAction receives the bind-time position with one of "audio", "match", "follow",
     * "followed", "item" or "avatar".
     */
    public interface ItemActionListener {
        void onRetry();

        void onItemAction(int position, String actionName);
    }

    /**
     * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class, which
     * throws if a listed id is missing from the inflated view.
     */
    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ItemNetworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R.id.tv_connect)
        TextView mTvConnect;

        ItemNetworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.img_level)
        ImageView mImgLevel;
        @BindView(R.id.tv_country)
        TextView mTvCountry;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.img_sex)
        ImageView mImgSex;
        @BindView(R.id.img_native)
        ImageView mImgNative;
        @BindView(R.id.tv_second_tips)
        TextView mTvSecondTips;
        @BindView(R.id.img_second)
        ImageView mImgSecond;
        @BindView(R.id.tv_service_dur)
        TextView mTvServiceDur;
        @BindView(R.id.tv_attendance)
        TextView mTvAttendance;
        @BindView(R.id.img_audio_play)
        ImageView mImgAudioPlay;
        @BindView(R.id.img_audio_load)
        WDCirclePercentView mImgAudioLoad;
        @BindView(R.id.rela_audio)
        RelativeLayout mRelaAudio;
        @BindView(R.id.tv_match)
        TextView mTvMatch;
        @BindView(R.id.rela_match)
        RelativeLayout mRelaMatch;
        @BindView(R.id.tv_follow)
        TextView mTvFollow;
        @BindView(R.id.tv_follow_ed)
        TextView mTvFollowEd;

        @BindView(R.id.ll_remark)
        LinearLayout mLLRemark;
        @BindView(R.id.tv_remark)
        TextView mTvRemark;
        @BindView(R.id.ratbar_remark)
        RatingBar mRatbarRemark;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Plays only when activity is an ExploreServerActivity; otherwise nothing plays, though the
     * click handler still starts the icon animation and shows the ring.
     */
    private void playAudio(String url, String userId) {
        if (activity != null && activity instanceof ExploreServerActivity) {
            ((ExploreServerActivity) activity).playAudio(url, false, userId);
        }
    }

    /**
     * Marks the adapter idle, stops and drops the animation, restores the tracked icon to its
     * start image and zeroes and hides the tracked ring. With stopPlay false it only resets
     * visuals and leaves the player running, which the rebind path uses. The tracked views are
     * kept, so the next tap on that card starts playback again.
     */
    public void resetAudio(boolean stopPlay) {
        audioIdle = true;
        if (stopPlay && activity != null && activity instanceof ExploreServerActivity) {
            ((ExploreServerActivity) activity).stopAudio();
        }
        if (audioAnimation != null) {
            audioAnimation.stop();
            audioAnimation = null;
        }
        if (playingAudioImage != null) {
            playingAudioImage.setSelected(false);
            playingAudioImage.setImageResource(R.drawable.wd_audio_anim_main2_start);
        }
        if (playingAudioLoad != null) {
            playingAudioLoad.setPercentZore();
            playingAudioLoad.setVisibility(View.INVISIBLE);
        }
    }
}
