/*
 * Shows one tab of the signed-in user's order history as a paged, refreshable list, with each row
 * showing the counterpart user, price or exception state, duration, billing state and a rating
 * button. newInstance stores the tab settings in arguments, and onCreate reads them back along
 * with whether the user is a student. apiMethod posts a list request through loadOrders, and
 * postOnSuccess hands the page to the base list and reports the total count to a host
 * OrderHistoryListActivity. fillItemView binds each row. Rating opens RemarkServiceNewActivity
 * with request code 200, and onActivityResult writes the returned stars into the cached row and
 * redraws it.
 */
package com.calvolio.andr.server.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderListResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Orders List Fragment
 */
public class OrderHistoryListFragment extends ListSimpleFragment {
    /**
     * Bundle keys for the tab index, business type, order query type and the soft-course flag;
     * newInstance writes them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";
    private static final String ARG_PARAM3 = "arg_param3";
    private static final String ARG_IS_SOFT = "arg_is_soft";

    /**
     * Tab index, passed back unchanged to OrderHistoryListActivity.updateTab so the host can label
     * the right tab with the total count.
     */
    private int tabType;
    private String buType;
    /**
     * Query type sent to the server. The Exception value also hides prices, shows the exception
     * label and tips, and disables rating.
     */
    private String orderQueryType;
    /**
     * True when the current identity code is 1. It chooses student or tutor fields for the row and
     * the request, and which star field counts as already rated.
     */
    private boolean isStudent;
    /**
     * Soft-course mode: omits buType from the request, sends softCourse=true, disables opening the
     * detail screen and rates through a LiveSubsInfo payload.
     */
    private boolean isSoft;

    public OrderHistoryListFragment() {
        // Required empty public constructor
    }

    /**
     * Each entry in the base list is cast to OrderDetail, so mList must only hold OrderDetail
     * objects, or the cast throws.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // 填充各个view数据
        fillItemView(holder, (OrderDetailResponse.OrderDetail) item, viewType, position);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OrderHistoryListFragment.
     */
    public static OrderHistoryListFragment newInstance(int type, String buType, String orderQueryType, boolean isSoft) {
        // Settings go into arguments rather than fields so that Android can restore them when it
        // recreates the fragment, and onCreate reads them back.
        OrderHistoryListFragment fragment = new OrderHistoryListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        args.putString(ARG_PARAM2, buType);
        args.putString(ARG_PARAM3, orderQueryType);
        args.putBoolean(ARG_IS_SOFT, isSoft);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the fields keep their defaults: tab 0, null strings, and isSoft
        // false.
        if (getArguments() != null) {
            tabType = getArguments().getInt(ARG_PARAM1);
            buType = getArguments().getString(ARG_PARAM2);
            orderQueryType = getArguments().getString(ARG_PARAM3);
            isSoft = getArguments().getBoolean(ARG_IS_SOFT);
        }

        // Read on every onCreate from the application user info, so a recreated fragment picks up
        // the identity current at that time.
        isStudent = WDApplication.getInstance().getUserInfo().curUserIdentity == 1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter may not exist yet at this point, so the empty-state image is only set when
        // it does.
        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_order);
        }
    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.server_item_order_history;
    }

    /**
     * Binds one row. Everything except the date header, item click and rating button depends on a
     * non-null userServeBriefViewVTO. Views are looked up before the null check, but a null order
     * returns early and leaves the row unchanged.
     */
    protected void fillItemView(SuperRecyclerHolder holder, final OrderDetailResponse.OrderDetail orderDetail, int viewType, final int position) {
        TextView tvDate = (TextView) holder.getViewById(R.id.tv_data);
        WDCircleImageView circleImageView = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
        TextView tvName = (TextView) holder.getViewById(R.id.tv_nickname);
        ImageView imgLevel = (ImageView) holder.getViewById(R.id.img_level);
        ImageView imgSex = (ImageView) holder.getViewById(R.id.img_sex);
        TextView tvGcp = (TextView) holder.getViewById(R.id.tv_gcp);
        TextView tvCourty = (TextView) holder.getViewById(R.id.tv_courty);
        ImageView imgNative = (ImageView) holder.getViewById(R.id.img_native);
        ImageView imgSecond = (ImageView) holder.getViewById(R.id.img_second);
        TextView tvSecondTips = (TextView) holder.getViewById(R.id.tv_second_tips);
        TextView tvDuration = (TextView) holder.getViewById(R.id.tv_duration);
        TextView tvPopcoin = (TextView) holder.getViewById(R.id.tv_popcoin);
        final TextView tvEx = (TextView) holder.getViewById(R.id.tv_ex);
        final TextView tvbilling = (TextView) holder.getViewById(R.id.tv_billing);
        final TextView tvMark = (TextView) holder.getViewById(R.id.tv_mark);

        if (orderDetail == null) {
            return;
        }

        // formatDate puts a space between date and time in both of its patterns, so element 0 is
        // the day part, such as "03/14/24".
        String[] date = formatDate(orderDetail.createdAtStamp).split(" ");
        // The date header shows only on the first list index with the same day string. For rows
        // dated A, A, B at 0, 1, 2, it appears on rows 0 and 2. This rescans and reformats the
        // list on each bind.
        int pos = findPositionByDate(date[0]);
        if (position == pos) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(date[0]);
        } else {
            tvDate.setVisibility(View.GONE);
        }

        final UserSimpleInfo userInfo = orderDetail.userServeBriefViewVTO;
        if (userInfo != null) {
            WDCommonUtil.getUPic(getContext(), userInfo.userAvatar, circleImageView);
            tvName.setText(userInfo.userNickName);

            // Hidden by default and shown only for the exact ids "Male" or "Female", so a null sex
            // or any other id leaves no icon on a recycled row.
            imgSex.setVisibility(View.INVISIBLE);
            if (userInfo.sex != null) {
                if (TextUtils.equals(userInfo.sex.id, "Male")) {
                    imgSex.setVisibility(View.VISIBLE);
                    imgSex.setImageResource(R.drawable.wd_sex_male);
                } else if (TextUtils.equals(userInfo.sex.id, "Female")) {
                    imgSex.setVisibility(View.VISIBLE);
                    imgSex.setImageResource(R.drawable.wd_sex_female);
                }
            }

            imgLevel.setVisibility(View.INVISIBLE);

            // A student sees the tutor's service level and service language. A tutor, in the else
            // branch, sees the learner's learning language.
            if (isStudent) { // student
                // A drawable of 0 from the level map means no icon, so the level icon stays
                // invisible.
                if (!TextUtils.isEmpty(userInfo.getServerLevel()) && WDAppConfigsInfo.getInstance().getLevelNewMapByKey(userInfo.getServerLevel()).drawable >
                        0) {
                    imgLevel.setVisibility(View.VISIBLE);
                    imgLevel.setImageResource(WDAppConfigsInfo.getInstance().getLevelNewMapByKey(userInfo.getServerLevel()).drawable);
                }

                tvSecondTips.setText(getString(R.string.wd_lng_server));
                if (!TextUtils.isEmpty(userInfo.getServerLng()) && WDAppConfigsInfo.getInstance().getLngMapByKey(userInfo.getServerLng()) > 0) {
                    imgSecond.setImageResource(WDAppConfigsInfo.getInstance().getLngMapByKey(userInfo.getServerLng()));
                }

                // Book orders show amount for both roles. Other orders show settlementPayAmount to
                // a student and settlementAmount to a tutor.
                if (MatchConstants.MatchBuType.Book.getValue().equalsIgnoreCase(orderDetail.buType)) {
                    tvPopcoin.setText(String.format("%s: %s%s", getString(R.string.server_order_price), orderDetail.amount, getString(R.string.popcoin)));
                } else {
                    tvPopcoin.setText(String.format("%s: %s%s", getString(R.string.server_order_price),
                            orderDetail.settlementPayAmount, getString(R.string.popcoin)));
                }
            } else { // tutor
                tvSecondTips.setText(getString(R.string.wd_lng_learn));
                if (!TextUtils.isEmpty(userInfo.getOtherLng()) && WDAppConfigsInfo.getInstance().getLngMapByKey(userInfo.getOtherLng()) > 0) {
                    imgSecond.setImageResource(WDAppConfigsInfo.getInstance().getLngMapByKey(userInfo.getOtherLng()));
                }

                if (MatchConstants.MatchBuType.Book.getValue().equalsIgnoreCase(orderDetail.buType)) {
                    tvPopcoin.setText(String.format("%s: %s%s", getString(R.string.server_order_price), orderDetail.amount, getString(R.string.popcoin)));
                } else {
                    tvPopcoin.setText(String.format("%s: %s%s", getString(R.string.server_order_price), orderDetail.settlementAmount, getString(R.string
                            .popcoin)));
                }
            }

            // On the Exception tab the price is swapped for the exception label. On every other
            // tab the price is shown and the label hidden.
            if (TextUtils.equals(orderQueryType, MatchConstants.OrderQueryType.Exception.getValue())) {
                tvPopcoin.setVisibility(View.GONE);
                tvEx.setVisibility(View.VISIBLE);
            } else {
                tvPopcoin.setVisibility(View.VISIBLE);
                tvEx.setVisibility(View.GONE);
            }

            // The language map returns 0 when no icon is known, and then the native flag is not
            // set.
            if (userInfo.nativeLanguage != null && WDAppConfigsInfo.getInstance().getLngMapByKey(userInfo.nativeLanguage.id) > 0) {
                imgNative.setImageResource(WDAppConfigsInfo.getInstance().getLngMapByKey(userInfo.nativeLanguage.id));
            }

            tvCourty.setVisibility(View.INVISIBLE);
            if (userInfo.homeCountry != null) {
                tvCourty.setVisibility(View.VISIBLE);
                tvCourty.setText(getString(R.string.wd_from) + ": " + userInfo.homeCountry.display);
            }

            // Cleared first so that a settlement status outside 0 to 4, or a booking not yet
            // ended, leaves no stale billing text.
            tvbilling.setText("");
            double dDuration = 0;
            boolean isBuItem = false;
            // Book orders use the booked duration and only get billing text once the current time
            // has passed effectiveEndTimeStamp. Other orders use settlementDuration and are always
            // eligible.
            if (MatchConstants.MatchBuType.Book.getValue().equalsIgnoreCase(orderDetail.buType)) {
                // booked orders show billing only after the booking has ended
                isBuItem = System.currentTimeMillis() - orderDetail.effectiveEndTimeStamp > 0;
                // Divides the value by 60 at scale 2. For example, 150 gives 2.5, which
                // doubleTrans formats before it is shown with the minutes label.
                dDuration = WDCoinUtils.getDoubleAfterDivide(String.valueOf(orderDetail.duration), "60", 2);
            } else {
                dDuration = WDCoinUtils.getDoubleAfterDivide(String.valueOf(orderDetail.settlementDuration), "60", 2);
                isBuItem = true;
            }
            String showDuration = WDCoinUtils.doubleTrans(dDuration);
            tvDuration.setText(String.format("%s: %s %s", getString(R.string.wd_duration), showDuration, getString(R.string.wd_minutes)));

            if (isBuItem) {
                // Status 1 counts the days until settlementTimeStamp. Statuses 2, 3 and 4 show
                // "paid" in the muted color. Status 0 always shows 2 days.
                if (TextUtils.equals(orderDetail.settlementStatus, "1")) {
                    tvbilling.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));

                    // days left until settlement, rounded up
                    int day = (int) Math.ceil((orderDetail.settlementTimeStamp - System.currentTimeMillis()) / 1000.0 / 60.0 / 60.0 / 24.0);
                    // Ceil turns 1.5 days into 2. A time less than one day past settlement gives
                    // 0, which is shown as 1 day, not 0.
                    if (day == 0) {
                        day = 1;
                    }
                    tvbilling.setText(getString(R.string.server_orders_pay_will_x, "" + day));
                } else if (TextUtils.equals(orderDetail.settlementStatus, "2")
                        || TextUtils.equals(orderDetail.settlementStatus, "3")
                        || TextUtils.equals(orderDetail.settlementStatus, "4")) {
                    tvbilling.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                    tvbilling.setText(getString(R.string.server_orders_paid));

                } else if (TextUtils.equals(orderDetail.settlementStatus, "0")) {
                    tvbilling.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
                    tvbilling.setText(getString(R.string.server_orders_pay_will_x, 2 + ""));
                }
            }

            // The avatar opens the "/user/personal" route for the counterpart's userId. The
            // listener is only set when userInfo exists.
            circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // go personal
                    ARouter.getInstance().build("/user/personal").withString("extra_target_userid", userInfo.userId).navigation();
                }
            });
        }

        // Replaced on every bind so the click uses this row's order id and query type. In soft
        // mode, tapping a row does nothing.
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go Detail
                if (!isSoft) {
                    OrderHistoryDetailActivity.start(getActivity(), orderDetail.id, orderQueryType);
                }
            }
        });

        // Hidden and disabled by default, so recycled rows don't keep a button that no longer
        // applies.
        tvMark.setVisibility(View.INVISIBLE);
        tvMark.setEnabled(false);
        // The ternary is false only for a Book order whose end time has not passed. So the button
        // shows for any non-Exception tab except a booking still in progress.
        if (!TextUtils.equals(orderQueryType, MatchConstants.OrderQueryType.Exception.getValue()) &&
                (MatchConstants.MatchBuType.Book.getValue().equalsIgnoreCase(orderDetail.buType) && System.currentTimeMillis() - orderDetail
                        .effectiveEndTimeStamp <= 0
                        ? false : true)) {
            // Show mark or marked Item
            tvMark.setVisibility(View.VISIBLE);

            // 1=学生，0=老师，1=学生 0=老师
            boolean isRemarked = isStudent ? (orderDetail.userEvalStars >= 1 ? true :
                    false)
                    : (orderDetail.serveEvalStars >= 1 ? true : false);

            // A student has rated when userEvalStars is 1 or more. A tutor has rated when
            // serveEvalStars is 1 or more. A rated row shows a disabled, muted label.
            if (isRemarked) {
                tvMark.setText(getString(R.string.server_remark_ed));
                tvMark.setEnabled(false);
                tvMark.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
            } else {
                tvMark.setText(getString(R.string.server_remark_goto));
                tvMark.setEnabled(true);
                tvMark.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));

                tvMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every branch starts RemarkServiceNewActivity with request code 200 and
                        // the row position. onActivityResult relies on both to find and update the
                        // row.
                        if (isSoft) {
                            // The soft-course payload marks tutor as the opposite of isStudent. It
                            // carries the pay amount for a student or the settlement amount for a
                            // tutor, plus settlementDuration.
                            LiveSubsInfo liveSubsInfo = new LiveSubsInfo();
                            liveSubsInfo.setTargetUserId(userInfo.userId);
                            liveSubsInfo.setTargetUserName(userInfo.userNickName);
                            liveSubsInfo.setTargetUserAvatar(userInfo.userAvatar);
                            liveSubsInfo.setOrderId(orderDetail.id);
                            if (isStudent) {
                                liveSubsInfo.setTutor(false);
                                liveSubsInfo.setReward_real(orderDetail.settlementPayAmount);
                                liveSubsInfo.setDuration_real(orderDetail.settlementDuration);
                            } else {
                                liveSubsInfo.setTutor(true);
                                liveSubsInfo.setReward_real(orderDetail.settlementAmount);
                                liveSubsInfo.setDuration_real(orderDetail.settlementDuration);
                            }

                            Intent intent = new Intent(getContext(), RemarkServiceNewActivity.class);
                            intent.putExtra("extra_live_info", liveSubsInfo);
                            intent.putExtra("extra_position", position);
                            startActivityForResult(intent, 200);
                        } else {
                            // A student rates the tutor, so it sends WDTutorInfo with the first
                            // service level, if any, and the service language. A tutor sends
                            // WDLearnerInfo with the learning language.
                            if (isStudent) {
                                // tutor
                                WDTutorInfo tutorInfo = new WDTutorInfo();
                                tutorInfo.userId = userInfo.userId;
                                tutorInfo.targetId = orderDetail.id;
                                tutorInfo.buType = orderDetail.buType;
                                tutorInfo.userAvatar = userInfo.userAvatar;
                                tutorInfo.userNickName = userInfo.userNickName;
                                tutorInfo.duration_real = orderDetail.settlementDuration;
                                tutorInfo.reward_real = orderDetail.settlementPayAmount;
                                if (userInfo.sex != null) {
                                    tutorInfo.sexCode = userInfo.sex.id;
                                }
                                // Only the first entry of serviceLevels is used. A null or empty
                                // list leaves serviceLevelDefined unset.
                                if (userInfo.serviceLevels != null && userInfo.serviceLevels.size() > 0) {
                                    tutorInfo.serviceLevelDefined = userInfo.serviceLevels.get(0).serviceLevelDefined;
                                }
                                tutorInfo.nativeLanguage = userInfo.getNativeLng();
                                tutorInfo.serviceLan = userInfo.getServerLng();

                                Intent intent = new Intent(getContext(), RemarkServiceNewActivity.class);
                                intent.putExtra("extra_tutor_info", tutorInfo);
                                intent.putExtra("extra_position", position);
                                startActivityForResult(intent, 200);

                            } else {
                                // learner
                                WDLearnerInfo learnerInfo = new WDLearnerInfo();
                                learnerInfo.userId = userInfo.userId;
                                learnerInfo.targetId = orderDetail.id;
                                learnerInfo.buType = orderDetail.buType;
                                learnerInfo.userAvatar = userInfo.userAvatar;
                                learnerInfo.userNickName = userInfo.userNickName;
                                learnerInfo.duration_real = orderDetail.settlementDuration;
                                learnerInfo.reward_real = orderDetail.settlementAmount;
                                if (userInfo.sex != null) {
                                    learnerInfo.sexCode = userInfo.sex.id;
                                }
                                learnerInfo.nativeLanguage = userInfo.getNativeLng();
                                learnerInfo.learnLanguage = userInfo.getOtherLng();

                                Intent intent = new Intent(getContext(), RemarkServiceNewActivity.class);
                                intent.putExtra("extra_learner_info", learnerInfo);
                                intent.putExtra("extra_position", position);
                                startActivityForResult(intent, 200);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the rating screen (code 200) with RESULT_OK are handled. A cancelled
        // rating leaves the row unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            // Defaults are -1, so a missing position fails the bounds check below and nothing is
            // updated.
            int star = data.getIntExtra("extra_star", -1);
            int pos = data.getIntExtra("extra_position", -1);
            // Both star fields are set, so isRemarked turns true for either role once the returned
            // star is 1 or more. notifyItemChanged then rebinds only that row.
            if (pos > -1 && mList != null && mList.size() > pos) {
                ((OrderDetailResponse.OrderDetail) mList.get(pos)).userEvalStars = star;
                ((OrderDetailResponse.OrderDetail) mList.get(pos)).serveEvalStars = star;
                mAdapter.notifyItemChanged(pos);
            }
        }
    }

    @Override
    protected void apiMethod(int page) {
        // The tips banner is shown only on the Exception tab and is hidden again for other query
        // types before each page loads.
        if (TextUtils.equals(orderQueryType, MatchConstants.OrderQueryType.Exception.getValue())) {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(getString(R.string.server_order_ex_tips));
        } else {
            mTvTips.setVisibility(View.GONE);
        }

        loadOrders(page);
    }

    // 通过日期找到位置
    private int findPositionByDate(String date) {
        // Returns the first index whose formatted day equals date, skipping null entries. It
        // returns -1 when the list is empty or nothing matches, so no header is shown.
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                OrderDetailResponse.OrderDetail orderDetail = (OrderDetailResponse.OrderDetail) mList.get(i);
                if (orderDetail != null) {
                    String[] df = formatDate(orderDetail.createdAtStamp).split(" ");
                    if (TextUtils.equals(date, df[0])) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(long millis) {
        SimpleDateFormat simpleDateFormat;

        // The pattern depends on the UI language code, and the same pattern is used for both
        // binding and searching, so matching days compare equal. A new formatter is made on each
        // call.
        if ("Chinese".equals(WDCommonUtil.getUILanCode())) {
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        } else {
            simpleDateFormat = new SimpleDateFormat("MM/dd/yy HH:mm");
        }

        return simpleDateFormat.format(millis);
    }

    private void loadOrders(int page) {

        // Without a network the request is skipped and the base class's networkError path runs.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Pages of 20, numbered by the page argument. The logged-in user id is sent as both
        // targetUserId and userId.
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        params.put("orderQueryType", orderQueryType);

        if (isStudent) {
            params.put("orderUserType", MatchConstants.OrderUserType.Student.getValue());
        } else {
            params.put("orderUserType", MatchConstants.OrderUserType.Tutor.getValue());
        }

        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // buType is only sent outside soft mode, while softCourse is always sent as "true" or
        // "false".
        if (!isSoft) {
            params.put("buType", buType);
        }
        params.put("softCourse",isSoft+"");

        WDMainHttp.getInstance().postOrdersList(params, new WDBaseCallback<OrderListResponse>() {
            @Override
            public void onResponseResult(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                // Success needs an HTTP success, a non-null body, code 200 and a non-null result.
                // Otherwise the body's code and codemsg, or the HTTP code and message, go to
                // postOnFailure.
                if (response.isSuccessful()) {
                    OrderListResponse orderListResponse = response.body();
                    if (orderListResponse != null) {
                        if (orderListResponse.code == 200 && orderListResponse.result != null) {
                            postOnSuccess(orderListResponse.result.totalItemsCount, orderListResponse.result.lastPage,
                                    orderListResponse.result.items);
                        } else {
                            postOnFailure(orderListResponse.code, orderListResponse.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<OrderListResponse> call, Throwable t) {
                // A transport failure is logged and reported as code -1.
                WDL.e(WD_TAG, "postOrdersList onFailure:", t);
                postOnFailure(-1, "onFailure");
            }
        });
    }

    @Override
    protected void postOnSuccess(int totalCount, boolean lastPage, List items) {
        // After the base class takes the page, the total item count is pushed to the host
        // activity's tab, but only when the host is an OrderHistoryListActivity.
        super.postOnSuccess(totalCount, lastPage, items);
        if(getActivity() instanceof OrderHistoryListActivity){
            ((OrderHistoryListActivity)getActivity()).updateTab(tabType,orderQueryType,totalCount);
        }
    }
}
