/*
 * Shows a coupon-gift dialog with the coupon's category tip, a count and amount title, its expiry
 * date, and a button that takes the user to the chatpal or tutor section of MainActivity.
 * newInstance stores the source tag and coupon in the fragment arguments, and onCreate reads them
 * back into sourceFrom and couponInfo. convertView depends on couponInfo already being set: it
 * binds the views, picks the texts by couponType and fixes which section the action button opens.
 * A button click reports a tracking event through the aspect before navigating and dismissing.
 */
package com.calvolio.andr.popon.activity.mainearth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.common.WDBaseDialog;
import com.calvolio.andr.corelib.common.WDDialogViewHolder;
import com.calvolio.andr.corelib.finals.mobconstants.UserConstants;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.rongcloud.entity.WDMsgContentCouponInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Coupon
 */
public class CouponGiftFrag extends WDBaseDialog {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String sourceFrom;
    private WDMsgContentCouponInfo couponInfo;
    private ImageView closeView;
    private TextView timeView;
    private TextView titleView;
    private TextView actionButton;
    private TextView tipView;

    /**
     * Fragment arguments are kept when the system recreates the fragment, so the coupon must
     * travel this way rather than through a setter or constructor.
     */
    public static CouponGiftFrag newInstance(String param1, WDMsgContentCouponInfo param2) {
        CouponGiftFrag fragment = new CouponGiftFrag();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through this public no-argument constructor, so any state has
     * to come from the arguments.
     */
    public CouponGiftFrag() {
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.po_dialog_gift_coupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, both fields stay null and convertView leaves every coupon
        // text at its layout default.
        if (getArguments() != null) {
            sourceFrom = getArguments().getString(ARG_PARAM1);
            couponInfo = (WDMsgContentCouponInfo) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void convertView(WDDialogViewHolder holder, final WDBaseDialog dialog) {
        actionButton = (TextView) holder.getView(R.id.tv_btn);
        closeView = (ImageView) holder.getView(R.id.img_close);
        timeView = (TextView) holder.getView(R.id.tv_time);
        titleView = (TextView) holder.getView(R.id.tv_title);
        tipView = (TextView) holder.getView(R.id.tv_tip1);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Defaults to true, so a null coupon, "All" and any unrecognised type all route to
        // chatpal; only the tutor branch clears it.
        boolean chatPalFlag = true;
        if (couponInfo != null) {
            // Matching ignores case and accepts the single and broad enum constant names or the
            // bare "Chatpal" string.
            if (UserConstants.COUPON.ChatPal_Single.name().equalsIgnoreCase(couponInfo.couponType)
                    || UserConstants.COUPON.ChatPal_Broad.name().equalsIgnoreCase(couponInfo.couponType)
                    || "Chatpal".equalsIgnoreCase(couponInfo.couponType)) {
                tipView.setText(getString(R.string.po_coupon_tip_1));
                actionButton.setText(getString(R.string.po_find_chatpal));
                // The shared price format takes the coupon count, the amount and a category
                // description, in that order; the three branches differ only in the strings they
                // pass.
                titleView.setText(getString(R.string.po_coupon_price_tips, couponInfo.num, couponInfo.amount, getString(R.string.server_coupon_description)));
            } else if (UserConstants.COUPON.Tutor_Single.name().equalsIgnoreCase(couponInfo.couponType)
                    || UserConstants.COUPON.Tutor_Broad.name().equalsIgnoreCase(couponInfo.couponType)
                    || "Tutor".equalsIgnoreCase(couponInfo.couponType)) {
                tipView.setText(getString(R.string.po_coupon_tip_2));
                actionButton.setText(getString(R.string.po_find_coach));
                titleView.setText(getString(R.string.po_coupon_price_tips, couponInfo.num, couponInfo.amount, getString(R.string.server_coupon_tutor)));
                chatPalFlag = false;
            } else if ("All".equalsIgnoreCase(couponInfo.couponType)) {
                tipView.setText(getString(R.string.po_coupon_tip_3));
                actionButton.setText(getString(R.string.po_find_chatpal));
                titleView.setText(getString(R.string.po_coupon_price_tips, couponInfo.num, couponInfo.amount, getString(R.string.server_coupon_all)));
            }
            // The expiry date is set for every non-null coupon, including one whose type matched
            // no branch.
            timeView.setText(getString(R.string.po_coupon_time_tips, WDDateFormatUtils.getCustomFormatDate("yyyy-MM-dd", couponInfo.endTime)));
        }
        // The flag is copied into a final local because the anonymous listener captures it.
        final boolean finalChatPalFlag = chatPalFlag;
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tracking event fires before navigation, so a click is recorded even if
                // starting the activity fails.
                trackClick("POMainInviteGetClick");
                if (finalChatPalFlag) {
                    // The extra tells MainActivity which section to open. The two branches differ
                    // only in that value, and each then asks the app manager to finish activities
                    // other than MainActivity.
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("extra_from_type", "go_main_earth_chatpal");
                    startActivity(intent);
                    WDAppManager.getAppManager().finishAllActivityExcept(MainActivity.class);
                } else {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("extra_from_type", "go_main_earth_tutor");
                    startActivity(intent);
                    WDAppManager.getAppManager().finishAllActivityExcept(MainActivity.class);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built once by the static block when the class loads and shared by all instances; trackClick
     * combines it with the current instance for each event.
     */
    private static JoinPoint.StaticPart joinPoint = null;
 
    static {
        initJoinPoints();
    }
 
    // Builds the static join point describing setSensorData(String) for the tracking aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("CouponGiftFrag.java", CouponGiftFrag.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "setSensorData", "com.calvolio.andr.popon.activity.mainearth.CouponGiftFrag",
                "java.lang.String", "click", "", "void"), 150);
    }
 
    /**
     * Wraps the static part into a runtime join point, with this instance as this and target and
     * eventName as its single argument, then hands it to the aspect's onCouponGiftFrag. Any
     * throwable, checked or not, is rethrown unchanged.
     */
    private void trackClick(String eventName) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CouponGiftFrag.joinPoint, this, this, eventName);
            AspectUtils.aspectOf().onCouponGiftFrag(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the given throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked throwable passes the
        // compiler's checks unwrapped; the RuntimeException return type only lets callers write
        // "throw rethrow(...)".
        throw (T) thrown;
    }
}
