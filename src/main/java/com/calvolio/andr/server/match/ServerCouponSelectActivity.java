/*
 * Shows the logged-in user's usable coupons of one type in a window docked to the bottom of the
 * screen, and hands the chosen coupon back to the caller. onCreate binds the views, reads the
 * type, id and amount extras, prepares the list and calls requestCoupons. That request's callback
 * ends in onCouponsLoaded or onCouponsFailed, and both finish with stopRefresh. The selection is
 * held in each CouponInfo's flag inside couponList and mirrored by couponId and couponAmount.
 * Confirm returns those two values with RESULT_OK, while close finishes without setting a result.
 */
package com.calvolio.andr.server.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Opened through the route path /server/coupon, and registered in initList as the listener of its
 * own list adapter.
 */
@Route(path = "/server/coupon")
public class ServerCouponSelectActivity extends ServerBaseActivity implements ListSimpleAdapter.IAdapterListener {
    /**
     * These three bind by R2 ids like the others; the
     * value must equal the view id in server_activity_coupon_select or binding fails.
     */
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.rela_num)
    RelativeLayout mRelaNum;
    @BindView(R2.id.tv_num)
    TextView mTvNum;
    @BindView(R2.id.tv_popcoin)
    TextView mTvPopcoin;
    //Param
    @Autowired(name = "extra_coupon_type")
    String couponType;
    /**
     * couponId and couponAmount start as the caller's current choice and are overwritten as
     * coupons are toggled. They are exactly what confirm sends back.
     */
    @Autowired(name = "extra_coupon_id")
    String couponId;
    @Autowired(name = "extra_coupon_amount")
    String couponAmount;

    protected ListSimpleAdapter adapter;
    protected boolean loading;
    /**
     * The same list object is given to the adapter in initList. Here it is only cleared and
     * refilled in place, so the adapter and the activity work on one set of items.
     */
    protected List<CouponInfo> couponList = new ArrayList<>();
    protected int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_coupon_select);

        // Views must be bound before initList and the result handlers touch mSwipeRefreshLayout,
        // mRecyclerView and the counter texts.
        ButterKnife.bind(this);

        ARouter.getInstance().inject(ServerCouponSelectActivity.this);

        couponType = getIntent().getStringExtra("extra_coupon_type");
        couponId = getIntent().getStringExtra("extra_coupon_id");
        couponAmount = getIntent().getStringExtra("extra_coupon_amount");

        // INVISIBLE hides the counter bar but keeps its space. onCouponsLoaded shows the bar only
        // once at least one coupon is listed.
        mRelaNum.setVisibility(View.INVISIBLE);

        // initList has to run before requestCoupons so the adapter exists when results arrive. The
        // result handlers skip list updates while adapter is null.
        initList();
        requestCoupons();
    }

    private void initList() {
        // Reshapes this activity's window into a full-width strip that wraps its content, sits at
        // the bottom of the screen and dims what lies behind it by half.
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;

        getWindow().setAttributes(params);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // The call is posted so the spinner starts once the layout is attached rather than during
        // onCreate. The pull gesture is then disabled, so only code starts or stops refreshing.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setEnabled(false);

        WDContentLinearLayoutManager mLayoutManager = new WDContentLinearLayoutManager(this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Items are CouponInfo rows drawn with server_item_coupon_select, and headers are Strings.
        // convertItem and convertHead forward to the two methods below.
        adapter = new ListSimpleAdapter<CouponInfo, String>(this, couponList, false, R.layout.server_item_coupon_select) {

            @Override
            public void convertItem(SuperRecyclerHolder holder, CouponInfo item, int viewType, int position) {
                bindCouponItem(holder, item, viewType, position);
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
                bindHeader(holder, item, viewType, position);
            }

            public void bindHeader(SuperRecyclerHolder holder, String item, int viewType, int position) {
            }

            // Fills one coupon row, and a null item leaves the recycled row as it was. amount must
            // parse as a double or Double.valueOf throws. A type that matches none of the three
            // groups below leaves tvType's text unchanged.
            public void bindCouponItem(SuperRecyclerHolder holder, final CouponInfo item, final int viewType, int position) {
                TextView tvMoney = (TextView) holder.getViewById(R.id.tv_money);
                TextView tvMoneyType = (TextView) holder.getViewById(R.id.tv_popcoin);
                TextView tvType = (TextView) holder.getViewById(R.id.tv_type);
                TextView tvExpires = (TextView) holder.getViewById(R.id.tv_expire);
                ImageView imgSelect = (ImageView) holder.getViewById(R.id.img_select);
                LinearLayout llLeft = (LinearLayout) holder.getViewById(R.id.ll_left);
                RelativeLayout relaRight = (RelativeLayout) holder.getViewById(R.id.rela_right);

                if (item != null) {
                    tvMoney.setText(WDCoinUtils.doubleTrans(Double.valueOf(item.amount)));

                    if ("all".equalsIgnoreCase(item.type)) {
                        tvType.setText(getString(R.string.server_coupon_all));
                    } else if ("tutor".equalsIgnoreCase(item.type) ||
                            UserConstants.COUPON.Tutor_Single.name().equalsIgnoreCase(item.type) ||
                            UserConstants.COUPON.Tutor_Broad.name().equalsIgnoreCase(item.type)) {
                        tvType.setText(getString(R.string.server_coupon_tutor));
                    } else if ("Chatpal".equalsIgnoreCase(item.type) ||
                            UserConstants.COUPON.ChatPal_Single.name().equalsIgnoreCase(item.type) ||
                            UserConstants.COUPON.ChatPal_Broad.name().equalsIgnoreCase(item.type)) {
                        tvType.setText(getString(R.string.server_coupon_description));
                    }

                    // An empty formatted date hides the expiry line with GONE, which also removes
                    // its space, instead of showing a blank label.
                    String dateTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", item.endTimeStamp);
                    if (!TextUtils.isEmpty(dateTime)) {
                        tvExpires.setVisibility(View.VISIBLE);
                        tvExpires.setText(getString(R.string.server_coupon_expires, dateTime));
                    } else {
                        tvExpires.setVisibility(View.GONE);
                    }
                    // flag drives both the select icon's selected state and which pair of
                    // background drawables the row uses. A flag change therefore shows only after
                    // the row is rebound.
                    imgSelect.setSelected(item.flag);
                    if (item.flag) {
                        llLeft.setBackgroundResource(R.drawable.coupons_left_bg_select);
                        relaRight.setBackgroundResource(R.drawable.coupons_right_bg_select);
                    } else {
                        llLeft.setBackgroundResource(R.drawable.coupons_left_bg);
                        relaRight.setBackgroundResource(R.drawable.coupons_right_bg);
                    }

                    // The listener is set on every bind so that it captures the item currently
                    // shown in this recycled row.
                    holder.itemView.setOnClickListener(v -> onCouponItemClick(item, v));
                }
            }
        };

        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Acts as a single-choice toggle across couponList: the tapped coupon's flag flips and every
     * other flag is cleared. With A selected, tapping B clears A, selects B and shows count 1 with
     * B's amount. Tapping B again deselects it, shows 0 and 0P, sets couponId to null and sets
     * couponAmount to an empty string. Coupons are matched by id, so rows that share an id flip
     * together.
     */
    final void onCouponItemClick(CouponInfo couponInfo, View v) {
        for (CouponInfo model : couponList) {
            if (TextUtils.equals(model.id, couponInfo.id)) {
                model.flag = !model.flag;
                if (model.flag) {
                    mTvNum.setText(getString(R.string.server_select_x_p, "1"));
                    String popcoin = WDCoinUtils.doubleTrans(Double.valueOf(model.amount));
                    mTvPopcoin.setText(popcoin + "P");
                    couponId = model.id;
                    couponAmount = model.amount;
                } else {
                    mTvNum.setText(getString(R.string.server_select_x_p, "0"));
                    mTvPopcoin.setText("0P");
                    couponId = null;
                    couponAmount = "";
                }
            } else
                model.flag = false;
        }

        // One full refresh redraws every row, since any number of flags may have changed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts over from page 1 with the spinner shown, then sends the request again. It is reached
     * through onClickNetwork below.
     */
    private void reload() {
        page = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        requestCoupons();
    }

    @Override
    public void onClickNetwork() {
        reload();
    }

    @OnClick({R2.id.img_close, R2.id.img_confirm})
    public void onViewClicked(View view) {
        // Close finishes with no result set, so the caller gets RESULT_CANCELED. Confirm returns
        // the current couponId and couponAmount even if nothing was tapped. In that case they are
        // the launch values, or null and an empty string after a deselect.
        if (view.getId() == R.id.img_close) {
            finish();
        } else if (view.getId() == R.id.img_confirm) {
            Intent intent = new Intent();
            intent.putExtra("extra_coupon_id", couponId);
            intent.putExtra("extra_coupon_amount", couponAmount);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Loads the user's usable coupons of the requested type.
     */
    private void requestCoupons() {
        // Without a connection no request is sent. showNetworkError stops the spinner and may
        // switch the list to its network view.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> couponParams = new HashMap<>();
        couponParams.put("user", WDApplication.getInstance().getLoginUserId());
        couponParams.put("able", "true");
        couponParams.put("type", couponType);
        WDMainHttp.getInstance().postCouponUserList(couponParams, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                // Three failure paths feed onCouponsFailed. A non-success HTTP status or an empty
                // body passes the HTTP code and message. A body whose own code is not 200 passes
                // that code and codemsg. A transport failure passes -1 and the text onFailure.
                if (response.isSuccessful() && response.body() != null) {
                    CouponResponse result = response.body();
                    if (result.code == HttpsURLConnection.HTTP_OK) {
                        // The count passed as total is the number of coupons returned, or 0 when
                        // result is null.
                        int totalPages = 0;
                        if (result.result != null) {
                            totalPages = result.result.size();
                        }
                        onCouponsLoaded(totalPages, true, result.result);
                    } else {
                        onCouponsFailed(result.code, result.codemsg);
                    }
                } else {
                    onCouponsFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", t);
                onCouponsFailed(-1, "onFailure");
            }
        });
    }

    /**
     * The toast always appears, but the list switches to its network view only when no coupons are
     * shown yet, so a failed retry keeps earlier results visible.
     */
    private void showNetworkError() {
        if (isFinishingActivity()) return;
        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        stopRefresh(getString(R.string.wd_network_error));
        if ((couponList == null || couponList.size() == 0) && adapter != null) {
            adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
            adapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the loaded coupons that have not expired, marking the one already selected.
     */
    private void onCouponsLoaded(int total, boolean isSuccess, List<CouponInfo> couponResponseList) {
        // A callback can arrive after the activity has started finishing, and returning early
        // avoids updating its views then.
        if (isFinishingActivity()) return;
        if (couponList.size() > 0)
            couponList.clear();

        if (couponResponseList != null && couponResponseList.size() > 0) {
            for (CouponInfo model : couponResponseList) {
                // The coupon whose id equals the launch couponId is marked, and its amount is
                // shown in the counter. The expireState2 check below then decides separately
                // whether the coupon is listed: only coupons whose value is not -1 are kept.
                if (TextUtils.equals(model.id, couponId)) {
                    model.flag = true;
                    mTvNum.setText(getString(R.string.server_select_x_p, "1"));
                    String popcoin = WDCoinUtils.doubleTrans(Double.valueOf(model.amount));
                    mTvPopcoin.setText(popcoin + "P");
                }
                if (model.expireState2() != -1)
                    couponList.add(model);
            }
        }
        if (adapter != null) {
            if (couponList != null && couponList.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
                mRelaNum.setVisibility(View.VISIBLE);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }

        stopRefresh(null);
    }

    private void onCouponsFailed(int code, String message) {
        if (isFinishingActivity()) return;
        loading = false; // 加载失败
        stopRefresh(getString(R.string.wd_request_fail));
        // A non-empty server or HTTP message is shown as it is. Otherwise the generic
        // request-failed text is used, both in the toast and in the list's error view.
        if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        // As with the network error, the error view replaces the list only when nothing is listed
        // yet.
        if ((couponList == null || couponList.size() <= 0) && adapter != null) {
            adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
            if (!TextUtils.isEmpty(message)) {
                adapter.setmCodeMsg(message);
            } else {
                adapter.setmCodeMsg(getString(R.string.wd_request_fail));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stop refresh
     * <p>
     * hint = null, shouldn't show
     */
    private void stopRefresh(final String hint) {
        // The stop is posted like the start, so it runs after any pending start post and leaves
        // the spinner off. The adapter also leaves its loading state and takes hint.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(hint);
        }
    }
}
