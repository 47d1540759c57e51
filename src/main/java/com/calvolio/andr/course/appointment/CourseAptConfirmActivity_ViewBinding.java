/*
 * Connects CourseAptConfirmActivity's annotated fields and click handler to the views of its
 * layout when ButterKnife.bind runs for that activity. The constructor finds each required view in
 * source, casts it into the matching activity field, and attaches debounced click listeners for
 * pay, coupon and close that all call onViewClicked. unbind reverses this by clearing the fields
 * and listeners, and it may run only once.
 */
package com.calvolio.andr.course.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.course.R;

public class CourseAptConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as cleared.
     */
    private CourseAptConfirmActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners; img_close has no field on
     * the activity, so this is the only reference to it.
     */
    private View viewTvPay;
    private View viewTvCoupon;
    private View viewImgClose;

    @UiThread
    public CourseAptConfirmActivity_ViewBinding(final CourseAptConfirmActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has a
        // different type, so the layout must contain every bound id.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'mTvPriceTip'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'mTvTimeTip'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
        target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
        viewTvPay = view;
        // The debounced listener ignores further taps until the main thread has moved past the
        // current click, then forwards the view so onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mTvCouponTips = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tips, "field 'mTvCouponTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon' and method 'onViewClicked'");
        target.mTvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
        viewTvCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mImgCouponTips = Utils.findRequiredViewAsType(source, R.id.img_coupon_tips, "field 'mImgCouponTips'", ImageView.class);
        target.mRelaCoupon = Utils.findRequiredViewAsType(source, R.id.rela_coupon, "field 'mRelaCoupon'", RelativeLayout.class);
        // Only a listener is needed here, because onViewClicked handles close without a field.
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
        viewImgClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseAptConfirmActivity target = this.target;
        // A second call fails at once instead of touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mTvPriceTip = null;
        target.mTvPrice = null;
        target.mTvTimeTip = null;
        target.mTvTime = null;
        target.mTvPay = null;
        target.mCardView = null;
        target.mTvCouponTips = null;
        target.mTvCoupon = null;
        target.mImgCouponTips = null;
        target.mRelaCoupon = null;

        // Removing the listeners means the views no longer hold callbacks into the activity.
        viewTvPay.setOnClickListener(null);
        viewTvPay = null;
        viewTvCoupon.setOnClickListener(null);
        viewTvCoupon = null;
        viewImgClose.setOnClickListener(null);
        viewImgClose = null;
    }
}
