/*
 * Static helpers that read sizes from the display metrics or the default display; none of them
 * keep state.
 */
package com.calvolio.andr.corelib.widget.guide.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes and unit conversion.
 */
public class ScreenUtils {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // so 28 px is returned.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Width of the display in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when a navigation bar takes space at the bottom, that is when the real display is taller
     * than the area the app may use.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        // getSize gives the area available to the app without system decorations, while
        // getRealSize gives the whole display.
        display.getSize(size);
        display.getRealSize(realSize);
        // Example: a real height of 1920 px with 1794 px usable returns true.
        return realSize.y != size.y;
    }
}
