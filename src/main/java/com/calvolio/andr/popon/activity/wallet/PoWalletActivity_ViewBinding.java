/*
 * Connects the wallet activity to its inflated layout. The constructor looks up each required view
 * by id, fills the activity's fields and attaches click listeners to five clickable views, each
 * forwarding to onViewClicked. unbind reverses this by nulling every field and removing the
 * listeners, and it may run only once. The two views bound only for clicks, rela_mouth and
 * tv_connect, have no activity field, so their references are kept only here, for unbind.
 */
package com.calvolio.andr.popon.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoWalletActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PoWalletActivity target;

    /**
     * The five views that carry listeners, held so unbind can detach them.
     */
    private View topupView;
    private View cashView;
    private View relaMouthView;
    private View clickReloadView;
    private View connectView;

    @UiThread
    public PoWalletActivity_ViewBinding(final PoWalletActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        // A clickable view is first looked up as a plain View, so the same reference can be cast
        // into the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_topup, "field 'mTvTopup' and method 'onViewClicked'");
        target.mTvTopup = Utils.castView(view, R.id.tv_topup, "field 'mTvTopup'", TextView.class);
        topupView = view;
        // The debouncing listener drops rapid repeat taps. doClick passes the view on so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvCashPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_cash_popcoin, "field 'mTvCashPopcoin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cash, "field 'mTvCash' and method 'onViewClicked'");
        target.mTvCash = Utils.castView(view, R.id.tv_cash, "field 'mTvCash'", TextView.class);
        cashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvMouth = Utils.findRequiredViewAsType(source, R.id.tv_mouth, "field 'mTvMouth'", TextView.class);
        target.mTvMouthIncome = Utils.findRequiredViewAsType(source, R.id.tv_mouth_income, "field 'mTvMouthIncome'", TextView.class);
        target.mTvMouthPay = Utils.findRequiredViewAsType(source, R.id.tv_mouth_pay, "field 'mTvMouthPay'", TextView.class);
        target.mLlIncomePlay = Utils.findRequiredViewAsType(source, R.id.ll_income_play, "field 'mLlIncomePlay'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_click_reload, "field 'mTvClickReload' and method 'onViewClicked'");
        target.mTvClickReload = Utils.castView(view, R.id.tv_click_reload, "field 'mTvClickReload'", TextView.class);
        clickReloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
        target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
        target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mPb'", ProgressBar.class);
        target.mLlNotwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotwork'", LinearLayout.class);
        // Bound for its click only, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.rela_mouth, "method 'onViewClicked'");
        relaMouthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
        connectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PoWalletActivity target = this.target;
        // A second call fails fast rather than detaching twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.mToolbar = null;
        target.mTvBalance = null;
        target.mTvTopup = null;
        target.mTvCashPopcoin = null;
        target.mTvCash = null;
        target.mTvMouth = null;
        target.mTvMouthIncome = null;
        target.mTvMouthPay = null;
        target.mLlIncomePlay = null;
        target.mTvClickReload = null;
        target.mFraContainer = null;
        target.mSwl = null;
        target.mFraTips = null;
        target.mPb = null;
        target.mLlNotwork = null;

        // Removing each listener clears the view's reference to the anonymous listener, which
        // holds the activity through target.
        topupView.setOnClickListener(null);
        topupView = null;
        cashView.setOnClickListener(null);
        cashView = null;
        clickReloadView.setOnClickListener(null);
        clickReloadView = null;
        relaMouthView.setOnClickListener(null);
        relaMouthView = null;
        connectView.setOnClickListener(null);
        connectView = null;
    }
}
