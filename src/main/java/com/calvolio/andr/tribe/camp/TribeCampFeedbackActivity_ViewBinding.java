/*
 * Looks up the feedback screen's views by id, assigns them to the activity's fields, and sends
 * clicks on the upload label, the picture and the delete icon to onViewClicked. unbind reverses
 * this: it clears the fields and detaches the three click listeners. Each required lookup throws
 * if the view is missing or has the wrong type, and the message names the field.
 */
package com.calvolio.andr.tribe.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

/**
 * TribeCampFeedbackActivity_ViewBinding
 */
public class TribeCampFeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private TribeCampFeedbackActivity target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners after the
     * activity's fields have been nulled.
     */
    private View tvUpdateView;
    private View imgPicView;
    private View imgDeleteView;

    @UiThread
    public TribeCampFeedbackActivity_ViewBinding(final TribeCampFeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        // The lookup and the cast are split because the raw view is also kept and given a
        // listener; the description names both the field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.tv_update, "field 'mTvUpdate' and method 'onViewClicked'");
        target.mTvUpdate = Utils.castView(view, R.id.tv_update, "field 'mTvUpdate'", TextView.class);
        tvUpdateView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap opens the photo dialog
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_pic, "field 'mImgPic' and method 'onViewClicked'");
        target.mImgPic = Utils.castView(view, R.id.img_pic, "field 'mImgPic'", ImageView.class);
        imgPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_delete, "field 'mImgDelete' and method 'onViewClicked'");
        target.mImgDelete = Utils.castView(view, R.id.img_delete, "field 'mImgDelete'", ImageView.class);
        imgDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeCampFeedbackActivity target = this.target;
        if (target == null) {
            // A second unbind fails here instead of dereferencing the already-nulled views.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mEtContent = null;
        target.mTvUpdate = null;
        target.mImgPic = null;
        target.mImgDelete = null;
        target.mEtEmail = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        tvUpdateView.setOnClickListener(null);
        tvUpdateView = null;
        imgPicView.setOnClickListener(null);
        imgPicView = null;
        imgDeleteView.setOnClickListener(null);
        imgDeleteView = null;
    }
}
