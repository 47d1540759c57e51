/*
 * ButterKnife binder that sets the eight view fields of TribeDescAcitvity by id from the given
 * view, which here is the content of the layout set in onCreate. findRequiredViewAsType fails at
 * once if any view is missing or of the wrong type, so the layout must hold all eight ids. unbind
 * nulls the target first and then every field. A second call throws IllegalStateException, because
 * the target is already null.
 */
package com.calvolio.andr.tribe.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDescAcitvity_ViewBinding implements Unbinder {
    private TribeDescAcitvity target;

    @UiThread
    public TribeDescAcitvity_ViewBinding(TribeDescAcitvity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLLContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLLContent'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
        target.mImgCover2 = Utils.findRequiredViewAsType(source, R.id.img_cover_2, "field 'mImgCover2'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mPbBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mPbBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeDescAcitvity target = this.target;
        // Guards against unbinding twice, since the fields were already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLLContent = null;
        target.mTvTitle = null;
        target.mTvTips = null;
        target.mImgCover = null;
        target.mImgCover2 = null;
        target.mTvDesc = null;
        target.mPbBar = null;
    }
}
