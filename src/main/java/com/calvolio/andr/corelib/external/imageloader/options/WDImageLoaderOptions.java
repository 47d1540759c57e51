/*
 * Carries the settings for one image request. A Builder collects the source, placeholders, size,
 * caching, animation, target, listener and corner radius, and build() copies them into an options
 * object that has only getters. Each Builder constructor fixes the source (a URL or a resource id)
 * and the container view and resets the flags to their defaults, and each setter returns the same
 * Builder so calls can chain. The Glide loader reads these getters to shape its request, and it
 * treats -1, 0 and null as "not set".
 */
package com.calvolio.andr.corelib.external.imageloader.options;

import android.view.View;

import com.bumptech.glide.request.target.BaseTarget;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoadListener;

/**
 * 图片加载参数设置
 */
public class WDImageLoaderOptions {
    /**
     * The view the image goes into. The loader only loads into it when it is an ImageView, and it
     * uses the view's context for Glide and for resources.
     */
    private View viewContainer;
    // 缺省占位图
    private int holderDrawable = -1;
    // 错误占位图
    private int errorDrawable = -1;
    /**
     * A non-empty URL wins over resource. The loader reads resource only when the URL is null or
     * empty.
     */
    private String url;
    private Integer resource;
    /**
     * Null means no fixed size, so the loader makes no override call and Glide keeps its own
     * sizing.
     */
    private ImageSize imageSize;
    private WDImageLoaderOptions.DiskCacheStrategy diskCacheStrategy;
    // 是否跳过内存缓存
    private boolean isSkipMemoryCache;
    private boolean asGif;
    private boolean isCrossFade;
    /**
     * When set, a non-gif load is delivered to this target instead of the ImageView.
     */
    private BaseTarget target;
    private WDImageLoadListener listener;
    /**
     * Corner radius. Only values above 0 make the loader add a center crop and the rounded
     * transform, so the default of 0 keeps square corners.
     */
    private int radian;

    /**
     * 缺省占位图资源
     *
     * @return resource
     */
    public int getHolderDrawable() {
        return holderDrawable;
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public String getUrl() {
        return url;
    }

    public Integer getResource() {
        return resource;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    /**
     * 错误占位图资源
     *
     * @return resource
     */
    public int getErrorDrawable() {
        return errorDrawable;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public BaseTarget getTarget() {
        return target;
    }

    public WDImageLoadListener getListener() {
        return listener;
    }

    /**
     * 获取圆角半径
     *
     * @return radian
     */
    public int getRadian() {
        return radian;
    }

    /**
     * Copies each Builder field by hand. A new option needs a field here, a field in Builder and a
     * line in this constructor, or it stays at its default.
     */
    public WDImageLoaderOptions(Builder builder) {
        asGif = builder.asGif;
        errorDrawable = builder.errorDrawable;
        holderDrawable = builder.holderDrawable;
        imageSize = builder.imageSize;
        isCrossFade = builder.isCrossFade;
        isSkipMemoryCache = builder.isSkipMemoryCache;
        diskCacheStrategy = builder.diskCacheStrategy;
        url = builder.url;
        resource = builder.resource;
        viewContainer = builder.viewContainer;
        target = builder.target;
        listener = builder.listener;
        radian = builder.radian;
    }

    /**
     * A requested display size whose width and height are read either as pixels or as dimension
     * resource ids, depending on the px flag.
     */
    public static final class ImageSize {
        private int width = 0;
        private int height = 0;
        // 宽高是否指定具体像素
        private boolean mIsPx;

        /**
         * The varargs flag lets callers write new ImageSize(w, h) for resource ids or new
         * ImageSize(w, h, true) for pixels. Only the first extra value counts, and an explicit
         * null array counts as false.
         */
        public ImageSize(int imgWidthRes, int imgHeightRes, boolean... isPx) {
            this.width = imgWidthRes;
            this.height = imgHeightRes;
            // 默认 false
            if (isPx != null && isPx.length > 0) {
                mIsPx = isPx[0];
            } else {
                mIsPx = false;
            }
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        /**
         * 宽高是否为 PX
         *
         * @return boolean
         */
        public boolean getIsPx() {
            return mIsPx;
        }
    }

    /**
     * DEFAULT tells the loader to leave Glide's disk cache choice untouched. Each of the other
     * four maps onto Glide's DiskCacheStrategy value of the same name.
     */
    public enum DiskCacheStrategy {
        All, NONE, SOURCE, RESULT, DEFAULT
    }

    public static class Builder {

        // 缺省占位图
        private int holderDrawable = -1;
        // 错误占位图
        private int errorDrawable = -1;
        private String url;
        private Integer resource;
        private ImageSize imageSize;
        private View viewContainer;
        private WDImageLoaderOptions.DiskCacheStrategy diskCacheStrategy;
        // 是否跳过内存缓存
        private boolean isSkipMemoryCache;
        // 静态 动态
        private boolean asGif;
        // 渐变效果
        private boolean isCrossFade;
        private BaseTarget target;
        private WDImageLoadListener listener;
        // 圆角半径
        private int radian;

        /**
         * Both constructors set the same defaults. Radian stays 0 and imageSize, target and
         * listener stay null. Here url also stays null, which makes the loader read resource.
         */
        public Builder(View container, Integer resource) {
            diskCacheStrategy = WDImageLoaderOptions.DiskCacheStrategy.DEFAULT;
            target = null;
            // 默认不播放
            asGif = false;
            isCrossFade = false;
            isSkipMemoryCache = false;
            holderDrawable = -1;
            errorDrawable = -1;
            viewContainer = container;
            this.resource = resource;
        }

        /**
         * URL form of the Builder, with resource left null.
         */
        public Builder(View container, String url) {
            diskCacheStrategy = WDImageLoaderOptions.DiskCacheStrategy.DEFAULT;
            target = null;
            asGif = false;
            isCrossFade = false;
            isSkipMemoryCache = false;
            holderDrawable = -1;
            errorDrawable = -1;
            viewContainer = container;
            this.url = url;
        }

        /**
         * Keep -1 to mean no placeholder. Any other int is passed to Glide as a resource id.
         */
        public Builder setHolderDrawable(int res) {
            this.holderDrawable = res;
            return this;
        }

        public Builder setImageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
            return this;
        }

        public Builder setErrorDrawable(int res) {
            this.errorDrawable = res;
            return this;
        }

        public Builder setAsGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        public Builder setCrossFade(boolean crossFade) {
            isCrossFade = crossFade;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            isSkipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setTarget(BaseTarget target) {
            this.target = target;
            return this;
        }

        public Builder setListener(WDImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRadian(int radian) {
            this.radian = radian;
            return this;
        }

        /**
         * Can be called more than once. Each call copies the Builder's current values into a new
         * options object, so later setter calls do not change options already built.
         */
        public WDImageLoaderOptions build() {
            return new WDImageLoaderOptions(this);
        }
    }
}
