/*
 * Receives a decoded bitmap only to measure it, then reloads the same URL with a thumbnail suffix.
 * The reload uses a fixed height of dip2px(150) and a width scaled to keep the aspect ratio, held
 * at no less than dip2px(130). The placeholders and corner radius come from the options it was
 * built with, and the new request goes to WDImageLoaderManager's showImage.
 */
package com.calvolio.andr.corelib.external.imageloader.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.utils.WDDensityUtil;

/**
 * 获取图片大小回调
 */

public class WDPictureSizeSimpleTarget extends SimpleTarget<Bitmap> {
    /**
     * Stays null when the no-argument constructor is used, which makes onResourceReady return at
     * once.
     */
    private WDImageLoaderOptions mOptions;

    public WDPictureSizeSimpleTarget() {

    }

    public WDPictureSizeSimpleTarget(WDImageLoaderOptions options) {
        mOptions = options;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation transition) {
        // The reload needs an ImageView to draw into and a URL to add the suffix to, so
        // resource-based options stop here.
        if (mOptions == null || !(mOptions.getViewContainer() instanceof ImageView) || TextUtils.isEmpty(mOptions.getUrl())){
            return;
        }
        ImageView img = (ImageView) mOptions.getViewContainer();
        int height = WDDensityUtil.getInstance(img.getContext()).dip2px(150);
        int minWidth = WDDensityUtil.getInstance(img.getContext()).dip2px(130);
        float sh = resource.getHeight();
        float scale = sh / height; // 计算缩放比
        // Scale is 0 only for a bitmap of height 0, and falling back to 1 avoids dividing by zero.
        // Example: if dip2px(150) gives 300 and dip2px(130) gives 260, a 600x400 bitmap has scale
        // 1.33 and sw 450. A 200x400 bitmap gives 150, which is raised to 260.
        if (scale <= 0) scale = 1;
        int sw = (int) (resource.getWidth() / scale);
        if (sw < minWidth) {
            sw = minWidth;
        }
        // Reloads the url with a thumbnail suffix and pixel sizes sw by height, keeping
        // placeholders and radius; the isPx flag makes the ImageSize read them as pixels.
        WDImageLoaderOptions option = new WDImageLoaderOptions.Builder(img, mOptions.getUrl() + "?imageMogr2/thumbnail/300x300")
                .setHolderDrawable(mOptions.getHolderDrawable())
                .setErrorDrawable(mOptions.getErrorDrawable())
                .setImageSize(new WDImageLoaderOptions.ImageSize(sw, height, true))
                .setRadian(mOptions.getRadian()) // 圆边
                .build();
        // The new options carry no target, listener, gif flag or cross fade, so the reload uses
        // the Builder defaults for those.
        WDImageLoaderManager.getInstance().showImage(option);
    }
}
