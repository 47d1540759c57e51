// Stand-in for the OpenInstall SDK (com.fm.openinstall.OpenInstall), which Maven Central does not serve.
// Only the members the app calls. The wake-up parameters are the query parameters of the link
// (the intent's data) that opened the app, handed over as a JSON object string.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenInstall {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Calls the adapter once when the intent carries a link; nothing happens before init or for an
     * intent without data.
     */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (sContext == null || intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        JSONObject data = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                data.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            return;
        }
        adapter.onWakeUp(new AppData(data.toString()));
    }
}
