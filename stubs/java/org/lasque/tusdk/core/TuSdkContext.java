/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): resources of the running application by id or by name. */
package org.lasque.tusdk.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;

public class TuSdkContext {
    private static Context context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getColor(int resId) {
        Context c = context();
        return c == null ? 0 : ContextCompat.getColor(c, resId);
    }

    /** A drawable or raw picture by name, or null when the app has none of that name. */
    public static Bitmap getRawBitmap(String name) {
        Context c = context();
        if (c == null) return null;
        int id = c.getResources().getIdentifier(name, "raw", c.getPackageName());
        if (id == 0) id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(c.getResources(), id);
    }
}
