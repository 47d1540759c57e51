/*
 * Wires an already inflated view tree into UserFeedBackActivity. The constructor looks up five
 * views by id and stores them in the activity's fields. Unbind later nulls those same fields so
 * the activity no longer holds the views. The constructor must run before the activity touches
 * these fields, and unbind may run only once.
 */
package com.calvolio.andr.user.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDScrollEditText;
import com.calvolio.andr.user.R;

/**
 * ViewBinding for UserFeedBackActivity
 */
public class UserFeedBackActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity is set in the constructor and cleared by unbind, so null here means the
     * bindings are already gone.
     */
    private UserFeedBackActivity activity;

    @UiThread
    public UserFeedBackActivity_ViewBinding(UserFeedBackActivity activity, View source) {
        this.activity = activity;
        // Each lookup requires a view with that id and that class, and the quoted field name
        // describes a failed lookup.
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mRvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvType'", WDNoScrollRecyclerView.class);
        activity.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", WDScrollEditText.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", WDNoScrollRecyclerView.class);
        activity.mTvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'mTvPicNum'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserFeedBackActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is nulled before the views, so a second unbind fails at the null check above.
        this.activity = null;

        activity.mToolbar = null;
        activity.mRvType = null;
        activity.mEdtContent = null;
        activity.mRecyclerView = null;
        activity.mTvPicNum = null;
    }
}
