/*
 * Binds the forgot-password activity's toolbar, app bar, tips text, tab bar, divider and pager
 * fields to views from the given source. It fails fast when a required id is missing or has an
 * unexpected type. No click handling is bound here, so unbind only clears the fields, and it
 * throws if called a second time.
 */
package com.calvolio.andr.user.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;

public class UserPwdForgetActivity_ViewBinding implements Unbinder {
    private UserPwdForgetActivity target;

    @UiThread
    public UserPwdForgetActivity_ViewBinding(UserPwdForgetActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        // The divider is kept as a plain View, so no type cast is needed.
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPwdForgetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first is what makes a repeated unbind hit the check above.
        this.target = null;

        target.mToolbar = null;
        target.mAppbar = null;
        target.mTvTips = null;
        target.mTab = null;
        target.mVLine = null;
        target.mViewPager = null;
    }
}
