/*
 * Fills TribeCampAndEventActivity's annotated fields and its click handler from the activity's
 * layout. The constructor finds each id under the source view, casts the view to the field's type
 * and assigns it, then hooks the back image to onViewClicked. unbind reverses all of this and may
 * run only once per binding.
 */
package com.calvolio.andr.tribe.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.tribe.R;

public class TribeCampAndEventActivity_ViewBinding implements Unbinder {
    private TribeCampAndEventActivity target;

    private View imgBackView;

    @UiThread
    public TribeCampAndEventActivity_ViewBinding(TribeCampAndEventActivity target, View source) {
        this.target = target;

        View view;
        // The call throws if the id is missing. The description string names the field and method
        // in that error.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        // The view is kept here so unbind can still detach the listener after the target's fields
        // are cleared.
        imgBackView = view;
        // The debouncing listener drops repeat taps that arrive before the current click has been
        // handled, so finish is not triggered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mMTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mMTab'", TabLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeCampAndEventActivity target = this.target;
        // A second call throws, because target is set to null on the first pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgBack = null;
        target.mMTab = null;
        target.mToolbar = null;
        target.mViewPager = null;

        // Clearing the listener stops the view from holding a reference to the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
