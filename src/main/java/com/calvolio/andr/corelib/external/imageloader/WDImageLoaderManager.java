/*
 * Provides one shared entry point for loading images. Static factory methods build
 * WDImageLoaderOptions presets from a view and a URL, and instance methods forward those options
 * to a pluggable WDImageLoaderStrategy. init installs a WDGlideImageLoader and initialises it,
 * after which showImage, showImageAsGif and cleanMemory delegate to it; until a strategy is set
 * those calls do nothing. The presets differ only in placeholder, error image, corner radian, disk
 * cache policy, GIF mode, size, target and listener.
 */
package com.calvolio.andr.corelib.external.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.external.imageloader.strategy.WDGlideImageLoader;
import com.calvolio.andr.corelib.external.imageloader.strategy.WDImageLoaderStrategy;
import com.calvolio.andr.corelib.external.imageloader.utils.WDPictureSizeSimpleTarget;
import com.calvolio.andr.corelib.external.imageloader.utils.WDPictureSizeSimpleTarget2;

/**
 * WDImageLoaderManager
 * 加载图片管理类
 */
public class WDImageLoaderManager implements WDImageLoaderStrategy {
    //图片加载策略
    private WDImageLoaderStrategy mImageLoaderStrategy;
    //实例
    private static WDImageLoaderManager mInstance = null;

    /**
     * 私有构造函数
     */
    private WDImageLoaderManager() {
    }

    /**
     * 获取单例实例
     */
    public static WDImageLoaderManager getInstance() {
        // Lazily creates the single instance on first call; later calls return the same object, so
        // the strategy set on it is shared by every caller.
        if (mInstance == null) {
            mInstance = new WDImageLoaderManager();
        }
        return mInstance;
    }

    /**
     * 设置加载策略
     */
    public void setImageLoaderStrategy(WDImageLoaderStrategy strategy) {
        // Replaces the current strategy; a later init call overwrites it with a Glide loader, so
        // set a custom strategy after init.
        mImageLoaderStrategy = strategy;
    }

    /**
     * Uses the same default drawable as both placeholder and error image and leaves every other
     * option at the builder's defaults.
     */
    public static WDImageLoaderOptions getDefaultOptions(@NonNull View view, @NonNull String url) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        return builder.setHolderDrawable(R.drawable.wd_default_empty)
                .setErrorDrawable(R.drawable.wd_default_empty).build();
    }

    public static WDImageLoaderOptions getDefaultOptions(@NonNull View view, @NonNull String url, @NonNull int errorId) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        return builder.setHolderDrawable(errorId).setErrorDrawable(errorId).build();
    }

    /**
     * Turns disk caching off and applies only the first size given; a null or empty size array
     * leaves the size unset. The options returned come from the final build call, after the size
     * is set.
     */
    public static WDImageLoaderOptions getDefaultNativeOptions(@NonNull View view, @NonNull String url, WDImageLoaderOptions.ImageSize... size) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        builder.setHolderDrawable(R.drawable.wd_default_empty);
        builder.setErrorDrawable(R.drawable.wd_default_empty);
        builder.setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        builder.build();
        if (size != null && size.length > 0) {
            builder.setImageSize(size[0]);
        }
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptions(@NonNull View view, @NonNull String url,
                                                               @NonNull int errorId, int radian, WDImageLoaderOptions.ImageSize... size) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        builder.setHolderDrawable(errorId);
        builder.setErrorDrawable(errorId);
        builder.setRadian(radian);
        builder.setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        builder.build();
        if (size != null && size.length > 0) {
            builder.setImageSize(size[0]);
        }
        return builder.build();
    }

    /**
     * Same as the two-argument getDefaultOptions plus a fixed corner radian of 8.
     */
    public static WDImageLoaderOptions getDefaultRoundOptions(@NonNull View view, @NonNull String url) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        return builder.setHolderDrawable(R.drawable.wd_default_empty)
                .setErrorDrawable(R.drawable.wd_default_empty).setRadian(8).build();
    }

    /**
     * Unlike getDefaultNativeOptions with a radian, this variant sets no disk cache strategy, so
     * the builder's default applies.
     */
    public static WDImageLoaderOptions getDefaultRoundOptions(@NonNull View view, @NonNull String url,
                                                              @NonNull int errorId, int radian, WDImageLoaderOptions.ImageSize... size) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        builder.setHolderDrawable(errorId).setErrorDrawable(errorId).setRadian(radian);
        if (size != null && size.length > 0) {
            builder.setImageSize(size[0]);
        }
        return builder.build();
    }

    /**
     * 图片保留原始大小
     */
    public static WDImageLoaderOptions getDefaultOnlyOneOptions(@NonNull View view, @NonNull String url) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        builder.setHolderDrawable(R.drawable.wd_default_empty).setErrorDrawable(R.drawable.wd_default_empty)
                .setRadian(4);
        // builder.build() is called first so the target is constructed from options that already
        // carry the placeholders and radian 4. The target is then set on the same builder, and a
        // second build returns options that include it.
        return builder.setTarget(new WDPictureSizeSimpleTarget(builder.build())).build();
    }

    /**
     * 图片保留原始大小
     */
    public static WDImageLoaderOptions getDefaultOnlyOneOptions2(@NonNull View view, @NonNull String url) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        builder.setHolderDrawable(R.drawable.wd_default_empty).setErrorDrawable(R.drawable.wd_default_empty)
                .setRadian(4);
        // view is cast to ImageView, so passing any other View type throws ClassCastException.
        return builder.setTarget(new WDPictureSizeSimpleTarget2((ImageView) view)).build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptionsGif(@NonNull View view, @NonNull String url) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        // Black color resources serve as placeholder and error image, and SOURCE disk caching is
        // used with GIF mode on.
        return builder.setHolderDrawable(R.color.black).setErrorDrawable(R.color.black).setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.SOURCE)
                .setAsGif(true).build();
    }

    /**
     * Like getDefaultNativeOptionsGif but with no disk caching, a caller-given size and an
     * optional memory cache skip.
     */
    public static WDImageLoaderOptions getDefaultNativeOptionsGif2(@NonNull View view, @NonNull String url, WDImageLoaderOptions.ImageSize size, boolean skipMemoryCache) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        return builder.setHolderDrawable(R.color.black).setErrorDrawable(R.color.black).setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE)
                .setAsGif(true).setImageSize(size).setSkipMemoryCache(skipMemoryCache).build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptionsNotGif222(@NonNull View view, @NonNull String url, WDImageLoaderOptions.ImageSize... size) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        builder.setHolderDrawable(R.drawable.wd_default_empty);
        builder.setErrorDrawable(R.drawable.wd_default_empty);
        builder.setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        if (size != null && size.length > 0) {
            builder.setImageSize(size[0]);
        }
        return builder.build();
    }

    /**
     * Differs from getDefaultNativeOptionsNotGif222 only in using black as placeholder and error
     * image instead of the default drawable.
     */
    public static WDImageLoaderOptions getDefaultNativeOptionsNotGif(@NonNull View view, @NonNull String url, WDImageLoaderOptions.ImageSize... size) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        builder.setHolderDrawable(R.color.black);
        builder.setErrorDrawable(R.color.black);
        builder.setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        if (size != null && size.length > 0) {
            builder.setImageSize(size[0]);
        }
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptionsNotGifWithRadian(@NonNull View view, @NonNull String url, int radian, WDImageLoaderOptions.ImageSize... size) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        builder.setHolderDrawable(R.color.black);
        builder.setErrorDrawable(R.color.black);
        builder.setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        // A radian of 0 or less is not passed to the builder, leaving its default corner setting;
        // for example, 6 sets radian 6 and 0 leaves it unset.
        if (radian > 0) {
            builder.setRadian(radian);
        }
        if (size != null && size.length > 0) {
            builder.setImageSize(size[0]);
        }
        return builder.build();
    }

    /**
     * Uses the default face drawable for placeholder and error image; only the first listener is
     * attached, and a null size leaves the size unset.
     */
    public static WDImageLoaderOptions getUserPic(@NonNull View view, @NonNull String url, boolean skipMemoryCache, WDImageLoaderOptions.ImageSize size, WDImageLoadListener... listener) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(view, url);
        builder.setHolderDrawable(R.drawable.wd_def_face_2).setErrorDrawable(R.drawable.wd_def_face_2)
                .setSkipMemoryCache(skipMemoryCache);
        if (listener != null && listener.length > 0) {
            builder.setListener(listener[0]);
        }
        if (size != null) {
            builder.setImageSize(size);
        }
        return builder.build();
    }

    /**
     * Does nothing when no strategy is set, and any exception thrown by the strategy is caught and
     * dropped, so the caller gets no failure signal.
     */
    @Override
    public void showImage(@NonNull WDImageLoaderOptions options) {
        try {
            if (mImageLoaderStrategy != null) {
                mImageLoaderStrategy.showImage(options);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showImageAsGif(@NonNull WDImageLoaderOptions options, Context context) {
        try {
            if (mImageLoaderStrategy != null) {
                mImageLoaderStrategy.showImageAsGif(options, context);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the show methods, this does not catch exceptions from the strategy, so they reach the
     * caller.
     */
    @Override
    public void cleanMemory(Context context) {
        if (mImageLoaderStrategy != null) {
            mImageLoaderStrategy.cleanMemory(context);
        }
    }

    /**
     * Always installs a new WDGlideImageLoader, discarding any strategy set earlier, then
     * initialises it with the given context.
     */
    @Override
    public void init(Context context) {
        mImageLoaderStrategy = new WDGlideImageLoader();
        mImageLoaderStrategy.init(context);
    }
}
