// Stand-in for MobSDK's entry class com.mob.MobSDK (not served by Maven Central):
// init(context, appKey, appSecret) keeps the context and the key.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;

    /**
     * The secret is dropped and nothing is registered, while the real SDK uses the key and secret
     * to identify the app.
     */
    public static void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
    }
}
