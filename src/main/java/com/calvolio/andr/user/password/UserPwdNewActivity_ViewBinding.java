/*
 * Connects UserPwdNewActivity to its layout. The constructor looks up the toolbar, password field,
 * clear and check icons and submit text by id, and stores them in the activity's fields. Clicks on
 * the three clickable views are routed to the activity's onViewClicked. Those views are also kept
 * here so unbind can detach their listeners and clear every field, after which the binding cannot
 * be used again.
 */
package com.calvolio.andr.user.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserPwdNewActivity_ViewBinding implements Unbinder {
    private UserPwdNewActivity target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View viewImgClear;
    private View viewImgCheck;
    private View viewTvSubmit;

    @UiThread
    public UserPwdNewActivity_ViewBinding(final UserPwdNewActivity target, View source) {


        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, com.calvolio.andr.user.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEdtPwd = Utils.findRequiredViewAsType(source, com.calvolio.andr.user.R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
        // The required lookups throw if no view with the id exists in source or it has the wrong
        // type. A layout change that drops or retypes one of these ids therefore fails when the
        // screen is bound.
        view = Utils.findRequiredView(source, com.calvolio.andr.user.R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
        target.mImgClear = Utils.castView(view, com.calvolio.andr.user.R.id.img_clear, "field 'mImgClear'", ImageView.class);
        viewImgClear = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so fast double taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.calvolio.andr.user.R.id.img_check, "field 'mImgCheck' and method 'onViewClicked'");
        target.mImgCheck = Utils.castView(view, com.calvolio.andr.user.R.id.img_check, "field 'mImgCheck'", ImageView.class);
        viewImgCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.calvolio.andr.user.R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(view, com.calvolio.andr.user.R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        viewTvSubmit = view;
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
        UserPwdNewActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mEdtPwd = null;
        target.mImgClear = null;
        target.mImgCheck = null;
        target.mTvSubmit = null;

        viewImgClear.setOnClickListener(null);
        viewImgClear = null;
        viewImgCheck.setOnClickListener(null);
        viewImgCheck = null;
        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
    }
}
