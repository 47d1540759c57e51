/*
 * Wires PoFilterSearchActivity's annotated fields and click handler to views found under a given
 * root view, and undoes that wiring in unbind. The constructor looks up each required view by id,
 * casts it to the field's type and assigns it to the target. The close and search views also get
 * listeners that call the target's onViewClicked. They are kept in fields so unbind can detach
 * those listeners. unbind can succeed only once per binding.
 */
package com.calvolio.andr.popon.activity.mainstudy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoFilterSearchActivity_ViewBinding implements Unbinder {
    private PoFilterSearchActivity target;

    /**
     * Kept only so unbind can remove the listeners set on these two views.
     */
    private View closeView;
    private View searchView;

    @UiThread
    public PoFilterSearchActivity_ViewBinding(PoFilterSearchActivity target,
                                              View source) {
        this.target = target;

        // findRequiredView fails with the given description when the id is absent from source, so
        // a layout missing any bound id stops binding at that point.
        View closeViewById = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
        target.mImgClose = Utils.castView(closeViewById, R.id.img_close, "field 'mImgClose'", ImageView.class);
        closeView = closeViewById;
        // A debounced listener; close and search clicks both go to the same onViewClicked, which
        // branches on the view id.
        closeViewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
        target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
        View searchViewById = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = Utils.castView(searchViewById, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        searchView = searchViewById;
        searchViewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoFilterSearchActivity target = this.target;
        // A second unbind finds target already null and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Cleared before the field and listener resets, so the binding no longer refers to the
        // activity.
        this.target = null;

        target.mImgClose = null;
        target.mEdtSearch = null;
        target.mImgSearch = null;
        target.mTvSearch = null;
        target.mFraContainer = null;

        closeView.setOnClickListener(null);
        closeView = null;
        searchView.setOnClickListener(null);
        searchView = null;

    }
}
