/*
 * Plays a recorded or picked mp4 in a square GL view through a PLShortVideoEditor, lets the user
 * pick a skin filter from a horizontal list, and then either exports a filtered copy or passes the
 * file on to ShortvdPublishActivity. During playback, frames go through previewListener, which
 * drives the TuSDK capture engine. During a save, frames go through exportListener, which drives
 * the TuSDK preview engine; both listeners run processFrame with the shared filterCode. Picking a
 * filter sets that code on both engines and raises needsExport, so the next tap on the next button
 * starts a save. The save callbacks, implemented by this activity, then dismiss the loading dialog
 * and open publishing. Playback transitions are tracked in playState, and the audio mix is set up
 * on the first onResume when the intent carried audio with a URL.
 */
package com.calvolio.andr.shortvd.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoPlayerListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.external.otto.eventbusdata.AudioInfoData;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.shortvd.ShortVdBaseActivity;
import com.calvolio.andr.shortvd.ShortVdPaths;
import com.calvolio.andr.shortvd.tutu.ResourceStringLookup;
import com.calvolio.andr.shortvd.tutu.TuSDKManager;
import com.calvolio.andr.shortvd.view.SectionProgressBar;
import com.calvolio.andr.shortvd.view.SquareGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.video.editor.TuSdkMediaEffectData;
import org.lasque.tusdk.video.editor.TuSdkMediaFilterEffectData;

/**
 * 预览录制短视频
 *
 */
public class ShortvdPreviewActivity extends ShortVdBaseActivity implements PLVideoSaveListener {
    private final String TAG = ShortvdPreviewActivity.class.getSimpleName();

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.fl_gl_surface_view)
    FrameLayout mFLSurfaceView;
    @BindView(R.id.pro_record)
    SectionProgressBar mProRecord;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_filter_name)
    TextView mTvFilterName;
    @BindView(R.id.tv_filters)
    TextView mTvFilters;
    @BindView(R.id.ll_filters)
    LinearLayout mLlFilters;
    @BindView(R.id.rv_filter)
    RecyclerView mRvFilter;
    @BindView(R.id.rela_bottom_root)
    RelativeLayout mRelaBottomRoot;
    @BindView(R.id.ll_record_bottom)
    LinearLayout mLlRecordBottom;
    @BindView(R.id.v_line_filters)
    View mVLineFilters;
    @BindView(R.id.v_line_filter_mm)
    View mVLineFilterMm;

    /**
     * Starts at 5000 ms and is replaced in initPlayer by the duration reported by the editor.
     */
    private long videoDuration = 5000L;
    private String tribeId;

    /**
     * 是否为本地视频
     */
    private boolean isLocal;

    /**
     * Cleared only inside the hasAudio branch of onResume, so the mix file and range are handed to
     * the player once, not on every return to the screen.
     */
    private boolean firstResume = true;
    /**
     * Raised by selectFilter and cleared by onSaveVideoSuccess; publishVideo uses it to choose
     * between a new save and publishing an existing file.
     */
    private boolean needsExport = false;

    /**
     * Stays null until a save succeeds; after that, publishVideo sends this file instead of
     * mp4Path.
     */
    private String savedPath = null;
    private String mp4Path;
    private long mp4Duration;
    /**
     * Null when the caller passed no audio, because start and startWithFilter only add the extra
     * when it is non-null; it is forwarded unchanged to the publish screen.
     */
    private AudioInfoData audioInfo;

    /**
     * 滤镜相关
     **/
    private PLShortVideoEditor player;
    private GLSurfaceView previewView;
    private TuSDKManager tuSdkManager;
    private String filterCode;
    private ListSimpleAdapter<FilterItem, String> filterAdapter;
    private AlphaAnimation filterNameAnimation;
    /**
     * Read and cleared on the GL thread in onDrawFrame and volatile so a write made on another
     * thread is seen there; while true and no capture engine exists, the next frame builds the
     * engine and pauses playback.
     */
    private volatile boolean pendingSurface;

    /**
     * Mirrors what has been asked of the player, so startPlayback, pausePlayback and stopPlayback
     * only call it on a real change of state.
     */
    private enum PlayState {
        Idle, Playing, Paused
    }

    private PlayState playState = PlayState.Idle;

    /**
     * When the clip finishes, the mix volumes are pushed to the player again, but only while the
     * activity is alive and audio info was supplied.
     */
    PLVideoPlayerListener playerListener = new PLVideoPlayerListener() {
        @Override
        public void onCompletion() {
            if (isFinishingActivity() || audioInfo == null) {
                return;
            }
            WDL.i(TAG, "PLVideoPlayerListener->onCompletion");

            applyVolume();
        }
    };

    /**
     * GL-thread callbacks used during on-screen playback; they own the lifecycle of the TuSDK
     * capture engine and filter each preview frame.
     */
    private PLVideoFilterListener previewListener = new PLVideoFilterListener() {
        @Override
        public void onSurfaceCreated() {
            if (tuSdkManager != null) {
                tuSdkManager.createCaptureEngine();
                tuSdkManager.getCaptureEngine().onSurfaceCreated();
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            // The engine may not exist yet if tuSdkManager was set after the surface was created,
            // so the size is forwarded only when it does.
            if (tuSdkManager != null && tuSdkManager.getCaptureEngine() != null) {
                tuSdkManager.getCaptureEngine().onSurfaceChanged(width, height);
            }
        }

        @Override
        public void onSurfaceDestroy() {
            if (tuSdkManager != null) {
                tuSdkManager.getCaptureEngine();
                // Takes the same activity lock as onDrawFrame, so the engine is never torn down
                // while a frame is inside processFrame.
                synchronized (ShortvdPreviewActivity.this) {
                    tuSdkManager.destroyCaptureEngine();
                }
            }
        }

        @Override
        public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
            if (tuSdkManager != null) {
                // Recovery path: if the engine is gone but a surface is pending, it is rebuilt on
                // this GL thread before any frame is filtered.
                if (pendingSurface && tuSdkManager.getCaptureEngine() == null) {
                    tuSdkManager.createCaptureEngine();
                    tuSdkManager.getCaptureEngine().onSurfaceCreated();
                    pendingSurface = false;

                    // Playback is paused right after the engine is rebuilt, and playState becomes
                    // Paused, so the next startPlayback resumes instead of restarting.
                    pausePlayback();
                }

                // Holds the activity lock so the engine cannot be destroyed by onSurfaceDestroy
                // between the null check and processFrame.
                synchronized (ShortvdPreviewActivity.this) {
                    // With no filter code chosen, or no engine, the incoming texture id texId is
                    // returned unchanged, so frames pass through unfiltered.
                    if (tuSdkManager.getCaptureEngine() != null && !TextUtils.isEmpty(filterCode)) {
                        // The filter effect is removed and added again on every frame, so a new
                        // filterCode takes effect on the very next frame.
                        applyRecordFilter(filterCode);
                        return tuSdkManager.getCaptureEngine().processFrame(texId, texWidth, texHeight, System.nanoTime());
                    }
                }
            }
            return texId;
        }
    };

    /**
     * Frame callbacks passed to player.save; they run the export through the preview engine
     * instead of the capture engine used for playback, with the same filterCode.
     */
    private PLVideoFilterListener exportListener = new PLVideoFilterListener() {
        // Reset on each surface creation and then set to the timestamp, in ms, of the first
        // exported frame.
        private long firstFrameMs = 0;

        @Override
        public void onSurfaceCreated() {
            firstFrameMs = 0;
            tuSdkManager.createPreviewEngine();
            tuSdkManager.getPreviewEngine().onSurfaceCreated();
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            if (tuSdkManager.getPreviewEngine() != null) {
                tuSdkManager.getPreviewEngine().onSurfaceChanged(width, height);
            }
        }

        @Override
        public void onSurfaceDestroy() {
            tuSdkManager.getPreviewEngine();
            tuSdkManager.destroyPreviewEngine();
        }

        @Override
        public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
            // The timestamp timestampNs is divided by 1000 * 1000, so timestampNs = 2,500,000 gives 2 ms.
            long currentTimeMs = (long) Math.ceil(timestampNs / (1000 * 1000));
            if (firstFrameMs == 0) {
                firstFrameMs = currentTimeMs;
            }

            // With no engine or no filter code, the texture id is returned as is, so the saved
            // video is written without a filter.
            if (tuSdkManager.getPreviewEngine() == null || TextUtils.isEmpty(filterCode)) {
                return texId;
            } else {
                applyPreviewFilter(filterCode);
                return tuSdkManager.getPreviewEngine().processFrame(texId, texWidth, texHeight, System.nanoTime());
            }
        }
    };

    /**
     * 已经选择的滤镜索引
     */
    private int selectedFilterIndex = 1;

    /**
     * Filled once by loadFilterItems in SKIN_FILTER_NAMES order, so adapter positions and
     * selectFilter indexes refer to the same entries; no item starts selected.
     */
    private List<FilterItem> filterItems = new ArrayList<FilterItem>();

    /**
     * Row model for the filter list: selected drives the highlight colours, filterCode is what
     * gets applied, and thumbnail and displayName are looked up from resource names.
     */
    public class FilterItem {
        public boolean selected;
        public String filterCode;
        public String displayName;
        public Bitmap thumbnail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags let the layout extend under the status bar and past the screen edges.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(com.calvolio.andr.shortvd.R.layout.shortvd_activity_preview);
        ButterKnife.bind(this);

        // The extra keys must match the ones written by start and startWithFilter.
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        isLocal = getIntent().getBooleanExtra("extra_is_local", false);
        mp4Path = getIntent().getStringExtra("MP4_PATH");
        mp4Duration = getIntent().getLongExtra("MP4_Duration", 0);
        audioInfo = (AudioInfoData) getIntent().getSerializableExtra("AUDIO_INFO_PATH");

        // With a music track present, the original sound is muted (videoVolume 0) and the music
        // plays at musicVolume 1.0 once applyVolume runs.
        if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getUrl())) {
            hasAudio = true;
            videoVolume = 0;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mix file and its selected begin/end range are given to the player before the first
        // startPlayback, which follows in this same call.
        if (firstResume) {
            if (hasAudio) {
                firstResume = false;
                if (player != null && audioInfo != null && !TextUtils.isEmpty(audioInfo.getUrl())) {
                    startTrimMs = audioInfo.getmSelectedBeginMs();
                    endTrimMs = audioInfo.getmSelectedEndMs();
                    player.setAudioMixFile(audioInfo.getUrl());
                    player.setAudioMixFileRange(startTrimMs, endTrimMs);
                }
                applyVolume();
            }
        }

        // onPause always leaves playState Idle, so each resume reaches
        // player.startPlayback(previewListener) instead of resumePlayback.
        startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            stopPlayback();

            // Stops a running filter-name fade, hides the label, and drops the animation, so
            // showFilterName builds a new one next time.
            if (filterNameAnimation != null) {
                if (mTvFilterName != null) {
                    mTvFilterName.clearAnimation();
                    if (mTvFilterName.getVisibility() != View.GONE)
                        mTvFilterName.setVisibility(View.GONE);
                }
                filterNameAnimation.cancel();
                filterNameAnimation.reset();

                filterNameAnimation = null;
            }
        } catch (Exception e) {
            // Any failure while stopping or clearing the animation is only logged, so onPause
            // still completes.
            WDL.e(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open filter panel; only a second press leaves the screen.
        if (mRelaBottomRoot != null && mRelaBottomRoot.getVisibility() == View.VISIBLE) {
            mRelaBottomRoot.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 保存视频成功
     */
    @Override
    public void onSaveVideoSuccess(final String filePath) {
        WDL.i(TAG, "save edit success filePath: " + filePath);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
                savedPath = filePath;
                // Clearing the flag means that if the user returns and taps next without picking a
                // filter, savedPath is published without another export.
                needsExport = false;
                ShortvdPublishActivity.start(ShortvdPreviewActivity.this, savedPath, audioInfo, isLocal, tribeId);
            }
        });
    }

    /**
     * 保存视频失败
     */
    @Override
    public void onSaveVideoFailed(final int errorCode) {
        // Logs the code and shows it in a toast after closing the dialog; savedPath and
        // needsExport are left as they were, so tapping next tries the save again.
        WDL.e(TAG, "save edit failed errorCode:" + errorCode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
                showToastByStr("errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        WDProgressDialogLoading.dismissDialog();
    }

    @Override
    public void onProgressUpdate(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Values outside 0..1 are dropped; for example, 0.375 becomes (int) 37.5 = 37 and
                // is shown as "37%".
                if (progress >= 0 && progress <= 1) {
                    WDProgressDialogLoading.setProgressValue((int) (progress * 100) + "%");
                }
            }
        });
    }

    /**
     * Back closes the screen, the filter button shows the panel and hides the record bar
     * (INVISIBLE keeps its space), and next publishes.
     */
    @OnClick({R.id.img_back, R.id.ll_filters, R.id.tv_next})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.calvolio.andr.shortvd.R.id.img_back) {
            finish();
        } else if (id == com.calvolio.andr.shortvd.R.id.ll_filters) {
            mRelaBottomRoot.setVisibility(View.VISIBLE);
            mLlRecordBottom.setVisibility(View.INVISIBLE);
        } else if (id == com.calvolio.andr.shortvd.R.id.tv_next) {
            publishVideo(view);
        }
    }

    private void publishVideo(View view) {
        // While needsExport is true, tapping next hands exportListener to the player and shows a
        // loading dialog that is not cancelable; otherwise the saved file is published if there is
        // one, else the original mp4.
        if (needsExport) {
            // Starts an export through the editor, whose frames pass through exportListener;
            // progress and the result come back through this activity's PLVideoSaveListener
            // methods.
            player.save(exportListener);

            WDProgressDialogLoading.createDialog(this, false).showMessage(getString(com.calvolio.andr.shortvd.R.string.wd_progress_dialog_loading)).show();
        } else {
            if (!TextUtils.isEmpty(savedPath)) {
                ShortvdPublishActivity.start(this, savedPath, audioInfo, isLocal, tribeId);
            } else {
                ShortvdPublishActivity.start(this, mp4Path, audioInfo, isLocal, tribeId);
            }
        }
    }

    /**
     * The GL view has to be created and attached before initPlayer, because the editor is built on
     * previewView; the list is set up last.
     */
    private void initViews() {
        previewView = new SquareGLSurfaceView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        previewView.setLayoutParams(layoutParams);

        mFLSurfaceView.addView(previewView);
        // Tapping the video closes the filter panel and brings the record bar back.
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRelaBottomRoot != null && mRelaBottomRoot.getVisibility() == View.VISIBLE) {
                    mRelaBottomRoot.setVisibility(View.GONE);
                }
                if (mLlRecordBottom != null && mLlRecordBottom.getVisibility() != View.VISIBLE) {
                    mLlRecordBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        initPlayer();
        initTuSdk();
        initFilterList();

        mRelaBottomRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不让事件穿透
            }
        });

        // An extra spacer line is shown when a navigation bar is visible, so the panel content
        // clears it.
        if (ScreenUtils.isNavigationBarShow(this)) {
            mVLineFilterMm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化视频播放器
     */
    private void initPlayer() {
        PLVideoEditSetting config = new PLVideoEditSetting();
        config.setSourceFilepath(mp4Path);
        // The timestamp is divided by 5000 using integer division, so the name changes only every
        // five seconds; for example, 12,345,678 ms gives "pp_video_2469.mp4".
        config.setDestFilepath(ShortVdPaths.DIR + "pp_video_" + System.currentTimeMillis() / 5000L + ".mp4");
        player = new PLShortVideoEditor(previewView, config);
        player.setVideoSaveListener(this);
        player.setVideoPlayerListener(playerListener);
        videoDuration = player.getDurationMs();
    }

    /**
     * Idle starts playback with previewListener attached, Paused resumes, and Playing returns
     * false without calling the player.
     */
    private boolean startPlayback() {
        if (playState == PlayState.Idle) {
            player.startPlayback(previewListener);
            playState = PlayState.Playing;
            return true;
        } else if (playState == PlayState.Paused) {
            player.resumePlayback();
            playState = PlayState.Playing;
            return true;
        }

        return false;
    }

    /**
     * Returns playState to Idle, so the next startPlayback attaches previewListener again.
     */
    private void stopPlayback() {
        if (playState != PlayState.Idle) {
            player.stopPlayback();
            playState = PlayState.Idle;
        }
    }

    private void pausePlayback() {
        if (playState != PlayState.Paused) {
            player.pausePlayback();
            playState = PlayState.Paused;
        }
    }

    /**
     * 初始化TuSDK引擎
     */
    private void initTuSdk() {
        // The base context is used, so the manager is not tied to this activity's window.
        tuSdkManager = new TuSDKManager(getBaseContext());
    }

    /**
     * 初始化滤镜列表
     */
    private void initFilterList() {
        // Appends to filterItems, so the list must be loaded only once before the adapter is built
        // over it.
        loadFilterItems();
        // 加载滤镜组列表RecyclerView
        filterAdapter = new ListSimpleAdapter<FilterItem, String>(ShortvdPreviewActivity.this, filterItems, false,
                com.calvolio.andr.shortvd.R.layout.shortvd_item_filter) {
            public void bindHeader(SuperRecyclerHolder holder, String item, int viewType, int position) {
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
                bindHeader(holder, item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, FilterItem item, int viewType, int position) {
                bindFilterItem(holder, item, position, viewType);
            }

            /**
             * 填充顶部滤镜数据
             */
            public void bindFilterItem(SuperRecyclerHolder holder, final FilterItem item, final int position, int viewType) {
                final WDCircleImageView civPic = (WDCircleImageView) holder.getViewById(com.calvolio.andr.shortvd.R.id.civ_pic);
                final TextView tvText = (TextView) holder.getViewById(com.calvolio.andr.shortvd.R.id.tv_text);
                final View vRight = holder.getViewById(com.calvolio.andr.shortvd.R.id.v_right);
                // Only the last cell shows the trailing spacer, giving the end of the horizontal
                // list some padding.
                if (position == filterItems.size() - 1) {
                    vRight.setVisibility(View.VISIBLE);
                } else {
                    vRight.setVisibility(View.GONE);
                }
                civPic.setImageBitmap(item.thumbnail);
                tvText.setText(item.displayName);
                // The selected cell gets the main colour for its border and text; every other cell
                // gets a transparent border and white text.
                if (item.selected) {
                    civPic.setBorderColor(TuSdkContext.getColor(com.calvolio.andr.shortvd.R.color.clr_main));
                    tvText.setTextColor(TuSdkContext.getColor(com.calvolio.andr.shortvd.R.color.clr_main));
                } else {
                    civPic.setBorderColor(TuSdkContext.getColor(com.calvolio.andr.shortvd.R.color.transparent));
                    tvText.setTextColor(TuSdkContext.getColor(com.calvolio.andr.shortvd.R.color.white));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the selected cell does nothing; the position captured at bind
                        // time is refreshed when notifyDataSetChanged rebinds the cells.
                        if (!item.selected) {
                            selectFilter(position);
                        }
                    }
                });
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvFilter.setLayoutManager(linearLayoutManager);
        mRvFilter.setHasFixedSize(false);
        mRvFilter.setItemAnimator(new DefaultItemAnimator());
        mRvFilter.setAdapter(filterAdapter);
    }

    /**
     * 显示滤镜名称
     */
    private void showFilterName(String filterCode) {
        // With an empty code, the label and any running fade are left untouched.
        if (TextUtils.isEmpty(filterCode)) return;

        try {
            // The label text is found by resource name, for example the string "lsq_filter_" plus
            // the lowercased code.
            String filterName = ResourceStringLookup.getStringByName(ShortvdPreviewActivity.this, "lsq_filter_" + filterCode.toLowerCase());
            mTvFilterName.setText(filterName);

            // A single AlphaAnimation from 1 to 0 over 1000 ms is built once and reused; later
            // calls cancel and reset it so that it starts again from full opacity.
            if (filterNameAnimation == null) {
                filterNameAnimation = new AlphaAnimation(1f, 0f);
                filterNameAnimation.setDuration(1000);
                filterNameAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mTvFilterName.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTvFilterName.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                filterNameAnimation.cancel();
                filterNameAnimation.reset();
            }

            // The label is set to INVISIBLE first, and the listener switches it to VISIBLE when
            // the fade starts and to GONE when it ends.
            mTvFilterName.setVisibility(View.INVISIBLE);
            mTvFilterName.startAnimation(filterNameAnimation);
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
    }

    /**
     * Without a capture engine, the method returns before storing filterCode; otherwise it removes
     * every filter-type effect and adds one for the new code.
     */
    private void applyRecordFilter(String filterCode) {
        if (tuSdkManager.getCaptureEngine() == null || TextUtils.isEmpty(filterCode)) {
            return;
        }

        this.filterCode = filterCode;
        try {
            tuSdkManager.getCaptureEngine().removeMediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeFilter);
            // 添加新的滤镜
            TuSdkMediaFilterEffectData mediaEffectData = new TuSdkMediaFilterEffectData(this.filterCode);
            tuSdkManager.getCaptureEngine().addMediaEffectData(mediaEffectData);
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
    }

    /**
     * Same as applyRecordFilter, but for the preview engine used by exportListener during a save.
     */
    private void applyPreviewFilter(String filterCode) {
        if (tuSdkManager.getPreviewEngine() == null || TextUtils.isEmpty(filterCode)) {
            return;
        }

        this.filterCode = filterCode;
        try {
            tuSdkManager.getPreviewEngine().removeMediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeFilter);
            // 添加新的滤镜
            TuSdkMediaFilterEffectData mediaEffectData = new TuSdkMediaFilterEffectData(this.filterCode);
            tuSdkManager.getPreviewEngine().addMediaEffectData(mediaEffectData);
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
    }

    /**
     * 加载滤镜数据
     */
    private List<FilterItem> loadFilterItems() {
        // Thumbnails and labels use the lowercased name in resource names, while filterCode keeps
        // the original case from SKIN_FILTER_NAMES.
        for (int i = 0; i < ShortVdRecordStartActivity.SKIN_FILTER_NAMES.length; ++i) {
            FilterItem filterItem = new FilterItem();
            String skinFilterName = ShortVdRecordStartActivity.SKIN_FILTER_NAMES[i].toLowerCase();
            String thumbResName = "lsq_filter_thumb_" + skinFilterName;

            filterItem.selected = false;
            filterItem.thumbnail = TuSdkContext.getRawBitmap(thumbResName);
            filterItem.filterCode = ShortVdRecordStartActivity.SKIN_FILTER_NAMES[i];
            filterItem.displayName = ResourceStringLookup.getStringByName(ShortvdPreviewActivity.this, "lsq_filter_" + skinFilterName);
            filterItems.add(filterItem);
        }

        return filterItems;
    }

    private void selectFilter(int index) {
        // Indexes at or past the list size are ignored; otherwise every item is deselected, then
        // exactly one is marked and the list is redrawn.
        if (filterAdapter != null && filterItems != null && filterItems.size() > index) {
            for (FilterItem filterItem : filterItems) {
                filterItem.selected = false;
            }
            filterItems.get(index).selected = true;
            filterAdapter.notifyDataSetChanged();

            // filterCode changes only if at least one engine exists, because each apply method
            // returns early without its engine.
            applyRecordFilter(filterItems.get(index).filterCode);
            applyPreviewFilter(filterItems.get(index).filterCode);
            selectedFilterIndex = index;
            // Any filter choice means the shown video no longer matches the file on disk, so the
            // next tap on next saves first.
            needsExport = true;
            // 显示filter名称
            showFilterName(filterItems.get(index).filterCode);
        }
    }

    private boolean hasAudio = false;
    private float videoVolume = 1.0F;
    private float musicVolume = 1.0F;
    /**
     * Begin and end of the chosen music range in ms, copied from audioInfo on the first resume.
     */
    private long startTrimMs;
    private long endTrimMs;

    /**
     * Sends the current volume pair to the player, for example (0, 1.0) when a music track
     * replaced the original sound.
     */
    private void applyVolume() {
        if (player == null) {
            return;
        }

        player.setAudioMixVolume(videoVolume, musicVolume);
    }

    /**
     * Writes the extras that onCreate reads; the audio extra is left out when null, so audioInfo
     * is null on the other side.
     */
    public static void start(Activity activity, String mp4Path, AudioInfoData audioInfoData, long duration, boolean isLocal, String tribeId) {
        Intent intent = new Intent(activity, ShortvdPreviewActivity.class);
        intent.putExtra("MP4_PATH", mp4Path);
        intent.putExtra("MP4_Duration", duration);
        intent.putExtra("extra_is_local", isLocal);
        if (audioInfoData != null)
            intent.putExtra("AUDIO_INFO_PATH", audioInfoData);
        intent.putExtra("extra_tribe_id", tribeId);
        activity.startActivity(intent);
    }

    /**
     * 增加一项 filter 参数
     */
    public static void startWithFilter(Activity activity, String mp4Path, AudioInfoData audioInfoData, long duration, boolean isLocal, String tribeId, String filterCode) {
        Intent intent = new Intent(activity, ShortvdPreviewActivity.class);
        intent.putExtra("MP4_PATH", mp4Path);
        intent.putExtra("MP4_Duration", duration);
        intent.putExtra("extra_is_local", isLocal);
        if (audioInfoData != null)
            intent.putExtra("AUDIO_INFO_PATH", audioInfoData);
        intent.putExtra("extra_tribe_id", tribeId);
        intent.putExtra("filtercode", filterCode);
        activity.startActivity(intent);
    }
}
