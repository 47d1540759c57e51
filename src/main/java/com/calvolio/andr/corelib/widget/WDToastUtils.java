/*
 * Keeps one WDTipsToast in a lazily created singleton and reuses it. The first show builds the
 * toast with the given duration, and later shows only show it again with the new text. cancleToast
 * cancels and drops the toast, so the next show builds a new one; that is the only way a new
 * duration takes effect.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

/**
 * Use like system Toast, reusing a single toast
 */

public class WDToastUtils {
    private static WDToastUtils mInstance;

    private WDTipsToast mToast = null;

    /**
     * Double-checked creation under the class lock; the fast path reads the field without locking.
     */
    public static WDToastUtils instance() {
        if (mInstance != null) {
            return mInstance;
        }

        synchronized (WDToastUtils.class) {
            if (mInstance == null) {
                mInstance = new WDToastUtils();
            }

            return mInstance;
        }
    }

    /**
     * The null check is repeated under the lock, so two concurrent calls cancel the toast only
     * once.
     */
    public static void cancleToast() {
        if (mInstance != null) {
            synchronized (WDToastUtils.class) {
                if (mInstance != null && mInstance.mToast != null) {
                    mInstance.mToast.cancel();
                    mInstance.mToast = null;
                }
            }
        }
    }

    public void showToastByID(Context context, int resId, int... showTime) {
        try {
            // The resource id is turned into text; a missing resource is logged and nothing is
            // shown.
            String txt = context.getResources().getText(resId).toString();
            showToastByStr(context, txt, showTime);
        } catch (Resources.NotFoundException e) {
            Log.e(WDTipsToast.class.getSimpleName(), e.getMessage());
        }
    }

    public void showToastByStr(Context context, String message, int... showTime) {
        if (mToast != null) {
            // Below Ice Cream Sandwich the cached toast is cancelled before it is shown again; on
            // newer versions it is shown again as it is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// 低于ICS
                mToast.cancel();
            }
        } else {
            int time;
            // Only the first varargs element is used; with none given, 1000 is passed on as the
            // duration.
            if (showTime == null || showTime.length == 0) {
                time = 1000;
            } else {
                time = showTime[0];
            }

            // Built on the application context, so the cached toast holds no reference to the
            // caller's activity.
            mToast = WDTipsToast.makeText(context.getApplicationContext(), message, time);
        }

        if (mToast != null) {
            mToast.show();
            // The text is set after show on the reused toast; if makeText returned null, nothing
            // is shown and the next call tries again.
            mToast.setText(message);
        }
    }

}
