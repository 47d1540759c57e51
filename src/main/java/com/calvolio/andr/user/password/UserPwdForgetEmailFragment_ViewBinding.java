/*
 * Binds the email form's two input fields and its two clickable text views to the fragment. Clicks
 * on either the send-code view or the submit view go to the fragment's single onViewClicked, which
 * tells them apart by view id. unbind clears the fields and removes both listeners, and it may be
 * called only once.
 */
package com.calvolio.andr.user.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserPwdForgetEmailFragment_ViewBinding implements Unbinder {
    private UserPwdForgetEmailFragment target;

    /**
     * Both clickable views are kept so unbind can detach their listeners, since each listener
     * captures the fragment.
     */
    private View viewVercode;
    private View viewSubmit;

    @UiThread
    public UserPwdForgetEmailFragment_ViewBinding(final UserPwdForgetEmailFragment target, View source) {
        this.target = target;

        View view;
        target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
        target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_vercode, "field 'mTvVercode' and method 'onViewClicked'");
        target.mTvVercode = Utils.castView(view, R.id.tv_vercode, "field 'mTvVercode'", TextView.class);
        viewVercode = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick. The
        // fragment applies its own fast-double-click check on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        viewSubmit = view;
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
        UserPwdForgetEmailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a second unbind fails at the check above.
        this.target = null;

        target.mEdtAcount = null;
        target.mEdtPwd = null;
        target.mTvVercode = null;
        target.mTvSubmit = null;

        viewVercode.setOnClickListener(null);
        viewVercode = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
