/*
 * Binds the views of the cache list screen into fields of a CourseCacheListsActivity, and later
 * clears them. The constructor looks up nine views by id inside source and assigns each to its
 * matching field on the target, cast to that field's type. unbind sets the same nine fields and
 * the stored target to null. Because of that, one binding can be released only once.
 */
package com.calvolio.andr.course.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.course.R;

public class CourseCacheListsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
     * binding was already released.
     */
    private CourseCacheListsActivity target;

    @UiThread
    public CourseCacheListsActivity_ViewBinding(CourseCacheListsActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if source has no view with that id or the
        // view has a different type, so the layout must contain all nine ids.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
        target.mTvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'mTvSpace'", TextView.class);
        target.mTvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'mTvPause'", TextView.class);
        target.mTvClear1 = Utils.findRequiredViewAsType(source, R.id.tv_clear_1, "field 'mTvClear1'", TextView.class);
        target.mTvClear2 = Utils.findRequiredViewAsType(source, R.id.tv_clear_2, "field 'mTvClear2'", TextView.class);
        target.mFraBottom = Utils.findRequiredViewAsType(source, R.id.fra_bottom, "field 'mFraBottom'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseCacheListsActivity target = this.target;
        // Copying target to a local first lets the fields below be cleared through it after the
        // binding is already marked released; a second unbind call fails here instead of touching
        // the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mTvSpace = null;
        target.mTvPause = null;
        target.mTvClear1 = null;
        target.mTvClear2 = null;
        target.mFraBottom = null;
    }
}
