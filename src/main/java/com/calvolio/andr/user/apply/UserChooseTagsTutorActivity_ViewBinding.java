/*
 * Binds the activity's view fields to views found in an inflated layout and wires the back arrow
 * and the next container to onViewClicked. The constructor looks up each view by id and fails if
 * one is missing or has the wrong type, and unbind undoes all of this once.
 */
package com.calvolio.andr.user.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.user.R;

public class UserChooseTagsTutorActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value afterwards marks the binding as spent.
     */
    private UserChooseTagsTutorActivity target;

    /**
     * Kept so unbind can detach the click listeners set in the constructor.
     */
    private View imgBackView;
    private View llNextView;

    @UiThread
    public UserChooseTagsTutorActivity_ViewBinding(UserChooseTagsTutorActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        imgBackView = view;
        // DebouncingOnClickListener drops clicks arriving in quick succession, so a fast double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
        // Binds mTvTagNum through the tv_tag_num id.
        target.mTvTagNum = Utils.findRequiredViewAsType(source, R.id.tv_tag_num, "field 'mTvTagNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_next, "field 'mLlNext' and method 'onViewClicked'");
        target.mLlNext = Utils.castView(view, R.id.ll_next, "field 'mLlNext'", LinearLayout.class);
        llNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.flowLabel = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLabel'", WDFlowLayout.class);
        target.mTvNumTip = Utils.findRequiredViewAsType(source, R.id.tv_num_tip, "field 'mTvNumTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserChooseTagsTutorActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity holding views after unbind; any later use of them
        // hits nulls.
        target.mImgBack = null;
        target.mTvNext = null;
        target.mTvTagNum = null;
        target.mLlNext = null;
        target.mToolbar = null;
        target.mTvTitle = null;
        target.flowLabel = null;
        target.mTvNumTip = null;

        // Removing the listeners stops the views calling back into the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        llNextView.setOnClickListener(null);
        llNextView = null;
    }
}
