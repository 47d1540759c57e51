// Stand-in for MobSDK's entry class (not served by Maven Central), under the shrunk name the caller
// uses: b.a(context, appKey, appSecret) is MobSDK.init. It keeps the context and the key.
package com.mob;

import android.content.Context;

public class b {
    private static Context context;
    private static String appKey;

    public static void a(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
    }
}
