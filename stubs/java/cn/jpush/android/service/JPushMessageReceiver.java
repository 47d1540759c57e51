// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver (not served by Maven
// Central): turns the push service's broadcasts (custom message, notification arrived / opened)
// into the callbacks. The broadcast apps register it for, RECEIVE_MESSAGE, names its kind in the
// extra "cn.jpush.android.ACTION" (the MESSAGE_RECEIVED or NOTIFICATION_* action).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = "cn.jpush.android.intent.RECEIVE_MESSAGE".equals(intent.getAction())
                ? intent.getStringExtra("cn.jpush.android.ACTION") : intent.getAction();
        String message = intent.getStringExtra("cn.jpush.android.MESSAGE");
        String extra = intent.getStringExtra("cn.jpush.android.EXTRA");
        // Only these three kinds reach a callback: this stub never calls the dismiss, register,
        // connection, command or tag, alias and mobile callbacks below, while JPush's receiver
        // calls each for its own event.
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            CustomMessage custom = new CustomMessage();
            custom.message = message;
            custom.extra = extra;
            onMessage(context, custom);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            onNotifyMessageArrived(context, notification(message, extra));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            onNotifyMessageOpened(context, notification(message, extra));
        }
    }

    private static NotificationMessage notification(String message, String extra) {
        NotificationMessage notification = new NotificationMessage();
        notification.message = message;
        notification.extra = extra;
        return notification;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
