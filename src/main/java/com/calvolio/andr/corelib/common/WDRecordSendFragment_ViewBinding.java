/*
 * Connects WDRecordSendFragment's six bound view fields to views in its inflated layout, and
 * clears them again. The constructor looks up each id in source and casts it, failing with an
 * exception that names the field when a view is missing or has the wrong type. unbind nulls every
 * field and may be called only once.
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

public class WDRecordSendFragment_ViewBinding implements Unbinder {
    private WDRecordSendFragment target;

    @UiThread
    public WDRecordSendFragment_ViewBinding(WDRecordSendFragment target, View source) {
        // target is kept only so that unbind can clear the same fields.
        this.target = target;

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
        WDRecordSendFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding is released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlRecord = null;
        target.mTvRecordTime = null;
        target.mTvRecordTips = null;
        target.mRelaRecord = null;
        target.mIvRecord = null;
        target.mIvRecordBg = null;
    }
}
