/*
 * Binds the fragment's view fields to views in its inflated layout and clears them again. The
 * constructor looks up each id in source, requiring the view to be present and of the expected
 * type, and writes it straight into the target's field. unbind nulls every one of those fields and
 * drops the target.
 */
package com.calvolio.andr.tribe.camp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.tribe.R;

public class TribeCampPlanFragment_ViewBinding implements Unbinder {
    private TribeCampPlanFragment target;

    @UiThread
    public TribeCampPlanFragment_ViewBinding(TribeCampPlanFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // mLine is declared as a plain View, so it is looked up without a type check.
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvButton'", TextView.class);
        target.mTvIntroTip = Utils.findRequiredViewAsType(source, R.id.tv_intro_tip, "field 'mTvIntroTip'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", YHRichEditor.class);
        target.mSwl = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwl'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TribeCampPlanFragment target = this.target;
        // A second unbind finds target already null and throws, so the fragment must unbind only
        // once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLine = null;
        target.mImgCover = null;
        target.mTvTitle = null;
        target.mTvButton = null;
        target.mTvIntroTip = null;
        target.mTvContent = null;
        target.mSwl = null;
    }
}
