package com.calvolio.andr.corelib.external.imageloader.strategy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;

/**
 * 具体加载图片的策略
 */

public interface WDImageLoaderStrategy {
    /**
     * 初始化
     *
     * @param context context
     */
    void init(Context context);

    /**
     * 显示图片
     *
     * @param params image-loader-params
     */
    void showImage(@NonNull WDImageLoaderOptions params);

    /**
     * 显示伪gif多针图片资源
     *
     * @param params image-loader-params
     * @param context context
     */
    void showImageAsGif(@NonNull WDImageLoaderOptions params, Context context);

    /**
     * 清空内存
     *
     * @param context context
     */
    void cleanMemory(Context context);

}
