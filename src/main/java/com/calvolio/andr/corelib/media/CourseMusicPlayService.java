/*
 * Plays course audio and video sections through one MediaPlayer inside a bound Service. The
 * section list, the current index and a resume offset sit in fields shared by the player callbacks
 * and the binder. upDateOriginData copies the list from the application's listen list. startPlay
 * picks a downloaded file or the remote URL and prepares asynchronously, and onPrepared pushes UI
 * state before starting playback through realStartPlay. Completion reports progress to the server
 * and advances either by asking the bound screen to switch or by resetting the player and playing
 * in place, while a floating view reopens the current section's screen when tapped.
 */
package com.calvolio.andr.corelib.media;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.imuxuan.floatingview.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.download.FileInfo;
import com.calvolio.andr.corelib.download.db.DbHolder;
import com.calvolio.andr.corelib.entity.appself.WDCourseSection;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp.SectionBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeCampData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * onCreate records each new instance in a static field so getSingleTon can reach it without
 * binding; the binder returned by onBind carries all client control.
 */
public class CourseMusicPlayService extends Service {
    private DbHolder dbHolder;

    public static final String path = WDFileContants.FilePathCourseResourse;
    /**
     * Holds one of the PLAY_STATE constants: 0 after initMediaPlayer, 1 after a start, 2 after a
     * pause.
     */
    public int curPlayState = 0;
    private Handler handler;
    /**
     * Replaced wholesale by upDateOriginData; every indexed read uses mCurrentPlaying and assumes
     * that index lies inside the list.
     */
    private List<SectionBean> mList = new ArrayList<SectionBean>();
    /**
     * Taken from the listen list's currentIndex only while needRefreshData is true; otherwise
     * playNext and handlePrePlay move it.
     */
    public int mCurrentPlaying = 0;
    private Timer timer;
    private Timer clockTimer;
    private String mCampId;
    private String mScheduleId;
    IstartActivity mIstartActivity;
    /**
     * Speed last applied through setSpeed; realStartPlay reapplies it on API 23 and up, and it is
     * passed to every showUI call.
     */
    private float mSpeed = 1f;
    /**
     * These values double as learn statuses for postLearnSection: 1 is posted when playback starts
     * and 2 when a section completes.
     */
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAT_STATE_NORAML = 0;
    public static final int PLAY_STATE_PAUSED = 2;
    /**
     * Set at the end of initMediaPlayer; startPlay rebuilds the player when this is false or the
     * player is null.
     */
    private boolean initOk;
    /**
     * Resume offset in milliseconds, applied after start in realStartPlay and sent to
     * IshowUI.seekTo; zeroed whenever playback moves to another section.
     */
    private int seekPosition = 0;
    /**
     * When false, startPlay refuses type 2 sections and resetStartPlay refuses everything;
     * stopVideo and startNewVideo clear it, continueVideo sets it.
     */
    private boolean backgroudPlayVideo = true;
    /**
     * Cleared before internal navigation so the following upDateOriginData keeps the advanced
     * index instead of reloading the application's.
     */
    private boolean needRefreshData = true;

    /**
     * Returns the instance recorded in onCreate, or null before the service has been created.
     */
    public static CourseMusicPlayService getSingleTon() {
        return musicPlayService;
    }

    /**
     * Same effect as the binder's handlePausePlay; the sleep timer calls it from its own thread.
     * Any exception from pause is swallowed and leaves curPlayState unchanged.
     */
    public void forcePause() {
        try {
            if (mMediaPlyer != null) {
                mMediaPlyer.pause();
                curPlayState = PLAY_STATE_PAUSED;
                if (mIOneSongComplete != null) {
                    mIOneSongComplete.pause();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * When set, playNext hands the next section's resourceType here and does not play it itself.
     */
    public interface IstartActivity {
        void switchActivity(int resourceType);
    }

    IOneSongComplete mIOneSongComplete;

    /**
     * Playback notifications: mLoading before a source is set, mPlying when prepared or resumed,
     * pause on every pause, complete after the final section.
     */
    public interface IOneSongComplete {
        void complete();

        void pause();

        void mPlying();

        void mLoading();
    }


    /**
     * Receives the current section with the speed, then the position to show.
     */
    public interface IshowUI {
        void showUI(SectionBean bean, float speed);

        void seekTo(int seekPosition);
    }

    private IshowUI mIshowUI;

    private static CourseMusicPlayService musicPlayService;

    @Override
    public void onCreate() {
        super.onCreate();
        dbHolder = new DbHolder(getApplicationContext());
        musicPlayService = this;
        // A tap opens the screen for the current section: resourceType 2 goes to "/course/video",
        // 1 to "/course/listen", both carrying camp id, schedule id and the section; other types
        // do nothing.
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onClick(FloatingMagnetView magnetView) {
                int resourceType = mList.get(mCurrentPlaying).mediaDetail.resourceType;
                if (resourceType == 2) {
                    ARouter.getInstance().build("/course/video").withString("campId", mCampId).withString("scheduleId", mScheduleId).withSerializable("section", mList.get(mCurrentPlaying)).navigation();
                } else if (1 == resourceType) {
                    ARouter.getInstance().build("/course/listen").withString("campId", mCampId).withString("scheduleId", mScheduleId).withSerializable("section", mList.get(mCurrentPlaying)).navigation();
                }
            }

            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }
        });
        // The player exists before the list loads; needRefreshData is true here, so the index
        // comes from the application's currentIndex.
        initMediaPlayer();
        timer = new Timer();
        needRefreshData = true;
        upDateOriginData();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A fresh binder per bind; onUnbind drops it together with the switch callback, so later
        // completions make playNext play in place through resetStartPlay.
        mMyBinder = new MyBinder();
        return mMyBinder;
    }

    public MyBinder mMyBinder;

    @Override
    public boolean onUnbind(Intent intent) {
        mMyBinder = null;
        mIstartActivity = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlyer != null) {
            // Releasing frees the native player; the field is nulled so checks elsewhere see there
            // is no player.
            mMediaPlyer.release();
            mMediaPlyer = null;
        }
    }

    public MediaPlayer mMediaPlyer;

    /**
     * Builds a new player with error, completion and prepared callbacks and resets curPlayState to
     * 0.
     */
    private void initMediaPlayer() {
        curPlayState = PLAT_STATE_NORAML;
        mMediaPlyer = new MediaPlayer();
        if (mMediaPlyer == null) {
            return;
        }
        mMediaPlyer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlyer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("NiceVideoPlayer", "service     initMediaPlayer  onError " + what + " " + extra);
                return true;
            }
        });
        mMediaPlyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("NiceVideoPlayer", "service     initMediaPlayer  onComplete");
                needRefreshData = false;
                postLearnSection(2, mScheduleId);
                seekPosition = 0;
                playNext();
                // Checked after playNext, so it holds both when the finished section was last
                // (index unchanged) and when playNext just moved onto the last one: with three
                // sections, finishing index 1 moves to 2 and complete() fires.
                if (mCurrentPlaying == mList.size() - 1) {
                    seekPosition = 0;
                    if (mIOneSongComplete != null) {
                        mIOneSongComplete.complete();
                    }
                }
            }
        });

        mMediaPlyer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mIOneSongComplete != null) {
                    mIOneSongComplete.mPlying();
                }
                updateSeekBar1();
                if (mIshowUI != null) {
                    mIshowUI.showUI(mList.get(mCurrentPlaying), mSpeed);
                    mIshowUI.seekTo(seekPosition);
                }
                realStartPlay();
            }
        });
        initOk = true;
    }

    private void startPlay() {
        // Video sections do not start while background video playback is off.
        if (!backgroudPlayVideo && mList.get(mCurrentPlaying).mediaDetail.resourceType == 2) {
            return;
        }
        if (!initOk || mMediaPlyer == null) {
            initMediaPlayer();
            initOk = true;
        }
        try {
            if (mIOneSongComplete != null) {
                mIOneSongComplete.mLoading();
            }
            if (mMediaPlyer != null && mList.get(mCurrentPlaying) != null) {
                // A finished download is preferred; getCachedFilePath returns an empty string
                // otherwise, and the section's remote URL is used.
                String filePath = getCachedFilePath(mList.get(mCurrentPlaying).mediaDetail.id);
                if (TextUtils.isEmpty(filePath)) {
                    mMediaPlyer.setDataSource(mList.get(mCurrentPlaying).mediaDetail.resourceFile.url);
                } else {
                    Log.d("NiceVideoPlayer", "有缓存");
                    mMediaPlyer.setDataSource(filePath);
                }
                // setDataSource needs a player in its idle state, which is why callers go through
                // resetStartPlay; preparation finishes in onPrepared, and any exception here is
                // swallowed.
                mMediaPlyer.prepareAsync();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetched once from the player and reused for every later speed change.
     */
    private PlaybackParams params;

    /**
     * Posts status 1, sets speed before start (API 23 and up only), starts, then seeks to the
     * stored offset when it is positive, and sets full volume.
     */
    private void realStartPlay() {
        try {
            postLearnSection(PLAY_STATE_PLAYING, mScheduleId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (params == null) {
                    params = mMediaPlyer.getPlaybackParams();
                }
                params.setSpeed(mSpeed);
                mMediaPlyer.setPlaybackParams(params);
            }
            mMediaPlyer.start();
            if (seekPosition > 0) {
                mMediaPlyer.seekTo(seekPosition);
            }
            mMediaPlyer.setVolume(1, 1);
            curPlayState = PLAY_STATE_PLAYING;
        } catch (Exception e) {
        }
    }

    /**
     * reset returns the player to idle so a new source can be set; the list is reloaded before
     * startPlay reads the current index.
     */
    private void resetStartPlay() {
        if (!backgroudPlayVideo) {
            return;
        }
        try {
            if (mMediaPlyer != null) {
                mMediaPlyer.reset();
            } else {
                initMediaPlayer();
            }
            upDateOriginData();
            startPlay();
        } catch (Exception e) {
        }
    }

    /**
     * At the last index it only clears the offset. Otherwise it advances and either lets the
     * switch callback pick the screen or plays in place.
     */
    private void playNext() {
        try {
            seekPosition = 0;
            if (mCurrentPlaying == mList.size() - 1) {
                return;
            }
            mCurrentPlaying++;
            if (mIstartActivity != null) {
                mIstartActivity.switchActivity(mList.get(mCurrentPlaying).mediaDetail.resourceType);
            } else {
                resetStartPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Duration is read once at prepare time. Every second the timer thread posts to the client
     * handler, whose thread reads the live position and sends a message with "duration" and
     * "currentPosition" keys; the task cancels its timer once the player or handler is null.
     */
    private void updateSeekBar1() {
        final int duration = mMediaPlyer.getDuration();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A daemon timer, and any earlier one is cancelled first so only one progress loop runs.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            synchronized (CourseMusicPlayService.this) {
                                if (mMediaPlyer != null && handler != null) {
                                    int currentPosition = mMediaPlyer.getCurrentPosition();
                                    Message msg = Message.obtain(); // 获取一个Message
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("duration", duration);
                                    bundle.putInt("currentPosition", currentPosition);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg); // 发送消息
                                } else {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * 播放参数：0未播放 1正在播放 2播放完成
     */
    private void postLearnSection(int params, String scheduleId) {
        // Status 2 with a camp id only does a camp check-in. Otherwise a section at 2 is never
        // posted again, one at 1 accepts only 2, and 2 is posted only from 1. Example:
        // learnedStatus 0 posts 1, then 2 is accepted; from 0, a 2 is dropped.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        if (PLAY_STATE_PAUSED == params && !TextUtils.isEmpty(mCampId)) {
            postCampCheckIn(scheduleId);
            return;
        }
        if (PLAY_STATE_PAUSED == mList.get(mCurrentPlaying).learnedStatus) {
            return;
        }
        if (PLAY_STATE_PLAYING == mList.get(mCurrentPlaying).learnedStatus && params < PLAY_STATE_PAUSED) {
            return;
        }
        if (PLAY_STATE_PAUSED == params && mList.get(mCurrentPlaying).learnedStatus != PLAY_STATE_PLAYING) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("courseId", mList.get(mCurrentPlaying).courseId);
        maps.put("sectionId", mList.get(mCurrentPlaying).id);
        maps.put("status", params + "");
        if (!TextUtils.isEmpty(scheduleId)) {
            maps.put("scheduleId", scheduleId);
        }
        maps.put("userId", WDApplication.getInstance().getLoginUserId());
        // Captured so the response updates the section that was sent even if mCurrentPlaying has
        // moved meanwhile.
        final SectionBean postedSection = mList.get(mCurrentPlaying);

        WDMainHttp.getInstance().postLearnSection(maps, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    // learnedStatus changes only on an HTTP success; it gates later posts, so
                    // after a failure the same status can be sent again.
                    postedSection.learnedStatus = params;
                    WDBaseBeanJava baseBeanJava = response.body();
                    if (baseBeanJava != null) {
                        int code = baseBeanJava.code;
                    }
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {

            }
        });
    }

    /**
     * Sends camp, schedule and user ids; a body code of 200 posts a refresh TribeCampData on
     * OttoBus. The section's learnedStatus is not changed here.
     */
    private void postCampCheckIn(String cheduleId) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("campId", mCampId);
        maps.put("scheduleId", cheduleId);
        maps.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postCampFinishSchedule(maps, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBeanJava = response.body();
                    if (baseBeanJava != null) {
                        int code = baseBeanJava.code;
                        if (code == 200) {
                            TribeCampData campData = new TribeCampData();
                            campData.refresh = true;
                            OttoBus.getInstance().post(campData);
                        }
                    }
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {

            }
        });
    }

    /**
     * Copies the application's list when one exists, taking its currentIndex only while
     * needRefreshData is true, then loads the current cover into the floating view's icon.
     */
    private void upDateOriginData() {
        WDCourseSection section = WDApplication.getInstance().getListenList();
        if (section != null) {
            if (needRefreshData) {
                mCurrentPlaying = section.currentIndex;
            }
            mList.clear();
            mList.addAll(section.list);
        }
        // An index past the list ends here, skipping the cover.
        if (mCurrentPlaying >= mList.size()) {
            return;
        }
        if (mList.get(mCurrentPlaying) != null &&
                mList.get(mCurrentPlaying).mediaDetail != null &&
                mList.get(mCurrentPlaying).mediaDetail.coverVTO != null) {
            try {
                ImageView mIvAlbumCover = (ImageView) FloatingView.get().getView().findViewById(R.id.icon);
                if (mIvAlbumCover != null) {
                    String url = mList.get(mCurrentPlaying).mediaDetail.coverVTO.url;
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mIvAlbumCover, url, com.calvolio.andr.corelib.R.drawable.gray_radius, 30));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the second "_"-separated part of the name, for example "b" from "a_b_c"; an empty
     * string for a null file or a name without an underscore.
     */
    private String getIdFromFileName(File file) {
        String id = "";
        if (file != null) {
            String name = file.getName();
            String[] temp = name.split("_");
            if (temp.length < 2) {
                return id;
            }
            id = temp[1];
        }
        return id;
    }

    /**
     * Returns the recorded path only when the download status is 46 and the file still exists;
     * otherwise an empty string, which makes startPlay stream.
     */
    private String getCachedFilePath(String id) {
        String temppath = "";
        FileInfo info = dbHolder.getFileInfo(id);
        if (info != null && info.getDownloadStatus() == 46) {
            File targetFile = new File(info.getFilePath());
            if (targetFile.exists()) {
                temppath = info.getFilePath();
                return temppath;
            }
        }
        return temppath;
    }

    /**
     * Control surface for bound clients; callbacks given here are stored in service fields and
     * survive until replaced or, for the switch callback, until unbind.
     */
    public class MyBinder extends Binder {

        public void setIOneSongComplete(IOneSongComplete iOneSongComplete) {
            mIOneSongComplete = iOneSongComplete;
        }

        /**
         * flag chooses whether the index is reloaded from the application before the UI is given
         * the current section and resume offset.
         */
        public void setUI(IshowUI ishowUI, boolean flag) {
            mIshowUI = ishowUI;
            needRefreshData = flag;
            upDateOriginData();
            if (mIshowUI != null) {
                Log.d("NiceVideoPlayer", "           service                             setUI   ");
                mIshowUI.showUI(mList.get(mCurrentPlaying), mSpeed);
                mIshowUI.seekTo(seekPosition);
            }
        }

        public void setISwitchActivity(IstartActivity mIstartActivity) {
            CourseMusicPlayService.this.mIstartActivity = mIstartActivity;
        }

        public void setHandler(Handler handler) {
            CourseMusicPlayService.this.handler = handler;
        }

        public void setScheduleId(String scheduleId) {
            mScheduleId = scheduleId;
        }

        public void setCampId(String campId) {
            mCampId = campId;
        }

        /**
         * Clears the offset and refresh flag so the next section starts from zero at playNext's
         * index.
         */
        public void handleNextPlay() {
            needRefreshData = false;
            seekPosition = 0;
            playNext();
        }

        /**
         * Stops at index 0. Unlike playNext it never uses the switch callback and always restarts
         * in place, subject to backgroudPlayVideo.
         */
        public void handlePrePlay() {
            try {
                if (mCurrentPlaying == 0) {
                    return;
                }
                mCurrentPlaying--;
                needRefreshData = false;
                resetStartPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * For types 1 and 2 it does nothing when the requested section is null or matches the
         * current id and the player is already past position 0; otherwise it resets and restarts.
         * Other types are ignored.
         */
        public void startPlay(SectionBean bean) {
            try {
                if (mList.get(mCurrentPlaying).mediaDetail.resourceType == 1) {
                    if (((bean == null) || mList.get(mCurrentPlaying).id.equals(bean.id))
                            && (mMediaPlyer != null && (mMediaPlyer.getCurrentPosition()) != 0)) {

                    } else {
                        resetStartPlay();
                    }
                } else if (mList.get(mCurrentPlaying).mediaDetail.resourceType == 2) {
                    if (((bean == null) || mList.get(mCurrentPlaying).id.equals(bean.id))
                            && (mMediaPlyer != null && (mMediaPlyer.getCurrentPosition()) != 0)) {

                    } else {
                        resetStartPlay();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Pauses and notifies the listener; any player exception is swallowed.
         */
        public void handlePausePlay() {
            try {
                if (mMediaPlyer != null) {
                    mMediaPlyer.pause();
                    curPlayState = PLAY_STATE_PAUSED;
                    if (mIOneSongComplete != null) {
                        mIOneSongComplete.pause();
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Below API 23 nothing changes, not even mSpeed, so realStartPlay keeps the old value.
         */
        public void setSpeed(float speed) {
            if (mMediaPlyer == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (params == null && mMediaPlyer != null) {
                    params = mMediaPlyer.getPlaybackParams();
                }
                params.setSpeed(speed);
                mSpeed = speed;
                mMediaPlyer.setPlaybackParams(params);
            }
        }

        /**
         * time is in minutes and any earlier sleep timer is cancelled first; 0 only cancels.
         * Example: 15 schedules forcePause once after 900000 ms on the timer's thread.
         */
        public void setTimeClock(int time) {
            if (clockTimer != null) {
                clockTimer.cancel();
                clockTimer = null;
            }
            if (time == 0) {
                return;
            }
            clockTimer = new Timer();
            clockTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    forcePause();
                }
            }, 60 * 1000 * time);
        }

        /**
         * Seeks relative to the live position, 15000 ms back.
         */
        public void back15Sec() {
            if (mMediaPlyer == null) {
                return;
            }
            int current = mMediaPlyer.getCurrentPosition();
            mMediaPlyer.seekTo(current - 15000);
        }

        public void forward15Sec() {
            if (mMediaPlyer == null) {
                return;
            }
            int current = mMediaPlyer.getCurrentPosition();
            mMediaPlyer.seekTo(current + 15000);
        }

        /**
         * Unlike the other seek methods, there is no null check; it needs an existing player.
         */
        public void seekToPos(int pos) {
            mMediaPlyer.seekTo(pos);
        }

        /**
         * Resumes the prepared player; unlike the service's realStartPlay, it neither posts a
         * learn status nor reapplies speed or offset.
         */
        public void realStartPlay() {
            try {
                mMediaPlyer.start();
                if (mIOneSongComplete != null) {
                    mIOneSongComplete.mPlying();
                }
                mMediaPlyer.setVolume(1, 1);
                curPlayState = PLAY_STATE_PLAYING;
            } catch (Exception e) {
            }
        }

        /**
         * A start time of 0 is ignored. Otherwise background playback is re-enabled, the offset
         * stored, and startPlay is called with an empty SectionBean, which restarts unless that
         * bean matches the current id and the player is past 0.
         */
        public void continueVideo(long startTime) {
            Log.d("NiceVideoPlayer", " service    continuevideo    " + startTime);
            if (startTime == 0) {
                return;
            }
            backgroudPlayVideo = true;
            try {
                seekPosition = (int) startTime;
                startPlay(new SectionBean());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Stores the resume offset without touching playback; the long is narrowed to int.
         */
        public void tagPosition(long startTime) {
            try {
                seekPosition = (int) startTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Turns off background video, pauses, and sends the UI the live player position rather
         * than seekPosition.
         */
        public void stopVideo() {
            backgroudPlayVideo = false;
            handlePausePlay();
            if (mIshowUI != null) {
                Log.d("NiceVideoPlayer", "         service                   stopVideo   ");
                mIshowUI.showUI(mList.get(mCurrentPlaying), mSpeed);
                mIshowUI.seekTo(mMediaPlyer.getCurrentPosition());
            }
        }

        /**
         * A different section clears the offset; a non-null bean also reloads the index from the
         * application. Background video is then disabled and playback paused before the UI gets
         * the section and offset.
         */
        public void startNewVideo(SectionBean bean, IshowUI ishowUI) {
            mIshowUI = ishowUI;
            if (bean != null && !bean.id.equals(mList.get(mCurrentPlaying).id)) {
                seekPosition = 0;
            }
            needRefreshData = (bean != null);
            upDateOriginData();
            backgroudPlayVideo = false;
            handlePausePlay();
            if (mIshowUI != null) {
                Log.d("NiceVideoPlayer", "          service            startNewVideo   ");

                mIshowUI.showUI(mList.get(mCurrentPlaying), mSpeed);
                mIshowUI.seekTo(seekPosition);
            }
        }

        /**
         * Exposes postLearnSection to clients with the same status rules.
         */
        public void postLearned(int params, String scheduleId) {
            postLearnSection(params, scheduleId);
        }

        public void setBackPlayVideo(boolean backgroudPlayVideo) {
            CourseMusicPlayService.this.backgroudPlayVideo = backgroudPlayVideo;
        }

        /**
         * A resume clears the stored offset; otherwise nothing changes.
         */
        public void getData(boolean isResume) {
            if (isResume) {
                seekPosition = 0;
            }
        }
    }
}
