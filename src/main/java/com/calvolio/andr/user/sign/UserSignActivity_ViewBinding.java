/*
 * Binds eight views of UserSignActivity from the inflated layout into its fields and clears each
 * of them on unbind. The constructor must finish before the activity uses any of these fields.
 * After unbind the activity holds none of them, and a second unbind throws.
 */
package com.calvolio.andr.user.sign;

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
import com.calvolio.andr.user.R;

/**
 * ViewBinding for UserSignActivity
 */
public class UserSignActivity_ViewBinding implements Unbinder {
    /**
     * Nulling the bound activity in unbind is what makes a repeated unbind fail.
     */
    private UserSignActivity activity;

    @UiThread
    public UserSignActivity_ViewBinding(UserSignActivity activity, View source) {
        this.activity = activity;
        // A typed lookup fails if the id is missing or the view is of another class. The quoted
        // name identifies the field in that failure.
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        activity.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        activity.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        // The divider is a plain View, so it needs no type check.
        activity.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
        activity.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
        activity.mTvPrivatePolicy = Utils.findRequiredViewAsType(source, R.id.tv_private_policy, "field 'mTvPrivatePolicy'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserSignActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, so the activity is released even though its view fields
        // are nulled afterwards.
        this.activity = null;

        activity.mToolbar = null;
        activity.mAppbar = null;
        activity.mTvTips = null;
        activity.mTab = null;
        activity.mVLine = null;
        activity.mViewPager = null;
        activity.mFraContainer = null;
        activity.mTvPrivatePolicy = null;
    }
}
