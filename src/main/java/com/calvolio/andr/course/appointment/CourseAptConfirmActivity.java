/*
 * Shows a bottom-aligned booking confirmation for one course slot, submits the booking and lets
 * the user attach a coupon. launch packs the course, the slot times and display strings into
 * extras that onCreate reads back. showCourseInfo fills the summary, while loadCoupons fetches
 * usable coupons to label the coupon button. Tapping that button opens a selection screen whose
 * result sets couponId and couponAmount, which submitBooking later sends. On a 200 booking
 * response the screen opens the result screen, closes the earlier booking screens and finishes
 * itself; other outcomes go through handleBookingError.
 */
package com.calvolio.andr.course.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.finals.mobconstants.UserConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CourseAptConfirmActivity extends CourseBaseActivity {

    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_price_tip)
    TextView mTvPriceTip;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.tv_time_tip)
    TextView mTvTimeTip;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.tv_pay)
    TextView mTvPay;
    @BindView(R2.id.card_view)
    CardView mCardView;
    @BindView(R2.id.tv_coupon_tips)
    TextView mTvCouponTips;
    @BindView(R2.id.tv_coupon)
    TextView mTvCoupon;
    @BindView(R2.id.img_coupon_tips)
    ImageView mImgCouponTips;
    @BindView(R2.id.rela_coupon)
    RelativeLayout mRelaCoupon;

    /**
     * Course deserialized from the "info" extra; showCourseInfo and submitBooking both dereference
     * it, so launch must be given a non-null course.
     */
    private CoursesSoftRsp.CourseSoftInfo courseInfo;

    /**
     * Slot bounds from the "start" and "end" extras, -1 when an extra is missing; they are sent
     * unchanged as strings in the booking request.
     */
    private long startTime;
    private long endTime;

    /**
     * Preformatted slot text, shown here and forwarded to the result screen; it is not derived
     * from startTime or endTime.
     */
    private String timeText;

    private String tutorName;

    private String avatarUrl;

    /**
     * Selected coupon id, empty until a selection returns; submitBooking only sends it when
     * non-empty, so the empty default books without a coupon.
     */
    protected String couponId = "";
    protected String couponAmount;
    /**
     * Number of usable coupons from the last successful load, kept so onActivityResult can restore
     * the count label when a selection comes back without a coupon.
     */
    protected int couponCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_confirm_order_dialog);
        ButterKnife.bind(this);

        // These extra keys must match the ones written by launch; a missing "info" extra leaves
        // courseInfo null and showCourseInfo then fails on it.
        courseInfo = (CoursesSoftRsp.CourseSoftInfo) getIntent().getSerializableExtra("info");
        startTime = getIntent().getLongExtra("start", -1);
        endTime = getIntent().getLongExtra("end", -1);
        timeText = getIntent().getStringExtra("time");
        tutorName = getIntent().getStringExtra("name");
        avatarUrl = getIntent().getStringExtra("ava");

        // Fills the summary first, then starts the coupon request, whose callback updates
        // mTvCoupon later.
        showCourseInfo();

        loadCoupons();
    }

    /**
     * Entry point for this screen and the only place in this file that writes the extra keys
     * onCreate reads.
     */
    public static void launch(Activity activity, CoursesSoftRsp.CourseSoftInfo courseInfo,
                              long start, long end, String timeText, String tutorName, String avatarUrl) {
        Intent intent = new Intent(activity, CourseAptConfirmActivity.class);
        intent.putExtra("info", courseInfo);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("time", timeText);
        intent.putExtra("name", tutorName);
        intent.putExtra("ava", avatarUrl);
        activity.startActivity(intent);
    }

    private void showCourseInfo() {
        // Makes the window span the full width, size to its content, sit at the bottom and dim
        // what lies behind it by 0.4, so the screen appears as a bottom sheet.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.4f;
        getWindow().setAttributes(layoutParams);

        mTvName.setText(courseInfo.name);

        // Duration is divided by 60 through WDCoinUtils, passing 0 as the last argument; the
        // result is used both as the displayed minutes and as the price multiplier.
        double timeDouble = WDCoinUtils.getDoubleAfterDivide("" + courseInfo.duration, "" + 60, 0);

        String minutes = WDCoinUtils.doubleTrans(timeDouble);
        String countStr = WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterMultiply("" + Double.valueOf(courseInfo.price), "" + timeDouble));
        // Joins total, "P/", minutes and the minutes label; for example, a timeDouble of 30 that
        // yields countStr "60" shows "60P/30" followed by the wd_minutes string.
        String price = countStr + "P/" + minutes + getString(R.string.wd_minutes);

        mTvPrice.setText(price);
        mTvTime.setText(timeText);
    }

    /**
     * Close just finishes, pay submits the booking, and coupon opens the selection screen for a
     * result.
     */
    @OnClick({R2.id.img_close, R2.id.tv_pay, R2.id.tv_coupon})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            finish();
        } else if (id == R.id.tv_pay) {
            trackEvent("POMatchSoftClick", "1");
            submitBooking();
        } else if (id == R.id.tv_coupon) {
            // Passes the current selection so the selection screen can start from it, limited to
            // the same coupon type loadCoupons queries; 78 is the request code that
            // onActivityResult matches.
            Intent intent = new Intent(this, CourseCouponSelectActivity.class);
            intent.putExtra("extra_coupon_id", couponId);
            intent.putExtra("extra_coupon_amount", couponAmount);
            intent.putExtra("extra_coupon_type", UserConstants.COUPON.Tutor_Single.name());
            startActivityForResult(intent, 78);
        }
    }

    private void submitBooking() {
        // The offline check runs before the loading dialog appears, so no dialog is opened when
        // there is no network.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        // Request body: the current user, the course creator as provider, the course id, and the
        // slot bounds as decimal strings.
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", WDApplication.getInstance().getLoginUserId());
        maps.put("providerId", courseInfo.creator);
        maps.put("contentId", courseInfo.id);
        maps.put("startTime", String.valueOf(startTime));
        maps.put("endTime", String.valueOf(endTime));

        if (!TextUtils.isEmpty(couponId)) {
            maps.put("couponId", couponId);
        }

        WDMainHttp.getInstance().postBookingProvider(maps, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // An HTTP success with a body is handled inside and returns. An HTTP error or an
                // empty body falls through to the HTTP code and message below. A transport failure
                // goes to onFailureResult with code -1.
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (null != bean) {
                        if (bean.code == 200) {
                            // Skips the UI work if the screen is already finishing when the
                            // response arrives.
                            if (isFinishingActivity()) {
                                return;
                            }

                            WDAppConfigsInfo.getInstance().setBookNewCourse(true);
                            showToastByStr(getString(R.string.wd_success));

                            // Posts this event string on the Otto bus before navigating, so
                            // subscribers to it are notified of the new booking.
                            OttoBus.getInstance().post("BookCourseListFragment_refresh");

                            // Passes false for showDialog, so the result screen inflates its
                            // second layout.
                            CourseAptResultActivity.launch(CourseAptConfirmActivity.this, courseInfo, timeText, false, tutorName, avatarUrl);

                            // Closes the earlier screens of the booking flow, so going back from
                            // the result screen does not return to them.
                            appManager.finishActivity(CourseAppointmentActivity.class);
                            appManager.finishActivity(CourseSelectTimeActivity.class);
                            finish();
                        } else {
                            // Any non-200 body code, including 327, goes to handleBookingError
                            // with the server's message.
                            handleBookingError(bean.code, bean.codemsg);
                        }

                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                handleBookingError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                handleBookingError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * code is a body code, an HTTP status, or -1 for a transport failure; only 327 gets the top-up
     * dialog, and any other code shows a toast.
     */
    private void handleBookingError(int code, String msg) {
        // 327: balance too low, offer a top-up
        if (code == 327) {
            String message = getString(R.string.wd_tips_balance_topup);
            String okStr = getString(R.string.wd_wallet_topup);
            String cancelStr = getString(R.string.wd_cancel_dialog);
            new WDProDialog4YesNo.Builder(this).setMessage(message).setOkStr(okStr).setCancelStr(cancelStr)
                    .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            trackEvent("POMatchTopUpClick", "11");
                            // Confirming only opens the wallet route; the booking is not retried,
                            // so the user has to tap pay again afterwards.
                            ARouter.getInstance().build("/po/wallet").navigation();
                        }

                        @Override
                        public void doCancle() {
                        }
                    }).build().show();
        } else {
            // Falls back to the generic request-failed text when no message is given.
            if (!TextUtils.isEmpty(msg)) {
                showToastByStr(msg);
            } else {
                showToastByStr(getString(R.string.wd_request_fail));
            }
        }
    }

    private void loadCoupons() {
        // When offline, a toast is shown and mTvCoupon keeps its layout default, with couponCount
        // staying 0.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        // Asks only for the user's usable coupons of the Tutor_Single type, the same type passed
        // to the selection screen.
        Map<String, String> data = new HashMap<>();
        data.put("user", WDApplication.getInstance().getLoginUserId());
        data.put("able", "true");
        data.put("type", UserConstants.COUPON.Tutor_Single.name());

        WDMainHttp.getInstance().postCouponUserList(data, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                if (response.isSuccessful()) {
                    CouponResponse couponResponse = response.body();
                    if (couponResponse != null) {
                        if (couponResponse.code == 200) {
                            // A null result list counts as zero coupons, which selects the empty
                            // style in updateCouponView.
                            int couponCount = couponResponse.result != null ? couponResponse.result.size() : 0;
                            updateCouponView(couponCount, true, couponResponse.result);
                            return;
                        } else {
                            handleCouponError(couponResponse.code, couponResponse.codemsg);
                            return;
                        }
                    }
                }
                handleCouponError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable throwable) {
                WDL.e(WDBaseActivity.WD_TAG, "postCouponList onFailure: ", throwable);
                handleCouponError(-1, "onFailure");
            }
        });
    }

    private void updateCouponView(int couponCount, boolean isAble, List<CouponResponse.CouponInfo> couponList) {
        // Network callbacks can arrive after the screen closes, so view updates stop here once it
        // is finishing.
        if (isFinishingActivity()) {
            return;
        }

        // Stored before styling, so a later empty selection in onActivityResult can rebuild the
        // same label.
        this.couponCount = couponCount;

        // A positive count gets the highlighted style with the count text; zero gets the muted
        // empty style.
        if (couponCount > 0) {
            mTvCoupon.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
            mTvCoupon.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
            mTvCoupon.setText(getString(R.string.course_coupon_num_x, String.valueOf(couponCount)));
        } else {
            mTvCoupon.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
            mTvCoupon.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
            mTvCoupon.setText(getString(R.string.course_coupon_empty));
        }
    }

    private void handleCouponError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
    }

    private void showNetworkError() {
        if (isFinishingActivity()) {
            return;
        }

        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections are ignored, which keeps the earlier coupon choice.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 78:
                // The fields are set before the finishing check, so a booking submitted later uses
                // the new choice even when the views are not refreshed.
                couponId = data.getStringExtra("extra_coupon_id");
                couponAmount = data.getStringExtra("extra_coupon_amount");

                if (isFinishingActivity()) {
                    return;
                }

                // A chosen coupon shows its deduction amount; an empty choice falls back to the
                // count label or the empty label, with the same styles as updateCouponView.
                if (!TextUtils.isEmpty(couponId)) {
                    mTvCoupon.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                    mTvCoupon.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                    mTvCoupon.setText(getString(R.string.course_deduct_x_p, String.valueOf(couponAmount)));
                } else {
                    if (couponCount > 0) {
                        mTvCoupon.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                        mTvCoupon.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                        mTvCoupon.setText(getString(R.string.course_coupon_num_x, String.valueOf(couponCount)));
                    } else {
                        mTvCoupon.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
                        mTvCoupon.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
                        mTvCoupon.setText(getString(R.string.course_coupon_empty));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void trackEvent(String eventKey, String eventValue) {
    }
}
