/*
 * ButterKnife binding for TribeSelectSearchActivity. The constructor looks up the search field,
 * clear icon and container, stores them in the activity's fields, and sends clicks on the clear
 * icon and cancel text to onViewClicked. unbind() reverses all of this once.
 */
package com.calvolio.andr.tribe.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeSelectSearchActivity_ViewBinding implements Unbinder {
    private TribeSelectSearchActivity target;

    /**
     * The clicked views are kept here so unbind() can remove their listeners after the activity's
     * fields are nulled.
     */
    private View viewImgClear;

    private View viewTvCancel;

    @UiThread
    public TribeSelectSearchActivity_ViewBinding(final TribeSelectSearchActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the layout lacks an id, so a layout change fails at bind
        // time rather than later.
        target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
        target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
        viewImgClear = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on clear or cancel
        // reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeSelectSearchActivity target = this.target;
        // Nulling target first makes a second unbind() call fail with this exception instead of
        // dereferencing views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtSearch = null;
        target.mImgClear = null;
        target.mFraContainer = null;

        viewImgClear.setOnClickListener(null);
        viewImgClear = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
    }
}
