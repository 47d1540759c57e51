/*
 * Connects the dialog's view fields to views in its inflated layout and later clears them. The
 * constructor looks up each id in source and assigns the view to the matching field of target.
 * Each lookup throws if the view is missing or, for the typed fields, has the wrong type. unbind
 * nulls those fields and drops the target reference, so it can succeed only once.
 */
package com.calvolio.andr.corelib.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.view.WDCirclePercentView;

public class WDRecordSendDialog_ViewBinding implements Unbinder {
    private WDRecordSendDialog target;

    /**
     * Must run on the UI thread, after the layout that contains all seven ids has been inflated.
     */
    @UiThread
    public WDRecordSendDialog_ViewBinding(WDRecordSendDialog target, View source) {
        this.target = target;

        target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
        target.mLlRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'mLlRecord'", LinearLayout.class);
        target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
        target.mTvRecordTips = Utils.findRequiredViewAsType(source, R.id.tv_record_tips, "field 'mTvRecordTips'", TextView.class);
        target.mRelaRecord = Utils.findRequiredViewAsType(source, R.id.rela_record, "field 'mRelaRecord'", RelativeLayout.class);
        target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
        target.mIvRecordBg = Utils.findRequiredViewAsType(source, R.id.circleview, "field 'mIvRecordBg'", WDCirclePercentView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WDRecordSendDialog target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVLineTop = null;
        target.mLlRecord = null;
        target.mTvRecordTime = null;
        target.mTvRecordTips = null;
        target.mRelaRecord = null;
        target.mIvRecord = null;
        target.mIvRecordBg = null;
    }
}
