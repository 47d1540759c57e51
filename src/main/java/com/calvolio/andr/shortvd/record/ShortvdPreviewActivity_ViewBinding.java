/*
 * Binds ShortvdPublishActivity's layout with Butter Knife: it fills the activity's view fields and
 * sends clicks from seven views to the activity's single onViewClicked handler. The constructor
 * resolves every id under the given root view. Each clickable view is also kept in a field here so
 * unbind can remove its listener. Call unbind once: it nulls the activity's fields and drops every
 * reference this binder holds, including the reference to the activity.
 */
package com.calvolio.andr.shortvd.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.view.SectionProgressBar;

public class ShortvdPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a second unbind call detects that null.
     */
    private ShortvdPreviewActivity target;

    /**
     * These three fields exist only so unbind can detach the click listeners; the activity gets
     * its own typed references to the same views.
     */
    private View viewImgBack;
    private View viewLlFilters;
    private View viewTvNext;

    @UiThread
    public ShortvdPreviewActivity_ViewBinding(final ShortvdPreviewActivity target, View source) {
        this.target = target;

        View view;
        // Throws if fl_gl_surface_view is missing or is not a FrameLayout; the quoted text names
        // the field in that exception's message.
        target.mFLSurfaceView = Utils.findRequiredViewAsType(source, R.id.fl_gl_surface_view, "field 'mFLSurfaceView'", FrameLayout.class);
        target.mProRecord = Utils.findRequiredViewAsType(source, R.id.pro_record, "field 'mProRecord'", SectionProgressBar.class);
        // Looked up once as a plain View because the same view both fills the field and takes the
        // listener; castView then checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        viewImgBack = view;
        // DebouncingOnClickListener drops a click that comes right after another debounced click,
        // so a quick double tap reaches onViewClicked once. The handler tells the three views
        // apart through the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvFilterName = Utils.findRequiredViewAsType(source, R.id.tv_filter_name, "field 'mTvFilterName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_filters, "field 'mLlFilters' and method 'onViewClicked'");
        target.mLlFilters = Utils.castView(view, R.id.ll_filters, "field 'mLlFilters'", LinearLayout.class);
        viewLlFilters = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
        target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
        viewTvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlRecordBottom = Utils.findRequiredViewAsType(source, R.id.ll_record_bottom, "field 'mLlRecordBottom'", LinearLayout.class);
        target.mTvFilters = Utils.findRequiredViewAsType(source, R.id.tv_filters, "field 'mTvFilters'", TextView.class);
        // No type is given, so the divider is stored as a plain View and no cast check runs.
        target.mVLineFilters = Utils.findRequiredView(source, R.id.v_line_filters, "field 'mVLineFilters'");
        target.mRvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mRvFilter'", RecyclerView.class);
        target.mRelaBottomRoot = Utils.findRequiredViewAsType(source, R.id.rela_bottom_root, "field 'mRelaBottomRoot'", RelativeLayout.class);
        target.mVLineFilterMm = Utils.findRequiredView(source, R.id.v_line_filter_mm, "field 'mVLineFilterMm'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortvdPreviewActivity target = this.target;
        // A second unbind call ends here because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that this binder no longer holds the activity.
        this.target = null;

        target.mFLSurfaceView = null;
        target.mProRecord = null;
        target.mImgBack = null;
        target.mTvFilterName = null;
        target.mLlFilters = null;
        target.mTvNext = null;
        target.mLlRecordBottom = null;
        target.mTvFilters = null;
        target.mVLineFilters = null;
        target.mRvFilter = null;
        target.mRelaBottomRoot = null;
        target.mVLineFilterMm = null;

        // The anonymous listeners capture target, so they are removed to stop the views from
        // keeping the activity reachable through them.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewLlFilters.setOnClickListener(null);
        viewLlFilters = null;
        viewTvNext.setOnClickListener(null);
        viewTvNext = null;
    }
}
