/*
 * Connects the withdraw screen's fields to views found under the given root and routes taps on the
 * submit button and the channel row to the activity's onClick. Each required lookup fails if its
 * view is missing or of the wrong type. unbind clears every field and both listeners, after which
 * a second call throws.
 */
package com.calvolio.andr.popon.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoWalletWithdrawActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind checks it for null to detect a second
     * call.
     */
    private PoWalletWithdrawActivity target;

    /**
     * Kept so unbind can remove the click listeners set on these views.
     */
    private View viewTvCommitApply;
    private View viewRelaChannel;

    @UiThread
    public PoWalletWithdrawActivity_ViewBinding(final PoWalletWithdrawActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvBalanceTips = Utils.findRequiredViewAsType(source, R.id.tv_balance_tips, "field 'mTvBalanceTips'", TextView.class);
        target.mTvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'mTvChannel'", TextView.class);
        target.mEdtMoney = Utils.findRequiredViewAsType(source, R.id.edt_money, "field 'mEdtMoney'", EditText.class);
        target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
        target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
        // The submit view is looked up once and serves both as the mTvCommitApply field and as a
        // click target, hence findRequiredView followed by castView.
        view = Utils.findRequiredView(source, R.id.tv_commit_apply, "field 'mTvCommitApply' and method 'onClick'");
        target.mTvCommitApply = Utils.castView(view, R.id.tv_commit_apply, "field 'mTvCommitApply'", TextView.class);
        viewTvCommitApply = view;
        // DebouncingOnClickListener passes on only the first of clicks arriving together, then
        // forwards it to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
        target.mRelaName = Utils.findRequiredViewAsType(source, R.id.rela_name, "field 'mRelaName'", RelativeLayout.class);
        // The channel row has no field on the activity, only the click handler.
        view = Utils.findRequiredView(source, R.id.rela_channel, "method 'onClick'");
        viewRelaChannel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PoWalletWithdrawActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTvBalanceTips = null;
        target.mTvChannel = null;
        target.mEdtMoney = null;
        target.mEdtAcount = null;
        target.mEdtName = null;
        target.mTvCommitApply = null;
        target.mTvTimes = null;
        target.mRelaName = null;

        // Listeners are removed so the views no longer reach the activity through them.
        viewTvCommitApply.setOnClickListener(null);
        viewTvCommitApply = null;
        viewRelaChannel.setOnClickListener(null);
        viewRelaChannel = null;
    }
}
