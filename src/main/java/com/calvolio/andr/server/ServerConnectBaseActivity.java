/*
 * Common base for call screens. onCreate routes volume keys to the music stream, records that
 * stream's volume and the audio mode, acquires a screen-waking wake lock and adds the activity to
 * the shared WDRCContext.messageListeners list. Subclasses join an Agora voice or video channel,
 * run the ring and idle countdowns, load order context over HTTP and receive Agora broadcasts,
 * each reporting back through overridable hooks. releaseCall undoes the receiver, audio, timers
 * and listener entry. It runs from onDestroy, and from a timeout when a channel id is set, and its
 * guards let it run more than once.
 */
package com.calvolio.andr.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.calvolio.agora.AgoraCallClient;
import com.calvolio.agora.AgoraLogUtils;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.rongcloud.WDRCContext;

import io.agora.rtc.video.VideoEncoderConfiguration;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Desc: 服务拨打界面基类，用于统一本地涉及到拨打相关的方法
 */

public abstract class ServerConnectBaseActivity extends ServerBaseActivity implements WDRCContext.MessageListener {

    protected String orderId;
    /**
     * Length handed to a new RingCountdown each time startRingTimer runs.
     */
    protected int ringDuration;
    /**
     * Agora channel name. It names the log file and the channel joined, and timeouts only leave
     * the channel when it is non-empty.
     */
    protected String channelId;
    protected boolean isVideo;
    /**
     * Must be true whenever agoraReceiver is registered, because releaseCall unregisters only when
     * it is true and then clears it.
     */
    protected boolean isReceiverRegistered;
    protected boolean isAnswered;
    protected RingCountdown ringTimer;
    protected IdleCountdown idleTimer;
    private MediaPlayer ringtonePlayer;
    private Vibrator vibrator;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private AudioManager audioManager;
    /**
     * Music stream volume and audio mode read in onCreate, so restoreAudio can put them back.
     */
    private int originalVolume;
    private int originalMode;

    @Override
    protected boolean isShowBackArrow() {
        return false;
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // A failure here is only printed, and audioManager may then stay null; restoreAudioState
        // checks for that.
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            originalMode = audioManager.getMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on, ACQUIRE_CAUSES_WAKEUP turns it on at acquire, and
        // ON_AFTER_RELEASE delays screen-off after release. Turning off reference counting means a
        // single release frees the lock however often it was acquired.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, WD_TAG);
        wakeLock.acquire();
        wakeLock.setReferenceCounted(false);

        // The listener list is static and shared by all instances. It is created on first use, and
        // the contains check keeps at most one entry per activity.
        if (WDRCContext.messageListeners == null) {
            WDRCContext.messageListeners = new ArrayList<>();
        }
        if (!WDRCContext.messageListeners.contains(this)) {
            WDRCContext.messageListeners.add(this);
        }

        // Any other value, null included, triggers onNonChineseLocale, because
        // equalsIgnoreCase(null) returns false.
        String nativeLng = WDApplication.getInstance().getUserInfo().getNativeLng();
        if (!"Chinese".equalsIgnoreCase(nativeLng)) {
            onNonChineseLocale();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every pending notification is cleared each time the screen comes back to the front.
        WDNotificationUtils.getInstance().clearAllNotification();
    }

    @Override
    public void onMessageReceived(io.rong.imlib.model.Message message, int i) {

    }

    @Override
    public void onMessageSent(MessageContent content) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and releaseCall may already have run after a timeout.
        releaseCall();
    }

    /**
     * Left empty without calling super, so the back key does not close the call screen.
     */
    @Override
    public void onBackPressed() {
    }

    protected void releaseCall() {
        try {
            // The flag check and the swallowed exception keep a second call, or an unregister on a
            // receiver that is not registered, from throwing.
            if (isReceiverRegistered) {
                unregisterReceiver(agoraReceiver);
                isReceiverRegistered = !isReceiverRegistered;
            }
        } catch (Exception e) {
        }
        restoreAudio();
        stopRingTimer();
        stopIdleTimer();
        // Removes this activity from the shared list so it stops being notified after release.
        if (WDRCContext.messageListeners != null && WDRCContext.messageListeners.contains(this)) {
            WDRCContext.messageListeners.remove(this);
        }
    }

    protected void restoreAudio() {
        restoreAudioState(originalMode, originalVolume, false);
    }

    /**
     * With isDelayed, the volume and mode are set 2200 ms later on the worker thread through
     * WDApplication.post2WorkDelayed, and errors are logged; otherwise they are set at once. The
     * ringtone player is stopped and released, and the vibrator reference dropped, in both cases,
     * even when audioManager is null.
     */
    private void restoreAudioState(final int mode, final int volume, boolean isDelayed) {
        if (null != audioManager) {
            if (isDelayed) {
                WDApplication.post2WorkDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                            audioManager.setMode(mode);
                        } catch (Exception e) {
                            WDL.e(e.getMessage());
                        }
                    }
                }, 2200);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                audioManager.setMode(mode);
            }
        }

        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }

        if (vibrator != null) {
            vibrator = null;
        }
    }

    /**
     * Needs channelId set first. The channel's Agora log file is created if absent and set before
     * the join, and optionalInfo is passed with the join.
     */
    protected void joinAudioCall(String optionalInfo) {
        showToastByStrForTest("声网拨打语音");
        AgoraCallClient.getInstance().init();
        String logPath = AgoraLogUtils.getAgoraLogPath(channelId);
        if (!WDFileUtil.isFileExists(logPath)) {
            WDFileUtil.makeFile(WDFileContants.LOG_AGORA_PATH, AgoraLogUtils.getAgoraLogName(channelId));
        }
        AgoraCallClient.getInstance().setLogFile(logPath);
        AgoraCallClient.getInstance().joinChannel(channelId, optionalInfo);
    }

    /**
     * Video path: initVideo instead of init, then log setup, then video is enabled with its
     * encoder settings before joining, so the settings are in place when the channel is entered.
     */
    protected void joinVideoCall() {
        showToastByStrForTest("声网拨打视频");
        initAgoraVideo();
        String logPath = AgoraLogUtils.getAgoraLogPath(channelId);
        if (!WDFileUtil.isFileExists(logPath)) {
            WDFileUtil.makeFile(WDFileContants.LOG_AGORA_PATH, AgoraLogUtils.getAgoraLogName(channelId));
        }
        AgoraCallClient.getInstance().setLogFile(logPath);
        enableAgoraVideo();
        joinTestChannel();
    }

    private void initAgoraVideo() {
        AgoraCallClient.getInstance().initVideo();
    }

    private void enableAgoraVideo() {
        AgoraCallClient.getInstance().enableVideo();
        // 640x360 at 15 fps, bitrate argument 0, orientation fixed to portrait.
        AgoraCallClient.getInstance().setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    private void joinTestChannel() {
        // Joins with the literal "test" as the optional info.
        AgoraCallClient.getInstance().joinChannel(channelId, "test");
    }

    protected void onCallConnected() {

    }

    /**
     * Any running ring timer is cancelled first, so only one runs at a time.
     */
    protected void startRingTimer() {
        stopRingTimer();
        ringTimer = new RingCountdown(ringDuration);
        ringTimer.start();
    }

    protected void stopRingTimer() {
        if (ringTimer != null) {
            ringTimer.cancel();
            ringTimer = null;
        }
    }

    /**
     * Cancels the ring timer. When a channel id is set it also leaves the Agora channel and
     * releases the call; otherwise nothing more happens.
     */
    protected void onRingTimeout() {
        stopRingTimer();
        if (!TextUtils.isEmpty(channelId)) {
            if (isVideo) {
                AgoraCallClient.quiteChannel();
            } else {
                AgoraCallClient.quiteChannel();
            }
            releaseCall();
        }
    }

    protected void onRingTick(int seconds) {

    }

    protected void startIdleTimer() {
        stopIdleTimer();
        // Fixed length of 60 passed to the countdown on every start.
        idleTimer = new IdleCountdown(60);
        idleTimer.start();
    }

    protected void stopIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    /**
     * Same handling as onRingTimeout, applied to the idle countdown.
     */
    protected void onIdleTimeout() {
        stopIdleTimer();
        if (!TextUtils.isEmpty(channelId)) {
            if (isVideo) {
                AgoraCallClient.quiteChannel();
            } else {
                AgoraCallClient.quiteChannel();
            }
            releaseCall();
        }
    }

    protected void onIdleTick(int seconds) {
    }

    /**
     * Without network it returns at once and no hook fires. An HTTP success with body code 200
     * goes to onOrderContextLoaded, and any other code goes to onOrderContextFailed with that code
     * and message. A non-success HTTP status or an empty body fires nothing. A transport failure
     * gives onOrderContextFailed(-1, "onFailure").
     */
    protected void fetchOrderContext() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrderContextDetail(params, new retrofit2.Callback<ServeOrderContextDetailResponse>() {
            @Override
            public void onResponse(Call<ServeOrderContextDetailResponse> call, Response<ServeOrderContextDetailResponse> response) {
                if (response.isSuccessful()) {
                    ServeOrderContextDetailResponse body = response.body();
                    if (body == null) {
                        return;
                    }
                    if (200 == body.code) {
                        onOrderContextLoaded(body.result);
                    } else {
                        onOrderContextFailed(body.code, body.codemsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ServeOrderContextDetailResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeOrderDetail onFailure:", t);
                onOrderContextFailed(-1, "onFailure");
            }
        });
    }

    /**
     * The base hooks only return early while the activity is finishing, which covers a reply that
     * arrives after the screen has started closing; subclasses add their handling by overriding
     * them.
     */
    protected void onOrderContextLoaded(ServeOrderContextDetailResponse.OrderContextDetail result) {
        if (isFinishingActivity()) {
            return;
        }
    }

    protected void onOrderContextFailed(int code, String codemsg) {
        if (isFinishingActivity()) {
            return;
        }
    }

    protected void onAgoraMessage(Message msg, Bundle bundle) {

    }

    /**
     * releaseCall unregisters this receiver only while isReceiverRegistered is true, so any code
     * that registers it must set that flag.
     */
    protected BroadcastReceiver agoraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            // Only broadcast_agora_action is handled. The int extra "what" (0 if absent) becomes
            // message.what, an optional callId string becomes message.obj, and the whole bundle is
            // also passed to onAgoraMessage. An intent without extras is dropped.
            if (actionStr.equals("broadcast_agora_action")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Message message = new Message();
                    int what = bundle.getInt("what", 0);
                    message.what = what;
                    if (bundle.containsKey("callId")) {
                        message.obj = bundle.getString("callId");
                    }
                    onAgoraMessage(message, bundle);
                }
            }
        }
    };

    protected void onNonChineseLocale() {
    }

    /**
     * Both countdown classes forward each tick and the finish to the activity's ring or idle
     * hooks, so subclasses change timer behaviour by overriding those hooks.
     */
    class RingCountdown extends WDTickTick {

        RingCountdown(int seconds) {
            super(seconds);
        }

        @Override
        public void onFinish() {
            onRingTimeout();
        }

        @Override
        public void onTick(int l) {
            onRingTick(l);
        }
    }

    class IdleCountdown extends WDTickTick {

        IdleCountdown(int seconds) {
            super(seconds);
        }

        @Override
        public void onFinish() {
            onIdleTimeout();
        }

        @Override
        public void onTick(int l) {
            onIdleTick(l);
        }
    }
}
