// Stand-in for Agora's RTC engine (io.agora.rtc.RtcEngine). The API of io.agora.rtc:full-sdk is
// served and compiled against, but RtcEngine.create loads Agora's native libraries, which can't
// load on the JVM; the app's AgoraCallClient then runs calls on this plain in-process engine.
// It answers the calls AgoraCallClient makes and reports to the event handler, on the main
// thread, what a real channel would: joining gives onJoinChannelSuccess, leaving onLeaveChannel.
// There is no media and no Agora server: audio/video settings are accepted (0) with nothing to
// apply them to, and data stream messages go nowhere. The other side of a call acts through the
// inbound calls remoteUserJoined, remoteUserOffline and remoteStreamMessage.
package io.agora.rtc.jvm;

import android.content.Context;
import android.view.SurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class JvmRtcEngine {
    private static JvmRtcEngine instance;

    /**
     * Events are posted to the main looper, so they arrive after the call that causes them; Agora
     * calls its handler on its own thread instead.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler eventHandler;
    private String channel;
    private int localUid;
    private long joinedAt;
    private int streamCount;

    private JvmRtcEngine(IRtcEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** Like RtcEngine.create: one engine at a time; a second create replaces the first. */
    public static synchronized JvmRtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        instance = new JvmRtcEngine(handler);
        return instance;
    }

    /** The engine created last, until destroy(). */
    /** A plain view for the call screens' video containers: this engine draws no frames. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static synchronized JvmRtcEngine getInstance() {
        return instance;
    }

    /**
     * This only forgets the instance: an engine already held keeps answering, where Agora's
     * destroy releases it.
     */
    public static synchronized void destroy() {
        instance = null;
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channel != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        // A uid of 0 gets a random one from 1 to Integer.MAX_VALUE - 1, in place of the one Agora
        // would assign; the join's elapsed time is always reported as 0.
        localUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = SystemClock.elapsedRealtime();
        final String joined = channel;
        final int joinedUid = localUid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onJoinChannelSuccess(joined, joinedUid, 0);
            }
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        streamCount = 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    /** Stream ids count from 1 within a channel; outside a channel there is none to open. */
    public synchronized int createDataStream(boolean reliable, boolean ordered) {
        if (channel == null) {
            return -Constants.ERR_NOT_IN_CHANNEL;
        }
        return ++streamCount;
    }

    /**
     * Only the stream id is checked, not message size or send rate, which Agora limits.
     */
    public synchronized int sendStreamMessage(int streamId, byte[] message) {
        if (channel == null) {
            return -Constants.ERR_NOT_IN_CHANNEL;
        }
        if (streamId < 1 || streamId > streamCount) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    /*************** the other side of the call (inbound) ***************/

    public synchronized void remoteUserJoined(final int uid) {
        if (channel == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onUserJoined(uid, 0);
            }
        });
    }

    public synchronized void remoteUserOffline(final int uid) {
        if (channel == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
            }
        });
    }

    public synchronized void remoteStreamMessage(final int uid, final int streamId, final byte[] data) {
        if (channel == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onStreamMessage(uid, streamId, data);
            }
        });
    }
}
