/*
 * Runs the short-video recording screen. After a chain of permission callbacks it builds a square
 * GL preview and prepares a PLShortVideoRecorder, and every preview frame passes through a TuSdk
 * filter engine for filters, stickers and beauty effects. Recording happens in sections:
 * stopRecording pushes each section's cumulative end time onto sectionDurations, and the
 * recorder's section callbacks keep the progress bar, the time label and the delete and next
 * buttons in step with that stack. Pressing next concatenates the sections, and onSaveVideoSuccess
 * opens the preview screen with the file, the music info, the total length and the chosen filter
 * code. The filter engine is created when the GL surface is created and released when it is
 * destroyed, so the effect methods check it for null first.
 */
package com.calvolio.andr.shortvd.record;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.external.otto.eventbusdata.AudioInfoData;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTimer;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.shortvd.R2;
import com.calvolio.andr.shortvd.ShortVdBaseActivity;
import com.calvolio.andr.shortvd.ShortVdConfig;
import com.calvolio.andr.shortvd.ShortVdPaths;
import com.calvolio.andr.shortvd.local.ShortvdSelectLocalVideoActivity;
import com.calvolio.andr.shortvd.tutu.ResourceStringLookup;
import com.calvolio.andr.shortvd.tutu.StickerAdapter;
import com.calvolio.andr.shortvd.view.FocusIndicatorView;
import com.calvolio.andr.shortvd.view.GridSpacingDecoration;
import com.calvolio.andr.shortvd.view.SectionProgressBar;
import com.calvolio.andr.shortvd.view.SquareGLSurfaceView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lasque.tusdk.api.engine.TuSdkFilterEngine;
import org.lasque.tusdk.api.engine.TuSdkFilterEngineImpl;
import org.lasque.tusdk.api.video.preproc.filter.TuSDKVideoProcesser;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.api.engine.TuSdkEngineProcessor;
import org.lasque.tusdk.core.network.TuSdkHttpEngine;
import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.core.utils.json.JsonHelper;
import org.lasque.tusdk.modules.view.widget.sticker.StickerGroup;
import org.lasque.tusdk.modules.view.widget.sticker.StickerLocalPackage;
import org.lasque.tusdk.video.editor.TuSdkMediaEffectData;
import org.lasque.tusdk.video.editor.TuSdkMediaFilterEffectData;
import org.lasque.tusdk.video.editor.TuSdkMediaPlasticFaceEffect;
import org.lasque.tusdk.video.editor.TuSdkMediaSkinFaceEffect;

@Route(path = "/shortvd/creat")
public class ShortVdRecordStartActivity extends ShortVdBaseActivity
        implements PLVideoSaveListener, PLFocusListener, PLRecordStateListener {
    private static final String TAG = ShortVdRecordStartActivity.class.getSimpleName();
    @BindView(R2.id.fl_gl_surface_view)
    FrameLayout mFlGlSurfaceView;
    @BindView(R2.id.focus_indicator)
    FocusIndicatorView mFocusIndicator;
    @BindView(R2.id.img_close)
    ImageView mImgClose;
    @BindView(R2.id.img_delay)
    ImageView mImgDelay;
    @BindView(R2.id.img_delete)
    ImageView mImgDelete;
    @BindView(R2.id.img_filter)
    ImageView mImgFilter;
    @BindView(R2.id.img_flashlight)
    ImageView mImgFlashlight;
    @BindView(R2.id.img_meixing_pro_tips)
    ImageView mImgMeixingProTips;
    @BindView(R2.id.img_meiyan_pro_tips)
    ImageView mImgMeiyanProTips;
    @BindView(R2.id.img_next)
    ImageView mImgNext;
    @BindView(R2.id.img_record_start)
    ImageView mImgRecordStart;
    @BindView(R2.id.img_switch_camera)
    ImageView mImgSwitchCamera;
    @BindView(R2.id.img_tiezhi_clear)
    ImageView mImgTiezhiClear;
    @BindView(R2.id.ll_bottom_root_top)
    LinearLayout mLlBottomRootTop;
    @BindView(R2.id.ll_magic)
    LinearLayout mLlMagic;
    @BindView(R2.id.ll_native)
    LinearLayout mLlNative;
    @BindView(R2.id.ll_record_bottom)
    LinearLayout mLlRecordBottom;
    @BindView(R2.id.pro_record)
    SectionProgressBar mProRecord;
    @BindView(R2.id.rela_bottom_root)
    RelativeLayout mRelaBottomRoot;
    @BindView(R2.id.rela_bottom_tiezi)
    RelativeLayout mRelaBottomTiezi;
    @BindView(R2.id.rela_filter_content)
    RelativeLayout mRelaFilterContent;
    @BindView(R2.id.rela_filter_tips)
    RelativeLayout mRelaFilterTips;
    @BindView(R2.id.rela_meixing_content)
    RelativeLayout mRelaMeixingContent;
    @BindView(R2.id.rela_meixing_tips)
    RelativeLayout mRelaMeixingTips;
    @BindView(R2.id.rela_meiyan_content)
    RelativeLayout mRelaMeiyanContent;
    @BindView(R2.id.rela_meiyan_tips)
    RelativeLayout mRelaMeiyanTips;
    @BindView(R2.id.rela_opt)
    RelativeLayout mRelaOpt;
    @BindView(R2.id.rela_record_start)
    RelativeLayout mRelaRecordStart;
    @BindView(R2.id.rv_filter)
    RecyclerView mRvFilter;
    @BindView(R2.id.rv_tiezhi)
    RecyclerView mRvTiezhi;
    @BindView(R2.id.sbar_meixing)
    SeekBar mSbarMeixing;
    @BindView(R2.id.sbar_meiyan)
    SeekBar mSbarMeiyan;
    @BindView(R2.id.tv_delay_tips)
    TextView mTvDelayTips;
    @BindView(R2.id.tv_detect_face_tip)
    TextView mTvDetectFaceTip;
    @BindView(R2.id.tv_filter_name)
    TextView mTvFilterName;
    @BindView(R2.id.tv_filter_tips)
    TextView mTvFilterTips;
    @BindView(R2.id.tv_filters)
    TextView mTvFilters;
    @BindView(R2.id.tv_flashlight_tips)
    TextView mTvFlashlightTips;
    @BindView(R2.id.tv_meixing)
    TextView mTvMeixing;
    @BindView(R2.id.tv_meixing_pro)
    TextView mTvMeixingPro;
    @BindView(R2.id.tv_meiyan)
    TextView mTvMeiyan;
    @BindView(R2.id.tv_meiyan_pro)
    TextView mTvMeiyanPro;
    @BindView(R2.id.tv_record_time)
    TextView mTvRecordTime;
    @BindView(R2.id.tv_switch_camera)
    TextView mTvSwitchCamera;
    @BindView(R2.id.tv_time_down)
    TextView mTvTimeDown;
    @BindView(R2.id.v_line_filter_mm)
    View mVLineFilterMm;
    @BindView(R2.id.v_line_filters)
    View mVLineFilters;
    @BindView(R2.id.v_line_meixing)
    View mVLineMeixing;
    @BindView(R2.id.v_line_meiyan)
    View mVLineMeiyan;
    @BindView(R2.id.v_line_tiezhi)
    View mVLineTiezhi;

    /**
     * Filled by ARouter injection, then read again straight from the intent in onCreate. It is
     * passed on to the local-video picker and to the preview screen.
     */
    @Autowired(name = "extra_tribe_id")
    String tribeId;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    WDCustomDialogFrg customDialog;
    private PLVideoEncodeSetting encodeSetting;
    private PLAudioEncodeSetting audioSetting;
    private PLFaceBeautySetting beautyConfig;
    /**
     * Receives every touch on the preview surface; only single taps are acted on, and they start
     * manual focus.
     */
    private GestureDetector gestureDetector;
    /**
     * Top-left margins for the focus indicator. They are computed from the last tap and applied
     * when the recorder reports that manual focus began.
     */
    private int focusX;
    private int focusY;
    private GLSurfaceView glSurfaceView;
    /**
     * Created in initRecorder, which runs only after the whole permission chain succeeds.
     * onResume, onPause and onDestroy check it for null because it may not exist yet.
     */
    private PLShortVideoRecorder recordManager;
    /**
     * Drives the time label while a section records: each tick shows startSeconds plus the tick
     * value. A new one is made for every section, and it is cancelled whenever recording stops.
     */
    private CountdownTimer countdownTimer;
    /**
     * Pending delayed-start tick posted on the work handler. It also serves as an identity token,
     * so a cancelled countdown never starts recording.
     */
    private Runnable delayStartRunnable;
    private PLCameraSetting camera;
    /**
     * Multiplier used for the record speed, the first-point threshold and maxDuration. No shown
     * code assigns it after its initial value of 1.
     */
    private double speedScale = 1;
    /**
     * Wall-clock start of the current section, used by stopRecording to measure the section's
     * length.
     */
    private long recordStartTime;
    /**
     * True from a successful beginSection until the next stopRecording.
     */
    private boolean isRecording;
    /**
     * Evaluated once at construction, after speedScale already holds 1, so it equals maxRecordMs.
     * Later changes to speedScale would not update it.
     */
    private int maxDuration = (int) (ShortVdConfig.maxRecordMs * speedScale);
    private PLRecordSetting mediaConfig;
    private PLMicrophoneSetting microphoneSetting;
    /**
     * True whenever the recorded sections may differ from the last concatenated file. It is set on
     * each new section and each deletion, and cleared only after a successful save.
     */
    private boolean needsConcat = true;
    /**
     * Path of the last successfully concatenated video. goToPreview reuses it while needsConcat is
     * false.
     */
    private String outputPath = null;
    /**
     * Fade used to flash the filter name; it is created lazily and reused.
     */
    private AlphaAnimation fadeAnimation;

    /**
     * Cumulative end times in milliseconds, one per recorded section, so the top is the total
     * length so far. Example: sections of 3000 ms and 2500 ms push 3000 and then 5500. Entries are
     * popped in onSectionDecreased and cleared on re-shoot.
     */
    private Stack<Long> sectionDurations = new Stack<>();

    /**
     * Attached to every filter engine created in onSurfaceCreated.
     */
    private TuSDKVideoProcesser.TuSDKVideoProcessorMediaEffectDelegate mediaEffectDelegate = new TuSDKVideoProcesser.TuSDKVideoProcessorMediaEffectDelegate() {
        @Override
        public void didApplyingMediaEffect(final TuSdkMediaEffectData mediaEffectData) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    mediaEffectData.getMediaEffectType();
                }
            });
        }

        @Override
        public void didRemoveMediaEffect(List<TuSdkMediaEffectData> mediaEffectDatas) {
        }
    };

    /**
     * Non-null only between the GL surface's creation and its destruction, so the methods that use
     * it check for null first.
     */
    private TuSdkFilterEngine filterEngine;

    /**
     * Preview image URLs filled by loadStickerGroups, one per parsed group and in the same order,
     * then handed to the sticker adapter.
     */
    private List<String> previewUrls = new ArrayList<>();
    /**
     * Sticker group the engine is currently showing, or null when none is shown.
     */
    private StickerGroup selectedSticker;
    private StickerAdapter stickerAdapter;
    private ListSimpleAdapter<FilterItem, String> filterAdapter;

    /**
     * Rows for the filter strip, built from SKIN_FILTER_NAMES.
     */
    private List<FilterItem> filterItems = new ArrayList<>();
    /**
     * Index of the selected filter row; buildFilterItems uses it to mark the initial row.
     */
    private int selectedFilterIndex = 0;

    /**
     * Code of the last filter that reached the engine, passed to the preview screen. It stays null
     * until the engine is ready and a filter has been applied.
     */
    private String currentFilterCode;

    private float skinValue = -1;
    /**
     * Last progress values of the two beauty sliders, written by their listeners.
     */
    private float smoothingValue = -1;
    private float plasticValue = -1;
    /**
     * Starting values for the face-reshaping effect. Each is submitted once, when applyPlasticFace
     * first adds that effect.
     */
    private HashMap<String, Float> plasticDefaults = new HashMap<String, Float>() {{
        this.put("forehead", 0.5f);
        this.put("chinSize", 0.5f);
        this.put("browPosition", 0.5f);
        this.put("archEyebrow", 0.5f);
        this.put("eyeSize", 0.5f);
        this.put("eyeAngle", 0.5f);
        this.put("eyeDis", 0.5f);
        this.put("noseSize", 0.5f);
        this.put("mouthWidth", 0.5f);
        this.put("lips", 0.5f);
        this.put("jawSize", 0.5f);
    }};

    private List<String> plasticKeys = new ArrayList() {{
        this.add("reset");
        this.add("eyeSize");
        this.add("chinSize");
        this.add("noseSize");
        this.add("mouthWidth");
        this.add("lips");
        this.add("archEyebrow");
        this.add("browPosition");
        this.add("jawSize");
        this.add("eyeAngle");
        this.add("eyeDis");
        this.add("forehead");
    }};

    /**
     * Set true by initState and set false one second after the filter strip is built.
     */
    private boolean isInitializing = true;

    /**
     * Makes sure the background music is attached to the recorder only on the first onReady, not
     * on later ones.
     */
    boolean needsMusicSetup = true;
    /**
     * Music chosen before this screen, read from the extra_audio_info intent extra in setupViews;
     * null when no such extra was passed.
     */
    AudioInfoData audioInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend over the status bar and the screen edges for a full-screen camera
        // view.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.shortvd_activity_record_start);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        // Checked before any permission request, so setupViews never runs without a TuSdk
        // instance.
        if (TuSdk.shared() == null) {
            showToastByStr("Record video is error now!");
            finish();
            return;
        }
        // Starts the permission chain: the startCamare and startRecord overrides below call the
        // next check, and startWrite builds the screen in setupViews. Each of the three failure
        // overrides closes the activity.
        checkCamarePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record button stays disabled until the recorder calls onReady, which enables it
        // again.
        if (mRelaRecordStart != null)
            mRelaRecordStart.setEnabled(false);
        if (recordManager != null)
            recordManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Restores the idle layout first, then ends any open section without concatenating
            // before the recorder is paused.
            setRecordingUi(false);

            if (isRecording) {
                stopRecording(false);
            }

            if (recordManager != null)
                recordManager.pause();

            if (fadeAnimation != null) {
                if (mTvFilterName != null)
                    mTvFilterName.clearAnimation();
                fadeAnimation.cancel();
                fadeAnimation.reset();
                fadeAnimation = null;
            }
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Ends any open section before the recorder is destroyed.
            if (isRecording) {
                stopRecording(false);
            }

            if (recordManager != null)
                recordManager.destroy();

            // Removes a pending delayed-start tick so it cannot call startRecording after
            // destruction.
            if (delayStartRunnable != null) {
                WDApplication.getInstance().getWorkHandler().removeCallbacks(delayStartRunnable);
                delayStartRunnable = null;
            }

            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }

            if (fadeAnimation != null) {
                if (mTvFilterName != null)
                    mTvFilterName.clearAnimation();
                fadeAnimation.cancel();
                fadeAnimation.reset();
                fadeAnimation = null;
            }

            // Sticker resources and the filter engine are released last. A failure in any step is
            // logged and skips the steps after it.
            if (stickerAdapter != null)
                stickerAdapter.release();
            releaseFilterEngine();
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes whichever bottom panel is open, either filters and beauty or
        // stickers, and restores the top controls. Only when no panel is open does it offer to
        // leave.
        if (mRelaBottomRoot.getVisibility() == View.VISIBLE) {
            mRelaBottomRoot.setVisibility(View.GONE);
            setRecordingUi(false);
            mImgClose.setVisibility(View.VISIBLE);
            mRelaOpt.setVisibility(View.VISIBLE);
        } else if (mRelaBottomTiezi.getVisibility() == View.VISIBLE) {
            mRelaBottomTiezi.setVisibility(View.GONE);
            setRecordingUi(false);
            mImgClose.setVisibility(View.VISIBLE);
            mRelaOpt.setVisibility(View.VISIBLE);
        } else {
            showExitOptions();
        }
    }

    @Override
    protected void startCamare() {
        super.startCamare();
        checkRecordPermission();
    }

    @Override
    protected void startCamaraFailed() {
        super.startCamaraFailed();
        finish();
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        checkWritePermission();
    }

    @Override
    protected void startRecordFailed() {
        super.startRecordFailed();
        finish();
    }

    @Override
    protected void startWrite() {
        super.startWrite();
        setupViews();
    }

    @Override
    protected void startWriteFailed() {
        super.startWriteFailed();
        finish();
    }

    /**
     * Builds the screen once every permission is granted. The order matters: initState prepares
     * the lists and sliders, and initRecorder creates glSurfaceView, which the touch listener
     * below needs.
     */
    private void setupViews() {
        if (getIntent().hasExtra("extra_audio_info")) {
            audioInfo = (AudioInfoData) getIntent().getSerializableExtra("extra_audio_info");
        }

        // The delay option is labelled three seconds, matching the "3 '" countdown started in
        // onViewClicked.
        mTvDelayTips.setText(getString(R.string.shortvd_delay_x, "3s"));

        initState();
        initRecorder();

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Top-left of a focus indicator centred on the tap. A tap at (500, 800) with a 100
                // by 100 indicator gives margins (450, 750); they are stored here and applied in
                // onManualFocusStart.
                focusX = ((int) e.getX()) - mFocusIndicator.getWidth() / 2;
                focusY = ((int) e.getY()) - mFocusIndicator.getHeight() / 2;

                // The indicator's size and the raw tap point are passed as the focus area.
                recordManager.manualFocus(mFocusIndicator.getWidth(), mFocusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the preview closes an open panel and restores the controls, then
                // goes to the gesture detector. Returning true keeps the whole gesture on this
                // view.
                if (mRelaBottomRoot.getVisibility() == View.VISIBLE) {
                    mRelaBottomRoot.setVisibility(View.GONE);
                    mImgClose.setVisibility(View.VISIBLE);
                    mRelaOpt.setVisibility(View.VISIBLE);
                    setRecordingUi(false);
                }
                if (mRelaBottomTiezi.getVisibility() == View.VISIBLE) {
                    mRelaBottomTiezi.setVisibility(View.GONE);
                    mImgClose.setVisibility(View.VISIBLE);
                    mRelaOpt.setVisibility(View.VISIBLE);
                    setRecordingUi(false);
                }

                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // The empty click listeners make the panels clickable, so they consume taps on themselves
        // instead of passing them to the views beneath.
        mRelaBottomTiezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRelaBottomRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // When a navigation bar is showing, the two spacer views are made visible.
        if (ScreenUtils.isNavigationBarShow(this)) {
            mVLineFilterMm.setVisibility(View.VISIBLE);
            mVLineTiezhi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all three beauty-panel tabs to grey with hidden content, then highlights the first
     * flag that is true, in the order filter, meiyan, meixing. If all three are false, every tab
     * stays hidden.
     */
    private void selectTab(boolean filter, boolean meiyan, boolean meixing) {
        mTvFilters.setTextColor(ContextCompat.getColor(this, R.color.clr_bcbcbc));
        mTvMeiyan.setTextColor(ContextCompat.getColor(this, R.color.clr_bcbcbc));
        mTvMeixing.setTextColor(ContextCompat.getColor(this, R.color.clr_bcbcbc));
        mVLineFilters.setVisibility(View.INVISIBLE);
        mVLineMeiyan.setVisibility(View.INVISIBLE);
        mVLineMeixing.setVisibility(View.INVISIBLE);
        mRelaFilterContent.setVisibility(View.GONE);
        mRelaMeiyanContent.setVisibility(View.GONE);
        mRelaMeixingContent.setVisibility(View.GONE);
        if (filter) {
            mTvFilters.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
            mVLineFilters.setVisibility(View.VISIBLE);
            mRelaFilterContent.setVisibility(View.VISIBLE);
        } else if (meiyan) {
            mTvMeiyan.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
            mVLineMeiyan.setVisibility(View.VISIBLE);
            mRelaMeiyanContent.setVisibility(View.VISIBLE);
        } else if (meixing) {
            mTvMeixing.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
            mVLineMeixing.setVisibility(View.VISIBLE);
            mRelaMeixingContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onManualFocusStart(boolean isStart) {
        // Moves the indicator to the margins computed in onSingleTapUp before animating it. When
        // focus cannot start, the indicator is cancelled instead.
        if (isStart) {
            WDL.i(TAG, "manual focus begin success");
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFocusIndicator.getLayoutParams();
            params.leftMargin = focusX;
            params.topMargin = focusY;
            mFocusIndicator.setLayoutParams(params);
            mFocusIndicator.focus();
        } else {
            mFocusIndicator.focusCancel();
            WDL.i(TAG, "manual focus not supported");
        }
    }

    @Override
    public void onManualFocusStop(boolean result) {
        WDL.i(TAG, "manual focus end result: " + result);
        if (result) {
            mFocusIndicator.focusSuccess();
        } else {
            mFocusIndicator.focusFail();
        }
    }

    @Override
    public void onManualFocusCancel() {
        WDL.i(TAG, "manual focus canceled");
        mFocusIndicator.focusCancel();
    }

    @Override
    public void onAutoFocusStart() {
        WDL.i(TAG, "auto focus start");
    }

    @Override
    public void onAutoFocusStop() {
        WDL.i(TAG, "auto focus stop");
    }

    /**
     * Called when the recorder is ready. The work runs on the UI thread because it changes views.
     */
    @Override
    public void onReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flash controls are enabled or disabled based on recordManager.isFlashSupport().
                    if (recordManager.isFlashSupport()) {
                        mImgFlashlight.setImageResource(R.drawable.shortvd_selector_ic_flash);
                        mImgFlashlight.setEnabled(true);
                        mTvFlashlightTips.setTextColor(ContextCompat.getColor(ShortVdRecordStartActivity.this, R.color.clr_fcfcfc));
                    } else {
                        mImgFlashlight.setEnabled(false);
                        mTvFlashlightTips.setTextColor(ContextCompat.getColor(ShortVdRecordStartActivity.this, R.color.clr_606b73));
                        mImgFlashlight.setImageResource(R.drawable.shortvd_ic_flash_false);
                    }
                    mImgFlashlight.setSelected(false);
                    // Enables the record button that onResume disabled.
                    mRelaRecordStart.setEnabled(true);

                    showToastByStrForTest("可以开始拍摄咯");

                    // Music is set only once: the file URL and the start offset in milliseconds
                    // chosen earlier. needsMusicSetup then blocks repeats on later onReady calls.
                    if (needsMusicSetup && recordManager != null && audioInfo != null && !TextUtils.isEmpty(audioInfo.getUrl())) {
                        recordManager.setMusicFile(audioInfo.getUrl());
                        recordManager.setMusicPosition((int) (audioInfo.getmSelectedBeginMs()));
                        needsMusicSetup = false;
                    }
                } catch (Exception e) {
                    WDL.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Shows the recorder's numeric error code unchanged.
     */
    @Override
    public void onError(final int error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastByStr("" + error);
            }
        });
    }

    /**
     * The local state is closed with stopRecording(false), so isRecording and the timer are reset.
     */
    @Override
    public void onDurationTooShort() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastByStrForTest("该视频段太短了");
                stopRecording(false);
            }
        });
    }

    @Override
    public void onRecordStarted() {
        WDL.i(TAG, "record start time: " + System.currentTimeMillis());
    }

    @Override
    public void onRecordStopped() {
        WDL.i(TAG, "record stop time: " + System.currentTimeMillis());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingUi(false);
            }
        });
    }

    /**
     * Only the buttons are updated here; the matching stack entry is pushed by stopRecording.
     */
    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, final int sectionCount) {
        WDL.i(TAG, "section increased incDuration: " + incDuration + " totalDuration: " + totalDuration + " sectionCount: " + sectionCount);
        updateRecordButtons(sectionCount, totalDuration);
    }

    /**
     * Undoes one section: the progress bar loses its last break point and sectionDurations loses
     * its top, keeping both in step with the recorder's section count.
     */
    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, final int sectionCount) {
        WDL.i(TAG, "section decreased decDuration: " + decDuration + " totalDuration: " + totalDuration + " sectionCount: " + sectionCount);
        updateRecordButtons(sectionCount, totalDuration);
        mProRecord.removeLastBreakPoint();
        sectionDurations.pop();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At zero sections the bar and the stack are fully reset and the label shows 0.
                // Otherwise the label shows whole seconds of the remaining total, so 5500 ms shows
                // 5.
                if (sectionCount <= 0) {
                    if (mProRecord.isRecorded()) {
                        mProRecord.reset();
                    }
                    if (!sectionDurations.isEmpty()) {
                        sectionDurations.clear();
                    }
                    showSectionTime(mTvRecordTime, 0);
                } else {
                    showSectionTime(mTvRecordTime, (int) (totalDuration / 1000));
                }
            }
        });
    }

    /**
     * Fires when the maximum duration is reached. After the toast and stopping the timer,
     * stopRecording(true) saves the last section and concatenates, which leads to the preview
     * through onSaveVideoSuccess.
     */
    @Override
    public void onRecordCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = getString(R.string.shortvd_record_max, String.valueOf(ShortVdConfig.maxRecordMs / 1000));
                showToastByStr(msg);
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                stopRecording(true);
            }
        });
    }

    /**
     * The top of sectionDurations is the total recorded length, for example 5500 ms for sections
     * of 3000 ms and 2500 ms. The duration is 0 if the stack is empty.
     */
    @Override
    public void onSaveVideoSuccess(final String filePath) {
        WDL.i(TAG, "concat sections success filePath: " + filePath);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();

                long duration = 0;
                if (!sectionDurations.isEmpty()) {
                    duration = sectionDurations.peek();
                }

                outputPath = filePath;
                ShortvdPreviewActivity.startWithFilter(ShortVdRecordStartActivity.this, outputPath, audioInfo, duration, false, tribeId, currentFilterCode);
                // Clearing needsConcat lets goToPreview reuse this file until a section is added
                // or deleted.
                needsConcat = false;
            }
        });
    }

    /**
     * Closes the loading dialog and appends the error code to the failure message.
     */
    @Override
    public void onSaveVideoFailed(int error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
                showToastByStr(getString(R.string.shortvd_splicing_max) + ": " + error);
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Progress is a fraction from 0 to 1, shown as a whole percent: 0.427 shows "42%". Values
     * outside that range are ignored.
     */
    @Override
    public void onProgressUpdate(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress >= 0 && progress <= 1) {
                    WDProgressDialogLoading.setProgressValue((int) (progress * 100) + "%");
                }
            }
        });
    }

    /**
     * One handler for every bound control, dispatched on the view id.
     */
    @OnClick({R2.id.img_close, R2.id.img_switch_camera, R2.id.img_filter, R2.id.img_flashlight, R2.id.img_delete, R2.id.img_delay, R2.id.rela_record_start, R2.id.img_next, R2.id.ll_magic, R2.id.ll_native,
            R2.id.img_tiezhi_clear, R2.id.rela_filter_tips, R2.id.rela_meiyan_tips, R2.id.rela_meixing_tips})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            showExitOptions();
        } else if (id == R.id.img_switch_camera) {
            // The switch's selected state means the front camera: initRecorder starts it selected
            // and initFilterEngine reads it as Front. While it is selected, the flash is disabled
            // and turned off; when it is not, the flash is re-enabled.
            mImgSwitchCamera.setSelected(!mImgSwitchCamera.isSelected());
            recordManager.switchCamera();
            if (mImgSwitchCamera.isSelected()) {
                mImgFlashlight.setEnabled(false);
                mImgFlashlight.setImageResource(R.drawable.shortvd_ic_flash_false);
                mImgFlashlight.setSelected(false);
                mTvFlashlightTips.setTextColor(ContextCompat.getColor(this, R.color.clr_606b73));
            } else {
                mImgFlashlight.setEnabled(true);
                mImgFlashlight.setImageResource(R.drawable.shortvd_selector_ic_flash);
                mTvFlashlightTips.setTextColor(ContextCompat.getColor(this, R.color.clr_fcfcfc));
            }
        } else if (id == R.id.img_flashlight) {
            // Toggles the flash and passes the new state straight to the recorder.
            mImgFlashlight.setSelected(!mImgFlashlight.isSelected());
            recordManager.setFlashEnabled(mImgFlashlight.isSelected());
        } else if (id == R.id.img_delay) {
            // Only toggles the delay option; it takes effect the next time recording starts.
            mImgDelay.setSelected(!mImgDelay.isSelected());
            if (mImgDelay.isSelected()) {
                mTvDelayTips.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
            } else {
                mTvDelayTips.setTextColor(ContextCompat.getColor(this, R.color.clr_fcfcfc));
            }
        } else if (id == R.id.img_filter) {
            // Opening the filter or sticker panel hides the top controls, the record bar and the
            // time label. A back press or a tap on the preview restores them.
            mRelaBottomRoot.setVisibility(View.VISIBLE);
            mImgClose.setVisibility(View.GONE);
            mRelaOpt.setVisibility(View.GONE);
            mLlRecordBottom.setVisibility(View.GONE);
            mTvRecordTime.setVisibility(View.GONE);
        } else if (id == R.id.ll_magic) {
            mRelaBottomTiezi.setVisibility(View.VISIBLE);
            mImgClose.setVisibility(View.GONE);
            mRelaOpt.setVisibility(View.GONE);
            mLlRecordBottom.setVisibility(View.GONE);
            mTvRecordTime.setVisibility(View.GONE);
        } else if (id == R.id.img_delete) {
            showDeleteDialog();
        } else if (id == R.id.rela_record_start) {
            // Selected means a section is recording or a delayed start is pending. Stopping
            // cancels a pending countdown, resets the UI and ends any open section without
            // concatenating.
            if (mRelaRecordStart.isSelected()) {
                mRelaRecordStart.setSelected(false);
                if (delayStartRunnable != null) {
                    WDApplication.getInstance().getWorkHandler().removeCallbacks(delayStartRunnable);
                    delayStartRunnable = null;
                    mTvTimeDown.setVisibility(View.GONE);
                }
                setRecordingUi(false);
                stopRecording(false);
            } else {
                mRelaRecordStart.setSelected(true);
                // With delay on, the label shows "3 '" and a tick runs on the work handler every
                // 1000 ms.
                if (mImgDelay.isSelected()) {
                    setRecordingUi(true);
                    mTvTimeDown.setText("3 '");
                    mTvTimeDown.setVisibility(View.VISIBLE);
                    WDApplication.getInstance().getWorkHandler().postDelayed(delayStartRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final Runnable self = this;
                                // Each tick reads the first character of the label and counts
                                // down: "3 '" gives 2, then 1, then 0, and 0 starts recording.
                                // Only single-digit counts are read this way.
                                String num = mTvTimeDown.getText().toString();
                                int value = Integer.parseInt(num.substring(0, 1)) - 1;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The label update and the start of recording both happen
                                        // on the UI thread.
                                        if (value > 0) {
                                            mTvTimeDown.setText(value + " '");
                                        } else if (delayStartRunnable == self) {
                                            delayStartRunnable = null;
                                            mTvTimeDown.setVisibility(View.GONE);
                                            startRecording();
                                        }
                                    }
                                });
                                // Reposts itself only while the count is above zero.
                                if (value > 0) {
                                    WDApplication.getInstance().getWorkHandler().postDelayed(this, 1000);
                                }
                            } catch (Exception e) {
                                // If reading or parsing the label fails, recording starts at once
                                // instead of waiting.
                                WDL.e(e.getMessage());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTvTimeDown.setVisibility(View.GONE);
                                        startRecording();
                                    }
                                });
                            }
                        }
                    }, 1000);
                } else {
                    // Without delay, recording starts immediately.
                    mTvTimeDown.setVisibility(View.GONE);
                    startRecording();
                }
            }
        } else if (id == R.id.img_next) {
            goToPreview();
        } else if (id == R.id.ll_native) {
            // Opens the local-video picker with the same tribe id.
            ShortvdSelectLocalVideoActivity.launch(this, tribeId);
        } else if (id == R.id.img_tiezhi_clear) {
            // handled by the listener set in initStickers()
        } else if (id == R.id.rela_filter_tips) {
            selectTab(true, false, false);
        } else if (id == R.id.rela_meiyan_tips) {
            selectTab(false, true, false);
        } else if (id == R.id.rela_meixing_tips) {
            selectTab(false, false, true);
        }
    }

    /**
     * When the sections changed since the last save, or no file exists, a fresh concatenated file
     * is saved and the preview opens later from onSaveVideoSuccess. Otherwise the saved file opens
     * directly, with the total length taken from the stack.
     */
    private void goToPreview() {
        if (needsConcat || TextUtils.isEmpty(outputPath)) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            stopRecording(true);
        } else {
            long duration = 0;
            if (!sectionDurations.isEmpty())
                duration = sectionDurations.peek();

            ShortvdPreviewActivity.startWithFilter(this, outputPath, audioInfo, duration, false, tribeId, currentFilterCode);
        }
    }

    /**
     * Ends the open section, if any, and can also concatenate all sections. The section length is
     * added to the previous total: 3000 ms before plus 2500 ms now pushes 5500, and a break point
     * is placed there on the progress bar.
     */
    private void stopRecording(boolean concatSections) {
        if (isRecording) {
            long duration = System.currentTimeMillis() - recordStartTime;
            if (!sectionDurations.isEmpty()) {
                duration += sectionDurations.peek();
            }
            sectionDurations.push(duration);
            mProRecord.addBreakPointTime(duration);
            mProRecord.setCurrentState(SectionProgressBar.State.PAUSE);
            recordManager.endSection();
            isRecording = false;

            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }

        // Concatenation runs even when no section was open, so next can save after recording was
        // already stopped.
        if (concatSections) {
            WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
            // This activity registers itself as the save listener. The result comes back through
            // onSaveVideoSuccess(String) on success and onSaveVideoFailed(int) on failure, and both
            // dismiss the loading dialog shown just above.
            recordManager.concatSections(this);
        }
    }

    /**
     * Switches the controls between the recording and idle looks. The parameter shadows the
     * isRecording field, and this method never changes the field.
     */
    private void setRecordingUi(boolean isRecording) {
        mImgSwitchCamera.setEnabled(!isRecording);
        mLlRecordBottom.setVisibility(View.VISIBLE);
        mTvRecordTime.setVisibility(View.VISIBLE);

        // While recording, close, options, stickers, the local-video entry and delete are hidden.
        // Next stays visible only if the total had already reached the first-point threshold.
        if (isRecording) {
            mImgRecordStart.setImageResource(R.drawable.shortvd_record_ing);
            mImgClose.setVisibility(View.INVISIBLE);
            mRelaOpt.setVisibility(View.INVISIBLE);
            mLlMagic.setVisibility(View.INVISIBLE);

            mImgDelete.setVisibility(View.GONE);

            mLlNative.setVisibility(View.INVISIBLE);
            mImgNext.setVisibility(View.INVISIBLE);
            if (sectionDurations != null && !sectionDurations.isEmpty()) {
                long duration = sectionDurations.peek();
                if (duration >= (long) (ShortVdConfig.firstPointMs * speedScale)) {
                    mImgNext.setVisibility(View.VISIBLE);
                } else {
                    mImgNext.setVisibility(View.GONE);
                }
            }
        } else {
            mImgRecordStart.setImageResource(R.drawable.shortvd_record_ready);
            mImgClose.setVisibility(View.VISIBLE);
            mRelaOpt.setVisibility(View.VISIBLE);
            mLlMagic.setVisibility(View.VISIBLE);

            // When idle, delete appears if any section exists. Next replaces the local-video entry
            // once the total reaches firstPointMs times speedScale.
            if (!sectionDurations.isEmpty()) {
                mImgDelete.setVisibility(View.VISIBLE);

                //大于最小可剪切时长
                long duration = sectionDurations.peek();
                if (duration >= (long) (ShortVdConfig.firstPointMs * speedScale)) {
                    mLlNative.setVisibility(View.INVISIBLE);
                    mImgNext.setVisibility(View.VISIBLE);
                } else {
                    mLlNative.setVisibility(View.VISIBLE);
                    mImgNext.setVisibility(View.GONE);
                }
            } else {
                mImgDelete.setVisibility(View.GONE);
                mLlNative.setVisibility(View.VISIBLE);
                mImgNext.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the recorder's own section count and total rather than the stack. The update is posted
     * to the UI thread because recorder callbacks call this method; initRecorder calls it with
     * zeros to set the starting state.
     */
    private void updateRecordButtons(final int sectionCount, final long totalDuration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //有片段 可显示删除按钮
                mImgDelete.setVisibility(sectionCount > 0 ? View.VISIBLE : View.GONE);

                //大于最小可剪切时长
                if (totalDuration >= ShortVdConfig.firstPointMs * speedScale) {
                    mImgNext.setVisibility(View.VISIBLE);
                    mLlNative.setVisibility(View.INVISIBLE);
                } else {
                    mImgNext.setVisibility(View.GONE);
                    mLlNative.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Removes every file in the recorder's output directory on the work thread; errors are only
     * logged.
     */
    private void deleteRecordFiles() {
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    WDFileUtil.deleteDirFiles(ShortVdPaths.outputDir);
                } catch (Exception e) {
                    WDL.e(e.getMessage());
                }
            }
        });
    }

    /**
     * An open section is ended first, so the recorder only deletes complete sections. When no
     * section is recorded, no dialog appears.
     */
    private void showDeleteDialog() {
        if (isRecording) {
            stopRecording(false);
        }
        if (sectionDurations.isEmpty()) {
            return;
        }
        // The dialog closes only through its buttons, because touches outside it and back presses
        // are ignored. Confirm dismisses it and then deletes the last section.
        customDialog = new WDCustomDialogFrg.Builder(this).view(R.layout.wd_dialog_frg_common).widthScale(0.9f).cancelTouchout(false).cancelBackout(false)
                .setTvContent(R.id.tv_title, getString(R.string.wd_attention_tips))
                .setTvContent(R.id.tv_content, getString(R.string.shortvd_delete_step_video))
                .setTvContent(R.id.tv_cancel, R.string.wd_cancel_dialog)
                .setTvContent(R.id.tv_confirm, R.string.wd_confirm_dialog)
                .addViewOnclick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (customDialog != null) {
                            customDialog.dismissAllowingStateLoss();
                        }
                    }
                }).addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (customDialog != null) {
                            customDialog.dismissAllowingStateLoss();
                        }
                        confirmDelete();
                    }
                }).build();
        // The dialog is shown only if the activity is not finishing and the dialog is not already
        // attached.
        if (!isFinishingActivity() && !customDialog.isAdded()) {
            customDialog.show(getSupportFragmentManager());
        }
    }

    private void confirmDelete() {
        // The stack entry is popped in the section-decreased callback onSectionDecreased(), not here. Here, only a
        // failure is reported.
        boolean ok = recordManager.deleteLastSection();
        if (!ok) {
            showToastByStr(getString(R.string.wd_operator_failure));
        } else {
            // The last saved file no longer matches the sections, so the next preview concatenates
            // again.
            needsConcat = true;
        }
    }

    /**
     * While recording, the first close or back press only stops the section; leaving takes another
     * press.
     */
    private void showExitOptions() {
        if (isRecording) {
            stopRecording(false);
            return;
        }

        // With sections recorded, a sheet offers re-shoot, which drops every section and resets
        // the bar and the label, or quit, which closes the screen and deletes the output files.
        // With no sections, the screen closes and cleans up at once.
        if (!sectionDurations.isEmpty()) {
            WDSheetDialogFragment wdSheetDialogFragment = WDSheetDialogFragment.newInstance("");
            wdSheetDialogFragment.setCancelable(true);
            wdSheetDialogFragment.addSheetItem(getString(R.string.shortvd_re_shooting), R.drawable.wd_menu_ic_camer, (which) -> {
                if (recordManager != null) {
                    recordManager.deleteAllSections();
                }
                if (sectionDurations != null) {
                    sectionDurations.clear();
                }
                mTvTimeDown.setText("0 '");
                setRecordingUi(false);
                mProRecord.reset();
            });
            wdSheetDialogFragment.addSheetItem(getString(R.string.shortvd_quit), R.drawable.wd_menu_ic_exit, (which) -> {
                finish();
                deleteRecordFiles();
            });
            wdSheetDialogFragment.showDialog(getSupportFragmentManager());
        } else {
            finish();
            deleteRecordFiles();
        }
    }

    /**
     * Shows a whole number followed by " '", so 7 becomes "7 '", and makes the label visible
     * first. Values above maxDuration are capped at maxDuration.
     */
    private void showSectionTime(TextView textView, int value) {
        if (textView != null) {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
            }
            if (value > maxDuration)
                value = maxDuration;
            textView.setText(value + " '");
        }
    }

    /**
     * Creates the preview surface and the recorder and configures both from ShortVdConfig.
     * setupViews calls it after initState, once the permissions are granted.
     */
    private void initRecorder() {
        mImgSwitchCamera.setSelected(true);

        glSurfaceView = new SquareGLSurfaceView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        glSurfaceView.setLayoutParams(lp);
        // The square preview fills its container frame.
        mFlGlSurfaceView.addView(glSurfaceView);

        recordManager = new PLShortVideoRecorder();
        // The activity is registered as both the record state and the focus listener, so the
        // callbacks above come from this recorder.
        recordManager.setRecordStateListener(this);
        recordManager.setFocusListener(this);

        camera = new PLCameraSetting();

        PLCameraSetting.CAMERA_FACING_ID cameraFacing = getCameraFacing();
        camera.setCameraId(cameraFacing);
        camera.setCameraPreviewSizeRatio(ShortVdConfig.previewSizes[1]);
        camera.setCameraPreviewSizeLevel(ShortVdConfig.previewSizeLevels[3]);

        microphoneSetting = new PLMicrophoneSetting();
        // 16 = mono input, 12 = stereo input
        microphoneSetting.setChannelConfig(ShortVdConfig.encodeModes[0] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        encodeSetting = new PLVideoEncodeSetting(this);
        encodeSetting.setEncodingBitrate(ShortVdConfig.encodeBitrates[14]);
        encodeSetting.setEncodingFps(ShortVdConfig.encodeFrameRates[2]);
        encodeSetting.setHWCodecEnabled(true);

        audioSetting = new PLAudioEncodeSetting();
        audioSetting.setHWCodecEnabled(true);
        audioSetting.setChannels(ShortVdConfig.encodeModes[0]);

        mediaConfig = new PLRecordSetting();
        // Recording stops at maxDuration. Sections are cached in outputDir and concatenated into
        // recordConcatPath.
        mediaConfig.setMaxRecordDuration(maxDuration);
        mediaConfig.setVideoCacheDir(ShortVdPaths.outputDir);
        mediaConfig.setVideoFilepath(ShortVdPaths.recordConcatPath);

        // beautyConfig is built here but is not passed to recordManager.prepare below.
        beautyConfig = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);

        recordManager.prepare(glSurfaceView, camera, microphoneSetting, encodeSetting, audioSetting, null, mediaConfig);
        // The progress bar marks the first-point threshold and spans the maximum duration.
        mProRecord.setFirstPointTime((long) (ShortVdConfig.firstPointMs * speedScale));
        updateRecordButtons(0, 0);
        recordManager.setRecordSpeed(speedScale);
        mProRecord.setTotalTime(this, mediaConfig.getMaxRecordDuration());
        // Every preview frame passes through the TuSdk filter engine, whose lifetime follows the
        // GL surface.
        recordManager.setVideoFilterListener(new PLVideoFilterListener() {
            @Override
            public void onSurfaceCreated() {
                // A new engine is built each time the surface is created and announced through
                // onFilterEngineReady, which re-applies the filter and beauty settings after a
                // delay.
                initFilterEngine();
                filterEngine.setMediaEffectDelegate(mediaEffectDelegate);
                filterEngine.onSurfaceCreated();
                onFilterEngineReady(filterEngine);
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                if (filterEngine == null) {
                    WDL.e(TAG, "onSurfaceChanged: mFilterEngine == null");
                    return;
                }
                filterEngine.onSurfaceChanged(width, height);
            }

            @Override
            public void onSurfaceDestroy() {
                WDL.e(TAG, "ShortVdRecordStartActivity：onSurfaceDestroy");
                // Releasing here leaves filterEngine null, so later frames and surface changes are
                // skipped until the surface is created again.
                releaseFilterEngine();
            }

            @Override
            public int onDrawFrame(int texture, int width, int height, long timestampNs, float[] transform) {
                if (filterEngine == null) {
                    WDL.e(TAG, "onDrawFrame: mFilterEngine == null");
                    // Returns 0 while no engine exists.
                    return 0;
                }
                // The engine timestamp comes from System.nanoTime, not from timestampNs.
                int result = filterEngine.processFrame(texture, width, height, System.nanoTime());
                // Rebinds framebuffer 0, the default one, after the engine has rendered and before
                // the processed texture id is returned.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return result;
            }
        });
    }

    /**
     * Prefers the front camera and falls back to the back camera when none faces front.
     */
    private PLCameraSetting.CAMERA_FACING_ID getCameraFacing() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    /**
     * A new section sets needsConcat, records its start time and starts the time label from the
     * total recorded so far.
     */
    private void startRecording() {
        // Recording starts only when not already recording and recordManager.beginSection() returns true. Any
        // other result is reported to the user as having reached the maximum length.
        if ((!isRecording) && recordManager.beginSection()) {
            needsConcat = true;
            isRecording = true;
            recordStartTime = System.currentTimeMillis();
            mProRecord.setCurrentState(SectionProgressBar.State.START);
            setRecordingUi(true);
            long startMs = 0;
            if (!sectionDurations.isEmpty()) {
                startMs = sectionDurations.peek();
            }
            // The cast applies before the division: a total of 4500 ms becomes 4 seconds, so the
            // label continues from 4.
            countdownTimer = new CountdownTimer((int) startMs / 1000);
            countdownTimer.start();
        } else {
            showToastByStr(getString(R.string.shortvd_record_max, String.valueOf(ShortVdConfig.maxRecordMs / 1000)));
            stopRecording(false);
        }
    }

    /**
     * Tick timer for the time label of one section, offset by the seconds already recorded.
     */
    class CountdownTimer extends WDTickTimer {

        int startSeconds;

        public CountdownTimer(int startSeconds) {
            super(0);
            this.startSeconds = startSeconds;
        }

        @Override
        public void onTick(int tickValue) {
            // Shows the running total: 4 earlier seconds plus tick 3 show "7 '".
            showSectionTime(mTvRecordTime, startSeconds + tickValue);
            // When the total exactly equals the first-point threshold, next replaces the
            // local-video entry without waiting for the section to end.
            if ((startSeconds + tickValue) == (ShortVdConfig.firstPointMs / 1000) * speedScale) {
                mImgNext.setVisibility(View.VISIBLE);
                mLlNative.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // On finish, cancels itself and clears the activity's field.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    /**
     * 人脸识别delegate
     */
    public static class FaceDetectionDelegate implements TuSdkEngineProcessor.TuSdkVideoProcesserFaceDetectionDelegate {
        /**
         * Held weakly, so an engine that keeps this delegate does not keep the activity alive.
         */
        WeakReference<ShortVdRecordStartActivity> activityRef;

        public FaceDetectionDelegate(ShortVdRecordStartActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Called by initFilterEngine on the old delegate before a new one replaces it.
         */
        public void clearActivity() {
            activityRef = null;
        }

        @Override
        public void onFaceDetectionResult(TuSdkEngineProcessor.TuSdkVideoProcesserFaceDetectionResultType type, int faceCount) {
            final ShortVdRecordStartActivity activity = activityRef.get();
            // Results for a missing or finishing activity are dropped.
            if (activity == null || activity.isFinishingActivity()) return;
            // When no face is found, the tip is shown, but only while the sticker panel is open; a
            // detected face hides it. Both updates are posted to the UI thread.
            if (type == TuSdkEngineProcessor.TuSdkVideoProcesserFaceDetectionResultType.TuSDKVideoProcesserFaceDetectionResultTypeNoFaceDetected) {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.mRelaBottomTiezi.getVisibility() == View.VISIBLE) {
                            activity.mTvDetectFaceTip.setText(activity.getString(R.string.shortvd_face_null));
                            activity.mTvDetectFaceTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else if (type == TuSdkEngineProcessor.TuSdkVideoProcesserFaceDetectionResultType.TuSDKVideoProcesserFaceDetectionResultTypeFaceDetected) {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.mTvDetectFaceTip.getVisibility() == View.VISIBLE) {
                            activity.mTvDetectFaceTip.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * One row of the filter strip: its thumbnail, its code for the engine, its selected flag and
     * its label.
     */
    public class FilterItem {
        public Bitmap thumbnail;
        public String filterCode;
        public boolean selected;
        public String displayName;
    }

    /**
     * Delegate of the current engine, kept so it can be cleared when the engine is rebuilt.
     */
    private FaceDetectionDelegate faceDelegate;

    /**
     * Prepares the lists and sliders before the engine exists. The filter tab and the sticker
     * entry stay disabled until onFilterEngineReady enables them.
     */
    private void initState() {
        isInitializing = true;
        initFilterList();
        initStickers();
        initBeautySeekBars();
        mTvFilters.setEnabled(false);
        mLlMagic.setEnabled(false);
    }

    /**
     * Configures a new engine for the current camera and orientation. Portrait uses DownMirrored
     * for both input and output; any other orientation uses RightMirrored.
     */
    private void initFilterEngine() {
        filterEngine = new TuSdkFilterEngineImpl(false, true);

        filterEngine.setCameraFacing((mImgSwitchCamera.isSelected() ? CameraConfigs.CameraFacing.Front : CameraConfigs.CameraFacing.Back));
        filterEngine.setInputImageOrientation((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ?
                ImageOrientation.DownMirrored : ImageOrientation.RightMirrored);
        filterEngine.setOutputImageOrientation((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ?
                ImageOrientation.DownMirrored : ImageOrientation.RightMirrored);

        filterEngine.setEnableLiveSticker(true);

        // Face detection feeds FaceDetectionDelegate, which drives the no-face tip.
        filterEngine.setEnableFaceDetection(true);

        if (faceDelegate != null) {
            faceDelegate.clearActivity();
        }
        faceDelegate = new FaceDetectionDelegate(this);
        filterEngine.setFaceDetectionDelegate(faceDelegate);
    }

    /**
     * The delegate is detached before release, and the field is set to null so the null checks
     * elsewhere skip the engine.
     */
    private void releaseFilterEngine() {
        if (filterEngine != null) {
            filterEngine.setFaceDetectionDelegate(null);
            filterEngine.release();
            filterEngine = null;
        }
    }

    /**
     * After 500 ms, enables the filter tab and the sticker entry and applies the first filter, the
     * natural skin effect and the default reshaping. These settings are therefore applied again
     * each time the engine is rebuilt.
     */
    public void onFilterEngineReady(TuSdkFilterEngine filterEngine) {
        this.filterEngine = filterEngine;
        ThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvFilters.setEnabled(true);
                mLlMagic.setEnabled(true);
                selectFilter(0);
                applySkinFace(true);
                applyPlasticFace();
            }
        }, 500);
    }

    /**
     * Builds the five-column sticker grid with 12 dp spacing.
     */
    private void initStickers() {
        // Clear removes every sticker effect and selects row 0, the same state
        // onStickerGroupSelected gives for position 0.
        mImgTiezhiClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterEngine == null) {
                    WDL.e(TAG, "mImgTiezhiClear.setOnClickListener: mFilterEngine == null");
                    return;
                }
                filterEngine.removeMediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeSticker);
                if (stickerAdapter != null) {
                    stickerAdapter.setSelectedIndex(0);
                    selectedSticker = null;
                }
            }
        });

        stickerAdapter = new StickerAdapter();
        GridLayoutManager manager = new GridLayoutManager(this, 5);

        mRvTiezhi.setLayoutManager(manager);
        mRvTiezhi.setAdapter(stickerAdapter);

        int spacingInPixels = WDDensityUtil.getInstance(this).dip2px(12);
        mRvTiezhi.addItemDecoration(new GridSpacingDecoration(spacingInPixels, 5));

        // loadStickerGroups runs before setData receives previewUrls, so the URL list is already
        // filled. A null result from a failed load is passed on as it is.
        stickerAdapter.setData((loadStickerGroups()), previewUrls);

        stickerAdapter.setListener(new StickerAdapter.StickerAdapterListener() {
            @Override
            public void onStickerSelected(StickerGroup group, StickerAdapter.StickerViewHolder holder, int position) {
                onStickerGroupSelected(group, holder, position);
            }
        });
    }

    /**
     * Position 0 clears stickers. A ready group is looked up in the local package by id and shown;
     * otherwise the adapter downloads it and the selection stays unchanged.
     */
    private void onStickerGroupSelected(StickerGroup group, StickerAdapter.StickerViewHolder holder, int position) {
        if (filterEngine == null) {
            WDL.e(TAG, "onStickerGroupSelected: mFilterEngine == null");
            return;
        }

        if (position == 0) {
            filterEngine.removeMediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeSticker);
            stickerAdapter.setSelectedIndex(position);
            selectedSticker = null;
            return;
        }

        if (stickerAdapter.isGroupReady(group)) {
            stickerAdapter.setSelectedIndex(position);
            selectedSticker = StickerLocalPackage.shared().getStickerGroup(group.groupId);
            filterEngine.showGroupSticker(selectedSticker);
        } else {
            stickerAdapter.downloadGroup(group, holder);
        }
    }

    /**
     * Reads the raw square_sticker JSON resource into one buffer sized by available() and parses
     * its stickerGroups array. Each object gives a group's id, preview name and name, and adds one
     * preview URL made of the TuSdk picture domain, a "/" and the preview name.
     */
    private List<StickerGroup> loadStickerGroups() {
        ArrayList<StickerGroup> groups = new ArrayList<>();
        InputStream is = null;
        try {
            is = getResources().openRawResource(R.raw.square_sticker);
            if (is == null) return null;
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String json = new String(buffer, "UTF-8");
            JSONArray array = JsonHelper.json(json).getJSONArray("stickerGroups");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                StickerGroup group = new StickerGroup();
                group.groupId = object.optLong("id");
                group.previewName = object.optString("previewImage");
                group.name = object.optString("name");
                groups.add(group);
                previewUrls.add(TuSdkHttpEngine.WEB_PIC_DOMAIN + "/" + object.optString("previewImage"));
            }
        } catch (Exception e) {
            // Any failure returns null; URLs added before the failure stay in previewUrls.
            e.printStackTrace();
            groups = null;
        }

        return groups;
    }

    /**
     * Fills the horizontal filter strip; each row binds its thumbnail, label and highlight from
     * its FilterItem.
     */
    private void initFilterList() {
        buildFilterItems();

        filterAdapter = new ListSimpleAdapter<FilterItem, String>(this, filterItems, false, R.layout.shortvd_item_filter) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String itemHead, int viewType, int position) {
                bindHeader(holder, itemHead, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, final FilterItem itemData, final int viewType, final int position) {
                bindFilterItem(holder, itemData, viewType, position);
            }

            public void bindHeader(SuperRecyclerHolder holder, String itemHead, int viewType, int position) {

            }

            /**
             * 绑定列表元素数据
             *
             * @param holder       RecyclerHolder
             * @param itemData     itemData
             */
            public void bindFilterItem(SuperRecyclerHolder holder, final FilterItem itemData, final int viewType, final int position) {
                WDCircleImageView imageView = (WDCircleImageView) holder.getViewById(R.id.civ_pic);
                TextView textView = (TextView) holder.getViewById(R.id.tv_text);
                View vRight = holder.getViewById(R.id.v_right);

                // Only the last row shows the trailing spacer.
                if (position == filterItems.size() - 1) {
                    vRight.setVisibility(View.VISIBLE);
                } else {
                    vRight.setVisibility(View.GONE);
                }

                imageView.setImageBitmap(itemData.thumbnail);
                textView.setText(itemData.displayName);

                // The selected row gets a main-colour border and text; other rows get a
                // transparent border and white text.
                if (itemData.selected) {
                    imageView.setBorderColor(TuSdkContext.getColor(R.color.clr_main));
                    textView.setTextColor(TuSdkContext.getColor(R.color.clr_main));
                } else {
                    imageView.setBorderColor(TuSdkContext.getColor(R.color.transparent));
                    textView.setTextColor(TuSdkContext.getColor(R.color.white));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an unselected row selects it; tapping the selected row does
                        // nothing.
                        if (!itemData.selected) {
                            selectFilter(position);
                        }
                    }
                });
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRvFilter.setLayoutManager(manager);
        mRvFilter.setHasFixedSize(false);
        mRvFilter.setItemAnimator(new DefaultItemAnimator());
        mRvFilter.setAdapter(filterAdapter);

        // One second after the strip is built, the initializing flag is cleared.
        ThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInitializing) return;
                isInitializing = false;
            }
        }, 1000);
    }

    /**
     * Looks up the label by resource name, so "SkinNatural_4" uses lsq_filter_skinnatural_4. An
     * empty code does nothing.
     */
    private void showFilterName(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        try {
            mTvFilterName.setText(ResourceStringLookup.getStringByName(this, "lsq_filter_" + code.toLowerCase()));
            // One fade from full to zero opacity over 1000 ms is created once and restarted for
            // each new name. The label is shown when the fade starts and removed when it ends.
            if (fadeAnimation == null) {
                fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeAnimation.setDuration(1000);
                fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                fadeAnimation.cancel();
                fadeAnimation.reset();
            }
            mTvFilterName.setVisibility(View.INVISIBLE);
            mTvFilterName.startAnimation(fadeAnimation);
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
    }

    /**
     * Skipped when there is no engine or no code, so currentFilterCode only holds codes that
     * reached the engine. Existing filter effects are removed first, so one filter is active at a
     * time.
     */
    private void applyFilter(String code) {
        if (filterEngine == null || TextUtils.isEmpty(code)) {
            return;
        }
        currentFilterCode = code;

        try {
            filterEngine.removeMediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeFilter);
            TuSdkMediaFilterEffectData filterEffectData = new TuSdkMediaFilterEffectData(currentFilterCode);
            filterEngine.addMediaEffectData(filterEffectData);
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
    }

    /**
     * Filter codes in strip order. Index 0 is selected by default and applied when the engine is
     * ready; each code, lowercased, names its thumbnail and label resources.
     */
    public static final String[] SKIN_FILTER_NAMES = new String[]{
            "SkinNatural_4",
            "SkinNostalgia_4",
            "SkinDusk_4",
            "SkinPlain_4",
            "SkinSweet_4",
            "SkinSummer_4",
            "SkinDawn_4",
            "SkinButter_4",
            "SkinHoney_4",
            "SkinExtraordinary_4",
            "SkinJapanese_4",
            "SkinConfession_4",
            "SkinClear_4",
            "SkinWarm_4",
            "SkinRose_4",
            "SkinLeisurely_4",
            "SkinTender_4",
            "SkinBeckoning_4",
            "SkinFair_4",
            "SkinLotus_4"
    };

    /**
     * Appends one row per code to filterItems and returns that same list; it adds to the list
     * rather than replacing its contents.
     */
    private List<FilterItem> buildFilterItems() {
        for (int i = 0; i < SKIN_FILTER_NAMES.length; i++) {
            FilterItem item = new FilterItem();

            String code = SKIN_FILTER_NAMES[i].toLowerCase();
            // Example: "SkinDusk_4" uses the thumbnail lsq_filter_thumb_skindusk_4 and the label
            // lsq_filter_skindusk_4.
            String resThumb = "lsq_filter_thumb_" + code;

            item.selected = (i == selectedFilterIndex);
            item.thumbnail = TuSdkContext.getRawBitmap(resThumb);
            item.filterCode = SKIN_FILTER_NAMES[i];
            item.displayName = ResourceStringLookup.getStringByName(this, "lsq_filter_" + code);

            filterItems.add(item);
        }
        return filterItems;
    }

    /**
     * Indexes at or beyond the list size are ignored. Otherwise exactly one row is marked, the
     * strip is redrawn, the filter is applied and its name is flashed.
     */
    private void selectFilter(int index) {
        if (filterAdapter != null && filterItems != null && filterItems.size() > index) {
            for (FilterItem filterItem : filterItems) {
                filterItem.selected = false;
            }

            filterItems.get(index).selected = true;
            filterAdapter.notifyDataSetChanged();

            applyFilter(filterItems.get(index).filterCode);
            selectedFilterIndex = index;
            showFilterName(filterItems.get(index).filterCode);
        }
    }

    /**
     * Both sliders start disabled; applySkinFace and applyPlasticFace enable them.
     */
    private void initBeautySeekBars() {

        mSbarMeiyan.setEnabled(false);
        mSbarMeixing.setEnabled(false);

        mSbarMeiyan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is scaled to a 0.85 cap: 60 becomes 0.6 and submits 0.51 as smoothing,
                // and the label shows "60%".
                smoothingValue = progress;

                float fraction = smoothingValue / 100.0f;

                submitSkinParam("smoothing", fraction * 0.85f);
                mTvMeiyanPro.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbarMeixing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The reshaping slider drives eyeSize and chinSize together with the same scaling,
                // so 40 submits 0.34 to both.
                plasticValue = progress;

                float fraction = plasticValue / 100.0f;

                submitPlasticParam("eyeSize", fraction * 0.85f);
                submitPlasticParam("chinSize", fraction * 0.85f);
                mTvMeixingPro.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Builds a new skin effect with capped maxima: whitening 0.85 for natural skin and 0.5
     * otherwise, smoothing 0.85, and ruddy 0.85 or 0.65. The slider is enabled even when no engine
     * exists.
     */
    private void applySkinFace(boolean useSkinNatural) {
        mSbarMeiyan.setEnabled(true);

        TuSdkMediaSkinFaceEffect skinFaceEffect = new TuSdkMediaSkinFaceEffect(useSkinNatural);
        SelesParameters.FilterArg whiteningArg = skinFaceEffect.getFilterArg("whitening");
        whiteningArg.setMaxValueFactor(useSkinNatural ? 0.85f : 0.5f);

        SelesParameters.FilterArg smoothingArg = skinFaceEffect.getFilterArg("smoothing");
        smoothingArg.setMaxValueFactor(0.85f);

        SelesParameters.FilterArg ruddyArg = skinFaceEffect.getFilterArg("ruddy");
        ruddyArg.setMaxValueFactor(useSkinNatural ? 0.85f : 0.65f);

        if (filterEngine == null) {
            WDL.e(TAG, "switchConfigSkin: mFilterEngine == null");
            return;
        }

        List<TuSdkMediaEffectData> dataList = filterEngine.mediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeSkinFace);
        // On the first call, the effect is added with whitening, smoothing and ruddy at half, and
        // the slider is set to 50.
        if (dataList == null || dataList.size() == 0) {
            filterEngine.addMediaEffectData(skinFaceEffect);
            whiteningArg.setPrecentValue(0.5f);
            smoothingArg.setPrecentValue(0.5f);
            ruddyArg.setPrecentValue(0.5f);

            mSbarMeiyan.setProgress(50);
            mTvMeiyanPro.setText("50%");
        } else {
            // Later calls add the new effect and copy each old value over by key, so the user's
            // levels carry over.
            TuSdkMediaSkinFaceEffect oldSkinFaceEffect = (TuSdkMediaSkinFaceEffect) filterEngine.mediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeSkinFace).get(0);
            filterEngine.addMediaEffectData(skinFaceEffect);

            for (SelesParameters.FilterArg arg : oldSkinFaceEffect.getFilterArgs()) {
                SelesParameters.FilterArg currentArg = skinFaceEffect.getFilterArg(arg.getKey());
                currentArg.setPrecentValue(arg.getPrecentValue());
            }
        }

        // Pushes the values into the engine.
        skinFaceEffect.submitParameters();
    }

    /**
     * The reshaping effect is added only once. Later calls only enable the slider and keep the
     * existing values.
     */
    private void applyPlasticFace() {
        mSbarMeixing.setEnabled(true);

        if (filterEngine == null) {
            WDL.e(TAG, "switchConfigPlastic: mFilterEngine == null");
            return;
        }

        List<TuSdkMediaEffectData> dataList = filterEngine.mediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypePlasticFace);
        if (dataList == null || dataList.size() == 0) {
            TuSdkMediaPlasticFaceEffect plasticFaceEffect = new TuSdkMediaPlasticFaceEffect();
            filterEngine.addMediaEffectData(plasticFaceEffect);

            // eyeSize and chinSize get a 0.85 cap, matching the slider's 0.85 scaling.
            for (SelesParameters.FilterArg e : plasticFaceEffect.getFilterArgs()) {
                if (e.equalsKey("eyeSize")) {
                    e.setMaxValueFactor(0.85f);
                }
                if (e.equalsKey("chinSize")) {
                    e.setMaxValueFactor(0.85f);
                }
            }

            // Submits the 0.5 default for every key in plasticDefaults. The HashMap's iteration
            // order does not matter, because each key is set on its own.
            Iterator keyIterator = plasticDefaults.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                TLog.e("key -- %s", plasticDefaults.get(key));
                submitPlasticParam(key, plasticDefaults.get(key));
            }

            mSbarMeixing.setProgress(50);
            mTvMeixingPro.setText("50%");
        }
    }

    /**
     * Sends one value to the first skin effect in the engine. Nothing happens without an engine or
     * a skin effect, for example before onFilterEngineReady.
     */
    private void submitSkinParam(String key, float value) {
        if (filterEngine == null) {
            WDL.e(TAG, "submitSkinFaceParamter: mFilterEngine == null");
            return;
        }

        List<TuSdkMediaEffectData> dataList = filterEngine.mediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeSkinFace);
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        TuSdkMediaSkinFaceEffect faceEffect = (TuSdkMediaSkinFaceEffect) dataList.get(0);
        faceEffect.submitParameter(key, value);
    }

    /**
     * Sends one value to the first reshaping effect. Nothing happens without an engine or a
     * reshaping effect.
     */
    private void submitPlasticParam(String key, float value) {
        if (filterEngine == null) {
            WDL.e(TAG, "submitPlasticFaceParamter: mFilterEngine == null");
            return;
        }

        List<TuSdkMediaEffectData> dataList = filterEngine.mediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypePlasticFace);
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        TuSdkMediaPlasticFaceEffect faceEffect = (TuSdkMediaPlasticFaceEffect) dataList.get(0);
        faceEffect.submitParameter(key, value);
    }

    /**
     * Left empty; CountdownTimer drives the time label instead.
     */
    @Override
    public void onSectionRecording(long duration, long totalDuration, int sectionCount) {

    }
}
