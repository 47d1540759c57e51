/*
 * Sizes an ImageView to the loaded bitmap and then shows it. The height is fixed at dip2px(150),
 * and the width follows the bitmap's aspect ratio but is held at no less than dip2px(130).
 * onResourceReady does all of this directly, so nothing goes through setResource.
 */
package com.calvolio.andr.corelib.external.imageloader.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.calvolio.andr.corelib.utils.WDDensityUtil;

/**
 * 获取图片大小回调
 */

public class WDPictureSizeSimpleTarget2 extends ImageViewTarget<Bitmap> {
    private ImageView mImageView;

    public WDPictureSizeSimpleTarget2(ImageView view) {
        super(view);
        mImageView = view;
    }

    /**
     * Empty, because onResourceReady is overridden and sets the bitmap on the view itself.
     */
    @Override
    protected void setResource(Bitmap resource) {

    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        if(mImageView == null){
            return;
        }
        // Expects the view to already have layout params, since width and height are written into
        // them before setLayoutParams applies the change.
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        int height = WDDensityUtil.getInstance(mImageView.getContext()).dip2px(150);
        int minWidth = WDDensityUtil.getInstance(mImageView.getContext()).dip2px(130);
        float sh = resource.getHeight();
        float scale = sh / height; // 计算缩放比
        // Same scaling as WDPictureSizeSimpleTarget: a bitmap of height 0 gives scale 0, which
        // falls back to 1.
        if (scale <= 0) scale = 1;
        int sw = (int) (resource.getWidth() / scale);
        if (sw < minWidth) {
            sw = minWidth;
        }
        params.width = sw;
        params.height = height;
        mImageView.setLayoutParams(params);
        mImageView.setImageBitmap(resource);
    }
}
