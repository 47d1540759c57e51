/*
 * Receives broadcasts and logs each action; connectivity changes are only logged. Every other
 * action is handed to a single static IMyBroadcast callback if one is set. The callback and the
 * handlers list are static, so all receiver instances share them. setiMyBroadcast replaces any
 * earlier callback.
 */
package com.calvolio.andr.corelib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.calvolio.andr.corelib.utils.WDL;

import java.util.ArrayList;
import java.util.List;

public class WDBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = WDBroadcastReceiver.class.getSimpleName();
    public static final String ACTION_ENABLE_MESSAGES = "com.calvolio.andr.notifications.ACTION_ENABLE_MESSAGES";
    public static final String NOTICE_NAME="notice_name";
    public static final String NOTICE_AVATAR="notice_avatar";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        intent.getExtras();

        WDL.i(TAG, " action=" + action);

        // TextUtils.equals returns false for a null action, so such an intent goes to the callback
        // branch.
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            WDL.i(TAG, "hdl ConnectivityManager" + ConnectivityManager.CONNECTIVITY_ACTION);
        } else {
            // With no callback registered, non-connectivity broadcasts are dropped after logging.
            if (iMyBroadcast != null) {
                iMyBroadcast.onMyBroadcast(context, intent);
            }
        }
    }

    public interface EventHandler {
        void onNetChange();
    }

    public interface IMyBroadcast {
        void onMyBroadcast(Context context, Intent intent);
    }

    public static void setiMyBroadcast(IMyBroadcast iMyBroadcast) {
        WDBroadcastReceiver.iMyBroadcast = iMyBroadcast;
    }

    public static IMyBroadcast iMyBroadcast;
    public static List<EventHandler> handlers = new ArrayList<EventHandler>();

}
