/*
 * Abstract base for an activity that runs a paid voice or live-video session over an Agora
 * channel, with chat traffic over RongCloud IM. onCreate takes a wake lock, registers the
 * broadcast receivers and listeners, and reads the heartbeat and timeout settings;
 * releaseCallResources undoes all of it. Subclasses start a ServiceTimer, whose ticks persist a
 * recovery snapshot, send one-byte heartbeats and count the ones not answered. When the network
 * drops or too many heartbeats go unanswered, an ExceptionTimer runs until a pong, a restored
 * network or a rejoining peer cancels it; if none arrives, its expiry ends the call. Subclasses
 * customize behavior through the empty hooks.
 */
package com.calvolio.andr.server;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.agora.AgoraLogUtils;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.broadcast.WDBroadcastReceiver;
import com.calvolio.andr.corelib.entity.appself.LiveAgoraSendInfo;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.appself.OrderCrashInfo;
import com.calvolio.andr.corelib.entity.appself.OrderLiveLevelInfo;
import com.calvolio.andr.corelib.entity.appself.RenewalInfo;
import com.calvolio.andr.corelib.entity.appself.RenewalSendInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderMsgInfoSvr;
import com.calvolio.andr.corelib.entity.request.ChatOrderMsgRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.rongcloud.WDMyAgoraMessage;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ServerServiceBaseActivity extends ServerBaseActivity implements WDBroadcastReceiver.EventHandler, WDRCContext.MessageListener {
    /**
     * Non-null only while a connection problem is being timed; several methods use "exceptionTimer
     * == null" to mean the call is healthy, so it must be nulled again whenever the problem
     * clears.
     */
    protected ExceptionTimer exceptionTimer;// 统计异常状态时间

    private PowerManager powerManager;// 电源管理器
    /**
     * Acquired in onCreate and released in releaseCallResources.
     */
    private PowerManager.WakeLock wakeLock;// 屏幕唤醒锁

    protected WDProDialog4Yes netTipDialog;// 网络断开提示对话框
    protected WDProDialog4YesNo confirmDialog;// 通用确认对话框
    private Vibrator vibrator = null;//震动器

    protected int remainTime;

    protected String channelName;// 声网 通话标识名

    protected boolean isNetworkLost = false;// 是否是网络中断
    protected boolean isExceptionHandled = false;// 是否异常处理中

    /**
     * onNetChange and onServiceTick set it, and it decides which recovery path may cancel the
     * exception timer. A restored network only clears state 4, and a pong only clears state 1.
     */
    protected short errorState = 0;// 0 呼叫正常中；1 心跳无响应；4 网络不通

    /**
     * Can be overridden by the service_exception_time_out config in onCreate; used when heartbeats
     * stop being answered.
     */
    protected int exceptionTimeOutSec = 30;// 异常超时时间(s)
    /**
     * Used instead of exceptionTimeOutSec when the timer is started by a network loss.
     */
    protected int networkTimeOutSec = 60;// 网络断开后多少秒结束(s)

    protected List<Integer> sectionIds = new ArrayList<Integer>();// 章节 ID

    protected boolean isCallEnded;// 呼叫结束标记 true 结束呼叫

    protected boolean isEndedByPeer = false;

    /**
     * Goes up by one for each heartbeat sent while the stream is neither network-lost nor blocked,
     * and is reset to 0 by any one-byte stream message. Exceeding maxSendErrors starts the
     * exception timer.
     */
    protected int sendErrorCount = 0;// 未收到回应的心跳次数
    /**
     * Counts service ticks since the last heartbeat; it wraps to 0 once it reaches
     * heartbeatFrequency.
     */
    private int heartbeatCount = 0;// 心跳次数统计 心跳间隔用
    protected int heartbeatFrequency = 3;// 发送心跳间隔(s)
    protected int maxSendErrors = 6;// 心跳异常认为网络已处于异常状态

    /**
     * Guards reconnectCall against overlapping rejoins. It is cleared by resetCallState when the
     * peer joins, or 10 s after the rejoin started.
     */
    protected boolean isConnectPending = false;// 声网连接中
    protected boolean isEarpieceOn = false;// 耳机监听

    /**
     * Set when a two-byte stream message arrives and cleared by a one-byte one; while set, sent
     * heartbeats are not counted as unanswered.
     */
    private boolean isStreamBlocked = false;

    /**
     * Turns the Agora events broadcast into a Message whose what is the extra "what", defaulting
     * to 0, which handleAgoraMessage ignores.
     */
    private BroadcastReceiver agoraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcast_agora_action")) {
                Bundle data = intent.getExtras();
                if (data != null) {
                    Message msg = new Message();
                    msg.what = data.getInt("what", 0);
                    handleAgoraMessage(msg, data);
                }
            }
        }
    };

    private boolean isAgoraReceiverRegistered;// 注册声网广播

    /**
     * A missing "state" extra reads as 0 and is handled as an unplugged headset; state values
     * other than 0 and 1 leave the speaker setting unchanged.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("state", 0) == 1) {//是否插入了耳机
                if (AgoraCallClient.getInstance() != null) {
                    AgoraCallClient.getInstance().setEnableSpeakerphone(false);
                }
                isEarpieceOn = true;
            } else if (intent.getIntExtra("state", 0) == 0) {//判断耳机是否拔出了耳机
                if (AgoraCallClient.getInstance() != null) {
                    AgoraCallClient.getInstance().setEnableSpeakerphone(true);
                }
                isEarpieceOn = false;
            }
            WDL.i(WD_TAG, "mIsEar = " + isEarpieceOn);
        }
    };

    private boolean isHeadsetReceiverRegistered;// 注册耳机广播

    protected ServiceTimer serviceTimer;// 服务计时

    protected String loginUserId;// 用户 ID

    protected UserInfo imUserInfo;// IM 用户信息

    protected String nativeLanguage;// native language of the logged-in user

    protected String sessionToken;// IM 的 sessionToken

    protected String targetUserId;// 对方用户 Id

    protected String targetUserName;

    protected String targetUserAvatar;

    protected String orderId;// 订单 Id

    protected String serviceCode;

    protected String userType;

    protected int serviceTime;// 服务时长 (s)

    protected int stayTime;// 停留时长

    protected long joinTime;// 频道加入时间 毫秒

    protected long partnerJoinTime;// 对方加入时间

    protected int connectTime;// 接通时长

    protected int serviceDuration;// 服务剩余时间 (s)

    protected boolean isTutor;// 是否是导师（true:导师，false:学生）

    protected LiveSubsInfo liveSubsInfo;// 直播预约信息

    protected boolean isRecallPending; // 加入频道成功后向对方发起重新呼叫

    protected boolean isRecallStarted = false;

    protected boolean isRecallReady = true;

    /**
     * Set when an exception timer starts: seconds between the user info's leftTimeOfSvr timestamp
     * and that moment.
     */
    protected long elapsedSeconds;// 距 leftTimeOfSvr 的时间 (s)

    /**
     * While true, each service tick adds to connectTime. It is cleared when the peer goes offline
     * and set again when the peer joins.
     */
    protected boolean isConnectTiming = true;// 是否是接通中

    protected RelativeLayout localVideoLayout;// 本地视频层
    protected RelativeLayout remoteVideoLayout;// 远端视频层
    protected SurfaceView localVideoView;// 本地视频
    protected SurfaceView remoteVideoView;// 远端视频
    /**
     * Serialized to preferences on every heartbeat of a non-live service, so a later recall can
     * restore the order state.
     */
    OrderCrashInfo orderCrashInfo = new OrderCrashInfo(); // 存储服务中的状态信息，用于重新呼叫
    OrderLiveLevelInfo orderLiveLevelInfo = new OrderLiveLevelInfo();// 存储直播服务中的状态信息，用于重新呼叫

    /**
     * Mirrors the exception timer's remaining time on each of its ticks; 0 means no exception
     * countdown is running.
     */
    protected int callState;// 0 呼叫中 其他 异常时间的超时（s） 异常处理状态

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler list and the RongCloud listener list are static and shared, so the contains
        // checks keep a recreated activity from being registered twice; releaseCallResources
        // removes both entries.
        if (!WDBroadcastReceiver.handlers.contains(this)) {
            WDBroadcastReceiver.handlers.add(this);
        }
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);//设置音量控制
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//初始化震动器
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // The flags keep the screen on and bright and wake it if it is off. ON_AFTER_RELEASE
            // keeps it lit for a short while after release.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "My Tag");
            wakeLock.acquire();// 增加屏幕高亮 和 保持屏幕唤醒
            // With reference counting off, the single release in releaseCallResources frees the
            // lock no matter how many times it was acquired.
            wakeLock.setReferenceCounted(false);
        }
        registerAppReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"));
        isAgoraReceiverRegistered = true;

        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));//注册耳机广播
        isHeadsetReceiverRegistered = true;

        // Marks a call as in progress app-wide; onServiceTick sets it again on every tick, and
        // releaseCallResources clears it.
        WDAppConfigsInfo.getInstance().setCalling(true);// AppConfigs中 初始化计时状态

        if (WDRCContext.messageListeners == null) {
            WDRCContext.messageListeners = new ArrayList<>();
        }
        if (!WDRCContext.messageListeners.contains(this)) {
            WDRCContext.messageListeners.add(this);
        }

        loginUserId = WDApplication.getInstance().getLoginUserId();

        // A failure building the IM user info is only logged, so imUserInfo can stay null for the
        // rest of the activity.
        try {
            imUserInfo = new UserInfo(loginUserId, WDApplication.getInstance().getUserInfo().userNickName,
                    TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().userAvatar) ? null :
                            Uri.parse(WDApplication.getInstance().getUserInfo().userAvatar));
        } catch (Exception e) {
            WDL.e(WD_TAG, "msgUserInfo", e);
        }

        // Each of the three settings below overrides its field's default only when the config
        // string is non-empty.
        String heartbeat = WDApplication.getInstance().getConfigsInfo().service_heartbeet_frequency;
        if (!TextUtils.isEmpty(heartbeat)) {
            heartbeatFrequency = Integer.valueOf(heartbeat);
        }
        String missHeartbeat = WDApplication.getInstance().getConfigsInfo().service_miss_heartbeet_as_exception;
        if (!TextUtils.isEmpty(missHeartbeat)) {
            maxSendErrors = Integer.valueOf(missHeartbeat);
        }
        String exceptionTime = WDApplication.getInstance().getConfigsInfo().service_exception_time_out;
        if (!TextUtils.isEmpty(exceptionTime)) {
            exceptionTimeOutSec = Integer.valueOf(exceptionTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WDNotificationUtils.getInstance().clearAllNotification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCallResources();
    }

    /**
     * 释放语音资源
     */
    protected void releaseCallResources() {
        try {
            if (isAgoraReceiverRegistered) {
                unregisterReceiver(agoraReceiver);
                isAgoraReceiverRegistered = false;
            }
            if (isHeadsetReceiverRegistered) {
                unregisterReceiver(headsetReceiver);
                isHeadsetReceiverRegistered = false;
            }
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "unregisterReceiver Exception:", e);
        }
        if (WDRCContext.messageListeners != null && WDRCContext.messageListeners.contains(this)) {
            WDRCContext.messageListeners.remove(this);
        }

        if (WDBroadcastReceiver.handlers != null && WDBroadcastReceiver.handlers.contains(this)) {
            WDBroadcastReceiver.handlers.remove(this);
        }
        WDAppConfigsInfo.getInstance().setCalling(false);
    }

    @Override
    public void onNetChange() {
        WDL.i(WD_TAG, "hdl onNetChange");
        // On reconnection it only cancels a timer that a network loss started (state 4); a
        // heartbeat-driven exception (state 1) keeps running until a pong arrives.
        if (WDCommonUtil.checkNetwork()) {
            showToastByStrForTest("您的网络已连接");
            if (errorState == 4) {// 断网后网络恢复
                if (exceptionTimer != null) {
                    WDL.i(WD_TAG, "hdl onNetChange CheckNetwork");
                    resetExceptionTimer();
                }
            }
        } else {
            // Only the first loss while no timer is running starts the 60 s default countdown; a
            // loss during a heartbeat exception keeps that timer and its shorter timeout.
            if (exceptionTimer == null) {
                WDL.i(WD_TAG, "hdl onNetChange mTimeCountEx");
                isNetworkLost = true;
                errorState = 4;
                elapsedSeconds = (System.currentTimeMillis() - WDApplication.getInstance().getUserInfo().leftTimeOfSvr) / 1000;
                exceptionTimer = new ExceptionTimer(networkTimeOutSec);
                exceptionTimer.start();
            }

            // Any open confirm or network dialog is dismissed so that only the new network warning
            // is shown.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (netTipDialog != null && netTipDialog.isShowing()) {
                netTipDialog.dismiss();
            }

            netTipDialog = new WDProDialog4Yes.Builder(this).setMessage(getString(R.string.wd_network_not_tip))
                    .setOkStr(getString(R.string.wd_confirm_dialog)).build();
            netTipDialog.show();
        }
    }

    /**
     * 异常计时
     *
     * @param leftTime
     */
    protected void setCallState(int leftTime) {
        callState = leftTime;
    }

    /**
     * 异常超时处理
     */
    protected void endCallAfterTimeout() {
        if (exceptionTimer != null) {
            isCallEnded = true;
            callState = 0;
            releaseCallResources();
            // A live session also removes both video views before leaving; a voice call just quits
            // the channel.
            if (liveSubsInfo != null) {
                stopVideoAndQuit();
            } else {
                AgoraCallClient.quiteChannel();
            }
        }
    }

    /**
     * 服务进行中计时处理
     *
     * @param leftTime
     */
    protected void onServiceTick(int leftTime) {
        WDAppConfigsInfo.getInstance().setCalling(true);// 重置计时状态

        serviceDuration = leftTime;// 服务结束倒计时

        heartbeatCount++;
        stayTime++;
        if (isConnectTiming) {

            connectTime++;
        }

        // With the default heartbeatFrequency of 3, ticks 3, 6, 9 and so on each post one
        // snapshot-and-ping job to the worker thread.
        if (heartbeatCount >= heartbeatFrequency) {
            heartbeatCount = 0;
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The snapshot is written under one of two preference keys, depending on
                        // whether the session is live or not, and a later recall reads it back to
                        // resume the order.
                        if (liveSubsInfo != null) {// 直播服务
                            orderLiveLevelInfo.setOrderId(orderId);
                            orderLiveLevelInfo.setStartTime(liveSubsInfo.getStartTime());
                            orderLiveLevelInfo.setJoinTime(joinTime);
                            orderLiveLevelInfo.setUserId(targetUserId);
                            orderLiveLevelInfo.setTargetUserName(targetUserName);
                            orderLiveLevelInfo.setTargetUserAvatar(targetUserAvatar);
                            orderLiveLevelInfo.setDuration(serviceTime);
                            orderLiveLevelInfo.setServiceDuration(serviceDuration);
                            orderLiveLevelInfo.setCurrentTimeMillis(System.currentTimeMillis());
                            orderLiveLevelInfo.setPdfUrl(liveSubsInfo.getPdfUrl());
                            orderLiveLevelInfo.setCourseDec(liveSubsInfo.getCourseDec());
                            orderLiveLevelInfo.setCourseId(liveSubsInfo.getCourseId());
                            orderLiveLevelInfo.setCourseName(liveSubsInfo.getCourseName());
                            orderLiveLevelInfo.setTutor(isTutor);
                            orderLiveLevelInfo.setConnectTime(connectTime);
                            orderLiveLevelInfo.setStayTime(stayTime);
                            orderLiveLevelInfo.setPartnerJoinTime(partnerJoinTime);
                            WDPreferenceUtils.setPrefString("service_live_to_again_now", (new Gson().toJson(orderLiveLevelInfo)));
                        } else {// 非直播服务
                            orderCrashInfo.setOrderid(orderId);
                            orderCrashInfo.setServiceTime(serviceTime);
                            orderCrashInfo.setServiceDuration(serviceDuration);
                            orderCrashInfo.setCurrentTimeMillis(System.currentTimeMillis());
                            orderCrashInfo.setUserid(targetUserId);
                            orderCrashInfo.setServicecode(serviceCode);
                            orderCrashInfo.setUserType(userType);
                            // Each ID is appended followed by a comma, and the trailing comma is
                            // then deleted: [3, 7] becomes "3,7". An empty list leaves the
                            // sections unchanged.
                            if (sectionIds != null && sectionIds.size() > 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < sectionIds.size(); i++) {
                                    stringBuffer.append(sectionIds.get(i) + "");
                                    stringBuffer.append(",");
                                }
                                String sectionsStr = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
                                orderCrashInfo.setSections(sectionsStr);
                            }
                            WDPreferenceUtils.setPrefString("wd_service_time_to_again", (new Gson().toJson(orderCrashInfo)));
                        }
                        // 发送心跳 ping
                        int streamBackCode = AgoraCallClient.getInstance().sendStreamMessage(AgoraCallClient.getInstance().mStreamId, new byte[1]);
                        WDL.d(WD_TAG, "hdl streamBackCode=" + streamBackCode);
                        // A negative return means the send failed, and it is not counted as an
                        // unanswered heartbeat.
                        if (streamBackCode >= 0) {// 发送成功
                            if (!isNetworkLost && !isStreamBlocked) {
                                sendErrorCount++;// 等待回应的心跳计数自增
                            }
                        }
                    } catch (Exception e) {
                        WDL.e(WD_TAG, "save OrderCrashInfo Exception:", e);
                    }
                }
            });
        }

        // With the defaults (6 allowed misses, a heartbeat every 3 ticks), the 7th unanswered
        // ping, about 21 ticks after the last pong, starts a 30 s exception timer.
        if (sendErrorCount > maxSendErrors) {// 心跳发送异常
            WDL.i(WD_TAG, "hdl sendMsgMaxError=" + maxSendErrors);
            // When a network-loss timer is already running, it is left in place and errorState
            // keeps its value of 4.
            if (exceptionTimer == null) {// 发送消息失败
                WDL.i(WD_TAG, "hdl sendMsgMaxError mTimeCountEx");
                errorState = 1;
                elapsedSeconds = (System.currentTimeMillis() - WDApplication.getInstance().getUserInfo().leftTimeOfSvr) / 1000;
                exceptionTimer = new ExceptionTimer(exceptionTimeOutSec);
                exceptionTimer.start();
            }
        }

        // Runs exactly once per service, on the tick that reports 60 remaining seconds.
        if (60 == leftTime) {
            showToastByID(R.string.server_one_minute_left, 4000);// 还有 1 分钟结束
            vibrator.vibrate(1000);//震动1秒
        }
    }

    /**
     * 服务结束后不可进入重新呼叫
     * 服务结束 退出声网频道
     */
    protected void onServiceTimeout() {
        if (serviceTimer != null) {
            isCallEnded = true;
            // The call is marked ended and the remaining time zeroed before resources are
            // released, so state read afterwards shows a finished service.
            serviceDuration = 0;

            releaseCallResources();
            if (liveSubsInfo != null) {
                stopVideoAndQuit();
            } else {
                AgoraCallClient.quiteChannel();
            }
        }
    }

    /**
     * 服务进行中状态使用
     *
     * @param msg
     */
    private void handleAgoraMessage(Message msg, Bundle data) {
        if (isFinishingActivity()) {
            return;
        }
        WDL.i(WD_TAG, "agoraHandleCallMessage msg.what =" + msg.what);
        switch (msg.what) {
            case 2017://加入频道成功
                // isRecallPending is set only by the recall dialog, so only a join that follows a
                // user-confirmed recall asks the peer to rejoin. The message carries targetUserId
                // as its content and orderId as its extra.
                isRecallReady = true;
                if (isRecallPending) {
                    isRecallPending = false;
                    sendAgoraMessage(targetUserId, targetUserId, orderId, "WDCALLTYPE_BRECALL");// 加入频道后向对方发起进入重新呼叫
                }
                if (liveSubsInfo != null) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            setupLocalVideo();
                        }
                    });
                }
                break;
            case 2025://用户离线
                isConnectTiming = false;
                if (liveSubsInfo != null) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            removeRemoteVideo();
                        }
                    });
                }
                break;
            case 2018://对方接入
                if (AgoraCallClient.getInstance() != null) {// 未插耳机时切换到免提
                    // The speaker is enabled only when no headset was reported, matching what
                    // headsetReceiver does.
                    AgoraCallClient.getInstance().setEnableSpeakerphone(!isEarpieceOn);
                }
                isConnectTiming = true;
                // The peer's return counts as recovery: errors are cleared, any exception timer is
                // cancelled, and a success toast is shown.
                resetCallState();
                if (liveSubsInfo != null) {
                    final int uId = data.getInt("channel_userid", 0);
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            setupRemoteVideo(uId);
                        }
                    });

                    // Sends this side's joinTime to the peer over the data stream; the peer's
                    // "SERVICE_JOIN_JOINTIME" branch below stores it as partnerJoinTime.
                    LiveAgoraSendInfo liveInfo = new LiveAgoraSendInfo();
                    liveInfo.orderId = orderId;
                    liveInfo.type = "SERVICE_JOIN_JOINTIME";
                    liveInfo.joinTime = joinTime;
                    int streamBackCode = AgoraCallClient.getInstance().sendStreamMessage(AgoraCallClient.getInstance().mStreamId, new Gson().toJson(liveInfo).getBytes());
                    WDL.d(WD_TAG, "sendRenewalMsg streamBackCode=" + streamBackCode);
                }
                break;
            case 2033:// 视频状态
                if (liveSubsInfo != null) {
                    final int videoState = data.getInt("video_state", -10);
                    if (2 == videoState) {
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                }
                break;
            case 2031:// 收到数据流消息
                if (data != null) {
                    int streamId = data.getInt("streamId");
                    byte[] msgByte = data.getByteArray("data");
                    if (msgByte != null) {
                        // Payload length decides the kind of stream message: 1 byte is a heartbeat
                        // reply, 2 bytes marks the stream as blocked, and anything longer is JSON
                        // text such as renewal or join-time data.
                        if (msgByte.length == 1) {// pong
                            // A pong proves the link works, so unanswered heartbeats drop to 0;
                            // only a heartbeat-driven exception (state 1) is cancelled here.
                            sendErrorCount = 0;
                            if (errorState == 1) {// 心跳恢复
                                if (exceptionTimer != null) {
                                    WDL.i(WD_TAG, "hdl setNormalByPing");
                                    resetExceptionTimer();
                                }
                            }
                            isStreamBlocked = false;
                        } else if (msgByte.length == 2) {
                            isStreamBlocked = true;
                        } else {
                            String strData = new String(msgByte);
                            if (!"CanNotRecognize".equalsIgnoreCase(strData)) {
                                // A message is parsed as a RenewalSendInfo only when it contains
                                // one of the three renewal type names; parse errors are logged and
                                // the message is dropped.
                                if (!TextUtils.isEmpty(strData) && (strData.contains(MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_REPORT.name()) ||
                                        strData.contains(MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_RECEIPT.name()) || strData.contains(MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_REJECT.name()))) {
                                    try {
                                        RenewalSendInfo renewalInfo = new Gson().fromJson(strData, RenewalSendInfo.class);
                                        onRenewalInfo(renewalInfo.type, renewalInfo.orderId, renewalInfo.content);
                                    } catch (Exception e) {
                                        WDL.e(WD_TAG, "strData Exception=", e);
                                    }
                                } else if (!TextUtils.isEmpty(strData) && strData.contains("SERVICE_JOIN_JOINTIME")) {
                                    try {
                                        LiveAgoraSendInfo liveInfo = new Gson().fromJson(strData, LiveAgoraSendInfo.class);
                                        partnerJoinTime = liveInfo.joinTime;
                                    } catch (Exception e) {
                                        WDL.e(WD_TAG, "strData Exception=", e);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断重新呼叫成功
     */
    protected void resetCallState() {
        isConnectPending = false; // 重置声网连接中
        errorState = 0;
        sendErrorCount = 0;
        callState = 0;
        isNetworkLost = false;
        isExceptionHandled = false;
        if (exceptionTimer != null) {
            exceptionTimer.cancel();
            exceptionTimer = null;
        }
        showToastByID(R.string.server_call_again_success);
    }

    /**
     * 连接声网
     */
    protected void joinAgoraChannel() {
        AgoraCallClient.getInstance().init();
        String filePath = AgoraLogUtils.getAgoraLogPath(orderId);
        if (!WDFileUtil.isFileExists(filePath)) {
            WDFileUtil.makeFile(WDFileContants.LOG_AGORA_PATH, AgoraLogUtils.getAgoraLogName(orderId));
        }
        AgoraCallClient.getInstance().setLogFile(filePath);
        AgoraCallClient.getInstance().joinChannel(orderId, channelName);
    }

    @Override
    public void onMessageReceived(io.rong.imlib.model.Message message, int left) {
        if (message.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage myMessage = (WDMyServiceChatMessage) message.getContent();
            try {
                WDMsgExtraInfo extraInfo = new Gson().fromJson(myMessage.getExtra(), WDMsgExtraInfo.class);
                String msgOrderId = extraInfo.getOrderId();
                if (!TextUtils.equals(msgOrderId, orderId)) {
                    return;
                }
                if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(myMessage.getType())) {
                    saveReceivedMessage(message);
                } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(myMessage.getType())) {
                    saveReceivedMessage(message);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onMessageSent(MessageContent messageContent) {

    }

    /**
     * Hook called with each renewal message received on the data stream; the base class ignores
     * it.
     */
    protected void onRenewalInfo(String type, String orderId, RenewalInfo renewalInfo) {

    }

    /**
     * Posted to the UI thread, where the timer ticks. The null check turns a reset that arrives
     * after the timer was already cleared into a no-op.
     */
    protected void resetExceptionTimer() {
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                if (exceptionTimer != null) {
                    exceptionTimer.cancel();
                    exceptionTimer = null;
                    errorState = 0;
                    sendErrorCount = 0;
                    callState = 0;
                    isNetworkLost = false;
                    isExceptionHandled = false;
                }
            }
        });
    }

    /**
     * 异常计时超时
     */
    public class ExceptionTimer extends WDTickTick {

        public ExceptionTimer(int totalTime) {
            super(totalTime);
        }

        public void onTick(int leftTime) {
            setCallState(leftTime);// 监测中
        }

        public void onFinish() {
            endCallAfterTimeout();// 超时
        }
    }

    /**
     * 服务计时
     */
    public class ServiceTimer extends WDTickTick {
        public ServiceTimer(int totalTime) {
            super(totalTime);
        }

        public void onTick(int leftTime) {
            onServiceTick(leftTime);// 服务中
        }

        public void onFinish() {
            onServiceTimeout();// 结束
        }
    }

    protected void sendAgoraMessage(String targetId, String content, String orderId, String type) {
        WDMyAgoraMessage agoraMessage = WDMyAgoraMessage.obtain(content);
        agoraMessage.setExtra(orderId);
        agoraMessage.setType(type);
        // Only a config value of "false", in any case, sets the flag; null or any other value
        // leaves it false.
        boolean loginDisabled = "false"
                .equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance().sendCustomMessage(Conversation.ConversationType.PRIVATE, targetId, loginDisabled, agoraMessage, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                WDL.i(WD_TAG, "WDCallMessage onSuccess:");
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                WDL.i(WD_TAG, "WDCallMessage onError:" + errorCode.getMessage());
            }
        });
    }

    /**
     * Updates the row found for this user, order and creattime, or creates one, and marks it
     * outgoing, read and not uploaded. It returns the save result cast to int, or 0 when an ID is
     * empty or an exception occurs.
     */
    protected int saveSentMessage(io.rong.imlib.model.Message message, int sentStatus, long creattime) {
        try {
            if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(targetUserId) || TextUtils.isEmpty(orderId)) {
                return 0;
            }
            GDOrderMsgInfoSvr gdOrderMsgInfoSvr = GDOrderMsgInfoSvr.getInstance(ServerServiceBaseActivity.this);
            GDOrderMsgInfo gDOrderMsgInfo = gdOrderMsgInfoSvr.loadGDOrderMsgInfoByMsgId(loginUserId, orderId, creattime);
            if (gDOrderMsgInfo == null) {
                WDL.i(WD_TAG, "saveChatMegInfoSendBySql gDOrderMsgInfo == null");
                gDOrderMsgInfo = new GDOrderMsgInfo();
            }
            gDOrderMsgInfo.setLoginid(loginUserId);
            gDOrderMsgInfo.setOrderid(orderId);
            gDOrderMsgInfo.setTargetid(targetUserId);
            gDOrderMsgInfo.setDirection(true);

            if (message.getContent() instanceof WDMyServiceChatMessage) {
                WDMyServiceChatMessage wdMessage = (WDMyServiceChatMessage) message.getContent();
                gDOrderMsgInfo.setMessage(wdMessage.getContent());
                gDOrderMsgInfo.setMessageextra(wdMessage.getExtra());

                if ("WD_SERVICECHATMSG_TEXT".equals(wdMessage.getType())) {
                    gDOrderMsgInfo.setMessagetype("RC:TxtMsg");
                } else if ("WD_SERVICECHATMSG_IMAGE".equals(wdMessage.getType())) {
                    gDOrderMsgInfo.setMessagetype("RC:ImgMsg");
                }
            }
            // The stored creattime comes from the message's sent time, not from the creattime
            // argument used for the lookup.
            gDOrderMsgInfo.setCreattime(message.getSentTime());
            gDOrderMsgInfo.setSentstatus(sentStatus);
            gDOrderMsgInfo.setIsread(true);
            gDOrderMsgInfo.setIsupload(false);

            return (int) gdOrderMsgInfoSvr.saveGDOrderMsgInfo(gDOrderMsgInfo);
        } catch (Exception e) {
            WDL.e(WD_TAG, "saveChatMegInfoSendBySql Exception:", e);
        }
        return 0;
    }

    /**
     * Always inserts a new incoming row. Sent status 1 means buildUploadMessages will include it.
     */
    protected void saveReceivedMessage(io.rong.imlib.model.Message message) {
        try {
            if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(targetUserId) || TextUtils.isEmpty(orderId)) {
                return;
            }
            GDOrderMsgInfoSvr gdOrderMsgInfoSvr = GDOrderMsgInfoSvr.getInstance(this);
            GDOrderMsgInfo gDOrderMsgInfo = new GDOrderMsgInfo();
            gDOrderMsgInfo.setTargetid(targetUserId);
            gDOrderMsgInfo.setOrderid(orderId);
            gDOrderMsgInfo.setLoginid(loginUserId);
            gDOrderMsgInfo.setDirection(false);

            if (message.getContent() instanceof WDMyServiceChatMessage) {
                WDMyServiceChatMessage wdMessage = (WDMyServiceChatMessage) message.getContent();
                gDOrderMsgInfo.setMessage(wdMessage.getContent());
                gDOrderMsgInfo.setMessageextra(wdMessage.getExtra());

                // Only the two service chat types are mapped to a message type; other types leave
                // it unset.
                if ("WD_SERVICECHATMSG_TEXT".equals(wdMessage.getType())) {
                    gDOrderMsgInfo.setMessagetype("RC:TxtMsg");
                } else if ("WD_SERVICECHATMSG_IMAGE".equals(wdMessage.getType())) {
                    gDOrderMsgInfo.setMessagetype("RC:ImgMsg");
                }
            }
            gDOrderMsgInfo.setCreattime(message.getSentTime());
            gDOrderMsgInfo.setSentstatus(1);
            gDOrderMsgInfo.setIsupload(false);

            gdOrderMsgInfoSvr.saveGDOrderMsgInfo(gDOrderMsgInfo);

        } catch (Exception e) {
            WDL.e(WD_TAG, "saveChatMegInfoReceiveBySql Exception:", e);
        }
    }

    /**
     * Works like sendAgoraMessage, but a successful send also calls onExtensionMessageSent with
     * the type.
     */
    protected void sendServiceExtensionMessage(String targetId, String content, String orderId, String type) {
        WDMyServiceExtensionMessage agoraMessage = WDMyServiceExtensionMessage.obtain(content);
        agoraMessage.setExtra(orderId);
        agoraMessage.setType(type);
        boolean loginDisabled = "false"
                .equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance().sendCustomMessage(Conversation.ConversationType.PRIVATE, targetId, loginDisabled, agoraMessage, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                WDL.i(WD_TAG, "hdl sendServiceExtensionMsg onSuccess:" + type);
                onExtensionMessageSent(type);
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                WDL.i(WD_TAG, "hdl sendServiceExtensionMsg onError:" + errorCode.getMessage());
            }
        });
    }

    protected void onExtensionMessageSent(String type) {

    }

    /**
     * Both dialogs are dismissed first so that only one prompt is on screen. Confirming sets
     * isRecallPending before reconnecting, so the join event sends the recall request.
     */
    protected void showRecallDialog() {
        if (netTipDialog != null && netTipDialog.isShowing()) {
            netTipDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        confirmDialog = new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.server_call_again_re))
                .setOkStr(getString(R.string.wd_confirm_yes)).setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        isRecallPending = true; // 在声网加入频道成功后尝试呼叫对方
                        reconnectCall();
                        onReconnectConfirmed();
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build();
        confirmDialog.show();
    }

    protected void showConfirmDialog(String toastTip) {
        if (netTipDialog != null && netTipDialog.isShowing()) {
            netTipDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        confirmDialog = new WDProDialog4YesNo.Builder(this).setMessage(toastTip)
                .setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        onDialogConfirm();
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build();
        confirmDialog.show();
    }

    protected void onReconnectConfirmed() {

    }

    protected void onDialogConfirm() {

    }

    /**
     * Quits and rejoins the channel. A second request while one is pending only shows the toast.
     */
    protected void reconnectCall() {
        if (isConnectPending) {
            showToastByID(R.string.server_connect_please_wait, 3000);
        } else {
            isConnectPending = true; // 重呼中
            showToastByID(R.string.server_connect_please_wait, 3000);
            if (liveSubsInfo != null) {
                stopVideoAndQuit();
            } else {
                AgoraCallClient.quiteChannel();
            }
            // 2 秒后重新加入频道
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    if (liveSubsInfo != null) {
                        startVideoCall();
                    } else {
                        joinAgoraChannel();
                    }
                }
            }, 2000);

            // If the peer never rejoins, this clears the guard after 10 s so the user can try
            // again.
            WDApplication.post2WorkDelayed(new Runnable() {
                @Override
                public void run() {
                    isConnectPending = false;
                }
            }, 10000);
        }
    }

    /**
     * Returns null when either argument is empty, "" when nothing qualifies or an error occurs,
     * and otherwise a JSON array of the records with sent status 1. The rows are loaded for the
     * field orderId; the orderId argument is only checked for emptiness.
     */
    protected String buildUploadMessages(String targetId, String orderId) {
        String result = "";
        try {
            if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(targetId)) {
                return null;
            }

            GDOrderMsgInfoSvr gdOrderMsgInfoSvr = GDOrderMsgInfoSvr.getInstance(this);
            List<GDOrderMsgInfo> chatMsgList = gdOrderMsgInfoSvr.loadGDOrderMsgInfo(loginUserId, this.orderId);
            if (chatMsgList != null && chatMsgList.size() > 0) {
                List<ChatOrderMsgRequest> chatOrderMsgRequestList = new ArrayList<>();
                int chatMsgSize = chatMsgList.size();
                GDOrderMsgInfo recordItem;
                for (int j = 0; j < chatMsgSize; j++) {
                    recordItem = chatMsgList.get(j);
                    if (1 == recordItem.getSentstatus()) { // 成功
                        ChatOrderMsgRequest chatItem = new ChatOrderMsgRequest();
                        chatItem.setType(recordItem.getMessagetype());
                        chatItem.setContent(recordItem.getMessage());
                        chatItem.setIm_msg_id("0");
                        // Milliseconds become whole seconds: a creattime of 12345678 gives
                        // "12345".
                        chatItem.setSend_time(String.valueOf(recordItem.getCreattime() / 1000));
                        // Outgoing rows are attributed to the logged-in user, incoming rows to the
                        // current targetUserId.
                        if (recordItem.getDirection()) {
                            chatItem.setSend_user_id(recordItem.getLoginid());
                        } else {
                            chatItem.setSend_user_id(targetUserId);
                        }
                        chatOrderMsgRequestList.add(chatItem);
                    }
                }
                if (chatOrderMsgRequestList.size() > 0) {
                    String recordsStr = new Gson().toJson(chatOrderMsgRequestList);
                    result = recordsStr;
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "upLoadCharMsgBySql Exception", e);
        }
        return result;
    }

    /**
     * The renewal request travels over the Agora data stream. Its JSON is longer than two bytes,
     * so the receiver treats it as text, not as a heartbeat.
     */
    protected void sendRenewalMessage(int time, double price, String type, int resourcePackageTimes) {
        RenewalInfo renewalInfo = new RenewalInfo();
        renewalInfo.renewalSec = time;
        renewalInfo.serviceMinWage = price;
        renewalInfo.resourcePackageTimes = resourcePackageTimes;

        RenewalSendInfo sendInfo = new RenewalSendInfo();
        sendInfo.orderId = orderId;
        sendInfo.type = type;
        sendInfo.content = renewalInfo;

        int streamBackCode = AgoraCallClient.getInstance().sendStreamMessage(AgoraCallClient.getInstance().mStreamId, new Gson().toJson(sendInfo).getBytes());
        WDL.d(WD_TAG, "sendRenewalMsg streamBackCode=" + streamBackCode);
    }

    /**
     * 上传聊天记录
     *
     * @param orderId 订单 ID
     * @param content 聊天内容
     */
    protected void uploadChatRecords(String orderId, String content) {
        // Upload is skipped when offline or when content is empty, which also covers the null and
        // "" results of buildUploadMessages.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("content", content);
        paramMap.put("serveOrderId", orderId);
        WDMainHttp.getInstance().postUploadRecords(paramMap, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava wdBaseBeanJava = response.body();
                    // Local rows for the order are deleted only after a 200 result code, so a
                    // failed upload keeps them for another attempt.
                    if (wdBaseBeanJava != null && wdBaseBeanJava.code == 200) {
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    GDOrderMsgInfoSvr gdOrderMsgInfoSvr = GDOrderMsgInfoSvr.getInstance(ServerServiceBaseActivity.this);
                                    gdOrderMsgInfoSvr.deleteGDOrderMsgInfoByOrderId(WDApplication.getInstance().getLoginUserId(), orderId);
                                } catch (Exception e) {

                                }
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postUploadRecords Throwable:", t);
            }
        });
    }

    // 直播服务中使用
    protected void startVideoCall() {
        initVideo();
        // 设置声网日志路径
        String filePath = AgoraLogUtils.getAgoraLogPath(orderId);
        if (!WDFileUtil.isFileExists(filePath)) {
            WDFileUtil.makeFile(WDFileContants.LOG_AGORA_PATH, AgoraLogUtils.getAgoraLogName(orderId));
        }
        AgoraCallClient.getInstance().setLogFile(filePath);
        configureVideo();
        joinVideoChannel();
    }

    private void initVideo() {
        AgoraCallClient.getInstance().initVideo();
    }

    private void configureVideo() {
        AgoraCallClient.getInstance().enableVideo();
        // 640x360 at 15 fps in fixed portrait mode.
        AgoraCallClient.getInstance().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,// 标准码率
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * 加入频道
     */
    private void joinVideoChannel() {
        AgoraCallClient.getInstance().joinChannel(orderId, "test");
    }

    /**
     * Does nothing if the subclass has not assigned localVideoLayout. The local canvas uses uid 0,
     * and the overlay z-order draws it above the remote view.
     */
    protected void setupLocalVideo() {
        if (localVideoLayout == null) {
            return;
        }
        localVideoView = AgoraCallClient.createRendererView(this);
        localVideoView.setZOrderMediaOverlay(true);// 处于最上方，浮在最上面
        localVideoLayout.addView(localVideoView);
        AgoraCallClient.getInstance().setupLocalVideo(new VideoCanvas(localVideoView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * The view is tagged with the peer's channel uid.
     */
    protected void setupRemoteVideo(int uid) {
        remoteVideoLayout.setVisibility(View.VISIBLE);
        remoteVideoView = AgoraCallClient.createRendererView(this);
        remoteVideoLayout.addView(remoteVideoView);
        AgoraCallClient.getInstance().setupRemoteVideo(new VideoCanvas(remoteVideoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteVideoView.setTag(uid);
    }

    /**
     * The layout is made INVISIBLE, not GONE, so it keeps its space in the screen layout.
     */
    protected void removeRemoteVideo() {
        if (remoteVideoView == null || remoteVideoLayout == null) {
            return;
        }
        remoteVideoLayout.removeView(remoteVideoView);
        remoteVideoView = null;
        remoteVideoLayout.setVisibility(View.INVISIBLE);
    }

    protected void removeLocalVideo() {
        if (localVideoView == null || localVideoLayout == null) {
            return;
        }
        localVideoLayout.removeView(localVideoView);
        localVideoView = null;
    }

    /**
     * Any error while removing views is swallowed, so the channel is always left.
     */
    protected void stopVideoAndQuit() {
        try {
            removeRemoteVideo();
            removeLocalVideo();
        } catch (Exception e) {

        }
        AgoraCallClient.quiteChannel();
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {

    }
}
