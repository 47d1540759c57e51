/*
 * Turns a WDImageLoaderOptions into a Glide request and starts it, as the Glide-backed loading
 * strategy. Both showImage and showImageAsGif first go through initOption, which picks the source
 * with getGenericRequestBuilder, switches to bitmap decoding unless the options ask for a gif, and
 * lets loadGenericParams apply animation, rounding, size, placeholders, listener and disk cache.
 * The finished builder then goes to showImageLast or showImageLast2, which differ only in the disk
 * cache used for gifs. If the container view is not an ImageView, no request is started.
 */
package com.calvolio.andr.corelib.external.imageloader.strategy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoadListener;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.external.imageloader.utils.WDGlideRoundTransform;

/**
 * glide加载图片具体实现类
 */
public class WDGlideImageLoader implements WDImageLoaderStrategy {
    private static final String TAG = "GlideImageLoaderStrateg";

    @Override
    public void init(Context context) {
    }

    @Override
    public void showImage(@NonNull WDImageLoaderOptions params) {
        GenericRequestBuilder requestBuilder = initOption(params);
        if (requestBuilder != null) {
            showImageLast(requestBuilder, params);
        }
    }

    @Override
    public void showImageAsGif(@NonNull WDImageLoaderOptions params, Context context) {
        GenericRequestBuilder requestBuilder = initOption(params);
        if (requestBuilder != null) {
            showImageLast2(requestBuilder, params);
        }
    }

    @Override
    public void cleanMemory(Context context) {
        // Glide's clearMemory has to run on the main thread, so a call from any other thread is
        // skipped without notice.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * 初始化读取option参数
     *
     * @param params image-loader-params
     * @return RequestBuilder
     */
    private GenericRequestBuilder initOption(WDImageLoaderOptions params) {
        View view = params.getViewContainer();
        // Builds the request from the view's context, so Glide can tie it to that context's
        // lifecycle.
        RequestManager requestManager = Glide.with(view.getContext());
        if (view instanceof ImageView) {
            GenericRequestBuilder requestBuilder;
            if (params.isAsGif()) {
                requestBuilder = getGenericRequestBuilder(requestManager, params);
            } else {
                // asBitmap turns the drawable request into a BitmapTypeRequest, which is the
                // branch loadGenericParams takes for still images.
                requestBuilder = getGenericRequestBuilder(requestManager, params).asBitmap();
            }
            requestBuilder = loadGenericParams(requestBuilder, params);
            return requestBuilder;
        } else {
            return null;
        }
    }

    /**
     * 初始化读取图片方式
     *
     * @param requestManager RequestManager
     * @param params image-loader-params
     * @return return
     */
    public DrawableTypeRequest getGenericRequestBuilder(RequestManager requestManager, WDImageLoaderOptions params) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the resource id.
        if (!TextUtils.isEmpty(params.getUrl())) {
            return requestManager.load(params.getUrl());
        } else {
            return requestManager.load(params.getResource());
        }
    }

    /**
     * 属性处理置入读取request-builder
     *
     * @param requestBuilder GenericRequestBuilder
     * @param params         image-loader-params
     * @return return
     */
    private GenericRequestBuilder loadGenericParams(GenericRequestBuilder requestBuilder, WDImageLoaderOptions params) {
        View view = params.getViewContainer();
        // Only the gif path still holds a DrawableTypeRequest here, since initOption converted
        // still images with asBitmap.
        if (requestBuilder instanceof DrawableTypeRequest) {
            DrawableTypeRequest genericRequestBuilder = (DrawableTypeRequest) requestBuilder;
            GenericRequestBuilder animatedBuilder = params.isCrossFade() ? genericRequestBuilder.crossFade() : genericRequestBuilder.dontAnimate();
            if (params.isAsGif()) {
                requestBuilder = genericRequestBuilder.asGif();
            } else {
                requestBuilder = animatedBuilder;
            }
        } else if (requestBuilder instanceof BitmapTypeRequest) {
            // When cross fade is on, still images fade in with the platform fade_in animation.
            // Otherwise animation is turned off.
            requestBuilder = params.isCrossFade() ? requestBuilder.animate(android.R.anim.fade_in) : requestBuilder.dontAnimate();
        }
        // Center crop comes first in the array, so the rounded transform cuts its corners from the
        // already cropped image. A radius of 0 or below adds neither transform.
        if (params.getRadian() > 0) {
            requestBuilder.transform(new Transformation[]{new CenterCrop(params.getViewContainer().getContext()),
                    new WDGlideRoundTransform(params.getViewContainer().getContext(), params.getRadian())
            });
        }
        // 跳过内存缓存
        requestBuilder.skipMemoryCache(params.isSkipMemoryCache());


        WDImageLoaderOptions.ImageSize imageSize = params.getImageSize();
        if (imageSize != null) {
            // 显示图片指定的宽/高
            if (imageSize.getIsPx()) {
                // With isPx the numbers go to override as plain pixels. For example,
                // ImageSize(260, 300, true) asks Glide for 260 by 300.
                requestBuilder.override(imageSize.getWidth(), imageSize.getHeight());
            } else {
                // Otherwise getSize resolves each number as a dimension id, and a value of 0 or
                // below becomes Glide's original-size marker.
                requestBuilder.override(getSize(params.getImageSize().getWidth(), view),
                        getSize(params.getImageSize().getHeight(), view));
            }
        }

        // -1 is the Builder's unset marker, so only a real id sets a placeholder.
        if (params.getHolderDrawable() != -1) {
            requestBuilder.placeholder(params.getHolderDrawable());
        }

        if (params.getErrorDrawable() != -1) {
            requestBuilder.error(params.getErrorDrawable());
        }

        if (params.getListener() != null) {
            final WDImageLoadListener listener = params.getListener();
            // Forwards both Glide callbacks to the caller's listener. Each returns false, so Glide
            // still puts the image or the error drawable on the target as usual.
            requestBuilder.listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    listener.onException(e, model, target, isFirstResource);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                    return false;
                }
            });
        }

        // DEFAULT leaves Glide's own default disk cache choice in place.
        if (params.getDiskCacheStrategy() != WDImageLoaderOptions.DiskCacheStrategy.DEFAULT) {
            switch (params.getDiskCacheStrategy()) {
                case All:
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case NONE:
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case SOURCE:
                    // 仅将原始图像缓存到磁盘 (即在对其应用任何转换之前)。
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    break;
                case RESULT:
                    // 仅将转换后的图像缓存到磁盘 (即应用了请求中指定的更多选项尺寸、转换)。
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    break;
                default:
                    break;
            }
        }

        return requestBuilder;
    }

    /**
     * 获取控件的长宽调用定义访法
     *
     * @param res  size
     * @param view view
     * @return return
     */
    private int getSize(int res, View view) {
        // A value of 0 or less maps to Integer.MIN_VALUE, which is Glide's original-size marker,
        // so that side keeps the source size.
        if (res <= 0) {
            return Integer.MIN_VALUE;
        }
        try {
            // Resolves res as a dimension resource in pixels; for example, a 48dp dimen gives 144
            // at density 3. An id that is not found lands in the catch and is used as a raw pixel
            // count.
            return view.getContext().getResources().getDimensionPixelOffset(res);
        } catch (Resources.NotFoundException e) {
            // 不是尺寸资源时按原值使用
            return res;
        }
    }

    /**
     * 加载图片 普通静态图片
     *
     * @param requestBuilder request-builder
     * @param wdImageParams   image-loader-params
     */
    private void showImageLast(GenericRequestBuilder requestBuilder, WDImageLoaderOptions wdImageParams) {
        // Runs after loadGenericParams, so for gifs it replaces the options' disk cache choice
        // with NONE and turns transforms off, which also drops any rounding.
        View view = wdImageParams.getViewContainer();
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (wdImageParams.isAsGif()) {
                requestBuilder.dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            } else {
                // When the options carry a target, for example a size-measuring SimpleTarget, it
                // receives still images instead of the ImageView.
                if (wdImageParams.getTarget() != null) {
                    requestBuilder.into(wdImageParams.getTarget());
                } else {
                    requestBuilder.into(imageView);
                }
            }
        }
    }

    /**
     * 加载图片 多针图
     *
     * @param requestBuilder request-builder
     * @param wdImageParams   image-loader-params
     */
    private void showImageLast2(GenericRequestBuilder requestBuilder, WDImageLoaderOptions wdImageParams) {
        // Same as showImageLast, except that gifs are disk cached as SOURCE, keeping the original
        // data instead of caching nothing.
        View view = wdImageParams.getViewContainer();
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (wdImageParams.isAsGif()) {
                requestBuilder.dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } else {
                if (wdImageParams.getTarget() != null) {
                    requestBuilder.into(wdImageParams.getTarget());
                } else {
                    requestBuilder.into(imageView);
                }
            }
        }
    }

}
