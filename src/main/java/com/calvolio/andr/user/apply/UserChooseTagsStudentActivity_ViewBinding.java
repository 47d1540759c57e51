/*
 * Connects UserChooseTagsStudentActivity's annotated view fields and its click handler to the
 * views in a given view tree. The constructor finds each required view by id, casts it to the
 * field's type and assigns it. The back image and the next container also get debouncing click
 * listeners that call onViewClicked. unbind reverses all of this and works only once.
 */
package com.calvolio.andr.user.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserChooseTagsStudentActivity_ViewBinding implements Unbinder {
    private UserChooseTagsStudentActivity target;

    /**
     * Kept so unbind can detach the click listeners it attached.
     */
    private View imgBackView;
    private View llNextView;

    @UiThread
    public UserChooseTagsStudentActivity_ViewBinding(final UserChooseTagsStudentActivity target, View resource) {
        this.target = target;

        View view;
        // Fails instead of returning null when the id is absent; the description names the field
        // and method for the error message.
        view = Utils.findRequiredView(resource, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        imgBackView = view;
        // Debouncing drops rapid repeat clicks, so a double tap on next does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvNext = Utils.findRequiredViewAsType(resource, R.id.tv_next, "field 'mTvNext'", TextView.class);
        target.mTvTagNum = Utils.findRequiredViewAsType(resource, R.id.tv_tag_num, "field 'mTvTagNum'", TextView.class);
        view = Utils.findRequiredView(resource, R.id.ll_next, "field 'mLlNext' and method 'onViewClicked'");
        target.mLlNext = Utils.castView(view, R.id.ll_next, "field 'mLlNext'", LinearLayout.class);
        llNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(resource, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(resource, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(resource, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mTvNumTip = Utils.findRequiredViewAsType(resource, R.id.tv_num_tip, "field 'mTvNumTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserChooseTagsStudentActivity target = this.target;
        // target is nulled by the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgBack = null;
        target.mTvNext = null;
        target.mTvTagNum = null;
        target.mLlNext = null;
        target.mToolbar = null;
        target.mTvTitle = null;
        target.mRecycler = null;
        target.mTvNumTip = null;

        // Detaches the listeners so the views no longer call into the activity after unbinding.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        llNextView.setOnClickListener(null);
        llNextView = null;
    }
}
