/*
 * Connects OrderHistoryFragment's text view fields and its click handler to views found in an
 * inflated layout, and releases them again in unbind. The constructor looks up both text views and
 * both row containers by id, and it fails if any of them is missing. Clicks on either row go to
 * onViewClicked through a debouncing listener. The two row views are kept in fields so that unbind
 * can detach their listeners, and unbind can run only once.
 */
package com.calvolio.andr.server.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
    private OrderHistoryFragment target;

    private View relaChatpalView;
    private View relaSoftView;

    /**
     * findRequiredViewAsType and findRequiredView throw when the id is absent or the view has the
     * wrong type, and the quoted text names the field or method in that error.
     */
    @UiThread
    public OrderHistoryFragment_ViewBinding(final OrderHistoryFragment target, View source) {
        this.target = target;

        View view;
        target.mTvChatpalNum = Utils.findRequiredViewAsType(source, R.id.tv_chatpal_num, "field 'mTvChatpalNum'", TextView.class);
        target.mTvSoftNum = Utils.findRequiredViewAsType(source, R.id.tv_soft_num, "field 'mTvSoftNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rela_chatpal, "method 'onViewClicked'");
        relaChatpalView = view;
        // The debouncing listener ignores a click that arrives right after another, so a quick
        // double tap does not start the list activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rela_soft, "method 'onViewClicked'");
        relaSoftView = view;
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
        OrderHistoryFragment target = this.target;
        // The first unbind sets target to null, so any later call ends up here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvChatpalNum = null;
        target.mTvSoftNum = null;

        // Removing the listeners stops the row views from holding the fragment through the
        // anonymous classes that capture target.
        relaChatpalView.setOnClickListener(null);
        relaChatpalView = null;
        relaSoftView.setOnClickListener(null);
        relaSoftView = null;
    }
}
