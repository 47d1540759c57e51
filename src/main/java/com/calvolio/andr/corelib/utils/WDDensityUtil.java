/*
 * Converts dp and sp values to pixels. It uses the display density and font scale read once from
 * resources and kept in a lazily created singleton.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;

/**
 * dp / sp 与 px 的换算
 */
public class WDDensityUtil {

    private static WDDensityUtil instance;

    /**
     * Both values are captured when the instance is created, so later configuration changes are
     * not reflected.
     */
    private final float density;
    private final float scaledDensity;

    private WDDensityUtil(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Takes the application context when there is one, so the static instance is built from it
     * rather than from the caller's context.
     */
    public static WDDensityUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (WDDensityUtil.class) {
                if (instance == null) {
                    instance = new WDDensityUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /**
     * dp 转 px
     */
    public int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, which gives 28.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * sp 转 px
     */
    public int sp2px(float spValue) {
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
