/*
 * Connects a TribeFeedFlowFragment to its inflated views and routes taps on two text views to its
 * onViewClicked handler, then undoes all of it in unbind. The constructor looks up each required
 * view by id in the given source hierarchy and stores it in a fragment field. The two clickable
 * views are also kept in this binding's own fields, so unbind can still reach them after the
 * fragment's fields are cleared. unbind may run only once per binding; a second call throws.
 */
package com.calvolio.andr.tribe.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * TribeFeedFlowFragment ViewBinding
 */
public class TribeFeedFlowFragment_ViewBinding implements Unbinder {
    private TribeFeedFlowFragment target;

    /**
     * Holds the tv_goto view so unbind can detach its click listener after target.mTvGo has been
     * set to null.
     */
    private View goView;


    private View enterMineView;

    @UiThread
    public TribeFeedFlowFragment_ViewBinding(final TribeFeedFlowFragment target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the quoted field if the id is absent
        // from source or the view has a different type.
        target.mSwl = Utils.findRequiredViewAsType(source, com.calvolio.andr.tribe.R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, com.calvolio.andr.tribe.R.id.rv, "field 'mRv'", RecyclerView.class);

        target.mFraTips = Utils.findRequiredViewAsType(source, com.calvolio.andr.tribe.R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
        target.mLLEmpty = Utils.findRequiredViewAsType(source, com.calvolio.andr.tribe.R.id.ll_empty, "field 'mLLEmpty'", LinearLayout.class);
        target.mImgEmpty = Utils.findRequiredViewAsType(source, com.calvolio.andr.tribe.R.id.img_empty, "field 'mImgEmpty'", ImageView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, com.calvolio.andr.tribe.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mTvEmptyWeb = Utils.findRequiredViewAsType(source, com.calvolio.andr.tribe.R.id.tv_empty_web, "field 'mTvEmptyWeb'", TextView.class);
        View view;
        // The lookup and the cast are split because this view backs both a field and a click
        // handler, so the error text names both.
        view = Utils.findRequiredView(source, com.calvolio.andr.tribe.R.id.tv_goto, "field 'mTvGo' and method 'onViewClicked'");
        target.mTvGo = Utils.castView(view, com.calvolio.andr.tribe.R.id.tv_goto, "field 'mTvGo'", TextView.class);
        goView = view;
        // The debouncing listener filters rapid repeated taps instead of letting each one call
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both clickable views call the same handler and pass the tapped view along.
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, com.calvolio.andr.tribe.R.id.tv_enter_mine, "field 'mTvEnterMine' and method 'onViewClicked'");
        target.mTvEnterMine = Utils.castView(view, com.calvolio.andr.tribe.R.id.tv_enter_mine, "field 'mTvEnterMine'", TextView.class);
        enterMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeFeedFlowFragment target = this.target;
        // A null target means unbind already ran, so a second call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwl = null;
        target.mRv = null;

        target.mFraTips = null;
        target.mLLEmpty = null;
        target.mImgEmpty = null;
        target.mTvEmpty = null;
        target.mTvEmptyWeb = null;
        target.mTvGo = null;
        target.mTvEnterMine = null;

        // Removing the listener drops the anonymous listener's captured reference to the fragment,
        // so the view no longer keeps it reachable.
        goView.setOnClickListener(null);
        goView = null;

        enterMineView.setOnClickListener(null);
        enterMineView = null;
    }
}
