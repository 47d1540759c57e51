/*
 * Plays one course section's audio through a music service that this screen both starts and binds,
 * and shows its state on two sets of controls: a header set and a bottom bar shown when the app
 * bar collapses. onCreate reads the section, scheduleId and campId, hides the floating view,
 * builds the option lists and wires the views, then starts and binds the service. Once connected,
 * the binder gets the section and this activity as its UI, completion and screen-switch listener,
 * plus a Handler for progress. Service callbacks set playState, which togglePlay reads to pick
 * play, pause or resume. onDestroy unbinds and shows the floating view again, stopping the service
 * only when playback was paused here.
 */
package com.calvolio.andr.course.course;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.imuxuan.floatingview.FloatingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDAppBarStateChangeListener;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.media.CourseMusicPlayService;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 听的课程页面
 */
@Route(path = "/course/listen")
public class CourseListenActivity extends CourseBaseActivity implements CourseMusicPlayService.IOneSongComplete, CourseMusicPlayService.IshowUI, CourseMusicPlayService.IstartActivity, YHRichEditor.IShowDialog {
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.img_cover)
    ImageView mImgCover;
    @BindView(R.id.richeditor)
    YHRichEditor mRichEditor;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.tv_time1)
    TextView mTvTime1;
    @BindView(R.id.tv_time2)
    TextView mTvTime2;
    @BindView(R.id.img_call)
    ImageView mImgCall;

    @BindView(R.id.img_last)
    ImageView mImgLast;
    @BindView(R.id.img_control)
    ImageView mImgControl;
    @BindView(R.id.img_next)
    ImageView mImgNext;
    @BindView(R.id.tv_back15)
    TextView mTvBack15;
    @BindView(R.id.tv_foward15)
    TextView mTvFoward15;
    @BindView(R.id.img_clock_bottom)
    ImageView mImgClockBottom;
    @BindView(R.id.rl_speed)
    RelativeLayout mRlSpeed;
    @BindView(R.id.tv_clock)
    TextView mTvClock;

    /**
     * Bottom-bar twins of the header controls; onViewClicked maps each pair to the same action,
     * and the progress handler updates both seek bars and both time label pairs.
     */
    @BindView(R.id.cl_bottom)
    ConstraintLayout mClBottom;
    @BindView(R.id.tv_time1_bottom)
    TextView mTvTime1Bottom;
    @BindView(R.id.tv_time2_bottom)
    TextView mTvTime2Bottom;
    @BindView(R.id.seekbar_bottom)
    SeekBar mSeekbarBottom;
    @BindView(R.id.img_control_bottom)
    ImageView mImgControlBottom;
    @BindView(R.id.img_back15_bottom)
    ImageView mImgBack15Bottom;
    @BindView(R.id.img_forward15_bottom)
    ImageView mImgForward15Bottom;
    @BindView(R.id.tv_speed_bottom)
    TextView mTvSpeedBottom;
    @BindView(R.id.tv_speed)
    TextView mTvSpeed;

    /**
     * ARouter fills these when the screen is reached by route; onCreate then reads the same keys
     * from the intent extras, so launch(), which uses a plain Intent, fills them too.
     */
    @Autowired(name = "section")
    CourseSectionRsp.SectionBean section;
    @Autowired(name = "scheduleId")
    String scheduleId;
    @Autowired(name = "campId")
    String campId;
    /**
     * 0:未播放 1：播放加载中 2：正在播放 3：暂停中
     */
    private int playState;

    private boolean autoStart = true;

    /**
     * The handler is an inner class, so handleMessage writes straight to this activity's view
     * fields; it is given to the binder in onServiceConnected and receives the progress messages.
     */
    private Handler progressHandler = new MediaProgressHandler<CourseListenActivity>(CourseListenActivity.this);

    /**
     * timerSelection indexes timerOptions (0 is off) and is preselected when the timer dialog
     * opens.
     */
    private List<String> timerOptions = new ArrayList<>();
    private int timerSelection = 0;

    /**
     * speedSelection indexes speedOptions; the default 2 is the "1.0" entry, matching
     * playbackSpeed 1.0f.
     */
    private float playbackSpeed = 1.0f;
    private List<String> speedOptions = new ArrayList<>();
    private int speedSelection = 2;

    /**
     * musicBinder is null until onServiceConnected and again after onServiceDisconnected or
     * onDestroy; every control path checks it, so taps before the connection do nothing.
     */
    private MusicServiceConnection serviceConnection;
    public CourseMusicPlayService.MyBinder musicBinder;
    private boolean stopServiceOnDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_listen);
        ButterKnife.bind(this);
        // Injection runs before the extras are read, so the values taken from the intent in the
        // next lines are the ones that remain.
        ARouter.getInstance().inject(this);

        section = (CourseSectionRsp.SectionBean) getIntent().getSerializableExtra("section");
        scheduleId = getIntent().getStringExtra("scheduleId");
        campId = getIntent().getStringExtra("campId");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // Makes sure the floating view exists, then hides it while this screen is shown; onDestroy
        // makes it visible again.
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

        // The option lists must exist before the dialogs read them by index, and the views are
        // wired before binding so service callbacks find their views set up.
        initOptionLists();
        initViews();
        startAndBindService();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding is asynchronous, so on the first resume the binder is still null; on later
        // resumes this asks the service for its data again with the flag false.
        if (musicBinder != null) {
            musicBinder.getData(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (FloatingView.get() != null) {
            if (FloatingView.get().getView() != null) {
                FloatingView.get().getView().setVisibility(View.VISIBLE);
            }
        }
        Log.e("NiceVideoPlayer", "onDestroy" + (musicBinder == null ? " kong " : "bu kong"));
        // unbindService does not call onServiceDisconnected, which Android only calls when the
        // service's process is lost, so the binder is dropped here directly.
        musicBinder = null;
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        serviceConnection = null;
        // Only set while playback is paused from this screen. Then leaving the screen stops
        // the service and removes the floating view; otherwise audio keeps playing in the
        // background.
        if (stopServiceOnDestroy) {
            if (CourseMusicPlayService.getSingleTon() != null) {
                CourseMusicPlayService.getSingleTon().stopSelf();
            }
            FloatingView.get().remove();
        }
    }

    /**
     * Starting the service before binding keeps it alive after onDestroy unbinds; a service that
     * is only bound is destroyed when its last client unbinds, which would stop background
     * playback.
     */
    private void startAndBindService() {
        Intent playServIntent = new Intent(this, CourseMusicPlayService.class);
        serviceConnection = new MusicServiceConnection();
        startService(playServIntent);
        bindService(playServIntent, serviceConnection, Activity.BIND_AUTO_CREATE);
    }

    private void initViews() {
        mRichEditor.setInputEnabled(false);
        mRichEditor.setIShowDialog(this);
        mRichEditor.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_white_bg));

        // A seek is sent only when the touch ends, so dragging does not send one seek per progress
        // change; progress is in milliseconds because the handler sets max to the duration.
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekToPosition(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Same seek-on-release behaviour for the bottom-bar seek bar.
        mSeekbarBottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekToPosition(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // For users with identity 2 the call button is hidden and no offset listener is added, so
        // scrolling never toggles the bottom bar or the call button for them.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            mImgCall.setVisibility(View.GONE);
        } else {
            mAppBarLayout.addOnOffsetChangedListener(new WDAppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    // Expanded shows the header's call button and hides the bottom bar; collapsed
                    // does the reverse. Any state between the two changes nothing.
                    if (state == State.EXPANDED) {
                        mClBottom.setVisibility(View.GONE);
                        mImgCall.setVisibility(View.VISIBLE);
                    } else if (state == State.COLLAPSED) {
                        mClBottom.setVisibility(View.VISIBLE);
                        mImgCall.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Passes campId only from the video screen, so campId stays null when another screen opens
     * this one this way.
     */
    public static void launch(Activity activity, CourseSectionRsp.SectionBean section, String scheduleId) {
        Intent intent = new Intent(activity, CourseListenActivity.class);
        intent.putExtra("section", section);
        intent.putExtra("scheduleId", scheduleId);
        if (activity instanceof CourseVideoActivity) {
            intent.putExtra("campId", ((CourseVideoActivity) activity).campId);
        }
        activity.startActivity(intent);
    }

    @Override
    public void showUI(CourseSectionRsp.SectionBean section, float speed) {
        this.section = section;
        bindMediaDetail(section.mediaDetail, speed);
        mRichEditor.setHtml(section.mediaDetail.document);
    }

    @Override
    public void switchActivity(int playType) {
        // playType 1 means audio and 2 means video. For video this screen finishes before the
        // video screen is started with a null section and the same scheduleId.
        if (playType == 1) {
            // 音频
            if (musicBinder != null) {
                musicBinder.startPlay(new CourseSectionRsp.SectionBean());
            }
        } else if (2 == playType) {
            // 视频
            finish();
            CourseVideoActivity.start(CourseListenActivity.this, null, scheduleId);
        }
    }

    private class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The section is handed to the service first; then this activity is registered as each
            // listener along with the progress handler, and scheduleId and campId are passed on
            // for later routing. setUI gets whether a section was supplied.
            musicBinder = (CourseMusicPlayService.MyBinder) service;
            musicBinder.startPlay(section);
            musicBinder.setIOneSongComplete(CourseListenActivity.this);
            musicBinder.setUI(CourseListenActivity.this, section != null);
            musicBinder.setISwitchActivity(CourseListenActivity.this);
            musicBinder.setHandler(progressHandler);
            musicBinder.setScheduleId(scheduleId);
            musicBinder.setCampId(campId);
            musicBinder.setBackPlayVideo(true);

            // Hides the floating view again once connected, the same way onCreate does.
            if (FloatingView.get() != null) {
                if (FloatingView.get().getView() != null) {
                    FloatingView.get().getView().setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches this activity from the binder so the service no longer calls into its
            // views. Clearing serviceConnection also makes onDestroy skip unbindService.
            Log.e("NiceVideoPlayer", "onServiceDisconnected" + (musicBinder == null ? " kong " : "bu kong"));
            if (musicBinder != null) {
                musicBinder.setUI(null, true);
                musicBinder.setHandler(null);
                musicBinder.setIOneSongComplete(null);
                musicBinder.setISwitchActivity(null);
            }
            serviceConnection = null;
            musicBinder = null;
        }

    }

    /**
     * List order is the index the dialogs use: timer 0..4 is off, 10, 30, 60 and 90 minutes; speed
     * 0..5 is 0.5x up to 2.0x.
     */
    private void initOptionLists() {
        // Timer options
        timerOptions.add(getString(R.string.course_timer_off));
        timerOptions.add(getString(R.string.course_min_later_x, "10"));
        timerOptions.add(getString(R.string.course_min_later_x, "30"));
        timerOptions.add(getString(R.string.course_min_later_x, "60"));
        timerOptions.add(getString(R.string.course_min_later_x, "90"));

        // Speed options
        speedOptions.add(getString(R.string.course_bei_x, "0.5"));
        speedOptions.add(getString(R.string.course_bei_x, "0.75"));
        speedOptions.add(getString(R.string.course_bei_x, "1.0"));
        speedOptions.add(getString(R.string.course_bei_x, "1.25"));
        speedOptions.add(getString(R.string.course_bei_x, "1.5"));
        speedOptions.add(getString(R.string.course_bei_x, "2.0"));
    }

    /**
     * Each item passes its own index and its minutes to setTimer, and the off item passes 0
     * minutes. The dialog opens with the last chosen index selected.
     */
    private void showTimerDialog() {
        WDSheetDialogFragment wdSheetDF = WDSheetDialogFragment.newInstance("");
        wdSheetDF.setCancelable(true);
        wdSheetDF.setShowSelect(true);
        wdSheetDF.setSelect(timerSelection);
        wdSheetDF.addSheetItem(timerOptions.get(0), R.drawable.course_menu_icon_off, position -> {
            setTimer(0, 0);
        });
        wdSheetDF.addSheetItem(timerOptions.get(1), R.drawable.course_menu_icon_10min, position -> {
            setTimer(1, 10);
        });
        wdSheetDF.addSheetItem(timerOptions.get(2), R.drawable.course_menu_icon_30min, position -> {
            setTimer(2, 30);
        });
        wdSheetDF.addSheetItem(timerOptions.get(3), R.drawable.course_menu_icon_60min, position -> {
            setTimer(3, 60);
        });
        wdSheetDF.addSheetItem(timerOptions.get(4), R.drawable.course_menu_icon_30min, position -> {
            setTimer(4, 90);
        });
        wdSheetDF.showDialog(getSupportFragmentManager());
    }

    /**
     * The selection is stored even when the binder is null, so the dialog reopens on it, but the
     * clock reaches the service only while it is connected.
     */
    private void setTimer(int select, int time) {
        timerSelection = select;
        if (musicBinder != null) {
            musicBinder.setTimeClock(time);
        }
    }

    /**
     * Each item passes the dialog's position and its own float to applySpeed, and the dialog opens
     * with speedSelection selected.
     */
    private void showSpeedDialog() {
        WDSheetDialogFragment wdSheetDF = WDSheetDialogFragment.newInstance("");
        wdSheetDF.setCancelable(true);
        wdSheetDF.setShowSelect(true);
        wdSheetDF.setSelect(speedSelection);
        wdSheetDF.addSheetItem(speedOptions.get(0), R.drawable.course_menu_icon_speed, position -> {
            applySpeed(position, 0.5f);
        });
        wdSheetDF.addSheetItem(speedOptions.get(1), R.drawable.course_menu_icon_speed, position -> {
            applySpeed(position, 0.75f);
        });
        wdSheetDF.addSheetItem(speedOptions.get(2), R.drawable.course_menu_icon_speed, position -> {
            applySpeed(position, 1.0f);
        });
        wdSheetDF.addSheetItem(speedOptions.get(3), R.drawable.course_menu_icon_speed, position -> {
            applySpeed(position, 1.25f);
        });
        wdSheetDF.addSheetItem(speedOptions.get(4), R.drawable.course_menu_icon_speed, position -> {
            applySpeed(position, 1.5f);
        });
        wdSheetDF.addSheetItem(speedOptions.get(5), R.drawable.course_menu_icon_speed, position -> {
            applySpeed(position, 2.0f);
        });
        wdSheetDF.showDialog(getSupportFragmentManager());
    }

    /**
     * The label comes from float-to-string concatenation, so 1.0f shows as "1.0x" and 1.25f as
     * "1.25x". The speed is kept locally even when the service is not connected.
     */
    private void applySpeed(int select, float speed) {
        speedSelection = select;
        playbackSpeed = speed;
        mTvSpeed.setText(speed + "x");
        mTvSpeedBottom.setText(speed + "x");
        // 回传给音频，设置语速
        if (musicBinder != null) {
            musicBinder.setSpeed(playbackSpeed);
        }
    }

    /**
     * State 0 starts playback, 2 pauses it and 3 resumes it, both 0 and 3 through realStartPlay.
     * State 1 (loading) is not handled, so taps during loading do nothing.
     */
    private void togglePlay() {
        if (playState == 0) {
            startPlayback();
        } else if (playState == 2) {
            if (musicBinder != null) {
                // Pausing from this screen marks the service to be stopped when the activity is
                // destroyed; playing again clears the mark.
                stopServiceOnDestroy = true;
                musicBinder.handlePausePlay();
            }
        } else if (playState == 3) {
            if (musicBinder != null) {
                musicBinder.realStartPlay();
            }
        }
    }

    private void startPlayback() {
        if (musicBinder != null) {
            musicBinder.realStartPlay();
        }
    }

    private void playNext() {
        if (musicBinder != null) {
            musicBinder.handleNextPlay();
        }
    }

    private void playPrevious() {
        if (musicBinder != null) {
            musicBinder.handlePrePlay();
        }
    }

    private void seekBackward() {
        if (musicBinder != null) {
            musicBinder.back15Sec();
        }
    }

    private void seekForward() {
        if (musicBinder != null) {
            musicBinder.forward15Sec();
        }
    }

    private void seekToPosition(int positionMs) {
        if (musicBinder != null) {
            musicBinder.seekToPos(positionMs);
        }
    }

    /**
     * Views are checked for null before use; the only caller is mPlying, which enables both seek
     * bars once playback runs.
     */
    private void setControlsEnabled(boolean enabled) {
        if (mSeekbar != null) {
            mSeekbar.setEnabled(enabled);
        }
        if (mSeekbarBottom != null) {
            mSeekbarBottom.setEnabled(enabled);
        }
    }

    /**
     * Header and bottom-bar twins share each branch. logAction receives 1 for the timer, 2 for
     * back 15, 3 for forward 15 and 4 for speed.
     */
    @OnClick({R.id.img_control, R.id.img_last, R.id.img_next, R.id.tv_clock, R.id.tv_back15, R.id.tv_foward15, R.id.img_clock_bottom, R.id.rl_speed, R.id.tv_speed_bottom, R.id.img_call, R.id.img_control_bottom, R.id.img_back15_bottom, R.id.img_forward15_bottom})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_control || id == R.id.img_control_bottom) {
            togglePlay();
        } else if (id == R.id.img_last) {
            playPrevious();
        } else if (id == R.id.img_next) {
            playNext();
        } else if (id == R.id.tv_clock || id == R.id.img_clock_bottom) {
            logAction("POMediaDetailActionClick", "1");
            showTimerDialog();
        } else if (id == R.id.tv_back15 || id == R.id.img_back15_bottom) {
            logAction("POMediaDetailActionClick", "2");
            seekBackward();
        } else if (id == R.id.tv_foward15 || id == R.id.img_forward15_bottom) {
            logAction("POMediaDetailActionClick", "3");
            seekForward();
        } else if (id == R.id.rl_speed || id == R.id.tv_speed_bottom) {
            logAction("POMediaDetailActionClick", "4");
            showSpeedDialog();
        } else if (id == R.id.img_call) {
            // The call button pauses playback first, then opens the match route.
            if (musicBinder != null) {
                musicBinder.handlePausePlay();
            }
            // Without a scheduleId the route gets course id, section id, type "1" and the listen
            // list's language id. With one it gets the media id and type "2". A null section sends
            // empty ids.
            if (TextUtils.isEmpty(scheduleId)) {
                ARouter.getInstance().build("/server/match")
                        .withString("extra_course_id", section == null ? "" : section.courseId)//courseId
                        .withString("extra_course_res_id", section == null ? "" : section.id)//secId
                        .withString("extra_res_id_type", "1")
                        .withString("extra_course_lng", WDApplication.getInstance().getListenList().languageId)
                        .navigation();
            } else {
                ARouter.getInstance().build("/server/match")
                        .withString("extra_course_res_id", section == null ? "" : section.mediaDetail.id)//medioId
                        .withString("extra_res_id_type", "2")
                        .navigation();
            }
        }
    }

    @Override
    public void mLoading() {
        // Loading only records the state; the buttons keep their current drawables.
        playState = 1;
    }

    @Override
    public void mPlying() {
        // Playing shows the suspended drawables on both control buttons and enables the seek bars.
        playState = 2;
        stopServiceOnDestroy = false;
        mImgControl.setImageResource(R.drawable.course_button_suspended2);
        mImgControlBottom.setImageResource(R.drawable.course_button_suspended);
        setControlsEnabled(true);
    }

    @Override
    public void pause() {
        // Paused swaps both control buttons to the start drawables; the next tap on them resumes
        // through realStartPlay.
        playState = 3;
        mImgControl.setImageResource(R.drawable.course_button_start2);
        mImgControlBottom.setImageResource(R.drawable.course_button_start);
    }

    @Override
    public void complete() {
        // Completion uses the same state as pause, so a tap after the end calls realStartPlay
        // rather than startPlayback.
        playState = 3;
        mImgControl.setImageResource(R.drawable.course_button_start2);
        mImgControlBottom.setImageResource(R.drawable.course_button_start);
    }

    @Override
    public void seekTo(int currentPositionSeek) {

    }

    /**
     * The SSL error is resolved when the user picks an answer: both confirm and cancel call cancel,
     * so the page is not loaded over a failed certificate.
     */
    @Override
    public void showDialog(final SslErrorHandler handler) {
        new WDProDialog4YesNo.Builder(CourseListenActivity.this).setMessage(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips)).setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon)).setCancelStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                handler.cancel();
            }

            @Override
            public void doCancle() {
                handler.cancel();
            }
        }).build().show();
    }

    /**
     * Returns before touching any view when mediaDetail is null. Otherwise it sets the title,
     * cover and speed labels, maps the speed back to its option index, then reads the play state
     * from the service instance.
     */
    private void bindMediaDetail(CourseSectionRsp.MediaDetailBean mediaDetail, float speed) {

        if (mediaDetail == null) {
            return;
        }

        mTvTitle.setText(mediaDetail.name);

        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(
                mImgCover, mediaDetail.coverVTO.url, R.drawable.wd_default_empty, 30));
        mTvSpeed.setText(speed + "x");
        mTvSpeedBottom.setText(speed + "x");
        playbackSpeed = speed;
        // The speed is matched by exact float equality against the same literals applySpeed uses,
        // so 1.5f gives index 4. Any other value leaves speedSelection unchanged.
        if (speed == 0.5f) {
            speedSelection = 0;
        }
        if (speed == 0.75f) {
            speedSelection = 1;
        }
        if (speed == 1.0f) {
            speedSelection = 2;
        }
        if (speed == 1.25f) {
            speedSelection = 3;
        }
        if (speed == 1.5f) {
            speedSelection = 4;
        }
        if (speed == 2.0f) {
            speedSelection = 5;
        }
        // Playing state takes the suspended drawables and paused state takes the start ones. Any
        // other service state, or no running service, leaves playState and the icons as they are.
        if (CourseMusicPlayService.getSingleTon() != null) {
            if (CourseMusicPlayService.getSingleTon().curPlayState == CourseMusicPlayService.PLAY_STATE_PLAYING) {
                playState = 2;
                mImgControl.setImageResource(R.drawable.course_button_suspended2);
                mImgControlBottom.setImageResource(R.drawable.course_button_suspended);
            } else if (CourseMusicPlayService.getSingleTon().curPlayState == CourseMusicPlayService.PLAY_STATE_PAUSED) {
                playState = 3;
                mImgControl.setImageResource(R.drawable.course_button_start2);
                mImgControlBottom.setImageResource(R.drawable.course_button_start);
            }
        }
    }

    // Action tracking does nothing here.
    private void logAction(String actionName, String selected) {
    }

    /**
     * 进度更新
     */
    class MediaProgressHandler<T> extends Handler {
        /**
         * The weak reference is set in the constructor; handleMessage reaches the views through
         * the outer activity's fields.
         */
        private WeakReference<T> activityRef;

        public MediaProgressHandler(T activity) {
            activityRef = new WeakReference<T>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both values are milliseconds, and a missing key reads as 0 because getInt defaults
            // to 0.
            Bundle bundle = msg.getData();
            int totalTime = bundle.getInt("duration");
            int currentPositionSeek = bundle.getInt("currentPosition");

            // Max is set before progress because SeekBar clamps progress to the current max; in
            // the other order a position past the old max would be cut short.
            if (mSeekbar != null) {
                mSeekbar.setMax(totalTime);
            }
            if (mSeekbarBottom != null) {
                mSeekbarBottom.setMax(totalTime);
            }

            if (mSeekbar != null) {
                mSeekbar.setProgress(currentPositionSeek);
            }
            if (mSeekbarBottom != null) {
                mSeekbarBottom.setProgress(currentPositionSeek);
            }
            // Integer division turns milliseconds into whole seconds before formatting, so 75500
            // becomes 75 and the fraction is dropped.
            if (mTvTime1 != null) {
                mTvTime1.setText(WDDateFormatUtils.showTimeCountMMSS(currentPositionSeek / 1000));
            }
            if (mTvTime1Bottom != null) {
                mTvTime1Bottom.setText(WDDateFormatUtils.showTimeCountMMSS(currentPositionSeek / 1000));
            }
            if (mTvTime2 != null) {
                mTvTime2.setText(WDDateFormatUtils.showTimeCountMMSS(totalTime / 1000));
            }
            if (mTvTime2Bottom != null) {
                mTvTime2Bottom.setText(WDDateFormatUtils.showTimeCountMMSS(totalTime / 1000));
            }
        }
    }
}
