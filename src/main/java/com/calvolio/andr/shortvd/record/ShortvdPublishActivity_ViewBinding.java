/*
 * Binds ShortvdPublishActivity's layout with Butter Knife. The constructor looks up each id under
 * the root view and assigns the cover, description, location and progress fields on the activity.
 * Seven views route their clicks to the activity's single onViewClicked handler. Five of them, the
 * cancel, cover, quit, down and publish controls, get listeners but no activity field. unbind may
 * run once: it nulls the activity's eight view fields, removes all seven listeners, and clears
 * this binder's own references.
 */
package com.calvolio.andr.shortvd.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.shortvd.R;

public class ShortvdPublishActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected and rejected.
     */
    private ShortvdPublishActivity target;

    /**
     * One field per clickable view, kept so unbind can remove each listener. For the five views
     * without an activity field, these are the only references held anywhere in this class.
     */
    private View viewImgCover;
    private View viewImgSwitchLocation;
    private View viewImgCancel;
    private View viewTvCover;
    private View viewTvQuit;
    private View viewFraDown;
    private View viewFraPublish;

    @UiThread
    public ShortvdPublishActivity_ViewBinding(final ShortvdPublishActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception that Butter Knife throws when the id is
        // absent. It mentions both the field and the method because this view serves both.
        view = Utils.findRequiredView(source, R.id.img_cover, "field 'mImgCover' and method 'onViewClicked'");
        target.mImgCover = Utils.castView(view, R.id.img_cover, "field 'mImgCover'", ImageView.class);
        viewImgCover = view;
        // Debounced: a second click right after a debounced click is dropped. The handler reads
        // the clicked view's id to decide what to do.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The two progress bars, description box, counter and location row are bound but get no
        // listener.
        target.mPBCoverLoading = Utils.findRequiredViewAsType(source, R.id.pb_cover_loading, "field 'mPBCoverLoading'", ProgressBar.class);
        target.mEdtDescribe = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'mEdtDescribe'", EditText.class);
        target.mTvDescNum = Utils.findRequiredViewAsType(source, R.id.tv_desc_num, "field 'mTvDescNum'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_switch_location, "field 'mImgSwitchLocation' and method 'onViewClicked'");
        target.mImgSwitchLocation = Utils.castView(view, R.id.img_switch_location, "field 'mImgSwitchLocation'", ImageView.class);
        viewImgSwitchLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mPbLoadLocation = Utils.findRequiredViewAsType(source, R.id.pb_load_location, "field 'mPbLoadLocation'", ProgressBar.class);
        target.mRelaLocationName = Utils.findRequiredViewAsType(source, R.id.rela_location_name, "field 'mRelaLocationName'", RelativeLayout.class);
        // Only a listener is needed here. The view is stored only in viewImgCancel so it can be
        // detached later.
        view = Utils.findRequiredView(source, R.id.img_cancel, "method 'onViewClicked'");
        viewImgCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cover, "method 'onViewClicked'");
        viewTvCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onViewClicked'");
        viewTvQuit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fra_down, "method 'onViewClicked'");
        viewFraDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fra_publish, "method 'onViewClicked'");
        viewFraPublish = view;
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
        ShortvdPublishActivity target = this.target;
        // A second call throws instead of failing on the null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the eight views that were assigned onto the activity are nulled. The five
        // listener-only views never had activity fields.
        target.mImgCover = null;
        target.mPBCoverLoading = null;
        target.mEdtDescribe = null;
        target.mTvDescNum = null;
        target.mTvLocation = null;
        target.mImgSwitchLocation = null;
        target.mPbLoadLocation = null;
        target.mRelaLocationName = null;

        // All seven listeners capture target, so each is removed before its reference is dropped.
        viewImgCover.setOnClickListener(null);
        viewImgCover = null;
        viewImgSwitchLocation.setOnClickListener(null);
        viewImgSwitchLocation = null;
        viewImgCancel.setOnClickListener(null);
        viewImgCancel = null;
        viewTvCover.setOnClickListener(null);
        viewTvCover = null;
        viewTvQuit.setOnClickListener(null);
        viewTvQuit = null;
        viewFraDown.setOnClickListener(null);
        viewFraDown = null;
        viewFraPublish.setOnClickListener(null);
        viewFraPublish = null;
    }
}
