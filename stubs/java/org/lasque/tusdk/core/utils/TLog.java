/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): its log. */
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {
    public static void e(String format, Object... args) {
        Log.e("TuSdk", String.format(format, args));
    }
}
