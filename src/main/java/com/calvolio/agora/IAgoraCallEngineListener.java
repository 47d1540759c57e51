/*
 * Declares the engine events that AgoraEventHandler forwards, one method per overridden callback
 * with the same parameters. Implementers receive Agora engine events without subclassing the SDK
 * handler, but must define every method, including ones they ignore.
 */
package com.calvolio.agora;

import io.agora.rtc.IRtcEngineEventHandler;

public interface IAgoraCallEngineListener {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onWarning(int warn);

    void onError(int err);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserMuteAudio(int uid, boolean muted);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    /**
     * Implementers still must handle this deprecated event. It can arrive alongside
     * onFirstRemoteVideoFrame.
     */
    @Deprecated
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onConnectionLost();

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onLastmileQuality(int quality);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onVideoSizeChanged(int uid, int width, int height, int rotation);

    void onStreamMessage(int uid, int streamId, byte[] data);

    void onStreamMessageError(int uid, int streamId, int error, int missed, int cached);

    void onMediaEngineLoadSuccess();

    void onMediaEngineStartCallSuccess();

    void onAudioRouteChanged(int routing);
}
