/*
 * Binds the password-code screen's views to the activity's fields and sends clicks on the submit
 * view to the activity's onViewClicked. The constructor looks up each view by id in the given
 * source and fails if one is missing or has the wrong type. unbind then clears those fields and
 * detaches the click listener. The two calls are meant to happen once each, in that order, because
 * unbind throws when the target has already been cleared.
 */
package com.calvolio.andr.user.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserPwdCodeActivity_ViewBinding implements Unbinder {
    private UserPwdCodeActivity target;

    /**
     * Keeps the submit view so unbind can remove its listener. The listener's closure holds the
     * activity, so leaving it attached would keep the activity reachable from the view.
     */
    private View viewSubmit;

    @UiThread
    public UserPwdCodeActivity_ViewBinding(final UserPwdCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'mTvTips1'", TextView.class);
        target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'mTvTips2'", TextView.class);
        target.mTvCode1 = Utils.findRequiredViewAsType(source, R.id.tv_code_1, "field 'mTvCode1'", TextView.class);
        target.mTvCode2 = Utils.findRequiredViewAsType(source, R.id.tv_code_2, "field 'mTvCode2'", TextView.class);
        target.mTvCode3 = Utils.findRequiredViewAsType(source, R.id.tv_code_3, "field 'mTvCode3'", TextView.class);
        target.mTvCode4 = Utils.findRequiredViewAsType(source, R.id.tv_code_4, "field 'mTvCode4'", TextView.class);
        target.mLlCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'mLlCode'", LinearLayout.class);
        target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'mEdt'", EditText.class);
        // The submit view is first found as a plain View and then cast, so the same reference can
        // be stored for unbinding and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        viewSubmit = view;
        // DebouncingOnClickListener filters rapid repeated clicks before they reach doClick, so a
        // quick double tap normally calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPwdCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before anything else makes a second unbind fail at the check above
        // instead of repeating the work.
        this.target = null;

        target.mToolbar = null;
        target.mTvTips1 = null;
        target.mTvTips2 = null;
        target.mTvCode1 = null;
        target.mTvCode2 = null;
        target.mTvCode3 = null;
        target.mTvCode4 = null;
        target.mLlCode = null;
        target.mEdt = null;
        target.mTvSubmit = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
