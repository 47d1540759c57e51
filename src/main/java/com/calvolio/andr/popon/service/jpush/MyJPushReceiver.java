/*
 * Handles JPush broadcasts by intent action. A registration broadcast binds the registration id to
 * the login user once, when a stored flag asks for it. An opened notification starts
 * MsgSystemActivity for a logged-in user when checkShowNotice allows it and the message is
 * non-empty. All other actions are only logged, using printBundle to dump the extras.
 */
package com.calvolio.andr.popon.service.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.activity.mainmessage.MsgSystemActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {

    private static final String logTag = "MyJPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is swallowed with no log. This includes the one raised when an intent
        // carries no extras and printBundle reads a null bundle.
        try {
            Bundle bundle = intent.getExtras();
            WDL.d(logTag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String resId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                WDL.d(logTag, "[MyReceiver] 接收Registration Id : " + resId);
                String mRegistrationId = JPushInterface.getRegistrationID(context);
                String loginId = WDApplication.getInstance().getLoginUserId();
                // The flag is cleared before bindJPush, so a repeated registration broadcast does
                // not bind again. The id bound comes from JPushInterface rather than from the
                // broadcast's extra, which is only logged.
                if (WDAppConfigsInfo.getInstance().isBindJPush()) {
                    WDAppConfigsInfo.getInstance().setBindJPush(false);
                    JPushManager.getInstance().bindJPush(loginId, mRegistrationId);
                }
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                WDL.d(logTag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                WDL.d(logTag, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                WDL.d(logTag, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                WDL.d(logTag, "[MyReceiver] 用户点击打开了通知");

                // Without a logged-in user, an opened notification does nothing.
                if (TextUtils.isEmpty(WDApplication.getInstance().getLoginUserId())) {
                    return;
                }

                WDL.i(logTag, "jpush 用户点击打开了通知 LoginUserId");
                if (WDApplication.getInstance().checkShowNotice("jpush", 92)) {
                    final String content = bundle.getString("cn.jpush.android.MESSAGE");
                    final String extra = bundle.getString("cn.jpush.android.EXTRA");
                    WDL.i(logTag, "jpush 用户点击打开了通知 : " + content);
                    WDL.i(logTag, "jpush 用户点击打开了通知 extra: " + extra);
                    // An empty message body stops here even when notices are allowed.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }

                    //打开自定义的Activity
                    MsgSystemActivity.start(context);
                }
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                WDL.w(logTag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                WDL.d(logTag, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    //打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a multi-line dump of the extras for logging. The notification id is read as an
        // int and the connection change as a boolean. The EXTRA JSON is expanded into one line per
        // key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no line, only a log entry; a JSON parse error below also
                // logs and adds nothing.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    WDL.i(logTag, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    WDL.e(logTag, "Get message extra JSON error!");
                }

            } else {
                // The untyped get accepts a value of any type, so keys not listed above still
                // appear in the dump.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}
