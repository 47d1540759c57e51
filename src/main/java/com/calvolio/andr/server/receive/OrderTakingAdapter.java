/*
 * Shows order invitations, one WDLearnerInfo each, as cards with accept, ignore and status
 * controls, and reports clicks to an OrderActionListener. On binding, a robbed or expired
 * invitation shows its status text, deletes the stored invitation on a worker thread and, 1.5 s
 * later, leaves the list while the activity refreshes its cards. Detail text, status text and
 * countdown ticks only go to selectedHolder, which the caller sets, and only when its targetId
 * matches the learner. refreshLearner either fetches order details over HTTP and copies them into
 * the learner, or draws what the learner already holds. startCountdown runs at most one timer, and
 * when it ends the learner follows the same expiry path.
 */
package com.calvolio.andr.server.receive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderCardInfoSvr;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderTakingAdapter extends RecyclerView.Adapter {
    private static final String TAG = OrderTakingAdapter.class.getSimpleName();
    private Context context;
    private OrderTaking222Activity activity;
    private List<WDLearnerInfo> learners;
    /**
     * The one card that detail updates, status changes and countdown ticks write to. While it is
     * null, updateItemInfo, showOrderStatus and onTick leave every card unchanged.
     */
    private ItemViewHolder selectedHolder = null;
    /**
     * Holds at most one running timer. startCountdown replaces it and cancelCountdown stops it and
     * sets it to null.
     */
    private CountdownTimer countdownTimer;
    /**
     * May be null. In that case clicks on accept, ignore or status are only tracked and reach no
     * listener.
     */
    private OrderActionListener actionListener;

    /**
     * Keeps the caller's list reference, not a copy, so removeLearner changes the same list the
     * caller holds.
     */
    OrderTakingAdapter(Context context, OrderTaking222Activity activity, List<WDLearnerInfo> learners) {
        this.context = context;
        this.learners = learners;
        this.activity = activity;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is passed only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.server_item_order_card, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final WDLearnerInfo learner = learners.get(position);
            // A null entry returns early and leaves the holder showing whatever it showed before.
            if (learner == null) return;
            final int pos = position;
            // Stores the bound adapter position on the row's root view.
            itemViewHolder.rootView.setTag(pos);
            // 过期时间
            itemViewHolder.validTime = learner.validTime;
            // targetId
            itemViewHolder.targetId = learner.targetId;

            // 隐藏陪聊、学习的View
            itemViewHolder.mRelaChatpalContent.setVisibility(View.GONE);
            // Visibility is reset on every bind because holders are reused. The chatpal block is
            // shown again only for the Chatpal business type, and the course text stays hidden
            // here.
            itemViewHolder.mTvCourse.setVisibility(View.GONE);

            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), learner.buType)) {
                itemViewHolder.mRelaChatpalContent.setVisibility(View.VISIBLE);
            }

            // 用户头像以及昵称
            WDCommonUtil.getUPic(context, learner.userAvatar, itemViewHolder.mCivAvatar);
            itemViewHolder.mTvNickname.setText(learner.userNickName);

            // 接单、刷新状态显示
            if (learner.is_robbed) {
                // Does nothing unless this card is selectedHolder with the same targetId. In that
                // case it swaps the buttons for the "robbed" status text.
                showOrderStatus(learner.targetId, context.getString(R.string.server_order_robed));

                // 删除数据库接单邀请
                removeOrderCard(learner.targetId);
                // After 1500 ms, if the activity is still there and not finishing, the learner is
                // removed from the shared list and the activity is asked to refresh. Until then
                // the status text stays on screen.
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //UI操作, 刷新Cards
                        if (activity == null) return;
                        if (activity.isFinishing()) return;

                        removeLearner(learner);
                        activity.refreshCards();
                    }
                }, 1500);
            } else if (learner.is_expired) {
                // Same path as the robbed case, but with the overdue text. CountdownTimer.onFinish
                // sets is_expired, so a card that expired earlier also takes this branch when it
                // is bound again.
                showOrderStatus(learner.targetId, context.getString(R.string.server_order_overdue));

                // 删除数据库接单邀请
                removeOrderCard(learner.targetId);
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //UI操作, 刷新Cards
                        if (activity == null) return;
                        if (activity.isFinishing()) return;

                        removeLearner(learner);
                        activity.refreshCards();
                    }
                }, 1500);
            } else {
                // A still-open invitation shows both actions and hides the status. This also
                // clears a status left over from a reused holder.
                itemViewHolder.mTvAccept.setVisibility(View.VISIBLE);
                itemViewHolder.mTvRefuse.setVisibility(View.VISIBLE);
                itemViewHolder.mTvStatus.setVisibility(View.GONE);
            }

            // The listener is set again on every bind and captures the pos and learner of this
            // bind. pos is the position at bind time, not the holder's current adapter position.
            itemViewHolder.mTvAccept.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (actionListener != null) actionListener.onAccept(pos, learner);
                    // The analytics click tracking runs after the listener, whether or not a
                    // listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemViewHolder.mTvRefuse.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (actionListener != null) actionListener.onRefuse(pos, learner);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemViewHolder.mTvStatus.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // A click on the status text counts as ignoring the invitation.
                    if (actionListener != null) actionListener.onIgnore(pos, learner);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn.
        return learners == null ? 0 : learners.size();
    }

    /**
     * 后台删除数据
     */
    public void removeOrderCard(final String targetId) {
        // The database work runs on a worker thread, so the UI thread never waits for it. The card
        // is looked up by logged-in user id and targetId and deleted only if found. Any exception
        // is logged and swallowed.
        WDApplication.post2WorkRunnable(() -> {
            try {
                GDOrderCardInfoSvr orderCardInfoSvr = GDOrderCardInfoSvr.getInstance(activity);
                GDOrderCardInfo cardInfo = orderCardInfoSvr.loadOrderCardInfoById(WDApplication.getInstance().getLoginUserId(), targetId);
                if (cardInfo != null) {
                    orderCardInfoSvr.deleteRequest(cardInfo);
                }
            } catch (Exception e) {
                WDL.e(e.getMessage());
            }
        });
    }

    /**
     * 移除Learner
     */
    public void removeLearner(WDLearnerInfo learner) {
        // Removes the first entry equal to the learner. A null learner, a null list or a learner
        // not in the list changes nothing.
        if (learner != null && learners != null && learners.contains(learner)) {
            learners.remove(learner);
        }
    }

    /**
     * 刷新卡片信息
     */
    public void refreshLearner(WDLearnerInfo learner) {
        // Without a targetId there is no order to fetch or card to match, so nothing happens.
        if (TextUtils.isEmpty(learner.targetId)) return;

        // 详情显示
        if (TextUtils.isEmpty(learner.nativeLanguage) && !learner.isLoading) {
            learner.isLoading = true;
            // 订单详细信息
            requestOrderDetail(learner);
        } else {
            updateItemInfo(learner);
        }
    }

    /**
     * 填充内容
     */
    private void updateItemInfo(WDLearnerInfo learner) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        // Only the selected card whose targetId matches this learner is redrawn, so details for
        // another card are not written onto the visible one.
        if (selectedHolder == null || !TextUtils.equals(selectedHolder.targetId, learner.targetId))
            return;

        // INVISIBLE keeps the icon's space in the layout. The icon shows only for the exact codes
        // "Male" and "Female".
        selectedHolder.mImgSex.setVisibility(View.INVISIBLE);
        if (TextUtils.equals(learner.sexCode, "Male")) {
            selectedHolder.mImgSex.setVisibility(View.VISIBLE);
            selectedHolder.mImgSex.setImageResource(R.drawable.wd_sex_male);
        } else if (TextUtils.equals(learner.sexCode, "Female")) {
            selectedHolder.mImgSex.setVisibility(View.VISIBLE);
            selectedHolder.mImgSex.setImageResource(R.drawable.wd_sex_female);
        }

        selectedHolder.mTvNative.setText(WDCommonUtil.getLngDisplayByLngId(context, learner.nativeLanguage));
        selectedHolder.mTvLearn.setText(WDCommonUtil.getLngDisplayByLngId(context, learner.learnLanguage));

        if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), learner.buType)) {
            // Builds the reward text as "<reward> <popcoins label>/<minutes> <minutes label>". The
            // minutes figure comes from learner.duration together with "60" and a scale of 2, and
            // is then passed through doubleTrans.
            String minutes = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(learner.duration), "60", 2);
            minutes = WDCoinUtils.doubleTrans(minutes);
            selectedHolder.mTvPopcoin.setText(learner.reward + " " + context.getString(R.string.popcoins) + "/" + minutes + " " + context.getString(R.string.wd_minutes));

            selectedHolder.mTvLng.setText(WDCommonUtil.getLngDisplayByLngId(context, learner.learnLanguage));
            selectedHolder.mTvLngLevel.setText(learner.lngLevel);
            selectedHolder.mTvDesc.setText(learner.lngLevelDesc);
            // Level bars are rebuilt from lngLevelId on every update. Only Chatpal cards fill
            // these language-level views.
            setLevelBars(context, selectedHolder.mLlLevel, learner.lngLevelId);
        }
    }

    /**
     * 显示订单已经过期或已被抢的状态
     */
    public void showOrderStatus(String targetId, String showText) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        // Same guard as updateItemInfo: a status for any card other than the selected, matching
        // one is dropped.
        if (selectedHolder == null || !TextUtils.equals(selectedHolder.targetId, targetId))
            return;

        // The accept and ignore buttons are hidden and the status takes their place. A click on
        // that status then triggers onIgnore.
        selectedHolder.mTvAccept.setVisibility(View.GONE);
        selectedHolder.mTvRefuse.setVisibility(View.GONE);
        selectedHolder.mTvStatus.setVisibility(View.VISIBLE);
        selectedHolder.mTvStatus.setText(showText);
    }

    public void setSelectedHolder(ItemViewHolder holder) {
        selectedHolder = holder;
    }

    /**
     * Besides the bound views, it keeps targetId and validTime from the last bind. targetId is
     * what selectedHolder is matched against.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        // 接单的targetId
        String targetId;

        // 过期时间
        long validTime;

        // Tips
        @BindView(R.id.tv_type_tips)
        TextView mTvTypeTips;

        // 用户头像
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;

        // 用户名称
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;

        // 用户性别
        @BindView(R.id.img_sex)
        ImageView mImgSex;

        // 用户名称部分内容
        @BindView(R.id.ctl_name)
        ConstraintLayout mCtlName;

        // 母语语言
        @BindView(R.id.tv_native)
        TextView mTvNative;

        // 学习语言
        @BindView(R.id.tv_learn)
        TextView mTvLearn;

        // 语言名称
        @BindView(R.id.tv_lng)
        TextView mTvLng;

        // 语言等级名称
        @BindView(R.id.tv_lng_level)
        TextView mTvLngLevel;

        // 语言等级图标
        @BindView(R.id.ll_level)
        LinearLayout mLlLevel;

        // 语言等级描述
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        // 语言等级部分内容
        @BindView(R.id.rela_chatpal_content)
        RelativeLayout mRelaChatpalContent;

        // 上课材料
        @BindView(R.id.tv_course)
        TextView mTvCourse;

        // Popcoin数额描述
        @BindView(R.id.tv_popcoin)
        TextView mTvPopcoin;

        // Popcoin数额icon
        @BindView(R.id.ll_popcoin)
        LinearLayout mLlPopcoin;

        // 忽略
        @BindView(R.id.tv_refuse)
        TextView mTvRefuse;

        // 接单
        @BindView(R.id.tv_accept)
        TextView mTvAccept;

        // 状态
        @BindView(R.id.tv_status)
        TextView mTvStatus;

        // 状态文本部分
        @BindView(R.id.ctl_status)
        ConstraintLayout mCtlStatus;

        ItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the BindView fields through the matching ViewBinding class,
            // which is why these fields are package-visible and not private.
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    /**
     * Click callbacks carry the position and learner captured at bind time.
     */
    interface OrderActionListener {
        void onAccept(int pos, WDLearnerInfo learnerInfo);

        void onRefuse(int pos, WDLearnerInfo learnerInfo);

        void onIgnore(int pos, WDLearnerInfo learnerInfo);
    }

    public void setOrderActionListener(OrderActionListener orderActionListener) {
        actionListener = orderActionListener;
    }

    /**
     * Draws four equal segments with three gray dividers between them. The level id maps, ignoring
     * case, to 1 to 4; anything else, including null, gives 0. Segment i is visible only when
     * level > i, so "Intermediate" (3) shows the first three and leaves the fourth invisible.
     */
    private void setLevelBars(Context context, LinearLayout llLevelBars, String levelId) {
        // Old bars are removed first, because this runs again for the same container on every
        // update.
        llLevelBars.removeAllViews();
        int level = 0;

        if ("Entry".equalsIgnoreCase(levelId)) {
            level = 1;
        } else if ("Beginner".equalsIgnoreCase(levelId)) {
            level = 2;
        } else if ("Intermediate".equalsIgnoreCase(levelId)) {
            level = 3;
        } else if ("Advanced".equalsIgnoreCase(levelId)) {
            level = 4;
        }

        for (int i = 0; i < 4; i++) {
            View view = new View(context, null);
            // A width of 0 with weight 1 splits the width left after the dividers equally among
            // the four segments.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(lp);

            // INVISIBLE rather than GONE keeps each segment's width, so the bar's total length is
            // the same at every level.
            view.setVisibility(View.INVISIBLE);
            if (i == 0) {
                // Only the first and last segments use the half-rounded shapes, which gives the
                // whole bar rounded ends.
                view.setBackgroundResource(R.drawable.server_shape_main_lefthalf_4r);
                if (level > 0) {
                    view.setVisibility(View.VISIBLE);
                }
            } else if (i == 1) {
                view.setBackgroundColor(ContextCompat.getColor(this.context, R.color.clr_main));
                if (level > 1) {
                    view.setVisibility(View.VISIBLE);
                }
            } else if (i == 2) {
                view.setBackgroundColor(ContextCompat.getColor(this.context, R.color.clr_main));
                if (level > 2) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setBackgroundResource(R.drawable.server_shape_main_righthalf_4r);
                if (level > 3) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            llLevelBars.addView(view);

            if (i < 3) {
                // 添加分割条
                view = new View(context, null);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The divider is 3 dp wide, converted to pixels for the current screen density.
                lp.width = WDDensityUtil.getInstance(context).dip2px(3f);
                view.setLayoutParams(lp);
                view.setBackgroundColor(ContextCompat.getColor(this.context, R.color.clr_btn_gray));
                llLevelBars.addView(view);
            }
        }
    }

    private void requestOrderDetail(final WDLearnerInfo learner) {
        // With no network, isLoading is cleared at once so that a later refreshLearner call can
        // try again.
        if (!WDCommonUtil.checkNetwork()) {
            learner.isLoading = false;
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("orderId", learner.targetId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrderContextDetail(params, new Callback<ServeOrderContextDetailResponse>() {
            @Override
            public void onResponse(Call<ServeOrderContextDetailResponse> call, Response<ServeOrderContextDetailResponse> response) {
                if (response.isSuccessful()) {
                    ServeOrderContextDetailResponse serveResponse = response.body();
                    if (serveResponse != null) {
                        // A successful HTTP response can still carry an error. Only a body code of
                        // 200 counts as success, and any other code goes to onDetailFailed.
                        if (200 == serveResponse.code) {
                            applyOrderDetail(serveResponse.result, learner);
                        } else {
                            onDetailFailed(serveResponse.code, serveResponse.codemsg, learner);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServeOrderContextDetailResponse> call, Throwable t) {
                WDL.e("", "postServeOrderDetail onFailure:", t);
                // A transport failure is passed to onDetailFailed with code -1.
                onDetailFailed(-1, "onFailure", learner);
            }
        });
    }

    /**
     * 获取正常的order信息
     */
    private void applyOrderDetail(ServeOrderContextDetailResponse.OrderContextDetail result, WDLearnerInfo learner) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        if (learner == null) return;

        // The response must carry an order id equal to this learner's targetId, so details of
        // another order are never copied into this learner.
        if (result != null && result.order != null && !TextUtils.isEmpty(result.order.id)) {
            if (!TextUtils.equals(result.order.id, learner.targetId)) {
                return;
            }

            // The reward is always overwritten. Each other field changes only when its part of the
            // response is present and otherwise keeps its earlier value.
            learner.isLoading = false;
            learner.reward = result.order.amount;

            // 更新数据
            if (result.newCourseResourceContent != null) {
                learner.courseResId = result.newCourseResourceContent.id;
            }

            if (result.userView != null) {
                if (result.userView.sex != null) {
                    learner.sexCode = result.userView.sex.id;
                }
                if (result.userView.nativeLanguage != null) {
                    learner.nativeLanguage = result.userView.nativeLanguage.id;
                }
                if (result.userView.learningLanguage != null) {
                    learner.learnLanguage = result.userView.learningLanguage.id;
                }
                if (result.userView.learningLanguageLevel != null) {
                    learner.lngLevelId = result.userView.learningLanguageLevel.id;
                    learner.lngLevel = result.userView.learningLanguageLevel.display;
                    learner.lngLevelDesc = result.userView.learningLanguageLevel.extra;
                }
                learner.canFollow = result.userView.canFollow;
            }

            // The card is redrawn only if it is the selected one for this learner.
            updateItemInfo(learner);

            if (!TextUtils.equals(MatchConstants.OrderStatus.Accept.getValue(), result.order.status)) {
                TextUtils.equals(MatchConstants.OrderStatus.Wait.getValue(), result.order.status);
            }
        }
    }

    private void onDetailFailed(int code, String msg, WDLearnerInfo learner) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        // isLoading is cleared only while the activity is alive, so a later refreshLearner can
        // request the details again.
        learner.isLoading = false;
    }

    /**
     * 计时器
     */
    class CountdownTimer extends WDTickTick {
        WDLearnerInfo learner;

        /**
         * The remaining time in seconds goes to WDTickTick, and the learner is kept for use in
         * onFinish.
         */
        CountdownTimer(int timeInSeconds, WDLearnerInfo identity) {
            super(timeInSeconds);
            this.learner = identity;
        }

        @Override
        public void onTick(int leftTimeInSeconds) {
            if (activity == null) return;
            if (activity.isFinishing()) return;

            if (selectedHolder != null) {
                // Shows the remaining seconds on the ignore button, for example the ignore label
                // followed by "(12s)". It writes to whichever card is selected at that moment.
                selectedHolder.mTvRefuse.setText(context.getString(R.string.wd_ignore) + "(" + leftTimeInSeconds + "s)");
            }
        }

        @Override
        public void onFinish() {
            // The adapter's timer field is cleared first. Marking the learner expired and deleting
            // the stored invitation happen even if the activity is finishing, while the UI steps
            // after that need a live activity.
            cancelCountdown();

            // The flag makes any later bind of this learner take the overdue branch.
            learner.is_expired = true;

            // 删除数据库接单邀请
            removeOrderCard(learner.targetId);

            if (activity == null) return;
            if (activity.isFinishing()) return;

            showOrderStatus(learner.targetId, context.getString(R.string.server_order_overdue));
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    //UI操作, 刷新Cards
                    if (activity == null) return;
                    if (activity.isFinishing()) return;

                    removeLearner(learner);
                    activity.refreshCards();
                }
            }, 1500);
        }
    }

    public void startCountdown(final WDLearnerInfo learner) {
        cancelCountdown();

        // leftTimeOfSvr is a count of seconds, cast to long before multiplying so the milliseconds
        // cannot overflow an int. It is subtracted from the local clock to get the corrected
        // current time.
        long offset = (long) WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000;
        long correctedNowTime = System.currentTimeMillis() - offset;

        // Integer division truncates. For example, with leftTimeOfSvr 2 and a local time of
        // 1,000,000 ms, the corrected time is 998,000, and a validTime of 1,028,000 gives 30 s. A
        // validTime already past gives a negative count.
        int before = (int) ((learner.validTime - correctedNowTime) / 1000);
        countdownTimer = new CountdownTimer(before, learner);
        countdownTimer.start();
    }

    /**
     * Can be called when no timer is running. Setting the field to null lets startCountdown and
     * onFinish call it safely more than once.
     */
    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
