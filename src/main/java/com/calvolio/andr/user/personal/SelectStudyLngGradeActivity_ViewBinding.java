/*
 * Connects SelectStudyLngGradeActivity to its layout. The constructor finds the toolbar, list,
 * confirm text, network frame, progress bar and network tip by id and stores them in the
 * activity's fields. Clicks on the confirm text and the network tip are sent to the activity's
 * onClick. unbind detaches those two listeners and nulls every field, and a second unbind throws.
 */
package com.calvolio.andr.user.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectStudyLngGradeActivity_ViewBinding implements Unbinder {
    private SelectStudyLngGradeActivity target;

    /**
     * Kept so unbind can remove the listeners; these two are the views that get click handlers.
     */
    private View viewTvConfirm;
    private View viewTvNetwork;

    @UiThread
    public SelectStudyLngGradeActivity_ViewBinding(final SelectStudyLngGradeActivity target, View source) {


        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, com.calvolio.andr.user.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRv = Utils.findRequiredViewAsType(source, com.calvolio.andr.user.R.id.recycler_view, "field 'mRv'", RecyclerView.class);
        // The confirm text needs both a field and a click listener, so it is found as a plain view
        // first and then cast; the cast fails if the id belongs to a view that is not a TextView.
        view = Utils.findRequiredView(source, com.calvolio.andr.user.R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
        target.mTvConfirm = Utils.castView(view, com.calvolio.andr.user.R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        viewTvConfirm = view;
        // Debounced, so a quick double tap on confirm reaches onClick once; the activity's own
        // isNotFastDoubleClick check adds a second guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mFraNetwork = Utils.findRequiredViewAsType(source, com.calvolio.andr.user.R.id.fra_network, "field 'mFraNetwork'", FrameLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, com.calvolio.andr.user.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, com.calvolio.andr.user.R.id.tv_network_tip, "field 'mTvNetwork' and method 'onClick'");
        target.mTvNetwork = Utils.castView(view, com.calvolio.andr.user.R.id.tv_network_tip, "field 'mTvNetwork'", TextView.class);
        viewTvNetwork = view;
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
        SelectStudyLngGradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRv = null;
        target.mTvConfirm = null;
        target.mFraNetwork = null;
        target.mProgressBar = null;
        target.mTvNetwork = null;

        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
        viewTvNetwork.setOnClickListener(null);
        viewTvNetwork = null;
    }
}
