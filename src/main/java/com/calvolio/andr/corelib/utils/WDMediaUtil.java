/*
 * Wraps one MediaPlayer that plays a local file or a URL, and routes voice-call audio between
 * earpiece and loudspeaker. The constructor creates the player, picks the stream type, reads the
 * saved speaker preference and registers a headset-plug receiver. That receiver and setSpeaker
 * share mIsEar and mIsSpeaker to decide whether the loudspeaker is on. Each start method resets
 * the player before setting a source, and the async ones leave starting to the caller. release
 * frees the player and unregisters the receiver, after which the null checks make most calls
 * return defaults.
 */
package com.calvolio.andr.corelib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.calvolio.andr.corelib.app.WDApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * 播放音频
 */

public class WDMediaUtil {
    private static final String TAG = "WDMediaUtil";

    private MediaPlayer m_instance;
    private AudioManager audioManager;
    /**
     * setSpeaker acts only when this holds STREAM_VOICE_CALL or STREAM_MUSIC.
     */
    private short mStreamType;
    private boolean mIsSpeaker;
    /**
     * True while a headset is plugged in, as last reported by earReceiver; it starts false.
     */
    private boolean mIsEar;
    /**
     * Keeps the receiver registered at most once, and unregistered only if it was registered.
     */
    private boolean mIsEarRegister;

    public MediaPlayer getM_instance() {
        return m_instance;
    }

    /**
     * Only the first streamType value is used. With none given, playback uses the voice-call
     * stream. The speaker preference defaults to true when it was never saved.
     */
    public WDMediaUtil(int... streamType) {
        m_instance = null;
        try {
            if (null == m_instance) {
                m_instance = new MediaPlayer();
                audioManager = (AudioManager) WDApplication.getApp().getSystemService(Context.AUDIO_SERVICE);
                mIsSpeaker = WDPreferenceUtils.getPrefBoolean("is_speaker", true);
            } else {
                reset();
            }
            if ((streamType != null) && (streamType.length >= 1)) {
                m_instance.setAudioStreamType(streamType[0]);
                mStreamType = (short) streamType[0];
            } else {
                m_instance.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mStreamType = AudioManager.STREAM_VOICE_CALL;
            }

            if (!mIsEarRegister) {
                // The receiver is registered on the application context, so it stays active until
                // release removes it.
                WDApplication.getApp().registerReceiver(earReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
                mIsEarRegister = true;
            }
        } catch (Exception e) {
            WDL.e(TAG, "MediaUtil() Exception: ", e);
        }
    }

    public Boolean isPlaying() {
        if (m_instance != null) {
            return m_instance.isPlaying();
        }
        return false;
    }

    /**
     * Every exception inside is caught and logged, so callers never see the declared exceptions.
     */
    public void startsWithFPath(String fPath) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException,
            URISyntaxException {

        try {
            FileInputStream fin = new FileInputStream(fPath);
            // reset returns a player that has already been used to the idle state, which
            // setDataSource requires.
            m_instance.reset();
            m_instance.setDataSource(fin.getFD());
            m_instance.prepare();
            m_instance.start();
            if (fin != null) {
                fin.close();
            }
        } catch (Exception e) {
            WDL.e(TAG, "startsWithFPath Exception: ", e);
        }
    }

    public void startsWithFPathAsync(String fPath)
            throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException, URISyntaxException {

        try {
            FileInputStream fin = new FileInputStream(fPath);
            m_instance.reset();
            m_instance.setDataSource(fin.getFD());
            // Returns before preparation finishes. Playback starts only when the caller calls
            // starts(), normally from the OnPreparedListener.
            m_instance.prepareAsync();
            if (fin != null) {
                fin.close();
            }
        } catch (Exception e) {
            WDL.e(TAG, "startsWithFPathAsync Exception: ", e);
        }
    }

    public void startsWithURLAsync(String url) throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException, URISyntaxException {

        try {
            m_instance.reset();
            m_instance.setDataSource(url);
            m_instance.prepareAsync();
        } catch (Exception e) {
            WDL.e(TAG, "startsWithURLAsync Exception: ", e);
        }
    }

    public void startsWithURL(String url) {
        try {
            m_instance.reset();
            m_instance.setDataSource(url);
            m_instance.prepare();
            m_instance.start();
        } catch (Exception e) {
            WDL.e(TAG, "startsWithURL Exception: ", e);
        }
    }

    public void starts() {
        if (m_instance != null) {
            m_instance.start();
        }
    }

    /**
     * Checking isPlaying first means stop is skipped on a paused player.
     */
    public void stops() {
        if (m_instance != null && m_instance.isPlaying()) {
            m_instance.stop();
        }
    }

    public void reset() {
        if (m_instance != null) {
            m_instance.reset();
        }
    }

    public void pauses() throws IllegalStateException {
        if (m_instance != null) {
            m_instance.pause();
        }
    }

    public void seekTo(int msec) {
        if (m_instance != null && m_instance.isPlaying()) {
            m_instance.seekTo(msec);
        }
    }

    public int getCurPos() {
        if (m_instance != null) {
            return m_instance.getCurrentPosition();
        }
        return 0;
    }

    /**
     * After this, m_instance is null, so the guarded methods return defaults and the start methods
     * fail inside their catch blocks.
     */
    public void release() {
        try {
            if (null != m_instance) {
                m_instance.setOnErrorListener(null);
                m_instance.setOnPreparedListener(null);
                m_instance.setOnCompletionListener(null);
                m_instance.release();
                m_instance = null;
                audioManager = null;
            }
            if (mIsEarRegister) {
                WDApplication.getApp().unregisterReceiver(earReceiver);
                mIsEarRegister = false;
            }
        } catch (Exception e) {
            WDL.e(TAG, "release Exception: ", e);
        }
    }

    public void replays(String url) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        try {
            m_instance.reset();
            m_instance.setDataSource(url);
            m_instance.prepare();
            m_instance.start();
        } catch (Exception e) {
        }
    }

    /**
     * A null listener is ignored, so these setters cannot remove a listener; only release clears
     * them.
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener _listener) {
        try {
            if (_listener != null) {
                m_instance.setOnErrorListener(_listener);
            }
        } catch (Exception e) {
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener _listener) {
        try {
            if (_listener != null) {
                m_instance.setOnPreparedListener(_listener);
            }
        } catch (Exception e) {
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener _listener) {
        try {
            if (_listener != null) {
                m_instance.setOnCompletionListener(_listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 切换 听筒、免提 状态
     */
    public void setSpeaker() {
        // Take the voice-call stream with the preference on: a plugged headset (mIsEar true) turns
        // speakerphone off, and an unplugged one turns it on. With the preference off,
        // speakerphone is off. Stream types other than voice call and music leave the audio mode
        // untouched.
        try {
            if (null != audioManager) {
                if (AudioManager.STREAM_VOICE_CALL == mStreamType) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }
                    if (ismIsSpeaker()) {
                        // 音频输出打开扬声器
                        if (mIsEar) {
                            audioManager.setSpeakerphoneOn(false);
                        } else {
                            audioManager.setSpeakerphoneOn(true);
                        }
                    } else {
                        // 音频输出关闭扬声器
                        audioManager.setSpeakerphoneOn(false);
                    }
                } else if (AudioManager.STREAM_MUSIC == mStreamType) {
                    //关闭外放
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        } catch (Exception e) {
            WDL.e(TAG, "setSpeaker Exception: ", e);
        }
    }

    private BroadcastReceiver earReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent carries state 1 on plug and 0 on unplug. Any other value keeps mIsEar as
            // it is but still reapplies the routing.
            if (intent.getIntExtra("state", 0) == 1) { // 插入
                mIsEar = true;
            } else if (intent.getIntExtra("state", 0) == 0) // 拔出
            {
                mIsEar = false;
            }
            setSpeaker();
        }
    };

    public boolean ismIsSpeaker() {
        return mIsSpeaker;
    }

    /**
     * Saves the choice but does not reroute audio; call setSpeaker afterwards for it to take
     * effect.
     */
    public void setmIsSpeaker(boolean mIsSpeaker) {
        this.mIsSpeaker = mIsSpeaker;
        WDPreferenceUtils.setPrefBoolean("is_speaker", mIsSpeaker);
    }

    public int getCurrentPosition() {
        if (m_instance != null) {
            return m_instance.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 unless the player is playing, so a paused track reports no duration here.
     */
    public int getDuration() {
        if (m_instance != null && isPlaying()) {
            return m_instance.getDuration();
        } else {
            return 0;
        }
    }
}
