/*
 * Connects TribeCreateSuccActivity's view fields and its click handler to a view tree: the
 * constructor finds each view by id and assigns it onto the activity, and unbind reverses that.
 * The start button view is also kept here so that unbind can detach its listener. unbind may run
 * only once, because it nulls target and throws on a second call.
 */
package com.calvolio.andr.tribe.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

/**
 * 部落创建成功页面
 */
public class TribeCreateSuccActivity_ViewBinding implements Unbinder {
    private TribeCreateSuccActivity target;

    private View startTribeView;

    @UiThread
    public TribeCreateSuccActivity_ViewBinding(final TribeCreateSuccActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another type, so a layout change shows up as soon as the views are bound.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
        target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
        // This view serves both a field and a click method, so it is looked up once, cast for the
        // field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.tv_start_tirbe, "field 'tvStartTirbe' and method 'onViewClicked'");
        target.tvStartTirbe = Utils.castView(view, R.id.tv_start_tirbe, "field 'tvStartTirbe'", TextView.class);
        startTribeView = view;
        // DebouncingOnClickListener ignores taps that arrive in quick succession, so a rapid
        // double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeCreateSuccActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.imgCover = null;
        target.tvName = null;
        target.tvId = null;
        target.tvTags = null;
        target.card = null;
        target.tvStartTirbe = null;

        // Removing the listener drops the anonymous class that still holds the activity through
        // target.
        startTribeView.setOnClickListener(null);
        startTribeView = null;
    }
}
