/*
 * Runs the shared side of a two-party live video session tied to one order. It joins a video
 * channel named after the order, shows the local and partner video, and exchanges chat messages
 * scoped to that order over the IM client. Engine events arrive as broadcasts and are dispatched
 * by their "what" code. A per-second tick counts stay and connected seconds, sends this side's
 * join time to the partner over the stream channel, and saves the counters to preferences keyed by
 * order. Chat messages are stored locally first so the row id can tag them, and stored records can
 * later be uploaded and deleted; releaseLiveResources undoes what onCreate and the session set up.
 */
package com.calvolio.andr.server.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.agora.AgoraLogUtils;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.broadcast.WDBroadcastReceiver;
import com.calvolio.andr.corelib.entity.appself.LiveAgoraSendInfo;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.appself.OrderLiveLevelInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderMsgInfoSvr;
import com.calvolio.andr.corelib.entity.request.ChatOrderMsgRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSoftKeyBroadManager;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.utils.WDTickTimer;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.server.ServerBaseActivity;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * orderId, targetUserId, liveSubsInfo, the two video containers, callState, duration, isTutor and
 * the target name and avatar are never assigned here, so a subclass has to set them before the
 * methods that read them run. The hooks onChatSent, onCountdownTick, onCountdownFinished,
 * onPartnerLeft and onLiveTickFinished are empty here and exist to be overridden.
 */
public abstract class BaseLiveAcitivity extends ServerBaseActivity implements WDBroadcastReceiver.EventHandler,
        WDRCContext.MessageListener {
    private static final String logTag = "BaseLiveAcitivity";

    //the order Id
    protected String orderId;

    //the chat target user id
    protected String targetUserId;

    //the login user id
    protected String loginUserId;

    //the user name
    protected String targetUserName;

    //the chat user avatar
    protected String targetUserAvatar;

    /**
     * Sender identity attached to every outgoing chat message; built in onCreate and left null if
     * building it throws.
     */
    protected UserInfo msgUserInfo;

    /**
     * Supplies the start and end time, PDF URL and course fields copied into each persisted live
     * record, so it must be set before the first persisting tick.
     */
    protected LiveSubsInfo liveSubsInfo;

    //total order time
    protected int duration;

    protected long startTime;

    /**
     * Renderer views created on demand and attached to the matching container; null whenever no
     * view is attached, which is what the remove methods test.
     */
    protected SurfaceView localVideoView;

    protected SurfaceView remoteVideoView;

    /**
     * Set when the engine event that triggers local video setup arrives; not cleared anywhere in
     * this class.
     */
    protected boolean localVideoReady;

    /**
     * True between the partner-join and partner-leave events; while true each counted tick also
     * adds a second to connectTime.
     */
    protected boolean remoteVideoJoined;

    /**
     * When a container is null, setupLocalVideo returns without creating a view; setupRemoteVideo
     * uses its container without a check.
     */
    protected RelativeLayout remoteVideoContainer;

    protected RelativeLayout localVideoContainer;

    protected WDProDialog4Yes confirmDialog;

    protected WDProDialog4YesNo confirmYesNoDialog;

    protected boolean pendingFinish = false;

    /**
     * Outgoing messages of this session in send order; updateMessageSentStatus searches it from
     * newest to oldest to apply send results.
     */
    protected List<Message> chatMessages = new ArrayList<Message>();

    protected WDSoftKeyBroadManager softKeyBroadManager;

    /**
     * Written by the headset receiver and read when the partner joins, so speaker routing follows
     * the last plug state.
     */
    private boolean isEarpieceMode = false;

    protected boolean isLocalAudioMuted = false;

    protected boolean isTutor;

    /**
     * These flags make releaseLiveResources unregister each receiver at most once, so calling it
     * again does not unregister twice.
     */
    private boolean headsetReceiverRegistered;

    private boolean agoraReceiverRegistered;

    /**
     * Partner uid taken from the join event; setupRemoteVideo binds the remote canvas to it.
     */
    private int channelUserId;

    private LiveLevelTimer liveLevelTimer;

    //the join channelName time
    protected long joinTime;

    //the user connection chanel time
    protected int connectTime;

    //the user stay time for live
    protected int stayTime;

    //the partner join time
    protected long partnerJoinTime;

    /**
     * Kept across persistence runs, so later runs update the same object unless the map holds
     * another entry for this order.
     */
    private OrderLiveLevelInfo currentLevelInfo;

    /**
     * Counts ticks handled while callState is 0; only the first five send the join time.
     */
    private int tickCount;

    // ticks since the live level info was last persisted
    private int tickCounter = 3;

    /**
     * Per-order live records keyed by orderId; read on the first counted tick to restore counters
     * and rewritten on every persisting tick.
     */
    protected Map<String, OrderLiveLevelInfo> liveLevelInfoMap;

    /**
     * At most one countdown exists: startCountdown cancels the previous one first.
     */
    private LeftSecondTimer leftSecondTimer;

    /**
     * Countdown that forwards each remaining-second tick and its finish to the overridable hooks.
     */
    class LeftSecondTimer extends WDTickTimer {

        public LeftSecondTimer(int totalSecond) {
            super(totalSecond);
        }

        @Override
        public void onTick(int leftSecond) {
            onCountdownTick(leftSecond);
        }

        @Override
        public void onFinish() {
            onCountdownFinished();
        }
    }

    /**
     * Routes audio on headset plug changes: a plugged headset turns the speakerphone off, an
     * unplugged one turns it back on.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "state" extra reads as 0 and is handled as unplugged; values other than 0
            // and 1 change nothing.
            if (intent.getIntExtra("state", 0) == 1) {
                if (AgoraCallClient.getInstance() != null) {
                    AgoraCallClient.getInstance().setEnableSpeakerphone(false);
                }
                isEarpieceMode = true;
            } else if (intent.getIntExtra("state", 0) == 0) {
                if (AgoraCallClient.getInstance() != null) {
                    AgoraCallClient.getInstance().setEnableSpeakerphone(true);
                }
                isEarpieceMode = false;
            }
            WDL.i(logTag, "mIsEar = " + isEarpieceMode);
        }
    };

    /**
     * Receives engine events re-broadcast under "broadcast_agora_action" and hands their extras to
     * handleAgoraMessage.
     */
    private BroadcastReceiver agoraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcast_agora_action")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The android.os.Message is built only to carry the "what" code; every other
                    // value is read straight from the bundle.
                    android.os.Message msgs = new android.os.Message();
                    msgs.what = bundle.getInt("what", 0);
                    handleAgoraMessage(msgs, bundle);
                }
            }
        }
    };

    /**
     * Starts at -1; at -1 the local setup mutes every stream and refreshRemoteVideo shows nothing,
     * and only the value 0 lets handleLiveTick count time.
     */
    protected int callState = -1;

    /**
     * Registers both receivers and marks them registered, flags the app as in a call, and adds
     * this activity once to the shared IM listener list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerAppReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"));
        agoraReceiverRegistered = true;

        registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        headsetReceiverRegistered = true;
        // Get the current account
        loginUserId = WDApplication.getInstance().getLoginUserId();

        WDAppConfigsInfo.getInstance().setCalling(true);

        // The listener list is static and shared, so it is created lazily and this instance is
        // added only if absent, avoiding duplicate callbacks.
        if (WDRCContext.messageListeners == null) {
            WDRCContext.messageListeners = new ArrayList<>();
        }
        if (!WDRCContext.messageListeners.contains(this)) {
            WDRCContext.messageListeners.add(this);
        }

        // An empty avatar becomes a null Uri instead of a parsed empty string; any failure here is
        // only logged and msgUserInfo stays null.
        try {
            msgUserInfo = new UserInfo(WDApplication.getInstance().getLoginUserId(),
                    WDApplication.getInstance().getUserInfo().userNickName,
                    TextUtils.isEmpty(
                            WDApplication.getInstance().getUserInfo().userAvatar) ? null : Uri.parse(
                            WDApplication.getInstance().getUserInfo().userAvatar));
        } catch (Exception e) {
            WDL.e(logTag, "msgUserInfo", e);
        }
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    /**
     * Clears this partner's notification and its counter, then all notifications, each time the
     * screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(targetUserId)) {
            WDNotificationUtils.getInstance().clearNotification(targetUserId);
            WDNotificationUtils.getInstance().resetNotificationCounter(targetUserId);
        }
        WDNotificationUtils.getInstance().clearAllNotification();
    }

    /**
     * Teardown runs after the superclass destroy; releaseLiveResources is guarded, so an earlier
     * explicit call leaves nothing to redo here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseLiveResources();
    }

    /**
     * Stops both timers, detaches both video views, quits the channel, unregisters the receivers
     * and listeners, and clears the calling flag.
     */
    protected void releaseLiveResources() {
        // The tick timer stops before the calling flag is cleared below, because each tick sets
        // that flag back to true.
        stopLiveLevelTimer();
        stopCountdown();
        removeRemoteVideo();
        removeLocalVideo();
        AgoraCallClient.quiteChannel();
        try {
            // Unregistering is wrapped in one try, so a failure on the first receiver skips the
            // second, and the exception is only logged.
            if (agoraReceiverRegistered) {
                unregisterReceiver(agoraReceiver);
                agoraReceiverRegistered = false;
            }
            if (headsetReceiverRegistered) {
                unregisterReceiver(headsetReceiver);
                headsetReceiverRegistered = false;
            }
        } catch (Exception e) {
            WDL.e(logTag, "unregisterReceiver Exception:", e);
        }

        if (WDRCContext.messageListeners != null && WDRCContext.messageListeners.contains(this)) {
            WDRCContext.messageListeners.remove(this);
        }

        if (WDBroadcastReceiver.handlers != null && WDBroadcastReceiver.handlers.contains(this)) {
            WDBroadcastReceiver.handlers.remove(this);
        }
        // Pairs with setCalling(true) in onCreate and in each live tick.
        WDAppConfigsInfo.getInstance().setCalling(false);
    }

    /**
     * Events are ignored once the activity is finishing; view work is posted to the UI thread
     * because the handling may run off it.
     */
    private void handleAgoraMessage(android.os.Message msg, final Bundle bundle) {
        if (isFinishingActivity()) {
            return;
        }
        WDL.i(logTag, "agoraHandle msg.what =" + msg.what);
        switch (msg.what) {
            // Marks local video ready and attaches the local view; while callState is still -1,
            // all local and remote audio and video are muted until the call state changes.
            case 2017:
                localVideoReady = true;
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        setupLocalVideo();
                        if (callState == -1) {
                            AgoraCallClient.getInstance().muteLocalVideoStream(true);
                            AgoraCallClient.getInstance().muteLocalAudioStream(true);
                            AgoraCallClient.getInstance().muteAllRemoteVideoStreams(true);
                            AgoraCallClient.getInstance().muteAllRemoteAudioStreams(true);
                        }
                    }
                });
                break;
            // Partner joined: speaker routing is reapplied from the headset flag, the partner uid
            // is stored, and the remote view is refreshed on the UI thread.
            case 2018:
                if (AgoraCallClient.getInstance() != null) {
                    AgoraCallClient.getInstance().setEnableSpeakerphone(!isEarpieceMode);
                }

                remoteVideoJoined = true;
                // A missing uid reads as 0 and is still passed to setupRemoteVideo.
                channelUserId = bundle.getInt("channel_userid", 0);

                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        refreshRemoteVideo();
                    }
                });
                break;
            // Partner left: connected seconds stop counting, the remote view is removed and the
            // subclass is told.
            case 2025:

                remoteVideoJoined = false;
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        removeRemoteVideo();
                        onPartnerLeft();
                    }
                });
                break;
            // Stream data from the partner: payloads of one or two bytes are skipped, and anything
            // carrying the join-time marker sets partnerJoinTime from the JSON sent by
            // handleLiveTick.
            case 2031:

                if (bundle != null) {
                    int streamId = bundle.getInt("streamId");
                    byte data[] = bundle.getByteArray("data");
                    if (data == null) {
                        return;
                    }
                    if (data.length == 1 || data.length == 2) {
                        return;
                    }

                    // Bytes are decoded with the platform default charset, matching getBytes() on
                    // the sending side.
                    String strData = new String(data);
                    if (!TextUtils.isEmpty(strData)) {
                        // Parse failures are only logged, leaving partnerJoinTime at its previous
                        // value.
                        if (strData.contains("SERVICE_JOIN_JOINTIME")) {
                            try {
                                Gson gson = new Gson();
                                LiveAgoraSendInfo info =
                                        gson.fromJson(strData, LiveAgoraSendInfo.class);
                                partnerJoinTime = info.joinTime;
                            } catch (Exception e) {
                                WDL.e(logTag, "strData Exception=", e);
                            }
                        }
                    }
                }

                break;
            case 2033:

                if (2 == bundle.getInt("video_state", -10)) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

            default:
                break;
        }
    }

    /**
     * Order matters: the engine is initialized, the per-order log file is made and set, video and
     * encoder are configured, and only then is the channel joined.
     */
    protected void initAndJoinChannel() {
        initAgoraVideo();

        //for agora log path
        String agoraLogPath = AgoraLogUtils.getAgoraLogPath(orderId);
        // The log file is created only when missing, so rejoining the same order keeps writing to
        // the same file.
        if (!WDFileUtil.isFileExists(agoraLogPath)) {
            WDFileUtil.makeFile(WDFileContants.LOG_AGORA_PATH, AgoraLogUtils.getAgoraLogName(orderId));
        }
        AgoraCallClient.getInstance().setLogFile(agoraLogPath);
        setupVideoEncoder();
        joinAgoraChannel();
    }

    private void initAgoraVideo() {
        AgoraCallClient.getInstance().initVideo();
    }

    /**
     * Encodes at 640x360 and 15 fps with orientation fixed to portrait.
     */
    private void setupVideoEncoder() {
        AgoraCallClient.getInstance().enableVideo();

        AgoraCallClient.getInstance().setVideoEncoderConfiguration(
                new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * Both sides land in the same channel because its name is the orderId.
     */
    private void joinAgoraChannel() {
        String channel = orderId;
        AgoraCallClient.getInstance().joinChannel(channel, "test");
    }

    /**
     * Creates a renderer, adds it to the local container and binds it as the local canvas with uid
     * 0 in hidden render mode.
     */
    private void setupLocalVideo() {
        if (localVideoContainer == null) {
            return;
        }
        // Local Video
        localVideoView = AgoraCallClient.createRendererView(this);
        // Places this surface above other media surfaces so the local preview stays visible over
        // the remote video.
        localVideoView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(localVideoView);
        AgoraCallClient.getInstance()
                .setupLocalVideo(new VideoCanvas(localVideoView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * Shows the remote container and binds a new renderer to the given uid; the uid is also stored
     * as the view's tag.
     */
    private void setupRemoteVideo(int uid) {
        remoteVideoContainer.setVisibility(View.VISIBLE);
        remoteVideoView = AgoraCallClient.createRendererView(getBaseContext());
        remoteVideoContainer.addView(remoteVideoView);
        AgoraCallClient.getInstance()
                .setupRemoteVideo(new VideoCanvas(remoteVideoView, VideoCanvas.RENDER_MODE_HIDDEN,
                        uid));
        remoteVideoView.setTag(uid);
    }

    /**
     * Hides the container only when a view was actually removed.
     */
    private void removeRemoteVideo() {
        if (remoteVideoView != null && remoteVideoContainer != null) {
            remoteVideoContainer.removeView(remoteVideoView);
            remoteVideoView = null;
            remoteVideoContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void removeLocalVideo() {
        if (localVideoView != null && localVideoContainer != null) {
            localVideoContainer.removeView(localVideoView);
            localVideoView = null;
        }
    }

    /**
     * Remote video is attached only after callState leaves -1.
     */
    protected void refreshRemoteVideo() {
        if (callState != -1) {
            setupRemoteVideo(channelUserId);
        }
    }

    @Override
    public void onMessageSent(MessageContent content) {
    }

    /**
     * Stores incoming order chat in the local table; received messages are not added to
     * chatMessages.
     */
    @Override
    public void onMessageReceived(final Message msg, int left) {
        // Content of any other class, and chat types other than text and image, is ignored.
        if (msg.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage chatMsg = (WDMyServiceChatMessage) msg.getContent();
            // Only messages whose extra carries this orderId are stored. Text and image types are
            // stored alike.
            if (!TextUtils.equals(readExtraOrderId(chatMsg.getExtra()), orderId)) {
                return;
            }
            if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(chatMsg.getType())) {
                saveReceivedMessageToDb(msg);
            } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(
                    chatMsg.getType())) {
                saveReceivedMessageToDb(msg);
            }
        }
    }

    protected void onChatSent() {
    }

    /**
     * Returns null for an empty extra, a null parse result or malformed JSON, so those messages
     * match only when orderId itself is null.
     */
    private String readExtraOrderId(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            WDMsgExtraInfo info = new Gson().fromJson(extra, WDMsgExtraInfo.class);
            return info == null ? null : info.getOrderId();
        } catch (Exception e) {
            WDL.e(logTag, "readExtraOrderId Exception:", e);
            return null;
        }
    }

    /**
     * Saves the message first to obtain a row id, tags the extra with it, shows it locally, then
     * sends it through the IM client; send results update the same row and list entry.
     */
    protected void sendTextMessage(String content, String msgType) {
        WDMyServiceChatMessage locMessage = WDMyServiceChatMessage.obtain(content);
        locMessage.setUserInfo(msgUserInfo);
        WDMsgExtraInfo info = new WDMsgExtraInfo();
        info.setOrderId(orderId);
        locMessage.setExtra(new Gson().toJson(info));
        locMessage.setType(msgType);
        Message message = new Message();
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setSenderUserId(loginUserId);
        message.setSentStatus(Message.SentStatus.SENDING);
        // Passing -100 as the lookup id makes saveSentMessageToDb create a new row when nothing
        // matches, with state 0; it returns 0 when ids are missing or saving fails.
        int messageId = saveSentMessageToDb(message, 0, -100);
        WDL.i(logTag, "msgid = " + messageId);
        message.setMessageId(messageId);
        // The extra is parsed back and rewritten so it carries the row id; updateMessageSentStatus
        // later matches on this id.
        if (!TextUtils.isEmpty(locMessage.getExtra())) {
            WDMsgExtraInfo chat_info =
                    new Gson().fromJson(locMessage.getExtra(), WDMsgExtraInfo.class);
            chat_info.setMessageId(messageId);
            locMessage.setExtra(new Gson().toJson(chat_info));
        }
        message.setContent(locMessage);
        // The message is added and the UI hook runs before sending, so it appears while its status
        // is still SENDING.
        chatMessages.add(message);
        onChatSent();
        // True only when tutor_popon_login_enable equals "false", ignoring case; it is passed
        // straight to sendCustomMessage.
        boolean loginDisabled = Boolean.FALSE.toString()
                .equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance()
                .sendCustomMessage(Conversation.ConversationType.PRIVATE, targetUserId, loginDisabled,
                        locMessage, new IRongCallback.ISendMessageCallback() {

                            @Override
                            public void onAttached(Message arg0) {
                            }

                            // Both send callbacks route the returned message to
                            // updateMessageSentStatus, which finds the list entry by the row id
                            // kept in the extra.
                            @Override
                            public void onError(Message arg0, RongIMClient.ErrorCode arg1) {
                                if (arg0 != null) {
                                    updateMessageSentStatus(arg0, Message.SentStatus.FAILED);
                                }
                                if (arg1 != null) {
                                    WDL.e(logTag, "RongIMClient.ErrorCode = " + arg1.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(Message arg0) {
                                if (arg0 != null) {
                                    WDL.i(logTag, "message.getMessageId()=" + arg0.getMessageId());
                                    updateMessageSentStatus(arg0, Message.SentStatus.SENT);
                                }
                            }
                        });
    }

    /**
     * Sends an already stored and listed message without saving or listing it again; used once the
     * image upload has finished.
     */
    private void resendChatMessage(final WDMyServiceChatMessage locMessage) {
        boolean loginDisabled = Boolean.FALSE.toString()
                .equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance()
                .sendCustomMessage(Conversation.ConversationType.PRIVATE, targetUserId, loginDisabled,
                        locMessage, new IRongCallback.ISendMessageCallback() {

                            @Override
                            public void onAttached(Message arg0) {
                            }

                            @Override
                            public void onError(Message arg0, RongIMClient.ErrorCode arg1) {
                                if (arg0 != null) {
                                    updateMessageSentStatus(arg0, Message.SentStatus.FAILED);
                                }
                                if (arg1 != null) {
                                    WDL.e(logTag, "RongIMClient.ErrorCode = " + arg1.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(Message arg0) {
                                if (arg0 != null) {
                                    updateMessageSentStatus(arg0, Message.SentStatus.SENT);
                                }
                            }
                        });
    }

    /**
     * Reads the row id from the message's extra, finds the newest matching sent entry, records
     * state 1 for SENT or 2 for FAILED in its extra, updates the stored row and refreshes the UI.
     */
    private void updateMessageSentStatus(Message msg, Message.SentStatus status) {
        if (chatMessages == null || chatMessages.size() == 0) {
            return;
        }
        // Stays -1 when the extra is missing or empty, so only an entry whose extra also holds -1
        // can match.
        int messageId = -1;
        if (msg.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage chatMsg = (WDMyServiceChatMessage) msg.getContent();
            if (!TextUtils.isEmpty(chatMsg.getExtra())) {
                WDMsgExtraInfo info = new Gson().fromJson(chatMsg.getExtra(), WDMsgExtraInfo.class);
                if (info != null) {
                    messageId = info.getMessageId();
                    WDL.i(logTag, "updateMessageSentStatus messageId=" + messageId);
                }
            }
        }
        int sentStatus = 0;
        // Walking from the end finds the most recent message first, and the loop stops at the
        // first match.
        for (int i = chatMessages.size() - 1; i >= 0; i--) {
            Message message = chatMessages.get(i);
            if (!(message.getContent() instanceof WDMyServiceChatMessage)) {
                continue;
            }
            // Received entries are skipped because only sent messages have a status to update.
            if (!(message.getMessageDirection() == Message.MessageDirection.SEND)) {
                continue;
            }
            WDMyServiceChatMessage msgInfo = (WDMyServiceChatMessage) message.getContent();
            if (!TextUtils.isEmpty(msgInfo.getExtra())) {
                WDMsgExtraInfo chat_info = new Gson().fromJson(msgInfo.getExtra(), WDMsgExtraInfo.class);
                if (chat_info == null) {
                    continue;
                }
                // For example, a SENT result for row 42 skips every entry whose extra id is not 42
                // and updates the first one that is.
                if (chat_info.getMessageId() != messageId) {
                    continue;
                }
                // 1 sent, 2 failed, 0 otherwise
                if (Message.SentStatus.SENT == status) {
                    sentStatus = 1;
                } else if (Message.SentStatus.FAILED == status) {
                    sentStatus = 2;
                }
                chat_info.setMsgState(sentStatus);
                msgInfo.setExtra(new Gson().toJson(chat_info));

                //is update the status
                WDL.i(logTag,
                        "updateMessageSentStatus chat_info.getMessageId()=" + message.getMessageId());
                // Passing the message's own id makes saveSentMessageToDb load and overwrite the
                // existing row instead of adding one.
                saveSentMessageToDb(message, sentStatus, message.getMessageId());

                message.setContent(msgInfo);
                chatMessages.set(i, message);
                onChatSent();
                break;
            }
        }
    }

    /**
     * Builds an image message whose content is imageUrl, with a local thumbnail path in the extra,
     * stores and shows it, then uploads the file before sending.
     */
    protected void sendImageMessage(String imagePath, String imageUrl, String fileName, int index) {
        // The thumbnail is written before the message is built so its path can go into the extra.
        String imageThumbPath = createImageThumb(imagePath, index);
        WDMyServiceChatMessage locMessage = WDMyServiceChatMessage.obtain(imageUrl);
        locMessage.setUserInfo(msgUserInfo);
        WDMsgExtraInfo info = new WDMsgExtraInfo();
        info.setOrderId(orderId);
        info.setMsgState(0);
        info.setImageThumbUri(imageThumbPath);
        locMessage.setExtra(new Gson().toJson(info));
        locMessage.setType("WD_SERVICECHATMSG_IMAGE");
        Message message = new Message();
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setSenderUserId(loginUserId);
        message.setSentStatus(Message.SentStatus.SENDING);
        int messageId = saveSentMessageToDb(message, 0, -100);
        message.setMessageId(messageId);
        if (!TextUtils.isEmpty(locMessage.getExtra())) {
            WDMsgExtraInfo chat_info =
                    new Gson().fromJson(locMessage.getExtra(), WDMsgExtraInfo.class);
            chat_info.setMessageId(messageId);
            locMessage.setExtra(new Gson().toJson(chat_info));
        }
        message.setContent(locMessage);
        chatMessages.add(message);
        onChatSent();
        // The message is sent only after the upload succeeds; an upload failure marks it FAILED.
        uploadImageAndSend(imagePath, fileName, locMessage);
    }

    /**
     * Fetches an upload token, uploads the file under fileName, then sends the stored message; a
     * token or upload failure marks it FAILED.
     */
    private void uploadImageAndSend(String imagePath, final String fileName,
                                    final WDMyServiceChatMessage locMessage) {
        File imageFile = WDFileUtil.getFile(imagePath);
        // A missing file returns at once, leaving the entry at state 0.
        if (imageFile == null || !imageFile.exists()) {
            return;
        }
        final File file = imageFile;
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String token) {
                WDCdnQiNiuUtil.getInstance()
                        .uploadFile(file, fileName, token, new WDCdnQiNiuUtil.IUploadFileQiNiuCompleteCallback() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject response) {
                                // The upload callback's info is read without a null check.
                                if (info.isOK()) {
                                    resendChatMessage(locMessage);
                                } else {
                                    WDL.e(logTag, "updateQiNiuFailure");
                                    // A fresh Message wrapping the content is enough, because
                                    // updateMessageSentStatus matches only on the id inside the
                                    // content's extra.
                                    Message message = new Message();
                                    message.setContent(locMessage);
                                    updateMessageSentStatus(message, Message.SentStatus.FAILED);
                                }
                            }
                        });
            }

            @Override
            public void onFailure(String why) {
                WDL.e(logTag, "updateQiNiuFailure:" + why);
                Message message = new Message();
                message.setContent(locMessage);
                updateMessageSentStatus(message, Message.SentStatus.FAILED);
            }
        });
    }

    /**
     * Writes a quality-100 JPEG copy into the temp "source" folder and a quality-60 thumbnail into
     * the temp "thumb" folder, both named by timestamp plus index, and returns the thumbnail path.
     */
    private String createImageThumb(String imagePath, int index) {
        // The pattern has six two-digit fields and every dash is removed, giving a twelve-digit
        // stamp; the index keeps images picked in the same second apart.
        String strTime = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date())
                .replace("-", "");
        File bitPic = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "source/", strTime + index);
        File thumbPic =
                WDFileUtil.makeFile(WDFileContants.FilePathTmp + "thumb/", strTime + index);
        // Only the source file is checked for null; when it is null, no thumbnail is made and null
        // is returned.
        if (bitPic == null) return null;

        Bitmap bitmap = null;
        Bitmap newPic = null;

        FileOutputStream bitPicFos = null;
        FileOutputStream thumbPicFos = null;

        try {
            bitmap = WDFileUtil.getBitmap(imagePath);
            bitPic.createNewFile();
            bitPicFos = new FileOutputStream(bitPic);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitPicFos);

            // CENTER scaling keeps the aspect ratio inside a 300x300 box: a 1200x800 image scales
            // by min(300/1200, 300/800) = 0.25, giving 300x200.
            Matrix matrix = new Matrix();
            matrix.setRectToRect(
                    new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, (float) 300, (float) 300),
                    Matrix.ScaleToFit.CENTER);
            newPic = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            thumbPic.createNewFile();
            thumbPicFos = new FileOutputStream(thumbPic);
            // IOExceptions are swallowed, and the finally block still closes both streams and
            // recycles both bitmaps.
            newPic.compress(Bitmap.CompressFormat.JPEG, 60, thumbPicFos);
        } catch (IOException e) {
        } finally {
            try {
                if (bitPicFos != null) {
                    bitPicFos.flush();
                    bitPicFos.close();
                }
                if (thumbPicFos != null) {
                    thumbPicFos.flush();
                    thumbPicFos.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (newPic != null) {
                    newPic.recycle();
                }
            } catch (IOException e) {
            }
        }
        // The path is taken from a file Uri built on the thumbnail file.
        Uri uri = Uri.fromFile(thumbPic);
        return uri.getPath();
    }

    /**
     * Creates or updates a sent-message row and returns its id as an int, or 0 when any of the
     * three ids is empty or saving throws.
     */
    protected int saveSentMessageToDb(Message message, int sendState, long messageId) {
        try {
            if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(targetUserId) || TextUtils.isEmpty(orderId)) {
                return 0;
            }
            GDOrderMsgInfoSvr infoSvr = GDOrderMsgInfoSvr.getInstance(this);

            // A row already stored under this message id is updated in place; otherwise a new one
            // is made, which is how the -100 passed by the send methods creates rows.
            GDOrderMsgInfo gDOrderMsgInfo =
                    infoSvr.loadGDOrderMsgInfoByMsgId(loginUserId, orderId, messageId);
            if (gDOrderMsgInfo == null) {
                WDL.i(logTag, "saveChatMegInfoSendBySql gDOrderMsgInfo == null");
                gDOrderMsgInfo = new GDOrderMsgInfo();
            }
            gDOrderMsgInfo.setLoginid(loginUserId);
            gDOrderMsgInfo.setOrderid(orderId);
            gDOrderMsgInfo.setTargetid(targetUserId);
            // true marks the row as sent by this user; buildChatRecordsJson uses it to pick the
            // sender id.
            gDOrderMsgInfo.setDirection(true);
            if (message.getContent() instanceof WDMyServiceChatMessage) {
                WDMyServiceChatMessage serviceMsg = (WDMyServiceChatMessage) message.getContent();
                gDOrderMsgInfo.setMessage(serviceMsg.getContent());
                gDOrderMsgInfo.setMessageextra(serviceMsg.getExtra());

                // Type matching here is case-sensitive, and any other type leaves messagetype
                // unset.
                if ("WD_SERVICECHATMSG_TEXT".equals(serviceMsg.getType())) {
                    gDOrderMsgInfo.setMessagetype("RC:TxtMsg");
                } else if ("WD_SERVICECHATMSG_IMAGE".equals(
                        serviceMsg.getType())) {
                    gDOrderMsgInfo.setMessagetype("RC:ImgMsg");
                }
            }
            gDOrderMsgInfo.setCreattime(message.getSentTime());
            gDOrderMsgInfo.setSentstatus(sendState);
            gDOrderMsgInfo.setIsread(true);
            gDOrderMsgInfo.setIsupload(false);
            // The saver's long id is cast to int for use as the message id.
            long id = infoSvr.saveGDOrderMsgInfo(gDOrderMsgInfo);
            return (int) id;
        } catch (Exception e) {
            WDL.e(logTag, "saveChatMegInfoSendBySql Exception:", e);
        }
        return 0;
    }

    /**
     * Always inserts a new received row with sent status 1, so it is included when records are
     * built; empty ids or errors skip saving.
     */
    protected void saveReceivedMessageToDb(Message message) {
        try {
            if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(targetUserId) || TextUtils.isEmpty(orderId)) {
                return;
            }
            GDOrderMsgInfoSvr infoSvr = GDOrderMsgInfoSvr.getInstance(this);
            // No lookup happens here, so the same message delivered twice is stored twice.
            GDOrderMsgInfo gDOrderMsgInfo = new GDOrderMsgInfo();
            gDOrderMsgInfo.setTargetid(targetUserId);
            gDOrderMsgInfo.setOrderid(orderId);
            gDOrderMsgInfo.setLoginid(loginUserId);
            gDOrderMsgInfo.setDirection(false);
            if (message.getContent() instanceof WDMyServiceChatMessage) {
                WDMyServiceChatMessage serviceMsg = (WDMyServiceChatMessage) message.getContent();
                gDOrderMsgInfo.setMessage(serviceMsg.getContent());
                gDOrderMsgInfo.setMessageextra(serviceMsg.getExtra());

                if ("WD_SERVICECHATMSG_TEXT".equals(serviceMsg.getType())) {
                    gDOrderMsgInfo.setMessagetype("RC:TxtMsg");
                } else if ("WD_SERVICECHATMSG_IMAGE".equals(
                        serviceMsg.getType())) {
                    gDOrderMsgInfo.setMessagetype("RC:ImgMsg");
                }
            }
            gDOrderMsgInfo.setCreattime(message.getSentTime());
            gDOrderMsgInfo.setSentstatus(1);
            gDOrderMsgInfo.setIsupload(false);
            infoSvr.saveGDOrderMsgInfo(gDOrderMsgInfo);
        } catch (Exception e) {
            WDL.e(logTag, "saveChatMegInfoReceiveBySql Exception:", e);
        }
    }

    /**
     * Empty hooks for subclasses; they are called from the timers, the partner-leave event and
     * chat list changes.
     */
    protected void onLiveTickFinished() {
    }

    protected void onCountdownTick(int leftSecond) {
    }

    protected void onCountdownFinished() {
    }

    protected void onPartnerLeft() {
    }

    /**
     * Turns stored rows for this order into a JSON list of records; returns null when either
     * argument is empty, an empty string when nothing qualifies or an error occurs, and JSON
     * otherwise.
     */
    protected String buildChatRecordsJson(String loginId, String orderId) {
        String content = "";
        try {
            // The arguments only gate on emptiness; the query below uses the activity's own
            // loginUserId and orderId.
            if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(orderId)) {
                return null;
            }

            GDOrderMsgInfoSvr infoSvr = GDOrderMsgInfoSvr.getInstance(this);
            List<GDOrderMsgInfo> loadGDOrderMsgInfo =
                    infoSvr.loadGDOrderMsgInfo(loginUserId, this.orderId);
            if (loadGDOrderMsgInfo != null && loadGDOrderMsgInfo.size() > 0) {
                List<ChatOrderMsgRequest> chatOrderMsgRequests =
                        new ArrayList<ChatOrderMsgRequest>();
                int size = loadGDOrderMsgInfo.size();
                for (int i = 0; i < size; i++) {
                    GDOrderMsgInfo loc_msg = loadGDOrderMsgInfo.get(i);
                    // Only rows with status 1 qualify: received rows always, and sent rows once
                    // their send succeeded.
                    if (1 == loc_msg.getSentstatus()) {
                        ChatOrderMsgRequest request = new ChatOrderMsgRequest();
                        request.setType(loc_msg.getMessagetype());
                        request.setContent(loc_msg.getMessage());
                        request.setIm_msg_id("0");
                        // Creation time is stored in milliseconds and sent in whole seconds, so
                        // 12345 becomes "12".
                        request.setSend_time(String.valueOf(loc_msg.getCreattime() / 1000));
                        // Sent rows credit the login id stored on the row; received rows credit
                        // the current target user.
                        if (loc_msg.getDirection()) {
                            request.setSend_user_id(loc_msg.getLoginid());
                        } else {
                            request.setSend_user_id(targetUserId);
                        }
                        chatOrderMsgRequests.add(request);
                    }
                }
                // An empty result leaves content as "", which uploadChatRecords treats as nothing
                // to send.
                if (chatOrderMsgRequests.size() > 0) {
                    content = new Gson().toJson(chatOrderMsgRequests);
                }
            }
        } catch (Exception e) {
            WDL.e(logTag, "upLoadCharMsgBySql Exception", e);
        }
        return content;
    }

    /**
     * Replaces any running countdown with a timer built for leftSecond plus 7200 and then reset to
     * leftSecond, so 600 builds it with 7800 and starts it at 600.
     */
    protected void startCountdown(int leftSecond) {
        stopCountdown();

        int totalSecond = leftSecond + 7200;
        leftSecondTimer = new LeftSecondTimer(totalSecond);
        leftSecondTimer.resetLeftSecond(leftSecond);
        leftSecondTimer.start();
    }

    protected void stopCountdown() {
        if (leftSecondTimer != null) {
            leftSecondTimer.cancel();
            leftSecondTimer = null;
        }
    }

    /**
     * Per-second tick timer that drives handleLiveTick and reports its finish to
     * onLiveTickFinished.
     */
    class LiveLevelTimer extends WDTickTick {

        public LiveLevelTimer(int totalSecond) {
            super(totalSecond);
        }

        @Override
        public void onTick(int elapsedSecond) {
            handleLiveTick(elapsedSecond);
        }

        @Override
        public void onFinish() {
            onLiveTickFinished();
        }
    }

    /**
     * Cancels any previous tick timer first, so only one drives handleLiveTick.
     */
    protected void startLiveLevelTimer(int second) {
        stopLiveLevelTimer();

        liveLevelTimer = new LiveLevelTimer(second);
        liveLevelTimer.start();
    }

    protected void stopLiveLevelTimer() {
        if (liveLevelTimer != null) {
            liveLevelTimer.cancel();
            liveLevelTimer = null;
        }
    }

    /**
     * Counts the session while callState is 0: it settles joinTime, sends it to the partner early
     * on, counts stay and connected seconds, and persists the counters on a worker thread.
     */
    protected void handleLiveTick(final int tickSecond) {
        // The flag is set again on every tick, whatever the call state.
        WDAppConfigsInfo.getInstance().setCalling(true);
        if (callState == 0) {
            // joinTime is settled once: a saved record for this order restores the join time and
            // counters, so reopening the screen resumes counting; otherwise the current time is
            // used.
            if (joinTime <= 0) {
                if (liveLevelInfoMap != null && liveLevelInfoMap.size() > 0) {
                    long joinTimeLive = 0;
                    for (Map.Entry<String, OrderLiveLevelInfo> entry : liveLevelInfoMap.entrySet()) {
                        String orderKay = entry.getKey();
                        OrderLiveLevelInfo levelInfo = entry.getValue();
                        if (TextUtils.equals(orderKay, orderId)) {
                            joinTimeLive = levelInfo.getJoinTime();
                            stayTime = levelInfo.getStayTime();
                            connectTime = levelInfo.getConnectTime();
                            partnerJoinTime = levelInfo.getPartnerJoinTime();
                            break;
                        }
                    }
                    // A saved record with a join time of 0 or less is treated like no record,
                    // though its counters have already been restored.
                    if (joinTimeLive <= 0) {
                        joinTime = System.currentTimeMillis();
                    } else {
                        joinTime = joinTimeLive;
                    }
                } else {
                    joinTime = System.currentTimeMillis();
                }
            }
            //send the join time to the partner
            tickCount++;
            // The join time is broadcast to the partner only on the first five counted ticks;
            // tickCount is never reset here.
            if (tickCount < 6) {
                LiveAgoraSendInfo liveAgoraSendInfo = new LiveAgoraSendInfo();
                liveAgoraSendInfo.orderId = orderId;
                liveAgoraSendInfo.type = "SERVICE_JOIN_JOINTIME";
                liveAgoraSendInfo.joinTime = joinTime;
                // The JSON carries the type marker that the stream-data case in handleAgoraMessage
                // looks for.
                int streamBackCode = AgoraCallClient.getInstance().sendStreamMessage(
                        AgoraCallClient.getInstance().mStreamId,
                        new Gson().toJson(liveAgoraSendInfo).getBytes());
                WDL.d(logTag, "sendRenewalMsg streamBackCode=" + streamBackCode);
            }
            //for count the bill time
            stayTime++;

            // Only seconds with the partner present count as connected time.
            if (remoteVideoJoined) {
                connectTime++;
            }
            // tickCounter starts at 3, so the first counted tick makes it 4 and persists at once;
            // it then resets to 0, and ticks 4, 7, 10 and so on persist again.
            tickCounter++;
            if (tickCounter >= 3) {
                tickCounter = 0;
                // Saving runs on a worker thread; exceptions, including a null map or
                // liveSubsInfo, are caught and logged.
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (Map.Entry<String, OrderLiveLevelInfo> entry : liveLevelInfoMap.entrySet()) {
                                String orderKay = entry.getKey();
                                OrderLiveLevelInfo levelInfo = entry.getValue();
                                if (TextUtils.equals(orderKay, orderId)) {
                                    currentLevelInfo = levelInfo;
                                    break;
                                }
                            }

                            // Reached only when no earlier run set it and the map has no entry for
                            // this order.
                            if (currentLevelInfo == null) {
                                currentLevelInfo = new OrderLiveLevelInfo();
                            }

                            currentLevelInfo.setOrderId(orderId);
                            currentLevelInfo.setStartTime(liveSubsInfo.getStartTime());
                            currentLevelInfo.setEndTime(liveSubsInfo.getEndTime());
                            currentLevelInfo.setJoinTime(joinTime);
                            currentLevelInfo.setUserId(targetUserId);
                            currentLevelInfo.setTargetUserName(targetUserName);
                            currentLevelInfo.setTargetUserAvatar(targetUserAvatar);
                            currentLevelInfo.setDuration(duration);
                            currentLevelInfo.setPdfUrl(liveSubsInfo.getPdfUrl());
                            currentLevelInfo.setCourseDec(liveSubsInfo.getCourseDec());
                            currentLevelInfo.setCourseId(liveSubsInfo.getCourseId());
                            currentLevelInfo.setCourseName(liveSubsInfo.getCourseName());
                            currentLevelInfo.setTutor(isTutor);
                            currentLevelInfo.setConnectTime(connectTime);
                            currentLevelInfo.setStayTime(stayTime);
                            currentLevelInfo.setPartnerJoinTime(partnerJoinTime);
                            currentLevelInfo.setCurrentTimeMillis(System.currentTimeMillis());

                            if (liveLevelInfoMap == null) {
                                liveLevelInfoMap = new HashMap<>();
                            }

                            // The whole map is written as JSON under "wd_service_live_to_bill_v3",
                            // so records of other orders are kept.
                            liveLevelInfoMap.put(orderId, currentLevelInfo);
                            WDPreferenceUtils.setPrefString("wd_service_live_to_bill_v3",
                                    new Gson().toJson(liveLevelInfoMap));
                        } catch (Exception e) {
                            WDL.e(logTag, "save OrderLiveLevelInfo Exception:", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the records JSON for an order and, when the server answers with code 200, deletes that
     * order's stored messages on a worker thread.
     */
    protected void uploadChatRecords(final String orderId, String content) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        // Nothing is sent offline or when content is null or empty.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("content", content);
        paramMap.put("serveOrderId", orderId);
        WDMainHttp.getInstance().postUploadRecords(paramMap, new retrofit2.Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    // Rows are deleted only on HTTP success with a body whose code is 200; any
                    // other result keeps them stored.
                    if (result != null && result.code == 200) {
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //delete db
                                    GDOrderMsgInfoSvr gdOrderMsgInfoSvr =
                                            GDOrderMsgInfoSvr.getInstance(
                                                    BaseLiveAcitivity.this);
                                    // Deletion uses the login id read from the application at this
                                    // moment, and errors are ignored.
                                    gdOrderMsgInfoSvr.deleteGDOrderMsgInfoByOrderId(
                                            WDApplication.getInstance().getLoginUserId(), orderId);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }

            // A network failure is only logged, and the stored rows remain.
            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(logTag, "postUploadRecords Throwable:", t);
            }
        });
    }
}
