/*
 * Shows a course video together with its read-only rich-text document, with playback coordinated
 * by a bound CourseMusicPlayService. onCreate reads the section, scheduleId and campId extras,
 * then binds and starts the service; once connected, the binder either gets startNewVideo(section,
 * this) or, when no section came in, only registers this screen and calls stopVideo. The
 * service-facing callbacks showUI, seekTo and switchActivity load a section into the player,
 * position it and move to the next screen. The lifecycle methods attach and detach this screen
 * from the binder and hand over the playback position when leaving. A floating view stays hidden
 * while this screen lives and is shown again, or removed, in onDestroy.
 */
package com.calvolio.andr.course.course;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.imuxuan.floatingview.FloatingView;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.download.FileInfo;
import com.calvolio.andr.corelib.download.db.DbHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.videoui.IClickListener;
import com.calvolio.andr.corelib.external.videoui.NicePLVideoPlayer;
import com.calvolio.andr.corelib.external.videoui.TxVideoPlayerController;
import com.calvolio.andr.corelib.media.CourseMusicPlayService;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;

import java.io.File;

/**
 * TxVideo Activity
 */

@Route(path = "/course/video")
public class CourseVideoActivity extends CourseBaseActivity implements CourseMusicPlayService.IshowUI, CourseMusicPlayService.IstartActivity,
        YHRichEditor.IShowDialog {
    private static final String TAG = "NiceVideoPlayer";

    /**
     * 课程资源存放路径FilePathCourseResourse
     */
    public static final String courseResourcePath = WDFileContants.FilePathCourseResourse;

    @BindView(R2.id.videoplayer)
    NicePLVideoPlayer mVideoPlayer;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.richeditor)
    YHRichEditor mRichEditor;
    @BindView(R2.id.img_call)
    ImageView mImgCall;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    /**
     * Built once by the first setupPlayer call and kept for later sections; only its source and
     * completion listener change afterwards.
     */
    public TxVideoPlayerController controller;
    private DbHolder dbHolder;


    @Autowired(name = "section")
    CourseSectionRsp.SectionBean section;

    @Autowired(name = "scheduleId")
    String scheduleId;

    @Autowired(name = "campId")
    String campId;

    /**
     * Null until onServiceConnected runs, and null again after a disconnect or onDestroy.
     */
    public CourseMusicPlayService.MyBinder musicBinder;
    /**
     * Created in bindMusicService and handed back to unbindService in onDestroy.
     */
    private MusicServiceConnection connection;
    /**
     * Set by the controller's onCompleted; onStop then skips continueVideo and only tags the
     * position if the player is paused.
     */
    private boolean completed = false;
    /**
     * True when the Intent carried no section, as happens when switchActivity relaunches this
     * screen with null; it makes the connected binder stop video instead of starting a new one.
     */
    private boolean sectionMissing = false;
    /**
     * Set by a pause click or the call button and cleared by a start click; onDestroy stops the
     * service and removes the floating view only when it is true.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "-----------------oncreate");
        setContentView(R.layout.course_activity_video);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Fills the @Autowired fields through the generated injector.
        ARouter.getInstance().inject(this);
        // The extras are read again after ARouter injection, so a launch through start() from
        // another screen, which sets no campId, leaves campId null.
        section = (CourseSectionRsp.SectionBean) getIntent().getSerializableExtra("section");
        scheduleId = getIntent().getStringExtra("scheduleId");
        campId = getIntent().getStringExtra("campId");
        // Example: switchActivity calls start(this, null, scheduleId), so the new instance sees a
        // null section here and relies on the service to send one through showUI.
        if (section == null) {
            sectionMissing = true;
        } else {
            sectionMissing = false;
        }

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Read by getLocalPath to find downloaded copies of a media file.
        dbHolder = new DbHolder(getApplicationContext());
        // Adds the floating view if it has none yet, then hides it while this screen is shown.
        if (FloatingView.get() != null) {
            if (FloatingView.get().getView() == null) {
                FloatingView.get().add();
            }
        }
        if (FloatingView.get() != null) {
            if (FloatingView.get().getView() != null) {
                FloatingView.get().getView().setVisibility(View.GONE);
            }
        }
        initViews();

        // Binding completes asynchronously, so the player is not set up here; that happens only
        // when the service calls showUI.
        bindMusicService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "-----------------onresume");
        // On return to the foreground this screen re-registers with the binder, passing whether it
        // arrived with a section, turns background playback off and calls stopVideo.
        if (musicBinder != null) {
            musicBinder.setUI(this, !sectionMissing);
            musicBinder.setBackPlayVideo(false);
            musicBinder.stopVideo();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "-----------------onpause");
        // Pauses the local player and clears the UI, completion and switch listeners held by the
        // binder, so no callbacks reach this screen while it is paused.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
        if (musicBinder != null) {
            musicBinder.setUI(null, false);
            musicBinder.setIOneSongComplete(null);
            musicBinder.setISwitchActivity(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "-----------------onstop");
        // If playback has not completed, the current position goes to continueVideo; after
        // completion a paused player only has its position tagged. Example: leaving at 30000 ms
        // mid-video calls continueVideo(30000).
        if (musicBinder != null && !completed) {
            musicBinder.continueVideo(mVideoPlayer.getCurrentPosition());
        } else if (musicBinder != null && mVideoPlayer.isPaused()) {
            musicBinder.tagPosition(mVideoPlayer.getCurrentPosition());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "-----------------ondestroy");
        if (mVideoPlayer != null) {
            // The state is forced to idle before release.
            mVideoPlayer.setmCurrentState(NicePLVideoPlayer.STATE_IDLE);
            mVideoPlayer.release();
        }
        // unbindService does not trigger onServiceDisconnected, so the binder reference is dropped
        // here by hand.
        musicBinder = null;
        unbindService(connection);

        if (FloatingView.get() != null) {
            if (FloatingView.get().getView() != null) {
                FloatingView.get().getView().setVisibility(View.VISIBLE);
            }
        }
        // After a pause or a call-button tap, the service singleton is stopped and the floating
        // view removed rather than just shown.
        if (paused) {
            if (CourseMusicPlayService.getSingleTon() != null) {
                CourseMusicPlayService.getSingleTon().stopSelf();
            }
            FloatingView.get().remove();
        }
    }


    /**
     * 匹配
     */
    @OnClick(R2.id.img_call)
    public void onViewClicked() {
        // Pausing first, and setting paused, makes destroying this screen later stop the service.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
        paused = true;
        // Without a scheduleId the match route gets the course id, the section id, type "1" and
        // the current listen list's language; with one it gets the media detail id and type "2". A
        // null section sends empty ids.
        if (TextUtils.isEmpty(scheduleId)) {
            ARouter.getInstance()
                    .build("/server/match")
                    .withString("extra_course_id", section == null ? "" : section.courseId)
                    .withString("extra_course_res_id", section == null ? "" : section.id)
                    .withString("extra_res_id_type", "1")
                    .withString("extra_course_lng", WDApplication.getInstance().getListenList().languageId)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/server/match")
                    .withString("extra_course_res_id", section == null ? "" : section.mediaDetail.id)
                    .withString("extra_res_id_type", "2")
                    .navigation();
        }
    }


    private void initViews() {
        // The call button is hidden when curUserIdentity equals 2.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            mImgCall.setVisibility(View.GONE);
        }
        // The document is display-only; the editor reports SSL errors to showDialog through the
        // IShowDialog set next.
        mRichEditor.setInputEnabled(false);
        mRichEditor.setIShowDialog(this);
        mRichEditor.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_white_bg));
    }


    private void bindMusicService() {
        // startService is called as well as bindService, so the service keeps running after
        // onDestroy unbinds, until stopSelf.
        Intent intent = new Intent(this, CourseMusicPlayService.class);
        connection = new MusicServiceConnection();
        bindService(intent, connection, Service.BIND_AUTO_CREATE);
        startService(intent);
    }

    /**
     * campId is forwarded only when the caller is another CourseVideoActivity.
     */
    public static void start(Activity activity, CourseSectionRsp.SectionBean section, String sheduleId) {
        Intent intent = new Intent(activity, CourseVideoActivity.class);
        intent.putExtra("section", section);
        intent.putExtra("scheduleId", sheduleId);
        if (activity instanceof CourseVideoActivity) {
            intent.putExtra("campId", ((CourseVideoActivity) activity).campId);
        }
        activity.startActivity(intent);
    }

    private void setupPlayer(CourseSectionRsp.MediaDetailBean mediaDetail) {
        // Only the first call creates the controller and sets its length, cover image, source and
        // click listener; later calls skip this block.
        if (controller == null) {
            controller = new TxVideoPlayerController(this);
            controller.setTitle("");
            controller.setLenght(mediaDetail.resourceFile.du);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(controller.imageView(), mediaDetail.resourceFile.murl, R.color.black));
            mVideoPlayer.setController(controller);
            // A finished download on disk wins over the remote url; an empty path means streaming
            // from resourceFile.url.
            String path = getLocalPath(mediaDetail.id);
            if (TextUtils.isEmpty(path)) {
                mVideoPlayer.setUp(mediaDetail.resourceFile.url, null);
            } else {
                Log.e(TAG, "有缓存1");
                mVideoPlayer.setUp(path, null);
            }
            // Reports code 1 to the binder while the freshly set-up player is still idle;
            // onCompleted later reports code 2.
            if (mVideoPlayer.isIdle()) {
                if (controller != null) {
                    musicBinder.postLearned(1, scheduleId);
                }
            }

            controller.setIClickListener(new IClickListener() {
                @Override
                public void clickPause() {
                    paused = true;
                }

                @Override
                public void clickStart() {
                    paused = false;
                }
            });
        }

        // Runs for every section, so a later showUI points the existing player at the new media.
        if (mVideoPlayer != null) {
            String path = getLocalPath(mediaDetail.id);
            if (TextUtils.isEmpty(path)) {
                mVideoPlayer.setUp(mediaDetail.resourceFile.url, null);
            } else {
                Log.e(TAG, "有缓存2");
                mVideoPlayer.setUp(path, null);
            }
        }
        // Replaced on every call. On completion it hands playback to the service: background play
        // on, this screen registered for switchActivity, handleNextPlay, then postLearned(2).
        controller.setmITxControllerListener(new TxVideoPlayerController.ITxControllerListener() {
            @Override
            public void onVideoPos(long pos, boolean isMax) {

            }

            @Override
            public void onCompleted(boolean completed) {
                Log.e(TAG, "视频  onComplete");
                if (musicBinder != null) {
                    musicBinder.setBackPlayVideo(true);
                    musicBinder.setISwitchActivity(CourseVideoActivity.this);
                    musicBinder.handleNextPlay();
                    musicBinder.postLearned(2, scheduleId);
                }
                CourseVideoActivity.this.completed = true;
            }

            @Override
            public void onSeekComplete() {

            }
        });

    }

    @Override
    public void showDialog(final SslErrorHandler handler) {
        // The dialog's texts come from the application's string resources.
        WDProDialog4YesNo.Builder yesNoDialog = new WDProDialog4YesNo.Builder(CourseVideoActivity.this);
        yesNoDialog.setMessage(WDApplication.getApp().getString(R.string.wd_ssh_tips));
        yesNoDialog.setOkStr(WDApplication.getApp().getString(R.string.wd_confirm_goon));
        yesNoDialog.setCancelStr(WDApplication.getApp().getString(R.string.wd_cancel_dialog));
        yesNoDialog.setListener(new WDProDialog4YesNo.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                handler.cancel();
            }

            @Override
            public void doCancle() {
                handler.cancel();
            }
        });
        WDProDialog4YesNo dialog = yesNoDialog.build();
        dialog.show();
    }

    @Override
    public void showUI(CourseSectionRsp.SectionBean section, float percent) {
        // Stores the section, sets up the player, loads the document HTML, and uses the media name
        // as the title when the section title is empty.
        Log.e(TAG, "回调： showUI");
        this.section = section;
        playMedia(section.mediaDetail);
        mRichEditor.setHtml(section.mediaDetail.document);
        mTvTitle.setText(TextUtils.isEmpty(section.title) ? section.mediaDetail.name : section.title);
        if (FloatingView.get() != null) {
            if (FloatingView.get().getView() != null) {
                FloatingView.get().getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void seekTo(int position) {
        // Position 0 starts from the beginning; a nonzero position starts there if the player is
        // idle, or else seeks and restarts. Example: seekTo(12000) on an idle player calls
        // start(12000).
        Log.e(TAG, "-----------------seekto       " + position + "   " + (mVideoPlayer == null ? "空" : "bukong"));
        if (mVideoPlayer != null) {
            if (position == 0) {
                mVideoPlayer.start();
            } else {
                if (mVideoPlayer.isIdle()) {
                    mVideoPlayer.start(position);
                } else {
                    mVideoPlayer.seekTo(position);
                    mVideoPlayer.restart();
                }
            }
        }
    }

    @Override
    public void switchActivity(int type) {
        Log.e(TAG, "-----------------switchActivity");
        // finish() only schedules closing, so this screen can still launch the next one; a null
        // section makes the new screen get its content from the service. Types other than 1 and 2
        // do nothing.
        if (type == 2) { //视频
            finish();
            CourseVideoActivity.start(this, null, scheduleId);
        } else if (1 == type) {
            finish();
            CourseListenActivity.launch(this, null, scheduleId);
        }
    }

    private void playMedia(CourseSectionRsp.MediaDetailBean mediaDetail) {
        setupPlayer(mediaDetail);
    }

    private class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "onServiceConnected");
            // scheduleId and campId reach the binder before startNewVideo or stopVideo is called.
            musicBinder = (CourseMusicPlayService.MyBinder) service;
            if (sectionMissing) {
                musicBinder.setUI(CourseVideoActivity.this, false);

            }
            musicBinder.setScheduleId(scheduleId);
            musicBinder.setCampId(campId);

            if (sectionMissing) {
                musicBinder.stopVideo();
            } else {
                musicBinder.startNewVideo(section, CourseVideoActivity.this);
            }
            musicBinder.setBackPlayVideo(false);
            if (FloatingView.get() != null) {
                if (FloatingView.get().getView() != null) {
                    FloatingView.get().getView().setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Both references are cleared, so later lifecycle calls skip the binder.
            connection = null;
            musicBinder = null;
        }
    }

    /**
     * Returns the stored path only when a record exists, its download status equals 46 and the
     * file is present; otherwise it returns "", which setupPlayer treats as "use the remote url".
     */
    private String getLocalPath(String medId) {
        FileInfo info = dbHolder.getFileInfo(medId);
        String path = "";
        if (info != null) {
            if (info.getDownloadStatus() == 46) {
                File file = new File(info.getFilePath());
                if (file.exists()) {
                    path = info.getFilePath();
                }
            }
        }
        return path;
    }
}
