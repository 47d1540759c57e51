/*
 * Connects UserLoginEmailFragment's @BindView fields and its @OnClick handler to views under the
 * fragment's root. The clear, show-password, forget-password, submit and goto views each get a
 * DebouncingOnClickListener that forwards to onViewClicked. Each of those five views is also kept
 * in a field here so that unbind can detach its listener. Lookups are required, so a missing id or
 * a view of the wrong type throws during construction. After unbind the fragment's view fields are
 * null and none of the five views holds a listener that points back to the fragment.
 */
package com.calvolio.andr.user.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserLoginEmailFragment_ViewBinding implements Unbinder {
    private UserLoginEmailFragment target;

    private View viewImgClear;
    private View viewImgCheck;
    private View viewForgetPwd;
    private View viewSubmit;
    private View viewGoto;

    @UiThread
    public UserLoginEmailFragment_ViewBinding(final UserLoginEmailFragment target, View source) {
        this.target = target;

        // One local is reused for each clickable view: it is found, cast into the fragment field,
        // kept in this class's field, then given its listener.
        View view;
        target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
        target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
        // The description names both the field and the click method, so a missing view's error
        // message covers both bindings.
        view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
        target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
        viewImgClear = view;
        // ButterKnife's debouncing listener ignores a click that arrives before clicks have been
        // re-enabled after the previous one; submit adds its own double-click guard on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_check, "field 'mImgCheck' and method 'onViewClicked'");
        target.mImgCheck = Utils.castView(view, R.id.img_check, "field 'mImgCheck'", ImageView.class);
        viewImgCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd' and method 'onViewClicked'");
        target.mTvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_goto, "field 'mTvGoto' and method 'onViewClicked'");
        target.mTvGoto = Utils.castView(view, R.id.tv_goto, "field 'mTvGoto'", TextView.class);
        viewGoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two views take no clicks, so they are only looked up and cast.
        target.mTvGotoTips = Utils.findRequiredViewAsType(source, R.id.tv_goto_tips, "field 'mTvGotoTips'", TextView.class);
        target.mLlGoto = Utils.findRequiredViewAsType(source, R.id.ll_goto, "field 'mLlGoto'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLoginEmailFragment target = this.target;
        // The same guard as the activity binding: a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtAcount = null;
        target.mEdtPwd = null;
        target.mImgClear = null;
        target.mImgCheck = null;
        target.mTvForgetPwd = null;
        target.mTvSubmit = null;
        target.mTvGoto = null;
        target.mTvGotoTips = null;
        target.mLlGoto = null;

        // Removing each listener stops these views from keeping a reference to the fragment after
        // unbind; the field is then dropped as well.
        viewImgClear.setOnClickListener(null);
        viewImgClear = null;
        viewImgCheck.setOnClickListener(null);
        viewImgCheck = null;
        viewForgetPwd.setOnClickListener(null);
        viewForgetPwd = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewGoto.setOnClickListener(null);
        viewGoto = null;
    }
}
