/*
 * Keeps one process-wide call engine behind a lazily created singleton and forwards every call
 * control to whichever of the two engine fields is set, so screens never hold an engine
 * themselves. At most one of mRtcEngine and mJvmEngine is non-null: createEngine fills one,
 * destory clears both, and each forwarding method tries the native engine first and does nothing
 * when neither exists. Engine callbacks arrive on the IAgoraCallEngineListener methods and are
 * turned into package-restricted broadcasts, so screens only register receivers and keep no
 * reference to this client. Calls made before init or after destory are dropped rather than
 * failing, and joinChannel before init never produces a join broadcast.
 */
package com.calvolio.agora;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDL;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.jvm.JvmRtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The app's one Agora call: init()/initVideo() create the engine, joinChannel joins a channel,
 * quiteChannel leaves it and destory releases the engine. Where Agora's native engine can't load
 * (the JVM), createEngine falls back to the in-process JvmRtcEngine.
 * <p>
 * Engine events come in through AgoraEventHandler and go out to the open screens as a
 * "broadcast_agora_action" broadcast whose int extra "what" is the event code: 2017 joined the
 * channel, 2018 the other side joined ("channel_userid"), 2025 the other side left
 * ("channel_userid"), 2031 a data stream message ("streamId", "data"), 2033 the other side's
 * video state ("channel_userid", "video_state"). Other engine events are not passed on.
 * A data stream for sendStreamMessage is opened on every join; its id is mStreamId.
 */
public class AgoraCallClient implements IAgoraCallEngineListener {
    private static final String TAG = AgoraCallClient.class.getSimpleName();
    /**
     * Receivers filter on this action; broadcast() also pins every intent to this app's package,
     * so other apps never receive call events.
     */
    private static final String ACTION_AGORA = "broadcast_agora_action";

    /**
     * Set once by getInstance and never cleared, so destory releases the engines but keeps this
     * client object for the next init.
     */
    private static AgoraCallClient instance;

    private RtcEngine mRtcEngine;// Agora's engine, where its native code loads
    private JvmRtcEngine mJvmEngine;// the stand-in engine otherwise
    /**
     * Set from createDataStream on each successful join and reset to 0 on leave. If the engine
     * cannot open the stream, this holds its negative error code instead of an id. Callers pass it
     * back into sendStreamMessage.
     */
    public int mStreamId;

    /**
     * synchronized so two threads asking for the first time still share a single instance.
     */
    public static synchronized AgoraCallClient getInstance() {
        if (instance == null) {
            instance = new AgoraCallClient();
        }
        return instance;
    }

    /**
     * Static shortcut for screens that hold no reference to this client. It goes through
     * getInstance, so calling it before any init only creates an empty client and resets
     * mStreamId.
     */
    public static void quiteChannel() {
        getInstance().leaveChannel();
    }

    /**
     * 语音通话: creates the engine if there is none yet.
     */
    public void init() {
        createEngine();
    }

    /**
     * 视频通话: creates the engine if there is none yet; callers then enableVideo and set the
     * encoder before joining.
     */
    public void initVideo() {
        createEngine();
    }

    private synchronized void createEngine() {
        // Idempotent: a second init, or initVideo after init, keeps the existing engine and its
        // handler, so moving from voice to video needs no new engine.
        if (mRtcEngine != null || mJvmEngine != null) {
            return;
        }
        Application app = WDApplication.getApp();
        String appId = app.getString(R.string.agora_app_id);
        // The same handler is given to whichever engine ends up created, so events from either
        // engine reach this class's listener methods.
        IRtcEngineEventHandler handler = new AgoraEventHandler(this);
        try {
            // UnsatisfiedLinkError is what the VM raises when the native library is missing.
            // Catching it along with Exception leaves mRtcEngine null, and that null is what
            // selects the fallback below.
            mRtcEngine = RtcEngine.create(app, appId, handler);
        } catch (Exception | UnsatisfiedLinkError e) {
            WDL.e(TAG, "RtcEngine.create failed, using the JVM engine: " + e);
        }
        if (mRtcEngine != null) {
            // The communication profile is set only on the native engine; the fallback engine gets
            // no profile call.
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        } else {
            mJvmEngine = JvmRtcEngine.create(app, appId, handler);
        }
    }

    public void joinChannel(String channelName, String optionalInfo) {
        if (mRtcEngine != null) {
            // The join is reported later through onJoinChannelSuccess, not by this call. The token
            // is null, and uid 0 lets the engine assign this side's uid.
            mRtcEngine.joinChannel(null, channelName, optionalInfo, 0);
        } else if (mJvmEngine != null) {
            mJvmEngine.joinChannel(null, channelName, optionalInfo, 0);
        }
    }

    private void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        } else if (mJvmEngine != null) {
            mJvmEngine.leaveChannel();
        }
        // Reset after leaving so a stream id from the old channel is never reused; the next join
        // opens a fresh stream.
        mStreamId = 0;
    }

    /**
     * Leaves the channel first, then releases the engines. synchronized with createEngine so a
     * release cannot interleave with a creation. Nulling the fields lets a later init create a new
     * engine.
     */
    public synchronized void destory() {
        leaveChannel();
        if (mRtcEngine != null) {
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        if (mJvmEngine != null) {
            JvmRtcEngine.destroy();
            mJvmEngine = null;
        }
    }

    public void setLogFile(String filePath) {
        if (mRtcEngine != null) {
            mRtcEngine.setLogFile(filePath);
        } else if (mJvmEngine != null) {
            mJvmEngine.setLogFile(filePath);
        }
    }

    /**
     * Returns the engine's answer: 0 when sent, a negative error code otherwise.
     */
    public int sendStreamMessage(int streamId, byte[] message) {
        if (mRtcEngine != null) {
            return mRtcEngine.sendStreamMessage(streamId, message);
        } else if (mJvmEngine != null) {
            return mJvmEngine.sendStreamMessage(streamId, message);
        }
        // With no engine, the result is the negated ERR_NOT_INITIALIZED constant, so callers see a
        // negative value like the engines' own error codes.
        return -Constants.ERR_NOT_INITIALIZED;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(enabled);
        } else if (mJvmEngine != null) {
            mJvmEngine.setEnableSpeakerphone(enabled);
        }
    }

    public void muteLocalAudioStream(boolean muted) {
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(muted);
        } else if (mJvmEngine != null) {
            mJvmEngine.muteLocalAudioStream(muted);
        }
    }

    public void muteLocalVideoStream(boolean muted) {
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalVideoStream(muted);
        } else if (mJvmEngine != null) {
            mJvmEngine.muteLocalVideoStream(muted);
        }
    }

    public void muteAllRemoteAudioStreams(boolean muted) {
        if (mRtcEngine != null) {
            mRtcEngine.muteAllRemoteAudioStreams(muted);
        } else if (mJvmEngine != null) {
            mJvmEngine.muteAllRemoteAudioStreams(muted);
        }
    }

    public void muteAllRemoteVideoStreams(boolean muted) {
        if (mRtcEngine != null) {
            mRtcEngine.muteAllRemoteVideoStreams(muted);
        } else if (mJvmEngine != null) {
            mJvmEngine.muteAllRemoteVideoStreams(muted);
        }
    }

    public void enableVideo() {
        if (mRtcEngine != null) {
            mRtcEngine.enableVideo();
        } else if (mJvmEngine != null) {
            mJvmEngine.enableVideo();
        }
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (mRtcEngine != null) {
            mRtcEngine.setVideoEncoderConfiguration(config);
        } else if (mJvmEngine != null) {
            mJvmEngine.setVideoEncoderConfiguration(config);
        }
    }

    public void setupLocalVideo(VideoCanvas local) {
        if (mRtcEngine != null) {
            mRtcEngine.setupLocalVideo(local);
        } else if (mJvmEngine != null) {
            mJvmEngine.setupLocalVideo(local);
        }
    }

    public void setupRemoteVideo(VideoCanvas remote) {
        if (mRtcEngine != null) {
            mRtcEngine.setupRemoteVideo(remote);
        } else if (mJvmEngine != null) {
            mJvmEngine.setupRemoteVideo(remote);
        }
    }

    /** The engine's video view; the JVM engine's plain one where the SDK's native renderer can't load. */
    public static SurfaceView createRendererView(Context context) {
        // The choice rests only on the native field. Before any init, when both fields are null,
        // this also returns the JVM engine's view.
        if (getInstance().mRtcEngine == null) {
            return JvmRtcEngine.CreateRendererView(context);
        }
        return RtcEngine.CreateRendererView(context);
    }

    private int createDataStream() {
        if (mRtcEngine != null) {
            // Both flags true ask for a reliable and ordered stream, matching Agora's
            // createDataStream(reliable, ordered).
            return mRtcEngine.createDataStream(true, true);
        } else if (mJvmEngine != null) {
            return mJvmEngine.createDataStream(true, true);
        }
        return -Constants.ERR_NOT_INITIALIZED;
    }

    private void broadcast(int what, Bundle extras) {
        // putExtras runs before putExtra("what"), so the event code always overrides any "what"
        // key the extras carry.
        Intent intent = new Intent(ACTION_AGORA);
        intent.putExtras(extras);
        intent.putExtra("what", what);
        intent.setPackage(WDApplication.getApp().getPackageName());
        WDApplication.getApp().sendBroadcast(intent);
    }

    private void broadcastUser(int what, int uid) {
        // Shared by the join and offline events: only the uid is sent, while elapsed and the
        // offline reason are dropped.
        Bundle extras = new Bundle();
        extras.putInt("channel_userid", uid);
        broadcast(what, extras);
    }

    /*********************************/
    /****** engine events  *****/
    /*********************************/
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // The stream is opened before the join is announced, so a receiver reacting to 2017
        // already finds mStreamId set.
        mStreamId = createDataStream();
        broadcast(2017, new Bundle());
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onWarning(int warn) {
    }

    @Override
    public void onError(int err) {
        // Errors are only logged; no screen is told about them.
        WDL.e(TAG, "engine error " + err);
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        broadcastUser(2018, uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        broadcastUser(2025, uid);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    @Override
    @Deprecated
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        // Only uid and state are forwarded; the reason and elapsed values stay here.
        Bundle extras = new Bundle();
        extras.putInt("channel_userid", uid);
        extras.putInt("video_state", state);
        broadcast(2033, extras);
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    @Override
    public void onLastmileQuality(int quality) {
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        Bundle extras = new Bundle();
        extras.putInt("streamId", streamId);
        // The payload goes into the Bundle as received; the sender's uid is not included.
        extras.putByteArray("data", data);
        broadcast(2031, extras);
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
    }

    @Override
    public void onMediaEngineLoadSuccess() {
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
    }

    @Override
    public void onAudioRouteChanged(int routing) {
    }
}
