/*
 * Connects FindMainFragment's annotated fields to views in its inflated layout and routes clicks
 * on the three tab views to onViewClicked. ButterKnife.bind creates it and unbind reverses it.
 * Each required lookup throws if the id is absent, so the layout must contain every id bound here.
 */
package com.calvolio.andr.popon.activity.mainfind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.popon.R;

public class FindMainFragment_ViewBinding implements Unbinder {

    /**
     * Held only until unbind, which uses null here to detect a second call.
     */
    private FindMainFragment target;
    /**
     * The tab views are kept so unbind can remove their click listeners after the fragment's
     * fields are cleared.
     */
    private View viewTab1;
    private View viewTab2;
    private View viewTab3;

    @UiThread
    public FindMainFragment_ViewBinding(FindMainFragment findMainFragment, View source) {
        this.target = findMainFragment;
        View view = Utils.findRequiredView(source, R.id.tv_tab1, "field 'mTvTab1' and method 'onViewClicked'");
        findMainFragment.mTvTab1 = (TextView) Utils.castView(view, R.id.tv_tab1, "field 'mTvTab1'", TextView.class);
        viewTab1 = view;
        // The debounced listener forwards taps to the fragment, which maps the view id to a tab
        // index.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                findMainFragment.onViewClicked(view);
            }

        });
        view = Utils.findRequiredView(source, R.id.tv_tab2, "field 'mTvTab2' and method 'onViewClicked'");
        findMainFragment.mTvTab2 = (TextView) Utils.castView(view, R.id.tv_tab2, "field 'mTvTab2'", TextView.class);
        viewTab2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                findMainFragment.onViewClicked(view);
            }

        });
        findMainFragment.mLine1 = Utils.findRequiredView(source, R.id.line_1, "field 'mLine1'");
        findMainFragment.mLine2 = Utils.findRequiredView(source, R.id.line_2, "field 'mLine2'");
        // findRequiredViewAsType checks the view's class as well as its presence, so a layout
        // mismatch fails at bind time.
        findMainFragment.mToolbarMain = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbarMain'", Toolbar.class);
        findMainFragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
        findMainFragment.mLine3 = Utils.findRequiredView(source, R.id.line_3, "field 'mLine3'");
        view = Utils.findRequiredView(source, R.id.tv_tab3, "field 'mTvTab3' and method 'onViewClicked'");
        findMainFragment.mTvTab3 = (TextView) Utils.castView(view, R.id.tv_tab3, "field 'mTvTab3'", TextView.class);
        viewTab3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                findMainFragment.onViewClicked(view);
            }

        });
    }


    @Override
    @CallSuper
    public void unbind() {
        FindMainFragment findMainFragment = this.target;
        // A second unbind throws instead of silently succeeding.
        if (findMainFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        findMainFragment.mTvTab1 = null;
        findMainFragment.mTvTab2 = null;
        findMainFragment.mLine1 = null;
        findMainFragment.mLine2 = null;
        findMainFragment.mToolbarMain = null;
        findMainFragment.mViewPager = null;
        findMainFragment.mLine3 = null;
        findMainFragment.mTvTab3 = null;
        // Removing the listeners drops their references to the fragment, so the tab views no
        // longer keep it reachable.
        this.viewTab1.setOnClickListener(null);
        this.viewTab1 = null;
        this.viewTab2.setOnClickListener(null);
        this.viewTab2 = null;
        this.viewTab3.setOnClickListener(null);
        this.viewTab3 = null;
    }

}
