/*
 * Lists the logged-in user's expired coupons and lets the user delete all of them with one menu
 * action. A request with able=false goes through postOnSuccess, which keeps only coupons whose
 * expireState2() is -1. The menu action calls the delete endpoint. On success onDeleteSuccess
 * empties the list and posts "delete_expired_coupon" on OttoBus so that PoMyCouponActivity
 * reloads. The screen fetches its own data rather than reading the list passed to start.
 */
package com.calvolio.andr.popon.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * My Expired Coupon
 */
public class PoMyExpiredCouponActivity extends ListSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_coupon_content;
    }

    @Override
    protected boolean canLoadMore() {
        // Paging and pull-to-refresh are off, so the list comes from one request made through
        // apiMethod.
        return false;
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_text_gray, menu);
        // set the menu actions
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.action_text);
            // The single text action from menu_text_gray is relabelled with wd_clear_null.
            // Returning true makes the menu show.
            menuItem.setTitle(getString(R.string.wd_clear_null));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_text) {
            // With nothing listed, a toast is shown and no delete request is sent. Either way the
            // click is tracked and consumed here.
            if (mList == null || mList.size() == 0) {
                showToastByStr(getString(R.string.po_empty_coupon_expire));
            } else {
                //clear all expired coupons
                deleteExpiredCoupons();
            }

            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Other items go to the base class first and are tracked afterwards, and the base class's
        // result is returned unchanged.
        boolean flag_super=super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return flag_super;
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.po_expired);
    }

    @Override
    protected void apiMethod(int page) {
        // The page number is ignored because the request has no paging.
        loadExpiredCoupons("");
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object o, int viewType, int position) {
        bindItemView(holder, (CouponResponse.CouponInfo) o, viewType, position);
    }

    protected void bindItemView(SuperRecyclerHolder holder, final CouponResponse.CouponInfo data, int viewType, int position) {
        TextView tvMoney = holder.getViewById(R.id.tv_money);
        TextView tvMoneyType = holder.getViewById(R.id.tv_money_type);
        TextView tvType = holder.getViewById(R.id.tv_type);
        TextView tvExpire = holder.getViewById(R.id.tv_expire);
        TextView tvExpired = holder.getViewById(R.id.tv_expired);
        ImageView imgExpired = holder.getViewById(R.id.img_expired);
        LinearLayout llCouponLeft = holder.getViewById(R.id.ll_coupon_left);
        RelativeLayout rlCouponRight = holder.getViewById(R.id.rl_coupon_right);

        // Each bind resets to the normal style so a reused holder does not carry over the disabled
        // look.
        llCouponLeft.setBackgroundResource(R.drawable.user_coupons_left);
        rlCouponRight.setBackgroundResource(R.drawable.user_coupons_right);

        tvMoney.setTextColor(getResources().getColor(R.color.clr_f69a85));
        tvMoneyType.setTextColor(getResources().getColor(R.color.clr_text_h1));
        tvType.setTextColor(getResources().getColor(R.color.clr_2d2e2f));
        tvExpire.setTextColor(getResources().getColor(R.color.clr_828282));

        if (data != null) {
            tvMoney.setText(data.amount);

            // Type matching ignores case. An unmatched type leaves tvType unchanged.
            if ("all".equalsIgnoreCase(data.type)) {
                tvType.setText(getString(R.string.server_coupon_all));
            } else if ("tutor".equalsIgnoreCase(data.type) || UserConstants.COUPON.Tutor_Single.name().equalsIgnoreCase(data.type)
                    || UserConstants.COUPON.Tutor_Broad.name().equalsIgnoreCase(data.type)) {
                tvType.setText(getString(R.string.server_coupon_tutor));
            } else if ("Chatpal".equalsIgnoreCase(data.type) || UserConstants.COUPON.ChatPal_Single.name().equalsIgnoreCase(data.type)
                    || UserConstants.COUPON.ChatPal_Broad.name().equalsIgnoreCase(data.type)) {
                tvType.setText(getString(R.string.server_coupon_description));
            }

            // An empty formatted end time hides the expiry line.
            String endTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", data.endTimeStamp);
            if (!TextUtils.isEmpty(endTime)) {
                tvExpire.setVisibility(View.VISIBLE);
                tvExpire.setText(getString(R.string.server_coupon_expires, endTime));
            } else {
                tvExpire.setVisibility(View.GONE);
            }

            // State -1, the only state postOnSuccess keeps, shows neither the label nor the image.
            // States 0 and 1 get the overdue image with dimmed styling, and state 2 shows the
            // tv_expired label.
            if (data.expireState2() == -1) {
                tvExpired.setVisibility(View.GONE);
                imgExpired.setVisibility(View.GONE);
            } else if (data.expireState2() == 0 || data.expireState2() == 1) {
                tvExpired.setVisibility(View.GONE);
                imgExpired.setVisibility(View.VISIBLE);

                setOverdueImage(imgExpired);
                llCouponLeft.setBackgroundResource(R.drawable.user_coupons_left_disable);
                rlCouponRight.setBackgroundResource(R.drawable.user_coupons_right_disable);

                tvMoney.setTextColor(getResources().getColor(R.color.clr_80f69a85));
                tvMoneyType.setTextColor(getResources().getColor(R.color.clr_80474747));
                tvType.setTextColor(getResources().getColor(R.color.clr_802d2e2f));
                tvExpire.setTextColor(getResources().getColor(R.color.clr_80828282));
            } else if (data.expireState2() == 2) {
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

    public void deleteExpiredCoupons() {
        // With no network the error state is shown and no delete request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> queryMap = new HashMap<>();
        // Only the user id is sent, so the request covers that user's expired coupons as a whole,
        // not a chosen subset.
        queryMap.put("user", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postCouponDelete(queryMap, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        // Only code 200 in the body counts as deleted. A different body code, a
                        // missing body or HTTP error, and a transport failure (-1) each go to
                        // postOnFailure.
                        if (baseBean.code == 200) {
                            onDeleteSuccess();
                        } else {
                            postOnFailure(baseBean.code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", t);
                postOnFailure(-1, "onFailure");
            }
        });
    }

    protected void onDeleteSuccess() {
        // The response can arrive while the screen is finishing, and then neither the views are
        // touched nor the event is posted.
        if (isFinishingActivity()) {
            return;
        }

        if (mList.size() > 0) {
            mList.clear();
        }

        if (mAdapter != null) {
            // After a delete the list is set straight to the empty view with the coupon image,
            // without asking the server again.
            mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            mAdapter.setmEmptyImg(R.drawable.wd_empty_coupon);
            mAdapter.setmEmptyTips(getString(R.string.po_empty_coupon));
            mAdapter.notifyDataSetChanged();
        }

        stopRefresh(null);
        // The local view is updated first. This post then makes PoMyCouponActivity empty its
        // expiredCoupons and reload its list.
        OttoBus.getInstance().post(new CouponInfoData(null, "delete_expired_coupon"));
    }

    public void loadExpiredCoupons(String filterName) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("user", WDApplication.getInstance().getLoginUserId());
        // able=false asks the same list endpoint the coupon screen uses for the other set of
        // coupons.
        queryMap.put("able", "false");

        WDMainHttp.getInstance().postCouponUserList(queryMap, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                if (response.isSuccessful()) {
                    CouponResponse baseBean = response.body();
                    if (baseBean != null) {
                        // A body with code 200 goes to postOnSuccess, any other body code to
                        // postOnFailure with the server's message, a missing body or HTTP error to
                        // the HTTP status, and a transport failure to -1.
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
        // Late callbacks after finishing are dropped.
        if (isFinishingActivity()) {
            return;
        }

        if (mList.size() > 0) {
            mList.clear();
        }

        if (dataList != null && dataList.size() > 0) {
            // Only state -1 is kept, so for X(-1) and Y(0) the list shows X alone, and a result
            // with no state -1 ends in the empty view.
            for (CouponResponse.CouponInfo item : (List<CouponResponse.CouponInfo>) dataList) {
                // keep only expired coupons
                if (item.expireState2() == -1) {
                    mList.add(item);
                }
            }
        }

        if (mAdapter != null) {
            if (mList != null && mList.size() > 0) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
                // An empty result uses wd_img_empty, while the empty view after a delete uses
                // wd_empty_coupon.
                mAdapter.setmEmptyImg(R.drawable.wd_img_empty);
                mAdapter.setmEmptyTips(getString(R.string.po_empty_coupon));
            }
            mAdapter.notifyDataSetChanged();
        }

        stopRefresh(null);
    }

    public static void start(Context context, List<CouponResponse.CouponInfo> list) {
        Intent intent = new Intent(context, PoMyExpiredCouponActivity.class);
        // The cast requires the list to be Serializable, as ArrayList is, before the list is
        // stored under "extra_expired_list".
        intent.putExtra("extra_expired_list", (Serializable) list);
        context.startActivity(intent);
    }
}
