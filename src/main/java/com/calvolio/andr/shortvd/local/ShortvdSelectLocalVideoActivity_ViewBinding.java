/*
 * Wires the select-local-video activity's views into its fields and sends taps on the next button
 * to its onViewClicked handler through a debouncing listener. The constructor and unbind work as a
 * pair: unbind clears the same fields and the listener. A binding can be unbound only once,
 * because a second call finds target already null and throws.
 */
package com.calvolio.andr.shortvd.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.shortvd.R;

/**
 * ShortvdSelectLocalVideoActivity_ViewBinding
 * <p>
 * ButterKnife view binding
 */
public class ShortvdSelectLocalVideoActivity_ViewBinding implements Unbinder {
    private ShortvdSelectLocalVideoActivity target;
    /**
     * Kept so unbind can remove the click listener from the next button after the target's own
     * field has been cleared.
     */
    private View nextView;

    @UiThread
    public ShortvdSelectLocalVideoActivity_ViewBinding(ShortvdSelectLocalVideoActivity target, View source) {
        this.target = target;
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRvLocalVideo = Utils.findRequiredViewAsType(source, R.id.rv_local_video, "field 'mRvLocalVideo'", RecyclerView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        // The next button is looked up as a plain view first because the same view serves both the
        // field and the click binding; the cast to TextView happens separately.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
        target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRvSelectVideo = Utils.findRequiredViewAsType(source, R.id.rv_select_video, "field 'mRvSelectVideo'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_video_loading, "field 'mProgressBar'", ProgressBar.class);
        target.mLLVideoSelected = Utils.findRequiredViewAsType(source, R.id.ll_video_selected, "field 'mLLVideoSelected'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortvdSelectLocalVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null before clearing the fields makes any later unbind call fail at
        // the check above instead of clearing twice.
        this.target = null;

        target.mToolbar = null;
        target.mRvLocalVideo = null;
        target.mTvTime = null;
        target.mTvNext = null;
        target.mRvSelectVideo = null;
        target.mProgressBar = null;
        target.mLLVideoSelected = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
