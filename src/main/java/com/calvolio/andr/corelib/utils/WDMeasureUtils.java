/*
 * Reads the default display's size in pixels for an activity, as a two-element {width, height}
 * array in the current orientation. One method measures only the app area and the other the full
 * physical screen.
 */
package com.calvolio.andr.corelib.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class WDMeasureUtils {

    /**
     * 屏幕宽高(不含虚拟按键), {width, height} in px
     */
    public static int[] measureScreen(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics leaves out system areas such as the navigation bar; getRealMetrics below
        // includes them.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 屏幕真实宽高(含虚拟按键), {width, height} in px
     */
    public static int[] measureScreenRealMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
