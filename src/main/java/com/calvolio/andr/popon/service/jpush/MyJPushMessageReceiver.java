/*
 * Receives JPush callbacks and mostly logs them. Custom pass-through messages go to
 * processCustomMessage, which parses the JSON content on a worker thread and saves it as an unread
 * GDSysMsgInfo row for the logged-in user. It then posts the data to the UI thread on OttoBus as a
 * JPushMainData event. Opening a notification starts MsgSystemActivity when checkShowNotice allows
 * it. Tag, alias, tag-check and mobile-number results go to JPushManager before the base class
 * handles them.
 */
package com.calvolio.andr.popon.service.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.JPushMainData;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.activity.mainmessage.MsgSystemActivity;
import com.calvolio.andr.popon.app.WDApp;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    private static final String logTag = "MyJPushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        WDL.i(logTag, "[onMessage] " + customMessage.toString());

        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        WDL.i(logTag, "[onNotifyMessageOpened] " + notificationMessage);

        try {
            // Any exception from the check or from starting the activity is caught and printed, so
            // it never propagates back into the push SDK.
            if (WDApplication.getInstance().checkShowNotice("jpush", 92)) {
                //打开自定义的Activity
                MsgSystemActivity.start(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        WDL.e(logTag, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // Reads the extra attached to the tapped notification button. A null extra logs and
        // returns, and every value, known or not, only writes a log line.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            WDL.d(logTag, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        if (nActionExtra.equals("my_extra1")) {
            WDL.i(logTag, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            WDL.i(logTag, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            WDL.i(logTag, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            WDL.i(logTag, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    //Notification ：通知，不是透传消息(Message);
    @Override
    //Notification到达
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        WDL.i(logTag, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        WDL.i(logTag, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        WDL.i(logTag, "[onRegister] " + registrationId);
    }

    @Override
    //连接状态变化（已连接 或 断开连接）。
    public void onConnected(Context context, boolean isConnected) {
        WDL.i(logTag, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        WDL.i(logTag, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // JPushManager sees each result before the base implementation runs; the other three
        // result callbacks below follow the same order.
        JPushManager.getInstance().onTagOperatorResult(context, jPushMessage);

        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushManager.getInstance().onCheckTagOperatorResult(context, jPushMessage);

        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushManager.getInstance().onAliasOperatorResult(context, jPushMessage);

        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushManager.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * The logging here runs on the calling thread. Parsing and the database write happen later on
     * a worker thread, and the event post goes back to the UI thread.
     */
    private void processCustomMessage(Context context, CustomMessage message) {
        final String content = message.message;
        final String extra = message.extra;
        WDL.i(logTag, "jpush message接收到推送下来的自定义消息: " + content);
        WDL.i(logTag, "jpush message接收到推送下来的自定义消息,Extra是: " + extra);

        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                // Empty content, or no logged-in user, drops the message without saving anything.
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                if (TextUtils.isEmpty(WDApplication.getInstance().getLoginUserId())) {
                    //未登录，不接受服务器保存通知
                    return;
                }

                try {
                    JSONObject json = new JSONObject(content);
                    // getString throws JSONException when a key is missing, so msg_type, source,
                    // send_time and data must all be present; on failure the catch logs the error
                    // and nothing is saved.
                    final String type = json.getString("msg_type");
                    // The source value is read only so that its absence fails the parse; the value
                    // itself is discarded.
                    json.getString("source");
                    final String timeStr = json.getString("send_time");
                    final String msgData = json.getString("data");

                    // An empty send_time falls back to the current time. Otherwise Long.parseLong
                    // needs a digit string, for example "1500" becomes 1500; the catch below
                    // covers only JSONException.
                    long mSendTime = TextUtils.isEmpty(timeStr) ? System.currentTimeMillis() : Long.parseLong(timeStr);

                    GDSysMsgInfo msgInfo = new GDSysMsgInfo();
                    // The row is tied to the current login user as both owner and receiver, with
                    // jpush as target and sender. Only the data field is stored as content, not
                    // the whole JSON.
                    msgInfo.setTargetId("jpush");
                    msgInfo.setLoginUserId(WDApplication.getInstance().getLoginUserId());

                    msgInfo.setSender("jpush");
                    msgInfo.setReceiver(WDApplication.getInstance().getLoginUserId());
                    msgInfo.setSendTime(mSendTime);
                    msgInfo.setReceiveTime(System.currentTimeMillis());
                    // Receive and system time are both the moment this worker step runs, not the
                    // moment the broadcast arrived.
                    msgInfo.setSystemTime(System.currentTimeMillis());

                    msgInfo.setMsgContent(msgData);
                    msgInfo.setMsgExtra(extra);

                    msgInfo.setMegType(type);
                    msgInfo.setIsRead(false);
                    msgInfo.setMessageType("jpush_message");
                    msgInfo.setClanId("sysid");

                    //保存通知到本地数据库
                    GDSysMsgInfoSvr.getInstance(WDApp.getWDApp()).saveGDClanMsgInfo(msgInfo);

                    // Posted after the save call returns, so subscribers get the raw data string
                    // only after the database step.
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // 将最新的推送消息，push给UI
                            OttoBus.getInstance().post(new JPushMainData(msgData));
                        }
                    });
                } catch (JSONException e) {
                    WDL.e(logTag, "onReceive: ", e);
                }
            }
        });
    }
}
