/*
 * Callback contract for image loads, with one method for a ready resource and one for a failure,
 * each receiving the request model and the Glide Target.
 */
package com.calvolio.andr.corelib.external.imageloader;

import com.bumptech.glide.request.target.Target;

/**
 * WDImageLoadListener
 * 图片加载监听
 */
public interface WDImageLoadListener {
    public void onResourceReady(Object resource, Object model,
                                Target target, boolean isFromMemoryCache, boolean isFirstResource);
    public void onException(Exception e, Object model, Target target, boolean isFirstResource);
}
