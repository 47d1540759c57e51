// Stand-in for JPush's cn.jpush.android.api.JPushInterface (not served by Maven Central). There is
// no push service here, so a device never gets a registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
