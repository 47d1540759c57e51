/*
 * Shows the current user's coupons of one type in a bottom-anchored window, lets the user pick at
 * most one, and returns the choice to the caller. onCreate reads the coupon type, the preselected
 * coupon id and its amount from the intent, then builds the list. loadCoupons posts a request
 * whose callback ends in onCouponsLoaded or onLoadFailed, and both close with finishLoading. Taps
 * go to onCouponClick, which flips flags on the shared coupons list and updates couponId and
 * couponAmount. The confirm button sends those two values back.
 */
package com.calvolio.andr.course.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse.CouponInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.UserConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CourseCouponSelectActivity extends CourseBaseActivity implements ListSimpleAdapter.IAdapterListener {

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.rela_num)
    RelativeLayout mRelaNum;
    @BindView(R2.id.tv_num)
    TextView mTvNum;
    @BindView(R2.id.tv_popcoin)
    TextView mTvPopcoin;

    /**
     * The type filters the server request. couponId and couponAmount start as the caller's current
     * choice and follow the user's selection, so confirming without a tap returns them unchanged.
     */
    String couponType;
    String couponId;
    String couponAmount;

    protected ListSimpleAdapter adapter;

    /**
     * The adapter is handed this list, and every change below mutates it in place rather than
     * reassigning it.
     */
    protected List<CouponResponse.CouponInfo> coupons = new ArrayList<>();

    protected int pageIndex = 1;
    protected boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_coupon_select);
        ButterKnife.bind(this);

        couponType = getIntent().getStringExtra("extra_coupon_type");
        couponId = getIntent().getStringExtra("extra_coupon_id");
        couponAmount = getIntent().getStringExtra("extra_coupon_amount");
        // The selection summary stays hidden until a load returns at least one coupon.
        mRelaNum.setVisibility(View.INVISIBLE);
        initViews();
        loadCoupons();
    }

    private void initViews() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is stretched to full width, sized to its content and pinned to the bottom,
        // with a half-strength dim behind it.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        window.setAttributes(params);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // The spinner is switched on through post, so it starts after the layout has run.
        // Pull-to-refresh is then disabled, so this layout serves only as a loading indicator.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setEnabled(false);
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Items are drawn with course_item_coupon_select. Headers carry no data here, so bindHead
        // does nothing.
        adapter = new ListSimpleAdapter(this, coupons, false, R.layout.course_item_coupon_select) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, Object item, int viewType, int position) {
                bindHead(holder, (String) item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, Object item, int viewType, int position) {
                bindCoupon(holder, (CouponInfo) item, viewType, position);
            }

            public void bindHead(SuperRecyclerHolder holder, String item, int viewType, int position) {

            }

            public void bindCoupon(SuperRecyclerHolder holder, CouponInfo couponInfo, int viewType,
                                   int position) {
                TextView tvMoney = (TextView) holder.getViewById(R.id.tv_money);
                TextView tvPopcoin = (TextView) holder.getViewById(R.id.tv_popcoin);
                TextView tvType = (TextView) holder.getViewById(R.id.tv_type);
                TextView tvExpire = (TextView) holder.getViewById(R.id.tv_expire);
                ImageView imgSelect = (ImageView) holder.getViewById(R.id.img_select);
                LinearLayout llLeft = (LinearLayout) holder.getViewById(R.id.ll_left);
                RelativeLayout relaRight = (RelativeLayout) holder.getViewById(R.id.rela_right);

                if (couponInfo != null) {
                    tvMoney.setText(couponInfo.amount);
                    // Types match case-insensitively. "all" gets course_coupon_all. "tutor",
                    // Tutor_Single or Tutor_Broad gets course_coupon_tutor. "Chatpal",
                    // ChatPal_Single or ChatPal_Broad gets course_coupon_description.
                    if ("all".equalsIgnoreCase(couponInfo.type)) {
                        tvType.setText(getString(R.string.course_coupon_all));
                    } else if ("tutor".equalsIgnoreCase(couponInfo.type)
                            || UserConstants.COUPON.Tutor_Single.name().equalsIgnoreCase(couponInfo.type)
                            || UserConstants.COUPON.Tutor_Broad.name().equalsIgnoreCase
                            (couponInfo.type)) {
                        tvType.setText(getString(R.string.course_coupon_tutor));
                    } else if ("Chatpal".equalsIgnoreCase(couponInfo.type)
                            || UserConstants.COUPON.ChatPal_Single.name().equalsIgnoreCase
                            (couponInfo.type)
                            || UserConstants.COUPON.ChatPal_Broad.name().equalsIgnoreCase
                            (couponInfo.type)) {
                        tvType.setText(getString(R.string.course_coupon_description));
                    }
                    String expireDate = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm",
                            couponInfo.endTimeStamp);
                    // An empty formatted date hides the expiry line instead of showing an empty
                    // label.
                    if (!TextUtils.isEmpty(expireDate)) {
                        tvExpire.setVisibility(View.VISIBLE);
                        tvExpire.setText(getString(R.string.course_coupon_expires, expireDate));
                    } else {
                        tvExpire.setVisibility(View.GONE);
                    }

                    // flag drives both the check icon's selected state and the two background
                    // drawables, so a changed flag shows once notifyDataSetChanged rebinds the
                    // row.
                    imgSelect.setSelected(couponInfo.flag);
                    if (couponInfo.flag) {
                        llLeft.setBackgroundResource(R.drawable.coupons_left_bg_select);
                        relaRight.setBackgroundResource(R.drawable.coupons_right_bg_select);
                    } else {
                        llLeft.setBackgroundResource(R.drawable.coupons_left_bg);
                        relaRight.setBackgroundResource(R.drawable.coupons_right_bg);
                    }
                    // The lambda captures this row's coupon, so the click handler receives the
                    // coupon itself rather than a position.
                    holder.itemView.setOnClickListener(v -> onCouponClick(couponInfo, v));
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Keeps at most one coupon selected: the tapped coupon, matched by id, has its flag toggled,
     * and every other coupon is cleared. For example, with A selected, tapping B clears A, sets
     * couponId to B's id and sets the count text to "1". Tapping B again sets couponId to null,
     * couponAmount to empty and the count text to "0".
     */
    void onCouponClick(CouponResponse.CouponInfo info, View clickedView) {
        for (CouponInfo couponInfo : coupons) {
            if (TextUtils.equals(couponInfo.id, info.id)) {
                couponInfo.flag = !couponInfo.flag;
                if (couponInfo.flag) {
                    mTvNum.setText(getString(R.string.course_select_x_p, "1"));
                    // The amount is shown with a "P" suffix, so an amount of 20 shows as "20P".
                    mTvPopcoin.setText(couponInfo.amount + "P");
                    couponId = couponInfo.id;
                    couponAmount = couponInfo.amount;
                } else {
                    mTvNum.setText(getString(R.string.course_select_x_p, "0"));
                    mTvPopcoin.setText("0P");
                    couponId = null;
                    couponAmount = "";
                }
            } else {
                couponInfo.flag = false;
            }
        }
        if (adapter != null) {
            // One full refresh redraws every row, since any flag may have changed.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Restarts from the first page and shows the spinner before reloading.
     */
    private void refresh() {
        pageIndex = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        loadCoupons();
    }

    @Override
    public void onClickNetwork() {
        refresh();
    }

    @OnClick({R2.id.img_close, R2.id.img_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Close finishes without setting a result, so the caller gets the default cancelled
        // result. Confirm returns couponId, which is null after a deselection, and couponAmount.
        if (id == R.id.img_close) {
            finish();
        } else if (id == R.id.img_confirm) {
            Intent data = new Intent();
            data.putExtra("extra_coupon_id", couponId);
            data.putExtra("extra_coupon_amount", couponAmount);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void loadCoupons() {
        // With no network, no request is sent; showNetworkError stops the spinner and shows the
        // error state instead.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user", WDApplication.getInstance().getLoginUserId());
        // The request carries the logged-in user id, "able" set to "true" and the caller's coupon
        // type.
        params.put("able", "true");
        params.put("type", couponType);
        WDMainHttp.getInstance().postCouponUserList(params, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                // There are three outcomes. An HTTP success with body code 200 goes to
                // onCouponsLoaded, and a null result counts as 0. Any other body code passes the
                // body's code and message to onLoadFailed. An HTTP error or an empty body passes
                // the HTTP status and message to onLoadFailed.
                if (response.isSuccessful() && response.body() != null) {
                    CouponResponse couponResponse = response.body();
                    if (couponResponse.code == 200) {
                        onCouponsLoaded(couponResponse.result != null ?
                                        couponResponse.result.size() : 0, true,
                                couponResponse.result);
                    } else {
                        onLoadFailed(couponResponse.code, couponResponse.codemsg);
                    }
                } else {
                    onLoadFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", t);
                // -1 marks a transport failure, as opposed to an HTTP or server code.
                onLoadFailed(-1, "onFailure");
            }
        });
    }

    private void showNetworkError() {
        // Callbacks can arrive after the activity has started finishing, and then the views are
        // left alone.
        if (isFinishingActivity()) {
            return;
        }
        isLoading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));
        // The network error view replaces the list only when nothing is loaded. Coupons already
        // shown stay visible, with just the toast.
        if (coupons == null || coupons.size() == 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                adapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onCouponsLoaded(int pageReturns, boolean hasMore, List<CouponResponse.CouponInfo> list) {
        if (isFinishingActivity()) {
            return;
        }
        // Each load replaces the whole list, so a reload does not append duplicates.
        if (coupons.size() > 0) {
            coupons.clear();
        }
        if (list != null && list.size() > 0) {
            for (CouponInfo coupon: list) {
                // The coupon matching the current couponId is flagged, and the summary shows it as
                // the one selected coupon with its amount.
                if (TextUtils.equals(coupon.id, couponId)) {
                    coupon.flag = true;
                    mTvNum.setText(getString(R.string.course_select_x_p, "1"));
                    mTvPopcoin.setText(coupon.amount + "P");
                }

                if (coupon.expireState2() != -1) {
                    coupons.add(coupon);
                }
            }
        }
        if (adapter != null) {
            // With coupons, the list view type is used and the summary is shown. With none, the
            // empty view type is used and the summary stays hidden.
            if (coupons != null && coupons.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
                mRelaNum.setVisibility(View.VISIBLE);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }
        finishLoading(null);
    }

    /**
     * load failed
     */
    private void onLoadFailed(int code, String codeMsg) {
        if (isFinishingActivity()) {
            return;
        }
        isLoading = false;
        finishLoading(getString(R.string.wd_request_fail));
        // The server message is preferred in the toast and in the error view. When it is empty,
        // the generic request-failed string is used.
        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        if (coupons == null || coupons.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(codeMsg)) {
                    adapter.setmCodeMsg(codeMsg);
                } else {
                    adapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops the spinner through post, as the calls that start it do, and hands the adapter the
     * error hint, which is null after a successful load.
     */
    private void finishLoading(String error) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(error);
        }
    }
}
