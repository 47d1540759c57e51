/*
 * Handles main-screen requests from other modules. changeTribe turns two known keys into a
 * MainAtyData event posted on OttoBus. showUpdata compares the server-configured minimum
 * compatible Android version with the app's FORCE_UPDATE_VERSION constant and opens
 * PoUpdateActivity when the app is older.
 */
package com.calvolio.andr.popon.iprovider;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainAtyData;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.andr.corelib.iprovider.WDPoMainIProvider;
import com.calvolio.andr.popon.activity.main.PoUpdateActivity;

/**
 * path = "/po/mainatyipro" 字段可以自己定义，但是注意和引用的时候使用的一致
 */

@Route(path = "/po/mainatyipro")
public class PoMainAtyIProvider implements WDPoMainIProvider {

    @Override
    public void changeTribe(String key, Context context) {
        // Only these two keys post an event, and the event's type equals the key; a null or
        // unknown key is ignored.
        if (TextUtils.equals(key, "SELECT_TRIBE_3")) {
            MainAtyData mainAtyData = new MainAtyData();
            mainAtyData.type = "SELECT_TRIBE_3";
            OttoBus.getInstance().post(mainAtyData);
        } else if (TextUtils.equals(key, "SELECT_TRIBE_2")) {
            MainAtyData mainAtyData = new MainAtyData();
            mainAtyData.type = "SELECT_TRIBE_2";
            OttoBus.getInstance().post(mainAtyData);
        }
    }

    /**
     * The key and context arguments are unused. An empty minimum version skips the check, and a
     * non-numeric one makes Integer.parseInt throw to the caller. Example: if FORCE_UPDATE_VERSION
     * were 14, a server value "15" gives 14 < 15 and opens the update screen, while "14" does not.
     */
    @Override
    public void showUpdata(String key, Context context) {
        // 14 is the app's own version code
        if (!TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().min_compatible_version_android) &&
                WDServerFinals.FORCE_UPDATE_VERSION < Integer.parseInt(WDApplication.getInstance().getConfigsInfo().min_compatible_version_android)) {
            // Started from the application context, so the caller's context plays no part.
            PoUpdateActivity.start(WDApplication.getApp().getApplicationContext(), true);
        }
    }

    @Override
    public void init(Context context) {

    }
}
