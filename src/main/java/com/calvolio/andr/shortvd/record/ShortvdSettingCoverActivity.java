/*
 * Lets the user pick a frame from a recorded MP4 and turns it into a short animated GIF returned
 * to the caller. On create, it opens the video with PLMediaFile and picks a sampling interval from
 * the duration. A worker thread decodes the first frame into the large preview. A horizontal
 * RecyclerView then shows one square thumbnail per interval, each decoded by an AsyncTask that
 * shares the activity's extractor. Tapping a thumbnail sets selectedIndex, moves the padding
 * highlight and shows that frame in the preview. Save decodes the selected frame plus up to two
 * following frames on a new thread, composes them into ShortVdPaths.GIF_PATH and finishes with
 * result code 2.
 */
package com.calvolio.andr.shortvd.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.utils.L;
import com.qiniu.pili.droid.shortvideo.PLShortVideoComposer;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.R2;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.shortvd.ShortVdBaseActivity;
import com.calvolio.andr.shortvd.ShortVdPaths;
import com.calvolio.andr.shortvd.view.ObservableHorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 封面选择
 */

public class ShortvdSettingCoverActivity extends ShortVdBaseActivity {
    private static final String logTag = ShortvdSettingCoverActivity.class.getSimpleName();

    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.pb_cover_loading)
    ProgressBar mPBCoverLoading;
    @BindView(R2.id.recycler_parent)
    RelativeLayout mFrameListParent;
    @BindView(R2.id.scroll_view)
    ObservableHorizontalScrollView mScrollView;
    @BindView(R2.id.scroll_view_parent)
    FrameLayout mScrollViewParent;
    @BindView(R2.id.recycler_frame_list)
    RecyclerView mFrameList;

    /**
     * Created in init and used only by saveGif, both to compose the GIF and to cancel it when
     * composing fails.
     */
    private PLShortVideoComposer composer;

    /**
     * -1 means nothing has been tapped yet, so saveGif does nothing. Otherwise it is the adapter
     * position of the highlighted thumbnail.
     */
    int selectedIndex = -1;
    /**
     * Inset applied only to the selected thumbnail, which makes it look smaller inside its cell
     * than the others.
     */
    int thumbPadding = WDDensityUtil.getInstance(this).dip2px(3);

    private String mp4Path;
    private long videoDuration;
    /**
     * Opened in prepareVideo and shared by every thumbnail task, the thumbnail click handler and
     * the save thread. It is released in onDestroy.
     */
    private PLMediaFile frameExtractor;
    private int frameCount;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Spacing between sampled frames. The cell at position p shows the frame at p *
     * frameIntervalMs.
     */
    private long frameIntervalMs;
    private ThumbAdapter thumbAdapter;
    private int selectPosition;

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(com.calvolio.andr.shortvd.R.layout.shortvd_activity_setting_cover);
        ButterKnife.bind(this);

        // Must come after ButterKnife.bind, because prepareVideo uses mPBCoverLoading and
        // setupFrameList uses mFrameList.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate stopped before prepareVideo assigned the extractor.
        if (frameExtractor != null) {
            frameExtractor.release();
        }
    }

    @OnClick({com.calvolio.andr.shortvd.R.id.img_cancel, com.calvolio.andr.shortvd.R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.calvolio.andr.shortvd.R.id.img_cancel:
                finish();
                break;
            case com.calvolio.andr.shortvd.R.id.tv_save:
                saveGif(view);
                break;
        }
    }

    private void saveGif(View view) {
        // Rapid repeat taps on save are ignored, and so is save before any thumbnail is chosen. In
        // those cases no dialog appears.
        if (!WDCommonUtil.isNotFastDoubleClick()) return;
        if (selectedIndex < 0) {
            return;
        }
        // Every outcome below, success, failure, cancel or exception, dismisses this dialog on the
        // UI thread.
        WDProgressDialogLoading.createDialog(this, false).showMessage(getString(com.calvolio.andr.shortvd.R.string.wd_progress_dialog_loading)).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int targetWidth = WDDensityUtil.getInstance(ShortvdSettingCoverActivity.this).dip2px(220);
                    // Decoding runs on this new thread, not the UI thread. The frame time comes
                    // from the cell position, as for the thumbnails.
                    final PLVideoFrame selectedFrame = frameExtractor.getVideoFrameByTime(selectedIndex * frameIntervalMs, false, targetWidth / 2, targetWidth);
                    ArrayList<Bitmap> bitmaps;
                    bitmaps = new ArrayList<>();
                    bitmaps.add(selectedFrame.toBitmap());
                    // Adds up to two following frames that still exist. Example: 13 cells and
                    // selectedIndex 11 give the frames at 11 and 12. Index 13 is not below 13, so
                    // the GIF has two frames.
                    int total = getFrameCount();
                    if ((selectedIndex + 1) < total) {
                        bitmaps.add(frameExtractor.getVideoFrameByTime((selectedIndex + 1) * frameIntervalMs, false, targetWidth / 2, targetWidth).toBitmap());
                    }
                    if ((selectedIndex + 2) < total) {
                        bitmaps.add(frameExtractor.getVideoFrameByTime((selectedIndex + 2) * frameIntervalMs, false, targetWidth / 2, targetWidth).toBitmap());
                    }
                    // The callbacks hop to the UI thread before they touch the dialog, toasts or
                    // the activity result.
                    composer.composeToGIF(bitmaps, 500, true, ShortVdPaths.GIF_PATH, new PLVideoSaveListener() {
                        @Override
                        public void onProgressUpdate(float percentage) {
                        }

                        @Override
                        public void onSaveVideoSuccess(String path) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WDProgressDialogLoading.dismissDialog();
                                    // After the dialog is dismissed, an activity that is already
                                    // finishing sets no result and does not finish again.
                                    if (isFinishingActivity()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("gif_path", ShortVdPaths.GIF_PATH);
                                    // The caller receives result code 2 with the fixed GIF path in
                                    // the "gif_path" extra.
                                    setResult(2, intent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onSaveVideoFailed(final int errorCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WDProgressDialogLoading.dismissDialog();
                                    if (isFinishingActivity()) {
                                        return;
                                    }
                                    composer.cancelComposeToGIF();
                                    showToastByStr("make gif error: code is " + errorCode);
                                }
                            });
                        }

                        @Override
                        public void onSaveVideoCanceled() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WDProgressDialogLoading.dismissDialog();
                                    if (isFinishingActivity()) {
                                        return;
                                    }
                                    showToastByStr("make gif canceled.");
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // Any exception while decoding or starting the composition still returns
                    // result code 2. The "gif_path" extra is then "err:", so the caller must check
                    // the extra's value, not only the result code.
                    L.e(e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WDProgressDialogLoading.dismissDialog();
                            Intent intent = new Intent();
                            intent.putExtra("gif_path", "err:");
                            setResult(2, intent);
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    private void init() {
        // The extra keys match those written by startForResult.
        mp4Path = this.getIntent().getStringExtra("MP4_PATH");
        selectPosition = this.getIntent().getIntExtra("position_select", -1);
        thumbHeight = WDDensityUtil.getInstance(this).dip2px(50);
        // Thumbnails are square, 50dp on each side.
        thumbWidth = thumbHeight;
        this.composer = new PLShortVideoComposer(this);
        prepareVideo();
        setupFrameList();
    }

    private void prepareVideo() {
        frameExtractor = new PLMediaFile(mp4Path);
        videoDuration = frameExtractor.getDurationMs();
        // Longer videos are sampled more sparsely. Example: 25000 ms is not above 30000 but is
        // above 20000, so the interval is 2000 ms. A 12000 ms clip uses 1000 ms.
        if (videoDuration > 30000) {
            frameIntervalMs = 3000;
        } else if (videoDuration > 20000) {
            frameIntervalMs = 2000;
        } else {
            frameIntervalMs = 1000;
        }
        L.i(logTag, "video duration: " + videoDuration);
        frameCount = frameExtractor.getVideoFrameCount(false);
        L.i(logTag, "video frame count: " + frameCount);

        // The spinner covers the preview until the worker posts the decoded first frame back. The
        // UI runnable hides it.
        mPBCoverLoading.setVisibility(View.VISIBLE);
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                PLVideoFrame frame = null;
                PLMediaFile coverFile = null;
                try {
                    // A separate PLMediaFile decodes the preview image, so this work does not
                    // touch frameExtractor. The finally block releases it whether decoding
                    // succeeds or throws.
                    coverFile = new PLMediaFile(mp4Path);
                    int targetWidth = WDDensityUtil.getInstance(ShortvdSettingCoverActivity.this).dip2px(400);
                    frame = coverFile.getVideoFrameByTime(0, false, targetWidth / 2, targetWidth);
                    final Bitmap bmp = frame.toBitmap();
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mImgCover.setImageBitmap(bmp);
                            mPBCoverLoading.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception ex) {
                    L.e(ex.getMessage());
                } finally {
                    if (coverFile != null) {
                        coverFile.release();
                    }
                }
            }
        });
    }

    private void setupFrameList() {
        thumbAdapter = new ThumbAdapter();
        mFrameList.setAdapter(thumbAdapter);
        // The view cache is as large as the item count, so cells scrolled off screen are kept
        // instead of rebound. Each rebind would start another FrameDecodeTask.
        mFrameList.setItemViewCacheSize(getFrameCount());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFrameList.setLayoutManager(layoutManager);
    }

    private int getFrameCount() {
        // Rounds up so a final partial interval still gets a cell. Example: 25000 ms / 2000 ms =
        // 12.5, which gives 13 cells, the last at 24000 ms. A zero duration gives no cells.
        return (int) Math.ceil((float) videoDuration / frameIntervalMs);
    }

    /**
     * Holds the thumbnail image and its frame container, both looked up from the item layout.
     */
    private class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public FrameLayout frameLayout;

        public ThumbHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(com.calvolio.andr.shortvd.R.id.fl_frame_thumbnail);
            thumbnail = itemView.findViewById(com.calvolio.andr.shortvd.R.id.thumbnail);
        }
    }

    /**
     * Its item count comes from getFrameCount, and each bind both sets the selection padding and
     * starts a background decode for that cell.
     */
    private class ThumbAdapter extends RecyclerView.Adapter<ThumbHolder> {

        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createThumbHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ThumbHolder holder, int position) {
            bindThumb(holder, position);
        }

        @Override
        public int getItemCount() {
            return getFrameCount();
        }

        public ThumbHolder createThumbHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.calvolio.andr.shortvd.R.layout.shortvd_item_video_frame_cover, parent, false);
            return new ThumbHolder(itemView);
        }

        public void bindThumb(ThumbHolder holder, final int position) {
            // Only the cell at selectedIndex gets the inset, so rebinding a cell is enough to show
            // or clear its highlight.
            if (position == selectedIndex) {
                holder.thumbnail.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
            } else {
                holder.thumbnail.setPadding(0, 0, 0, 0);
            }
            FrameLayout.LayoutParams thumbnailLayoutParams = new FrameLayout.LayoutParams(thumbWidth, thumbHeight);
            holder.thumbnail.setLayoutParams(thumbnailLayoutParams);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the cell that is already selected does nothing. Otherwise both the
                    // old and the new cell are rebound, so the padding moves and each of them
                    // decodes again.
                    if (selectedIndex == position) {
                        return;
                    }
                    int oldSelectedIndex = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(oldSelectedIndex);
                    notifyItemChanged(selectedIndex);
                    long timeMs = selectedIndex * frameIntervalMs;
                    // This decode runs on the UI thread through the shared extractor, at the
                    // frame's own size. If the frame or bitmap is null, the preview keeps its old
                    // image.
                    PLVideoFrame frame = frameExtractor.getVideoFrameByTime(timeMs, false);
                    if (frame != null) {
                        Bitmap bmp = frame.toBitmap();
                        if (null != bmp) {
                            mImgCover.setImageBitmap(bmp);
                        }
                    }
                }
            });
            long timeMs = position * frameIntervalMs;
            new FrameDecodeTask(
                    holder.thumbnail,
                    timeMs,
                    thumbWidth,
                    thumbHeight,
                    frameExtractor
            ).execute();
        }
    }

    /**
     * Decodes one thumbnail off the UI thread and applies it in onPostExecute. The ImageView is
     * held through a WeakReference, so a pending task does not keep the view alive.
     */
    private static class FrameDecodeTask extends AsyncTask<Void, Void, PLVideoFrame> {
        private WeakReference<ImageView> imageRef;
        private long frameTimeMs;
        private PLMediaFile extractor;
        private int frameWidth;
        private int frameHeight;

        FrameDecodeTask(ImageView imageView, long frameTimeMs, int frameWidth, int frameHeight, PLMediaFile extractor) {
            this.imageRef = new WeakReference<>(imageView);
            this.frameTimeMs = frameTimeMs;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.extractor = extractor;
        }

        @Override
        protected PLVideoFrame doInBackground(Void... params) {
            return decodeFrame(params);
        }

        @Override
        protected void onPostExecute(PLVideoFrame frame) {
            showFrame(frame);
        }

        protected PLVideoFrame decodeFrame(Void... params) {
            return extractor.getVideoFrameByTime(frameTimeMs, false, frameWidth, frameHeight);
        }

        protected void showFrame(PLVideoFrame frame) {
            super.onPostExecute(frame);
            ImageView imageView = imageRef.get();
            // The view may already have been collected, for example after the activity went away.
            // Then the result is discarded.
            if (imageView == null) {
                return;
            }
            if (frame != null) {
                // The frame's rotation is applied to the ImageView, so thumbnails match the
                // video's orientation.
                int rotation = frame.getRotation();
                imageView.setImageBitmap(frame.toBitmap());
                imageView.setRotation(rotation);
            }
        }
    }

    /**
     * Opens the cover picker with request code 1. The caller later receives result code 2 and
     * reads the "gif_path" extra.
     */
    public static void startForResult(Activity activity, String mp4Path, int position) {
        Intent gifIntent = new Intent(activity, ShortvdSettingCoverActivity.class);
        gifIntent.putExtra("MP4_PATH", mp4Path);
        gifIntent.putExtra("position_select", position);
        activity.startActivityForResult(gifIntent, 1);
    }
}
