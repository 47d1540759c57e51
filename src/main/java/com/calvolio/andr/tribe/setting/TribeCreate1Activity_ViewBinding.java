/*
 * Wires the view fields and clicks of TribeCreate1Activity to a given root view, and undoes the
 * wiring on unbind. The constructor looks up each required view by id, casts it and assigns it to
 * the target. The cover frame and the next button each get a listener that forwards to
 * onViewClicked. unbind clears the fields and listeners and may run only once.
 */
package com.calvolio.andr.tribe.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeCreate1Activity_ViewBinding implements Unbinder {

    /**
     * Non-null while bindings are live; unbind sets it to null to mark them cleared.
     */
    private TribeCreate1Activity target;

    /**
     * The cover frame is kept here so that unbind can remove its click listener.
     */
    private View fraCoverView;

    private View tvNextView;

    @UiThread
    public TribeCreate1Activity_ViewBinding(TribeCreate1Activity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type. The quoted
        // description names the field in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fra_cover, "field 'fraCover' and method 'onViewClicked'");
        target.fraCover = Utils.castView(view, R.id.fra_cover, "field 'fraCover'", FrameLayout.class);
        fraCoverView = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being handled. Rapid taps on the cover therefore open one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etTribeName = Utils.findRequiredViewAsType(source, R.id.et_tribe_name, "field 'etTribeName'", EditText.class);
        target.etTribeIntro = Utils.findRequiredViewAsType(source, R.id.et_tribe_intro, "field 'etTribeIntro'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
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
        TribeCreate1Activity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.imgCover = null;
        target.fraCover = null;
        target.etTribeName = null;
        target.etTribeIntro = null;
        target.tvNext = null;

        // Removing the listeners means the views no longer hold callbacks into the target.
        fraCoverView.setOnClickListener(null);
        fraCoverView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;

    }
}
