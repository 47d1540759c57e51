/*
 * Shows the logged-in user's usable coupons in a list with a header, item rows and a footer, and
 * keeps the expired coupons apart for a second screen. A request with able=true fills mList
 * through postOnSuccess, which moves every coupon whose expireState2() is -1 out of mList and into
 * expiredCoupons. The header counts the coupons in state 0, and the footer opens
 * PoMyExpiredCouponActivity with expiredCoupons. When that screen deletes expired coupons it posts
 * a "delete_expired_coupon" event on OttoBus, and setCouponInfoData answers it by emptying
 * expiredCoupons and loading again.
 */
package com.calvolio.andr.popon.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleFooterActivity;
import com.calvolio.andr.corelib.common.ListSimpleFooterAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.CouponInfoData;
import com.calvolio.andr.corelib.finals.mobconstants.UserConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * My Coupon
 */
public class PoMyCouponActivity extends ListSimpleFooterActivity {

    /**
     * Expired coupons split off from the server result; filled only by postOnSuccess, emptied only
     * by the delete event, and handed to the expired screen by the footer click.
     */
    private List<CouponResponse.CouponInfo> expiredCoupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets setCouponInfoData receive events; it must stay paired with the
        // unregister in onDestroy so the bus does not keep delivering to a destroyed screen.
        OttoBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Override
    protected int headLayoutId() {
        return R.layout.po_item_coupon_head;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_coupon_content;
    }

    @Override
    protected int footLayoutId() {
        return R.layout.po_item_coupon_foot;
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.server_coupon_my);
    }

    @Override
    protected boolean canLoadMore() {
        // Paging and pull-to-refresh are off, so the whole list comes from a single request made
        // through apiMethod.
        return false;
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected void apiMethod(int page) {
        // The page number is ignored because the coupon request has no paging.
        loadCoupons("");
    }

    @Override
    protected void adapterFootView(SuperRecyclerHolder holder, Object o, int viewType, int position) {
        bindFootView(holder, (String) o, viewType, position);
    }

    @Override
    protected void adapterHeadView(SuperRecyclerHolder holder, Object o, int viewType, int position) {
        bindHeadView(holder, (String) o, viewType, position);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object o, int viewType, int position) {
        bindItemView(holder, (CouponResponse.CouponInfo) o, viewType, position);
    }

    protected void bindHeadView(SuperRecyclerHolder holder, String o, int viewType,
                                int position) {
        // Returns early on an empty list and leaves the header text as it is. Otherwise it counts
        // coupons with expireState2() == 0, the state the item view marks as about to expire; for
        // states 1, 0, 0 the count is 2 and is shown through po_coupon_x_will_expire.
        TextView tvDesc = holder.getViewById(R.id.tv_desc);
        // No data
        if (mList == null || mList.isEmpty()) {
            return;
        }

        int nAble = 0;
        for (CouponResponse.CouponInfo item : (java.util.List<CouponResponse.CouponInfo>) mList) {
            if (item.expireState2() == 0) {
                nAble++;
            }
        }

        tvDesc.setText(getString(R.string.po_coupon_x_will_expire, nAble + ""));
    }

    protected void bindFootView(SuperRecyclerHolder holder, String o, int viewType,
                                int position) {
        TextView tvDesc = holder.getViewById(R.id.tv_desc);
        // A tap on the footer text opens the expired list, passing whatever expiredCoupons holds
        // at that moment.
        tvDesc.setOnClickListener(view -> openExpiredCoupons(view));
    }

    void openExpiredCoupons(View view) {
        PoMyExpiredCouponActivity.start(this, expiredCoupons);
    }

    protected void bindItemView(SuperRecyclerHolder holder, final CouponResponse.CouponInfo data,
                                int viewType, int position) {
        TextView tvMoney = holder.getViewById(R.id.tv_money);
        TextView tvMoneyType = holder.getViewById(R.id.tv_money_type);
        TextView tvType = holder.getViewById(R.id.tv_type);
        TextView tvExpire = holder.getViewById(R.id.tv_expire);
        TextView tvExpired = holder.getViewById(R.id.tv_expired);
        ImageView imgExpired = holder.getViewById(R.id.img_expired);
        LinearLayout llCouponLeft = holder.getViewById(R.id.ll_coupon_left);
        RelativeLayout rlCouponRight = holder.getViewById(R.id.rl_coupon_right);

        // Every bind starts from the normal style, so a reused holder does not keep the disabled
        // look that an expired coupon set on it.
        llCouponLeft.setBackgroundResource(R.drawable.user_coupons_left);
        rlCouponRight.setBackgroundResource(R.drawable.user_coupons_right);

        tvMoney.setTextColor(getResources().getColor(R.color.clr_f69a85));
        tvMoneyType.setTextColor(getResources().getColor(R.color.clr_text_h1));
        tvType.setTextColor(getResources().getColor(R.color.clr_2d2e2f));
        tvExpire.setTextColor(getResources().getColor(R.color.clr_828282));

        if (data != null) {
            tvMoney.setText(data.amount);

            // Type matching ignores case. "all", the tutor names and the ChatPal names each pick a
            // label, and any other type leaves tvType unchanged.
            if ("all".equalsIgnoreCase(data.type)) {
                tvType.setText(getString(R.string.server_coupon_all));
            } else if ("tutor".equalsIgnoreCase(data.type) || UserConstants.COUPON.Tutor_Single.name().equalsIgnoreCase(data.type)
                    || UserConstants.COUPON.Tutor_Broad.name().equalsIgnoreCase(data.type)) {
                tvType.setText(getString(R.string.server_coupon_tutor));
            } else if ("Chatpal".equalsIgnoreCase(data.type) || UserConstants.COUPON.ChatPal_Single.name().equalsIgnoreCase(data.type)
                    || UserConstants.COUPON.ChatPal_Broad.name().equalsIgnoreCase(data.type)) {
                tvType.setText(getString(R.string.server_coupon_description));
            }

            // The end timestamp is formatted as yyyy/MM/dd HH:mm. If the formatter returns an
            // empty string, the expiry line is hidden instead of shown blank.
            String endTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", data.endTimeStamp);
            if (!TextUtils.isEmpty(endTime)) {
                tvExpire.setVisibility(View.VISIBLE);
                tvExpire.setText(getString(R.string.server_coupon_expires, endTime));
            } else {
                tvExpire.setVisibility(View.GONE);
            }

            // State 1 shows no marker. State -1 shows the language-specific overdue image with
            // dimmed backgrounds and colours. State 0 shows the tv_expired label.
            if (data.expireState2() == 1) {
                tvExpired.setVisibility(View.GONE);
                imgExpired.setVisibility(View.GONE);
            } else if (data.expireState2() == -1) { //expired
                tvExpired.setVisibility(View.GONE);
                imgExpired.setVisibility(View.VISIBLE);

                setOverdueImage(imgExpired);
                llCouponLeft.setBackgroundResource(R.drawable.user_coupons_left_disable);
                rlCouponRight.setBackgroundResource(R.drawable.user_coupons_right_disable);

                tvMoney.setTextColor(getResources().getColor(R.color.clr_80f69a85));
                tvMoneyType.setTextColor(getResources().getColor(R.color.clr_80474747));
                tvType.setTextColor(getResources().getColor(R.color.clr_802d2e2f));
                tvExpire.setTextColor(getResources().getColor(R.color.clr_80828282));
            } else if (data.expireState2() == 0) { //about to expire
                tvExpired.setVisibility(View.VISIBLE);
                imgExpired.setVisibility(View.GONE);
            }
        }
    }

    private void setOverdueImage(ImageView imgExpired) {
        //Chinese
        if ("Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())) {
            imgExpired.setImageResource(R.drawable.user_icon_overdue_cn);
        } else {//English
            imgExpired.setImageResource(R.drawable.user_icon_overdue_en);
        }
    }

    public void loadCoupons(String filterName) {
        // With no network the error state is shown and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("user", WDApplication.getInstance().getLoginUserId());
        // able=true requests the usable list; the expired screen sends "false" to the same
        // endpoint.
        queryMap.put("able", "true");

        WDMainHttp.getInstance().postCouponUserList(queryMap, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                if (response.isSuccessful()) {
                    CouponResponse baseBean = response.body();
                    if (baseBean != null) {
                        // Only a body with code 200 counts as success. A different body code
                        // reports the server's code and message, a missing body or HTTP error
                        // reports the HTTP status, and a transport failure reports -1.
                        if (baseBean.code == 200) {
                            int totalCount = 0;
                            if (baseBean.result != null) {
                                totalCount = baseBean.result.size();
                            }
                            postOnSuccess(totalCount, true,
                                    baseBean.result);
                        } else {
                            postOnFailure(baseBean.code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", t);
                postOnFailure(-1, "onFailure");
            }
        });
    }

    @Override
    protected void postOnSuccess(int totalCount, boolean hasMore, List dataList) {
        // The callback can arrive after the screen has started finishing, so views are left
        // untouched then.
        if (isFinishingActivity()) {
            return;
        }

        if (mList.size() > 0) {
            mList.clear();
        }

        if (dataList != null && dataList.size() > 0) {
            // All coupons go into mList first. Those in state -1 are then collected, and mList is
            // rebuilt without them. For A(1), B(0), C(-1), mList ends as A and B and
            // expiredCoupons holds C.
            mList.addAll(dataList);

            for (CouponResponse.CouponInfo item : (List<CouponResponse.CouponInfo>) dataList) {
                // -1: expired
                if (item.expireState2() == -1) {
                    expiredCoupons.add(item);
                }
            }
            if (expiredCoupons.size() > 0) {
                //把过期的去掉
                HashSet<CouponResponse.CouponInfo> listReplace = new HashSet<>(mList);
                HashSet<CouponResponse.CouponInfo> listTarget = new HashSet<>(expiredCoupons);
                listReplace.removeAll(listTarget);

                mList.clear();
                if (listReplace.size() > 0) {
                    mList.addAll(listReplace);
                }
            }
        }

        if (mAdapter != null) {
            if (mList != null && mList.size() > 0) {
                // A non-empty list shows item rows. An empty one switches the adapter to its empty
                // view with the coupon image and tips.
                mAdapter.setmViewType(ListSimpleFooterAdapter.TYPE_ITEM_ITEM);
            } else {
                mAdapter.setmViewType(ListSimpleFooterAdapter.TYPE_ITEM_EMPTY);
                mAdapter.setmEmptyImg(R.drawable.wd_empty_coupon);
                mAdapter.setmEmptyTips(getString(R.string.po_empty_coupon));
            }
            mAdapter.notifyDataSetChanged();
        }

        stopRefresh(null);
    }

    //PoMyExpiredCouponActivity clear expired coupons
    @Subscribe
    public void setCouponInfoData(CouponInfoData couponInfoData) {
        // Runs on the bus for every CouponInfoData post and ignores any type other than
        // "delete_expired_coupon".
        if (isFinishingActivity()) {
            return;
        }

        if (couponInfoData == null) {
            return;
        }

        if (TextUtils.equals(couponInfoData.type, "delete_expired_coupon")) {
            if (expiredCoupons != null && expiredCoupons.size() > 0) {
                // Emptied here because the server has already deleted the expired coupons, so the
                // footer must not pass them on again.
                expiredCoupons.clear();
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            //load new coupons
            loadCoupons("");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PoMyCouponActivity.class);
        context.startActivity(intent);
    }
}
