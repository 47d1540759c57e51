/*
 * Binds six views of UserRegionCCActivity from the inflated layout into its fields and clears them
 * again on unbind, which may run only once.
 */
package com.calvolio.andr.user.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDLetterSidebar;
import com.calvolio.andr.user.R;

/**
 * ViewBinding for UserRegionCCActivity
 */
public class UserRegionCCActivity_ViewBinding implements Unbinder {
    /**
     * The target activity is null after unbind, and a second call detects that.
     */
    private UserRegionCCActivity activity;

    @UiThread
    public UserRegionCCActivity_ViewBinding(UserRegionCCActivity activity, View source) {
        this.activity = activity;
        // A typed lookup fails when the id is missing or the view has another class.
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_region, "field 'mRecyclerView'", RecyclerView.class);
        activity.mSlideBar = Utils.findRequiredViewAsType(source, R.id.slide_bar, "field 'mSlideBar'", WDLetterSidebar.class);
        activity.mTvOverlay = Utils.findRequiredViewAsType(source, R.id.tv_overlay, "field 'mTvOverlay'", TextView.class);
        activity.mEdt = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdt'", EditText.class);
        // The line and top area are declared as plain View, so they are looked up without a type
        // check.
        activity.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        activity.mVTop = Utils.findRequiredView(source, R.id.v_top, "field 'mVTop'");
    }

    @CallSuper
    @Override
    public void unbind() {
        UserRegionCCActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before the views, so a repeat call fails at the null check instead
        // of clearing again.
        this.activity = null;

        activity.mRecyclerView = null;
        activity.mSlideBar = null;
        activity.mTvOverlay = null;
        activity.mEdt = null;
        activity.mViewLine = null;
        activity.mVTop = null;
    }
}
