/*
 * Adapts the Agora engine's callback base class to the app's IAgoraCallEngineListener: each
 * overridden callback passes its arguments unchanged to the listener given at construction. The
 * listener is the only state and is never reassigned. Each forward sits behind a null check, so a
 * handler built with a null listener turns every overridden event into a no-op instead of
 * throwing. Callbacks not overridden here keep the base class behaviour and never reach the
 * listener. No thread switching happens here, so the listener runs on whichever thread the engine
 * invokes these methods from.
 */
package com.calvolio.agora;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraEventHandler extends IRtcEngineEventHandler {
    /**
     * Set once in the constructor. A null value here silently drops every event, because each
     * callback checks it before forwarding.
     */
    private IAgoraCallEngineListener engineListener;

    /**
     * Null is accepted. The handler then still satisfies the engine's callback type but forwards
     * nothing.
     */
    public AgoraEventHandler(IAgoraCallEngineListener engineListener) {
        this.engineListener = engineListener;
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        // The same guard is repeated in every callback, so no forward can throw
        // NullPointerException when no listener was supplied.
        if (engineListener != null) {
            engineListener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        if (engineListener != null) {
            // Rejoin is forwarded separately from the first join, so the listener can tell a
            // reconnection apart from the initial entry into the channel.
            engineListener.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    /**
     * 警告回调
     */
    @Override
    public void onWarning(int warn) {
        if (engineListener != null) {
            // The warning code is passed through as a raw int. It is not interpreted or filtered
            // here.
            engineListener.onWarning(warn);
        }
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(int err) {
        if (engineListener != null) {
            // The error code is also passed as received. Any recovery or reporting is left to the
            // listener.
            engineListener.onError(err);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        if (engineListener != null) {
            // The stats object is forwarded as received. This class keeps no reference to it after
            // the call.
            engineListener.onLeaveChannel(stats);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        if (engineListener != null) {
            engineListener.onRtcStats(stats);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        if (engineListener != null) {
            // The speakers array and total volume go through as given, with no filtering, sorting
            // or empty-array check.
            engineListener.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onUserJoined(final int uid, int elapsed) {
        if (engineListener != null) {
            engineListener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        if (engineListener != null) {
            // The reason code is forwarded raw, so the listener decides how each offline reason is
            // handled.
            engineListener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        if (engineListener != null) {
            engineListener.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        if (engineListener != null) {
            engineListener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        if (engineListener != null) {
            engineListener.onFirstLocalVideoFrame(width, height, elapsed);
        }
    }

    /**
     * please use {@link IRtcEngineEventHandler#onFirstRemoteVideoFrame(int, int, int, int)} instead
     */
    @Override
    @Deprecated
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        if (engineListener != null) {
            engineListener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        if (engineListener != null) {
            engineListener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onConnectionLost() {
        if (engineListener != null) {
            // No argument is carried. The listener only learns that the connection was lost.
            engineListener.onConnectionLost();
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (engineListener != null) {
            // Uplink and downlink quality values are forwarded as separate ints for the given uid,
            // unchanged.
            engineListener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        if (engineListener != null) {
            engineListener.onLastmileQuality(quality);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        if (engineListener != null) {
            engineListener.onRemoteVideoStats(stats);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        if (engineListener != null) {
            engineListener.onLocalVideoStats(stats);
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        if (engineListener != null) {
            engineListener.onVideoSizeChanged(uid, width, height, rotation);
        }
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        if (engineListener != null) {
            // The raw byte array is forwarded without decoding or copying here. Its format is for
            // the listener to interpret.
            engineListener.onStreamMessage(uid, streamId, data);
        }
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
        if (engineListener != null) {
            // The error, missed and cached counts are forwarded exactly as the engine reports
            // them.
            engineListener.onStreamMessageError(uid, streamId, error, missed, cached);
        }
    }
    @Override
    public void onMediaEngineLoadSuccess() {
        if (engineListener != null) {
            engineListener.onMediaEngineLoadSuccess();
        }
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
        if (engineListener != null) {
            engineListener.onMediaEngineStartCallSuccess();
        }
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        if (engineListener != null) {
            // The routing value is forwarded as an int code. It is not mapped here.
            engineListener.onAudioRouteChanged(routing);
        }
    }
}
