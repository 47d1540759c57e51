/*
 * Fills the detail activity's eight view fields by id when it is constructed and sets them back to
 * null in unbind. No listeners are attached here; the avatar click listener is set by the activity
 * itself. Each lookup throws if the view is missing or has the wrong type, and the message names
 * the field.
 */
package com.calvolio.andr.tribe.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

/**
 * TribeCampFeedbackDetailActivity_ViewBinding
 */
public class TribeCampFeedbackDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; null means the fields have already been cleared.
     */
    private TribeCampFeedbackDetailActivity target;

    @UiThread
    public TribeCampFeedbackDetailActivity_ViewBinding(TribeCampFeedbackDetailActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", WDCircleImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
        target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeCampFeedbackDetailActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mImgAvatar = null;
        target.mTvNickname = null;
        target.mTvDate = null;
        target.mTvEmail = null;
        target.mImgCover = null;
        target.mTvContent = null;
    }
}
