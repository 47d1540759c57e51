/*
 * Seeds the signed-in learner and the stored IM token into the app's shared preferences before the
 * app starts.
 */
package com.calvolio.andr.server;

import android.content.Context;

import com.calvolio.andr.popon.app.WDApp;

/**
 * The app as it starts for a signed-in learner whose earlier run left the user and the IM token
 * behind: English native speaker learning Chinese, mobile bound (authTypes "2").
 */
public class ServerTestApp extends WDApp {
    /**
     * Package-visible, so ServerTestSupport can restore the same user into the app's singleton
     * before each test.
     */
    static final String USER_JSON = "{\"userId\":\"u1\",\"accessToken\":\"at1\",\"userNickName\":\"Lea\","
            + "\"nativeLanguage\":{\"id\":\"English\"},\"learningLanguage\":{\"id\":\"Chinese\"},"
            + "\"authTypes\":\"2\",\"curUserIdentity\":1}";

    @Override
    public void onCreate() {
        getSharedPreferences("wd_shared_userinfo_63", Context.MODE_PRIVATE).edit()
                .putString("wd_user_info_63", USER_JSON).commit();
        getSharedPreferences("rongcloudtoken", Context.MODE_PRIVATE).edit()
                .putString("rongcloudtoken", "rc-token-u1").commit();
        // Runs last, after both commits have written synchronously, so the app's start-up reads
        // the seeded values.
        super.onCreate();
    }
}
