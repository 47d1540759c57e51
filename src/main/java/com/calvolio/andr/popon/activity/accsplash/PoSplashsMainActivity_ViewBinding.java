/*
 * Binds mImgText to the img_text view under the given source, and fails if that view is missing or
 * is not an ImageView. unbind clears both the field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.calvolio.andr.popon.activity.accsplash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoSplashsMainActivity_ViewBinding implements Unbinder {
    private PoSplashsMainActivity activity;

    @UiThread
    public PoSplashsMainActivity_ViewBinding(PoSplashsMainActivity target, View source) {
        this.activity = target;

        target.mImgText = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'mImgText'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoSplashsMainActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        target.mImgText = null;
    }
}
