// Stand-in for RongCloud push's io.rong.push.notification.PushMessageReceiver (RongCloud is not
// served by Maven Central). RongCloud's push service can't be had; a broadcast to this receiver
// with ACTION_ARRIVED or ACTION_CLICKED and the pushed message's object name in EXTRA_OBJECT_NAME
// is handed to the subclass as the push service would hand it. If onNotificationMessageArrived
// leaves the display to the SDK (returns false), the stand-in shows nothing.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_OBJECT_NAME = "objectName";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra(EXTRA_OBJECT_NAME));
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, PushType.RONG, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, PushType.RONG, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public abstract void onThirdPartyPushState(PushType pushType, String action, long resultCode);
}
