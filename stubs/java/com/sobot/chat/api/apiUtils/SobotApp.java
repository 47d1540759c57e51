// Stand-in for the Sobot customer-service SDK's com.sobot.chat.api.apiUtils.SobotApp (not served by Maven Central): the
// application context the SDK keeps; here the app's own.
package com.sobot.chat.api.apiUtils;

import android.content.Context;

import com.calvolio.andr.corelib.app.WDApplication;

public class SobotApp {
    public static Context getApplicationContext() {
        return WDApplication.getApp();
    }
}
