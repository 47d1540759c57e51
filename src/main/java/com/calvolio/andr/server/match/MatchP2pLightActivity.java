/*
 * Shows a full-width sheet at the bottom of the screen for a one-to-one match on a soft course. It
 * reads the user id and the course id, name, duration and price from the launching intent, shows
 * the title and a price label, and after a short delay asks the base class to load the serving
 * user's details and the user's single-tutor coupons. The base class answers through the
 * onUserDetail* and onCouponsLoaded overrides, which switch between a loading panel, a retry tip
 * and the match panel, and set the coupon button's text and style. Tapping the coupon button opens
 * a selector, and its result updates couponId and extraText. Tapping go runs an auth check, then
 * the record and camera permission steps, and finally starts the match.
 */
package com.calvolio.andr.server.match;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.finals.mobconstants.UserConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerMatchBaseActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Reachable through the router path and also directly through start; both put the same extra keys
 * on the intent, and onCreate reads those keys.
 */
@Route(path = "/server/p2plight")
public class MatchP2pLightActivity extends ServerMatchBaseActivity {

    @BindView(R.id.card_view)
    CardView mCardView;
    @BindView(R.id.ll_level_match)
    LinearLayout mLlLevelMatch;
    @BindView(R.id.progress_bar)
    ProgressBar mPb;
    @BindView(R.id.tv_network_tip)
    TextView mTvNetworkTip;
    @BindView(R.id.rela_loading)
    RelativeLayout mRelaLoading;
    @BindView(R.id.tv_light_title)
    TextView mTvLightTitle;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;
    /**
     * Bound to the tv_goto view despite its name; its clicks go to the goto branch of
     * onViewClicked.
     */
    @BindView(R.id.tv_goto)
    TextView mTvGone;
    /**
     * Tapping this view closes the sheet, the same as the close image.
     */
    @BindView(R.id.v_empty)
    View mVEmpty;

    /**
     * Filled by ARouter.inject, then read again in onCreate from the same extra, so a launch
     * through start gives the same value.
     */
    @Autowired(name = "extra_user_id")
    String userId;

    /**
     * Falls back to 0 when the extra is absent, which also makes duration 0.
     */
    @Autowired(name = "extra_coursesoft_dur")
    int courseDuration;

    @Autowired(name = "extra_coursesoft_price")
    String coursePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_matching_p2p_light);
        // Must follow setContentView, because the binding looks up views in the layout just set
        // and throws if one is missing.
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.wd_actionsheet_dialog_bottom_in, R.anim.wd_actionsheet_dialog_bottom_out);
        ARouter.getInstance().inject(this);
        buType = MatchConstants.MatchBuType.Chatpal.getValue();
        mode = MatchConstants.MatchMode.P2p.getValue();
        // These reads overwrite whatever inject set, using the keys that start writes.
        userId = getIntent().getStringExtra("extra_user_id");
        softId = getIntent().getStringExtra("extra_coursesoft_id");
        softName = getIntent().getStringExtra("extra_coursesoft_name");
        courseDuration = getIntent().getIntExtra("extra_coursesoft_dur", 0);
        coursePrice = getIntent().getStringExtra("extra_coursesoft_price");
        softType = MatchConstants.MatchResourceType.SoftCourse.getValue();
        duration = courseDuration;

        // Must run after the extras are read, since it shows softName and derives the price from
        // courseDuration and coursePrice.
        initWindowAndPrice();

        loadUserDelayed();
    }

    private void initWindowAndPrice() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //这里的-1表示填充，-2表示包裹内容，这里也可以设置固定的大小，单位是px
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Together with MATCH_PARENT width and WRAP_CONTENT height, this pins the window to the
        // bottom edge as a full-width sheet.
        params.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(params);
        mTvLightTitle.setText(softName);
        // The minutes value and 60 go through WDCoinUtils to give hour, which also serves as the
        // unit in the label.
        double hour = WDCoinUtils.getDoubleAfterDivide(String.valueOf(courseDuration), "60", 0);
        // coursePrice must parse as a number, because Double.valueOf throws NumberFormatException
        // on null or malformed text; the parse-and-format round trip turns "12" into "12.0" before
        // the multiply.
        double point = WDCoinUtils.getDoubleAfterMultiply(String.valueOf(Double.valueOf(coursePrice)), String.valueOf(hour));
        String unit = WDCoinUtils.doubleTrans(hour);
        String totalprice = WDCoinUtils.doubleTrans(point);
        // The label is the formatted total, then "P/", then the formatted unit, then the localized
        // minutes string.
        mTvPrice.setText(totalprice + "P" + "/" + unit + getString(R.string.wd_minutes));
    }

    private void loadUserDelayed() {
        // Runs on the UI thread after 300 ms; both loads report back through the overrides below.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadUserDetail(userId);
                // Uses the same coupon type that the selector is opened with, so the count and the
                // choices match.
                loadCoupons(UserConstants.COUPON.Tutor_Single.name());
            }
        }, 300);
    }

    /**
     * Copy user info
     *
     * @param detailInfo
     */
    private UserSimpleInfo copyUserInfo(UserDetailResponse.UserDetailInfo detailInfo) {
        // Reuses an existing serveUser, so only the fields copied below are replaced and any
        // others keep their earlier values; the same object is returned.
        if (serveUser == null) {
            serveUser = new UserSimpleInfo();
        }
        serveUser.canFollow = detailInfo.canFollow;
        serveUser.homeCountry = detailInfo.homeCountry;
        serveUser.skillTag = detailInfo.skillTag;
        serveUser.userId = detailInfo.userId;
        serveUser.userAvatar = detailInfo.userAvatar;
        serveUser.userNickName = detailInfo.userNickName;
        serveUser.sex = detailInfo.sex;
        serveUser.nativeLanguage = detailInfo.nativeLanguage;
        serveUser.serviceLevels = detailInfo.serviceLevels;
        serveUser.points = detailInfo.points;
        serveUser.selfIntroductionDuration = detailInfo.selfIntroductionDuration;
        serveUser.selfIntroduction = detailInfo.selfIntroduction;
        return serveUser;
    }

    @OnClick({R.id.img_close, R.id.v_empty, R.id.tv_coupon, R.id.tv_goto, R.id.tv_network_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
            case R.id.v_empty:
                finish();
                break;
            case R.id.tv_coupon:// Coupon
                Intent intentCoupon = new Intent(this, ServerCouponSelectActivity.class);
                // Passes the current selection so the selector can show it; the chosen coupon
                // comes back in onActivityResult under the same request code.
                intentCoupon.putExtra("extra_coupon_id", couponId);
                intentCoupon.putExtra("extra_coupon_amount", extraText);
                intentCoupon.putExtra("extra_coupon_type", UserConstants.COUPON.Tutor_Single.name());

                this.startActivityForResult(intentCoupon, 71);
                break;
            case R.id.tv_goto: // Goto
                // The tracking event is sent before the auth check, so it is recorded even if the
                // user never passes that check.
                setSensorDataType("POMatchSoftClick", "0");
                // checkRecordPermission runs only when the listener's onBindMobile is called;
                // otherwise tapping go does nothing further.
                WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                    @Override
                    public void onBindMobile() {
                        checkRecordPermission();
                    }
                });
                break;
            case R.id.tv_network_tip: // Retry
                // Retry goes back to the loading state with the spinner on and the tip hidden;
                // only the user detail is reloaded, not the coupons.
                mLlLevelMatch.setVisibility(View.INVISIBLE);
                mRelaLoading.setVisibility(View.VISIBLE);
                mPb.setVisibility(View.VISIBLE);
                mTvNetworkTip.setVisibility(View.GONE);
                loadUserDetail(userId);
                break;
        }
    }

    @Override
    protected void onUserDetailNoNetwork() {
        super.onUserDetailNoNetwork();
        // The activity may be closing when the callback arrives, so the views are left untouched.
        if (isFinishingActivity()) {
            return;
        }
        mLlLevelMatch.setVisibility(View.INVISIBLE);
        mRelaLoading.setVisibility(View.VISIBLE);
        // The loading panel stays visible but the spinner is hidden, so the tip, which also acts
        // as the retry button, shows alone.
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUserDetailLoaded(UserDetailResponse.UserDetailInfo detailInfo) {
        super.onUserDetailLoaded(detailInfo);
        if (isFinishingActivity()) {
            return;
        }
        // serveUser is filled before the match panel is shown.
        copyUserInfo(detailInfo);
        // Shows the panel after 100 ms; this runnable does not check again whether the activity is
        // finishing.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                mRelaLoading.setVisibility(View.GONE);
                mLlLevelMatch.setVisibility(View.VISIBLE);
            }
        }, 100L);
    }

    @Override
    protected void onUserDetailFailed(int code, String message) {
        super.onUserDetailFailed(code, message);
        if (isFinishingActivity()) {
            return;
        }
        mLlLevelMatch.setVisibility(View.INVISIBLE);
        mRelaLoading.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
        // A toast is shown only when the server sent a non-empty message.
        if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
        }
    }

    @Override
    protected void onCouponsLoaded(List<CouponResponse.CouponInfo> list) {
        super.onCouponsLoaded(list);
        // couponCount is read after super.onCouponsLoaded; at zero only the text changes, and the
        // button keeps its current style.
        if (couponCount > 0) {
            mTvCoupon.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
            mTvCoupon.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
            mTvCoupon.setText(getString(R.string.server_coupon_num_x, String.valueOf(couponCount)));
        } else {
            mTvCoupon.setText(getString(R.string.server_coupon_empty));
        }
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        // Record permission leads here, then camera permission leads to startCamare, which starts
        // the match.
        checkCamarePermission();
    }

    @Override
    protected void startCamare() {
        super.startCamare();
        // The request is built at this point, so it uses the coupon and course values current when
        // the camera step finishes.
        startMatch(true, buildMatchRequest());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the coupon selector's result is handled; a cancelled selection leaves the earlier
        // coupon in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 71) {
            // Both values are stored before the finishing check, so the chosen coupon is kept even
            // when the views are not updated.
            couponId = data.getStringExtra("extra_coupon_id");
            extraText = data.getStringExtra("extra_coupon_amount");
            if (isFinishingActivity()) {
                return;
            }

            // Three cases: a chosen coupon shows its deduction, no choice with coupons available
            // shows the count, and no coupons at all shows the empty text in a muted style.
            if (!TextUtils.isEmpty(couponId)) {
                mTvCoupon.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                mTvCoupon.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                mTvCoupon.setText(getString(R.string.server_deduct_x_p, String.valueOf(extraText)));
            } else {
                if (couponCount > 0) {
                    mTvCoupon.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                    mTvCoupon.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                    mTvCoupon.setText(getString(R.string.server_coupon_num_x, String.valueOf(couponCount)));
                } else {
                    mTvCoupon.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
                    mTvCoupon.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
                    mTvCoupon.setText(getString(R.string.server_coupon_empty));
                }
            }
        }
    }

    /**
     * Set once by the static initializer, before any instance can call setSensorDataType.
     */
    private static JoinPoint.StaticPart setSensorDataTypePart = null;

    static {
        initJoinPoints();
    }

    private static  void initJoinPoints() {
        Factory factory = new Factory("MatchP2pLightActivity.java", MatchP2pLightActivity.class);
        // Describes the execution of setSensorDataType(String, String), which returns void, as a
        // method-execution join point.
        setSensorDataTypePart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.server.match.MatchP2pLightActivity", "java.lang.String:java.lang.String","click:type", "", "void"), 313);
    }

    /**
     * The body only builds a join point from the stored static part and the two arguments and
     * passes it to the aspect, so the tracking itself happens in AspectUtils.
     */
    private void setSensorDataType(String click, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(setSensorDataTypePart, this, this, click, type);
            AspectUtils.aspectOf().onMatchP2pLightActivity(joinPoint);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing throw before it lets the method end without a
            // return path.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Writes the same extra keys that onCreate reads; the duration goes in as an int and the price
     * as a string.
     */
    public static void start(Activity activity, String userId, String courseSoftId,
                             String courseSoftName, int soft_duration, String soft_price) {
        Intent intent = new Intent(activity, MatchP2pLightActivity.class);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_coursesoft_id", courseSoftId);
        intent.putExtra("extra_coursesoft_name", courseSoftName);
        intent.putExtra("extra_coursesoft_dur", soft_duration);
        intent.putExtra("extra_coursesoft_price", soft_price);
        activity.startActivity(intent);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the throwable is rethrown unchanged, even if
        // it is a checked exception.
        throw (T) thrown;
    }
}
