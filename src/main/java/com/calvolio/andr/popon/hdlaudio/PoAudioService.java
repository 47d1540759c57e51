/*
 * Unbound background service that owns a WDMediaUtil player on the music stream, created in
 * onCreate and released in onDestroy. Three inner listeners handle player events. When the player
 * is prepared, it starts playback only while the shared WDAppConfigsInfo playing flag is set. On
 * completion or error, the flag is cleared and onPlaybackEnded is posted through WDApplication.
 * The completion and error listeners hold the service through weak references.
 */
package com.calvolio.andr.popon.hdlaudio;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.Toast;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;

import java.lang.ref.WeakReference;

public class PoAudioService extends Service {

    private WDMediaUtil mediaUtil;

    private PoAudioErrorListener errorListener;
    private PoAudioCompletionListener completionListener;
    private PoAudioPreparedListener preparedListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven by startService and
        // stopService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化播放器
        initPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, "服务已经启动", Toast.LENGTH_LONG).show();
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check guards against a second release, and clearing the field lets initPlayer
        // build a new player later.
        if (mediaUtil != null) {
            mediaUtil.release();
            mediaUtil = null;
        }
        Toast.makeText(this, "服务已经停止", Toast.LENGTH_LONG).show();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * 播放结束
     */
    public void onPlaybackEnded() {
    }

    // 初始化MediaPlayer
    private void initPlayer() {
        // The early return keeps repeated calls from replacing a live player; listeners are
        // created once and reused.
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new PoAudioErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new PoAudioCompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new PoAudioPreparedListener();
        }

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    class PoAudioPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            try {
                if (mediaPlayer == null) {
                    return;
                }
                // While the flag is set, a prepared player starts. When the flag is clear and the
                // player is playing, it is stopped and reset. When the flag is clear and the
                // player is not playing, nothing happens.
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mediaPlayer.start();
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    return;
                }
            } catch (Exception e) {
                WDL.e(WDBaseActivity.WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    class PoAudioCompletionListener implements MediaPlayer.OnCompletionListener {

        WeakReference<PoAudioService> serviceRef;

        public PoAudioCompletionListener(PoAudioService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // 播放序列结束
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            // The playing flag is cleared before this check, so it is reset even when the service
            // is already gone.
            if (serviceRef == null) {
                return;
            }
            final PoAudioService service = serviceRef.get();
            if (service == null) {
                return;
            }
            // onPlaybackEnded is handed to WDApplication.post2UIRunnable rather than called from
            // the player callback.
            WDApplication.post2UIRunnable(() -> service.onPlaybackEnded());
        }
    }

    class PoAudioErrorListener implements MediaPlayer.OnErrorListener {

        WeakReference<PoAudioService> serviceRef;

        public PoAudioErrorListener(PoAudioService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (serviceRef == null) {
                return false;
            }
            final PoAudioService service = serviceRef.get();
            if (service == null) {
                return false;
            }
            // Reads the outer service's player field directly; resetting returns the player to its
            // idle state after the error.
            if (mediaUtil != null) {
                try {
                    mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "onError reset Exception: ", e);
                }
            }
            // 播放序列结束
            WDApplication.post2UIRunnable(() -> service.onPlaybackEnded());
            // Returning false tells MediaPlayer the error was not handled.
            return false;
        }
    }
}
