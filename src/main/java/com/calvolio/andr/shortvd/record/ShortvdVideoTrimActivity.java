/*
 * Lets the user pick a time span of a local video, preview it in a loop, and either hand the span
 * back or cut it into a new file. A PLMediaFile supplies the duration and the thumbnails for a
 * horizontally scrolling strip in which trimWidth pixels stand for maxTrimMs. A FrameSelectorView
 * floats over that strip, and syncTrimRangeFromSelector turns its body position plus the scroll
 * offset into startMs and endMs. The VideoView replays that span through a 100 ms check posted on
 * uiHandler. On save, an unchanged span is passed on as it is; otherwise PLShortVideoTrimmer
 * writes trimmedPath. The outcome goes back as a SectionItem with result code 2, or on to
 * ShortvdPreviewActivity when fromBtnType is 1.
 */
package com.calvolio.andr.shortvd.record;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.utils.L;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.bean.SectionItem;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDMeasureUtils;
import com.calvolio.andr.corelib.utils.WDWeakReferenceHandler;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.shortvd.ShortVdBaseActivity;
import com.calvolio.andr.shortvd.ShortVdConfig;
import com.calvolio.andr.shortvd.ShortVdPaths;
import com.calvolio.andr.shortvd.view.FrameSelectorView;
import com.calvolio.andr.shortvd.view.MyTopBottBorderView;
import com.calvolio.andr.shortvd.view.ObservableHorizontalScrollView;

import java.lang.ref.WeakReference;

public class ShortvdVideoTrimActivity extends ShortVdBaseActivity {
    private static final String TAG = "ShortvdVideoTrimActivity";

    /**
     * Lowered to durationMs in initTrimRange for shorter videos. It is the time span shown by
     * trimWidth pixels, so every pixel-to-time conversion depends on it.
     */
    long maxTrimMs = ShortVdConfig.MAX_DURATION_MS;

    // 从哪个Button跳转过来, 哪个进行的录制
    private short fromBtnType;
    private String tribeId;

    @BindView(R.id.vv_preview)
    VideoView mPreview;
    @BindView(R.id.recycler_parent)
    RelativeLayout mRLRecyclerVParent;
    @BindView(R.id.recycler_frame_list)
    RecyclerView mRecyclerVFrames;
    @BindView(R.id.fl_scroll_view_parent)
    FrameLayout mFLScroVParent;
    @BindView(R.id.scroll_view)
    ObservableHorizontalScrollView mScroVVideoFrame;
    @BindView(R.id.tv_durat)
    TextView mTvDuration;

    private String sourcePath;
    private long startMs;
    private long endMs;
    private long durationMs;
    private String trimmedPath;
    private PLMediaFile frameExtractor;
    private PLShortVideoTrimmer trimmer;
    private final UiHandler uiHandler = new UiHandler(this);

    // 子视图的宽度和高度
    private int frameWidth;
    /**
     * frameWidth is set equal to horizontalMargin, so one blank frame exactly fills the left
     * margin of the strip.
     */
    private int frameHeight;

    int horizontalMargin;

    // 选择框的最大宽度
    int trimWidth;

    // 屏幕宽度
    int screenWidth = 0;

    // 需要显示的帧图片数量
    int frameCountCache = 0;

    // 前后两帧白帧.
    int extraFrameCount = 2;

    private FrameAdapter frameAdapter;

    private FrameSelectorView frameSelector;

    /**
     * fromBtnType is not put into this intent, so it reads as -1 and saveTrim takes the path that
     * returns a SectionItem to the caller with result code 2. BEGIN_MS and END_MS are read back
     * but then replaced by initTrimRange.
     */
    public static void startForResult(Activity context, String srcPath, String dstPath,
                                      long startTime, long endTime, String tribeId) {
        Intent intent = new Intent(context, ShortvdVideoTrimActivity.class);
        intent.putExtra("SRC_MP4_PATH", srcPath);
        if (!TextUtils.isEmpty(dstPath)) {
            intent.putExtra("TRIM_MP4_PATH", dstPath);
        }
        intent.putExtra("BEGIN_MS", startTime);
        intent.putExtra("END_MS", endTime);

        intent.putExtra("extra_tribe_id", tribeId);
        intent.putExtra("forresult", tribeId);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Opens without a result. With fromBtnType 1, saveTrim forwards to ShortvdPreviewActivity
     * instead of returning.
     */
    public static void startFromButton(Activity context, String srcPath, short fromBtnType, String tribeId) {
        Intent intent = new Intent(context, ShortvdVideoTrimActivity.class);
        intent.putExtra("SRC_MP4_PATH", srcPath);
        intent.putExtra("from_btn_type", fromBtnType);
        intent.putExtra("extra_tribe_id", tribeId);
        context.startActivity(intent);
    }

    @Override
    protected boolean isShowBackArrow() {
        return false;
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvd_activity_video_trim);
        ButterKnife.bind(this);

        this.tribeId = getIntent().getStringExtra("extra_tribe_id");

        // readIntentExtras also sizes the views and starts playback, so it must run after
        // ButterKnife.bind has filled the view fields.
        readIntentExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback and the loop check that onPause cancelled.
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelPendingCallbacks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (trimmer != null) {
            trimmer.destroy();
            trimmer = null;
        }
        // The extractor is released on AsyncTask.SERIAL_EXECUTOR, the executor that
        // ThumbnailTask.execute() uses by default. The release therefore queues behind thumbnail
        // extractions already submitted, instead of running while they still read the file.
        if (frameExtractor != null) {
            final PLMediaFile extractor = frameExtractor;
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    extractor.release();
                }
            });
        }
        if (uiHandler != null) {
            // Drops the pending loop runnable so it cannot run against a destroyed activity.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick({R.id.img_cancel, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                finish();
                break;
            case R.id.tv_save:
                saveTrim(view);
                break;
        }
    }

    /**
     * Runs two checks before any cut. First, the whole video must reach the minimum: 1000 ms
     * normally, or ShortVdConfig.MIN_DURATION_MS when fromBtnType is 1. Then the selected span
     * must reach the same minimum.
     */
    private void saveTrim(View v) {
        // fromBtnType 不为 1 时, 不能小于1秒; 为 1 时, 不能小于 ShortVdConfig.MIN_DURATION_MS.
        if (fromBtnType != 1) {
            if (durationMs < 1000) {
                showToastByStr(getString(R.string.shortvd_dura_less_sec, "1"));
                return;
            }
        } else {
            if (durationMs < ShortVdConfig.MIN_DURATION_MS) {
                showToastByStr(getString(R.string.shortvd_dura_less_sec, String.valueOf(ShortVdConfig.MIN_DURATION_MS / 1000)));
                return;
            }
        }

        // Reads the selector again so the span reflects the handles' current position even when no
        // callback has fired since the last move.
        syncTrimRangeFromSelector();
        if (fromBtnType != 1) {
            if (endMs - startMs < 1000) {
                showToastByStr(getString(R.string.shortvd_dura_less_sec, "1"));
                return;
            }
        } else {
            if (endMs - startMs < ShortVdConfig.MIN_DURATION_MS)  {
                showToastByStr(getString(R.string.shortvd_dura_less_sec, String.valueOf(ShortVdConfig.MIN_DURATION_MS / 1000)));
                return;
            }
        }

        // When the selected span equals the full length, no new file is written. The empty trim
        // path lets the receiver tell that the original file is meant.
        if (endMs - startMs == durationMs) {
            // 时长未变, 无需剪切: 返回结果或跳转到预览页面.
            if (fromBtnType != 1) {
                SectionItem sectionItem = new SectionItem();
                sectionItem.setmStartTime(startMs);
                sectionItem.setmEndTime(endMs);
                sectionItem.setmVideoTrimPath("");
                sectionItem.setmVideoOriPath(sourcePath);
                Intent intent = new Intent();
                intent.putExtra("section_item", sectionItem);
                setResult(2, intent);
                finish();
            } else {
                ShortvdPreviewActivity.start(this, sourcePath, null, durationMs, true, tribeId);
            }
        } else {
            // 生成trimmedPath
            if (TextUtils.isEmpty(trimmedPath)) {
                // Builds the default output name from the parent folder and the file name. For
                // example, ".../rec1/v.mp4" becomes VIDEO_DIR + "pl_trim_rec1_v.mp4".
                String folderName = sourcePath.substring(0, sourcePath.lastIndexOf("/"));
                folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
                String orgVedioName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
                trimmedPath = ShortVdPaths.VIDEO_DIR + "pl_trim_" + folderName + "_" + orgVedioName;
            }

            // The non-cancelable dialog stays up until a trimmer callback dismisses it.
            WDProgressDialogLoading.createDialog(this, false).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
            // One trimmer is reused across saves. The failure callback and onDestroy destroy it,
            // so the next save builds a fresh one.
            if (trimmer == null) {
                trimmer = new PLShortVideoTrimmer(this, sourcePath, trimmedPath);
            }
            PLShortVideoTrimmer.TRIM_MODE mode = PLShortVideoTrimmer.TRIM_MODE.ACCURATE;
            trimmer.trim(startMs, endMs, mode, new PLVideoSaveListener() {

                @Override
                public void onSaveVideoSuccess(String filePath) {
                    ShortvdVideoTrimActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WDProgressDialogLoading.dismissDialog();
                        }
                    });

                    // Same branching as the no-cut case, except that the receiver gets
                    // trimmedPath, or the preview gets the file the trimmer reports.
                    if (fromBtnType != 1) {
                        SectionItem sectionItem = new SectionItem();
                        sectionItem.setmStartTime(startMs);
                        sectionItem.setmEndTime(endMs);
                        sectionItem.setmVideoTrimPath(trimmedPath);
                        sectionItem.setmVideoOriPath(sourcePath);
                        Intent intent = new Intent();
                        intent.putExtra("section_item", sectionItem);
                        setResult(2, intent);
                        finish();
                    } else {
                        ShortvdPreviewActivity.start(ShortvdVideoTrimActivity.this, filePath, null,
                                durationMs, true, tribeId);
                    }
                }

                @Override
                public void onSaveVideoFailed(int errorCode) {
                    ShortvdVideoTrimActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WDProgressDialogLoading.dismissDialog();
                            showToastByStr("" + errorCode);
                            // Destroying the trimmer after a failure makes a retry build a new
                            // instance with the current paths.
                            if (trimmer != null) {
                                trimmer.destroy();
                                trimmer = null;
                            }
                        }
                    });
                }

                @Override
                public void onSaveVideoCanceled() {
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onProgressUpdate(final float progress) {
                    ShortvdVideoTrimActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Values outside 0..1 are ignored. For example, 0.42 shows as "42%".
                            if (progress >= 0.0f && progress <= 1.0f) {
                                WDProgressDialogLoading.setProgressValue((int)(progress * 100) + "%");
                            }
                        }
                    });
                }
            });
        }
    }

    private void readIntentExtras() {
        sourcePath = getIntent().getStringExtra("SRC_MP4_PATH");
        if (getIntent().hasExtra("TRIM_MP4_PATH")) {
            trimmedPath = getIntent().getStringExtra("TRIM_MP4_PATH");
        } else {
            trimmedPath = null;
        }
        // Defaults of -1 mark absent extras, but initTrimRange overwrites startMs and endMs right
        // afterwards.
        startMs = getIntent().getLongExtra("BEGIN_MS", -1);
        endMs = getIntent().getLongExtra("END_MS", -1);
        fromBtnType = getIntent().getShortExtra("from_btn_type", (short)-1);

        initTrimRange();
        setupPreview();
        setupFrameList();
    }

    private void initTrimRange() {
        // Sets up the pixel scale. With a 1080 px screen and a 90 px margin, trimWidth is 900, and
        // those 900 px stand for maxTrimMs.
        horizontalMargin = WDDensityUtil.getInstance(this).dip2px(30);
        screenWidth = WDMeasureUtils.measureScreen(this)[0];
        trimWidth = screenWidth - 2 * horizontalMargin;

        frameExtractor = new PLMediaFile(sourcePath);
        durationMs = frameExtractor.getDurationMs();
        // Integer division makes this true for any duration under 1000 ms. The finish is delayed
        // by one second so the toast can be seen first.
        if (durationMs / 1000 <= 0) {
            showToastByStr("err:The video's duration is zero!");
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
            return;
        }
        if (durationMs < maxTrimMs) {
            maxTrimMs = durationMs;
        }
        frameWidth = horizontalMargin;
        frameHeight = WDDensityUtil.getInstance(this).dip2px(60);

        // The initial span starts at 0 and covers maxTrimMs, which after the cap above is never
        // longer than the video.
        startMs = 0;
        endMs = startMs + maxTrimMs;

        mTvDuration.setText(WDDateFormatUtils.showTimeCountMMSS((int)(maxTrimMs / 1000)));
    }

    private void setupPreview() {
        mPreview.setVideoPath(sourcePath);
        mPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startPreview();
            }
        });
        startPreview();
    }

    private void setupFrameList() {
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) mRLRecyclerVParent.getLayoutParams();
        // Sizes the strip to every real frame plus the two blank ones. With 20 frames of 90 px
        // this is 22 × 90 = 1980 px, wider than the screen, so the scroll view can scroll it.
        flParams.width = (getFrameCount() + extraFrameCount) * frameWidth;
        mRLRecyclerVParent.setLayoutParams(flParams);

        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mRecyclerVFrames.getLayoutParams();
        rParams.width = (getFrameCount() + extraFrameCount) * frameWidth;
        mRecyclerVFrames.setLayoutParams(rParams);

        RelativeLayout.LayoutParams rParentParams = (RelativeLayout.LayoutParams) mFLScroVParent.getLayoutParams();
        // The scroll parent spans exactly the screen, the area that the selector's coordinates are
        // measured in.
        rParentParams.width = screenWidth;
        mFLScroVParent.setLayoutParams(rParentParams);

        // mFLScroVParent创建子View: frameSelector
        mFLScroVParent.post(new Runnable() {
            // Posted so the selector is built after layout, when mRLRecyclerVParent.getHeight()
            // returns the real height used for the selector.
            @Override
            public void run() {
                setupFrameSelector();
            }
        });

        // 设置adapter
        frameAdapter = new FrameAdapter();
        mRecyclerVFrames.setAdapter(frameAdapter);

        // 设置Cacahe
        mRecyclerVFrames.setItemViewCacheSize(getFrameCount());

        // 设置横向LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Keeping up to getFrameCount() off-screen items cached lets RecyclerView reattach them
        // without rebinding, so scrolling back does not start new ThumbnailTasks.
        mRecyclerVFrames.setLayoutManager(linearLayoutManager);
    }

    private void startPreview() {
        // The null check guards against a call before ButterKnife has bound the view. The seek
        // casts startMs to int because VideoView takes an int position.
        if (mPreview != null) {
            mPreview.seekTo((int) startMs);
            mPreview.start();
            scheduleLoop();
        }
    }

    // 每100毫秒检查一次播放位置, 到达区间终点时跳回起点
    private void scheduleLoop() {
        // Cancelling first keeps a single polling chain alive, even though startPreview runs on
        // every handle move, scroll, resume and completion.
        cancelPendingCallbacks();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning without re-posting ends the chain once the activity is finishing.
                if (isFinishingActivity()) {
                    return;
                }
                // Checking every 100 ms lets playback overrun endMs by up to about that much
                // before it jumps back to startMs.
                if (mPreview.getCurrentPosition() >= endMs) {
                    mPreview.seekTo((int) startMs);
                }
                uiHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    private void cancelPendingCallbacks() {
        // This clears uiHandler, where the loop posts its callbacks.
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void setupFrameSelector() {
        // Fills the scroll parent's full screen width. Its body is capped at trimWidth, so the
        // selection can never cover more than maxTrimMs.
        frameSelector = new FrameSelectorView(this);
        frameSelector.setMaxBodyWidth(trimWidth);
        final FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mRLRecyclerVParent.getHeight());
        frameSelector.setVisibility(View.VISIBLE);
        mFLScroVParent.addView(frameSelector, flParams);
        frameSelector.post(new Runnable() {
            @Override
            public void run() {
                //adjust minimum margin
                ImageView lImgView = frameSelector.getHandlerLeftView();
                // Handle widths are known only after layout, hence the post. Subtracting the left
                // handle's width places the body's left edge at horizontalMargin, which is where
                // the first real frame sits when the scroll offset is 0.
                final int margin = horizontalMargin - lImgView.getWidth();
                frameSelector.setMinLeftMargin(margin);

                //adjust body width
                MyTopBottBorderView bodyView = frameSelector.getBodyView();
                LinearLayout.LayoutParams bodyViewParams = (LinearLayout.LayoutParams) bodyView.getLayoutParams();
                bodyViewParams.width = trimWidth;
                bodyView.setLayoutParams(bodyViewParams);

                flParams.leftMargin = margin;
                flParams.rightMargin = margin;
                frameSelector.setLayoutParams(flParams);

                frameSelector.setVisibility(View.VISIBLE);
            }
        });
        // Moving either handle recomputes the span and restarts playback from its new start.
        frameSelector.setIHandlerLeft(new FrameSelectorView.OnLeftHandlerListener() {
            @Override
            public void onLeftHandlerChanged() {
                syncTrimRangeFromSelector();
                startPreview();
            }
        });
        frameSelector.setIHandlerRight(new FrameSelectorView.OnRightHandlerListener() {
            @Override
            public void onRightHandlerChanged() {
                syncTrimRangeFromSelector();
                startPreview();
            }
        });
        frameSelector.setIHandlerBody(new FrameSelectorView.OnBodyListener() {});

        mScroVVideoFrame.setOnScrollFinisedListener(new ScrollListener());
    }

    /**
     * Works in the scroll parent's coordinates, where the real frames begin at getLeftBoundary() -
     * scrollX and end getFrameStripWidth() px later. The body is clamped to that range, then
     * converted to times by adding scrollX back. For example, with frameWidth 90, trimWidth 900,
     * maxTrimMs 15000, scrollX 360, leftBorder 270 and width 450, startMs is pixelToMs(630) = 9000
     * and endMs is pixelToMs(1080) = 16500.
     */
    public void syncTrimRangeFromSelector() {
        if (frameSelector == null) {
            return;
        }

        int leftBorder = frameSelector.getBodyLeft();
        int rightBorder = frameSelector.getBodyRight();
        int width = frameSelector.getBodyWidth();

        L.e("=====", "leftBorder is " + leftBorder);
        L.e("=====", "mScroVVideoFrame.getScrollX() is " + mScroVVideoFrame.getScrollX());

        boolean isOverLeft = false;
        // The body starts at or left of the first real frame, which means it covers the leading
        // blank frame.
        if (leftBorder <= getLeftBoundary() - mScroVVideoFrame.getScrollX()) {
            isOverLeft = true;
        }

        boolean isOverRight = false;
        // The body ends at or past the last real frame, which means it covers the trailing blank
        // frame.
        if (rightBorder >= getLeftBoundary() + (getFrameStripWidth() - mScroVVideoFrame.getScrollX())) {
            isOverRight = true;
        }

        if (isOverLeft && !isOverRight) {
            // Snaps the left edge to the first real frame and keeps the right edge where it is, so
            // the width shrinks.
            leftBorder = getLeftBoundary() - mScroVVideoFrame.getScrollX();
            width = rightBorder - leftBorder;

        } else if (!isOverLeft && isOverRight) {
            // Subtracts the overshoot beyond the strip's end. With scrollX 0, a 1800 px strip and
            // rightBorder 1950, the overshoot is 1950 - 90 - 1800 = 60 px.
            width -= (rightBorder - getLeftBoundary() - (getFrameStripWidth() - mScroVVideoFrame.getScrollX())) ;

        } else if (isOverLeft && isOverRight) {
            // When both ends overshoot, the span becomes the whole strip.
            leftBorder = getLeftBoundary() - mScroVVideoFrame.getScrollX();
            width = getFrameStripWidth();
        }

        // A body with no width left after clamping leaves the previous startMs and endMs
        // unchanged.
        if (width <= 0) {
            return;
        }

        startMs = pixelToMs(leftBorder + mScroVVideoFrame.getScrollX());
        endMs = pixelToMs(leftBorder + width + mScroVVideoFrame.getScrollX());

        // 不超过最大剪切时长
        if (endMs - startMs > maxTrimMs) {
            // Pixel rounding, or a strip longer than trimWidth, can give a span above maxTrimMs,
            // so the end is pulled back to keep the cap.
            endMs = startMs + maxTrimMs;
        }

        mTvDuration.setText(WDDateFormatUtils.showTimeCountMMSS((int)((endMs - startMs) / 1000)));
    }

    /**
     * Chooses enough frames that trimWidth px show maxTrimMs. With durationMs 30000, maxTrimMs
     * 15000, trimWidth 900 and a 90 px margin, this is ceil(30000 × 900 / 15000 / 90) = 20. The
     * value is computed once and cached, so it must not be asked for before initTrimRange has set
     * these fields.
     */
    private int getFrameCount() {
        if (frameCountCache <= 0) {
            frameCountCache = (int)Math.ceil((durationMs * 1.0f * trimWidth) / maxTrimMs / horizontalMargin);
        }
        return frameCountCache;
    }

    private long pixelToMs(long pixel) {
        // Inverse of the strip scale, measured from the first real frame. With frameWidth 90,
        // trimWidth 900 and maxTrimMs 15000, pixel 90 maps to 0 and pixel 990 maps to 15000, with
        // the fraction truncated.
        return (long)(1.0f * maxTrimMs * (pixel - getLeftBoundary()) / trimWidth);
    }

    private int getFrameStripWidth() {
        return getFrameCount() * frameWidth;
    }

    private int getLeftBoundary() {
        // The strip's real content begins after one blank frame, so its offset is one frame width.
        return 1 * frameWidth;
    }

    /**
     * Any scroll shifts which times sit under the selector, so the span is recomputed and playback
     * restarts each time.
     */
    private class ScrollListener implements ObservableHorizontalScrollView.OnScrollFinishedListener {
        @Override
        public void onScrollChanged(ObservableHorizontalScrollView scrollView, int l, int t, boolean isFinised, boolean isNew) {
            // 滚动后重新计算剪切区间并重新播放
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    syncTrimRangeFromSelector();
                    startPreview();
                }
            });
        }
    }

    /**
     * handleMessage does nothing. The handler serves only as the queue for the loop runnable
     * posted by scheduleLoop, which onPause and onDestroy clear.
     */
    private static class UiHandler extends WDWeakReferenceHandler<ShortvdVideoTrimActivity> {

        public UiHandler(ShortvdVideoTrimActivity context) {
            super(context);
        }

        @Override
        protected void handleMessage(ShortvdVideoTrimActivity context, Message msg) {
        }
    }

    private class FrameAdapter extends RecyclerView.Adapter {
        /**
         * Computed when the adapter is created, after initTrimRange has capped maxTrimMs. With
         * frameWidth 90, maxTrimMs 15000 and trimWidth 900, each thumbnail covers 1500 ms.
         */
        float timePerFrame = frameWidth * (maxTrimMs * 1.0f) / trimWidth;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createFrameViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindFrameViewHolder((FrameViewHolder)viewHolder, i);
        }

        @Override
        public int getItemCount() {
            return getFrameCount() + extraFrameCount;
        }

        public FrameViewHolder createFrameViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shortvd_item_video_frame, parent, false);
            return new FrameViewHolder(v);
        }


        public void bindFrameViewHolder(FrameViewHolder holder, int position) {
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)holder.thumbnailView.getLayoutParams();
            flParams.width = frameWidth;
            flParams.height = frameHeight;
            // Sizing comes before the early return so the blank items keep the frame size and hold
            // the padding.
            holder.thumbnailView.setLayoutParams(flParams);

            // Position 0 and the last position are the blank frames, and no thumbnail is loaded
            // for them.
            if (position == 0 || (position == getFrameCount() + 1)) {
                return;
            }

            // Position 1 is the first real frame. At 1500 ms per frame, position 1 shows 0 ms and
            // position 20 shows 28500 ms.
            long timeMs = (long)Math.floor((position - 1) * timePerFrame);

            new ThumbnailTask(holder.thumbnailView, timeMs, frameWidth, frameHeight, frameExtractor).execute();
        }
    }

    /**
     * Extracts one frame in the background and shows it on the main thread. The ImageView is held
     * through a WeakReference so a pending task does not keep the view alive.
     */
    private static class ThumbnailTask extends AsyncTask<Void, Void, PLVideoFrame> {
        private final WeakReference<ImageView> imageView;
        private final long timeMs;
        private final int frameWidth;
        private final int frameHeight;
        private final PLMediaFile extractor;

        ThumbnailTask(ImageView imageView, long timeMs, int frameWidth, int frameHeight, PLMediaFile extractor) {
            this.imageView = new WeakReference<>(imageView);
            this.timeMs = timeMs;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.extractor = extractor;
        }

        @Override
        protected PLVideoFrame doInBackground(Void... params) {
            return extractFrame(params);
        }

        @Override
        protected void onPostExecute(PLVideoFrame videoFrame) {
            showThumbnail(videoFrame);
        }

        protected PLVideoFrame extractFrame(Void... params) {
            return extractor.getVideoFrameByTime(timeMs, false, frameWidth, frameHeight);
        }

        /**
         * The result is dropped when the view has been collected or no frame came back. Otherwise
         * the frame's own rotation is applied to the ImageView.
         */
        protected void showThumbnail(PLVideoFrame videoFrame) {
            super.onPostExecute(videoFrame);
            ImageView imageView = this.imageView.get();
            if (imageView == null) {
                return;
            }
            if (videoFrame != null) {
                int rotation = videoFrame.getRotation();
                imageView.setImageBitmap(videoFrame.toBitmap());
                imageView.setRotation(rotation);
            }
        }
    }

    private class FrameViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameContainer;
        public ImageView thumbnailView;

        public FrameViewHolder(View v)
        {
            super(v);

            frameContainer = (FrameLayout) v.findViewById(R.id.fl_frame_thumbnail);
            thumbnailView = (ImageView) v.findViewById(R.id.thumbnail);
        }
    }
}
