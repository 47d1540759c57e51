/*
 * Lets the user pick up to nine device videos from a four-column grid, optionally trim each one in
 * ShortvdVideoTrimActivity, and then either open a single clip straight in that screen or join
 * several clips with PLShortVideoComposer and open the result. A background thread queries
 * MediaStore, puts the first 40 usable videos into localVideoList and buffers the rest in
 * moreLocalVideos, which the scroll listener drains ten at a time. Selection is tracked in two
 * places that must agree: a 1-based selectedSort on each grid bean, and the same bean objects held
 * in selectedVideoList in the order they were picked. Every toggle, removal and trim result
 * updates both places, refreshes both adapters and recomputes the duration label. Trim results
 * come back through onActivityResult with request code 1 and result code 2, carrying a
 * SectionItem.
 */
package com.calvolio.andr.shortvd.local;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.utils.L;
import com.qiniu.pili.droid.shortvideo.PLShortVideoComposer;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.bean.LocalMediaBean;
import com.calvolio.andr.corelib.entity.bean.SectionItem;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMeasureUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.R2;
import com.calvolio.andr.shortvd.ShortVdBaseActivity;
import com.calvolio.andr.shortvd.ShortVdPaths;
import com.calvolio.andr.shortvd.ShortVdConfig;
import com.calvolio.andr.shortvd.record.ShortvdVideoTrimActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the listener for both adapters, so taps on grid cells and on the selected strip all
 * arrive at this activity's handlers.
 */
public class ShortvdSelectLocalVideoActivity extends ShortVdBaseActivity implements LocalVideoAdap.OnLocalVideoListener, SelLocalVideoAdap.OnSelectedVideoListener {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.pb_video_loading)
    ProgressBar mProgressBar;
    @BindView(R2.id.rv_select_video)
    RecyclerView mRvSelectVideo;
    @BindView(R2.id.rv_local_video)
    RecyclerView mRvLocalVideo;
    @BindView(R2.id.ll_video_selected)
    LinearLayout mLLVideoSelected;
    @BindView(R2.id.tv_next)
    TextView mTvNext;
    @BindView(R2.id.tv_time)
    TextView mTvTime;

    /**
     * Screen width in pixels, taken from the first element of measureScreen; a quarter of it is
     * passed to the grid adapter as the size of one cell.
     */
    int screenWidth;
    /**
     * Kept as a field so the scroll listener can read the visible and total item counts of the
     * grid.
     */
    GridLayoutManager gridLayoutManager;

    /**
     * Backing list of the grid adapter, whose positions are the ones the grid callbacks receive.
     * The loader thread appends to it, and so does loadMoreVideos.
     */
    private List<LocalMediaBean> localVideoList;
    /**
     * Backing list of the selected strip, holding the same bean instances as localVideoList in the
     * order they were picked; this order is the order in which clips are composed.
     */
    private List<LocalMediaBean> selectedVideoList;
    /**
     * Created lazily by the loader once more than 40 videos are kept, touched only while holding
     * the activity's monitor, and set back to null by loadMoreVideos once drained.
     */
    private List<LocalMediaBean> moreLocalVideos;
    private LocalVideoAdap localVideoAdapter;
    private SelLocalVideoAdap selectedVideoAdapter;

    /**
     * Built in onCreate through initComposer; composeSelected and the listener callbacks use it
     * without a null check, so it has to exist before any tap arrives.
     */
    private PLShortVideoComposer composer = null;

    /**
     * Read from the "extra_tribe_id" intent extra that launch sets, and passed through unchanged
     * to every start of the trim screen.
     */
    private String tribeId;

    /**
     * Each callback hops to the UI thread with runOnUiThread before it touches the loading dialog,
     * shows a toast or starts an activity.
     */
    private PLVideoSaveListener composerListener = new PLVideoSaveListener() {
        @Override
        public void onSaveVideoSuccess(final String filepath) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the activity is finishing, only the dialog is closed and the composed
                    // file is not handed on.
                    if (isFinishingActivity()) {
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                    WDL.e("hdl", "filepath=" + filepath);
                    // The joined file opens in the trim screen with the same short flag 1 and
                    // tribe id used by the single-clip path in composeSelected.
                    ShortvdVideoTrimActivity.startFromButton(ShortvdSelectLocalVideoActivity.this, filepath, (short) 1, tribeId);

                    WDProgressDialogLoading.dismissDialog();
                }
            });
        }

        @Override
        public void onSaveVideoFailed(final int error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // composer.cancelComposeVideos() is called before the dialog closes, even when the
                    // screen is finishing.
                    composer.cancelComposeVideos();
                    WDProgressDialogLoading.dismissDialog();
                    if (isFinishingActivity()) {
                        return;
                    }
                    // The raw error code from the composer is shown in the toast.
                    showToastByStr("failed: " + error);
                }
            });
        }

        @Override
        public void onSaveVideoCanceled() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same clean-up as the failure path: the composer is cancelled and the dialog
                    // is closed.
                    composer.cancelComposeVideos();
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStrForTest("onSaveVideoCanceled");
                }
            });
        }

        @Override
        public void onProgressUpdate(final float progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only fractions from 0 to 1 are shown; they are truncated to a whole percent,
                    // so 0.457 becomes 45.7 and shows as "45%".
                    if (progress >= 0 && progress <= 1) {
                        WDProgressDialogLoading.setProgressValue((int) (progress * 100) + "%");
                    }
                }
            });
        }
    };

    @OnClick({R2.id.tv_next})
    public void onViewClicked(View view) {
        // Only tv_next is bound, so in practice every click reaches composeSelected.
        if (view.getId() == R.id.tv_next) {
            composeSelected(view);
        }
    }

    /**
     * Collects the clip paths in strip order, preferring each bean's trimmed file and trimmed span
     * and falling back to the original path and full duration. It checks that there are 1 to 9
     * paths and that the summed duration reaches MIN_VIDEO_DURATION. One clip then goes straight
     * to the trim screen, while more clips are joined into ShortVdPaths.COMPOSE_VIDEO_PATH.
     */
    private void composeSelected(View view) {
        // Returns early unless WDCommonUtil.isNotFastDoubleClick() passes; every tap handler in
        // this activity begins with the same guard.
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }

        // An empty strip returns silently without a toast; the toast below covers a non-empty
        // strip whose entries yield no usable path.
        if (selectedVideoList.size() < 1) {
            return;
        }

        // filePath ends up holding the last path added, and it is only read when exactly one path
        // was collected, so in that case it is that single clip.
        String filePath = "";
        long dura = 0;
        List<String> videoPaths = new ArrayList<>();
        for (LocalMediaBean mLocalMediaBean : selectedVideoList) {
            // A bean with a non-empty trim path adds its trimmed file and end minus start, so a
            // section from 2000 to 7500 adds 5500 to dura. This test keys on the trim path,
            // whereas getTotalDuration keys on a positive end time, so the label and this check
            // can differ for a section that has one but not the other.
            if (mLocalMediaBean.getSectionItem() != null && !TextUtils.isEmpty(mLocalMediaBean.getSectionItem().getmVideoTrimPath())) {
                filePath = mLocalMediaBean.getSectionItem().getmVideoTrimPath();
                videoPaths.add(filePath);
                dura = dura + (mLocalMediaBean.getSectionItem().getmEndTime() - mLocalMediaBean.getSectionItem().getmStartTime());
            } else {
                // A bean with neither a trim path nor an original path is skipped, which is how
                // the path count can end up smaller than the strip.
                if (!TextUtils.isEmpty(mLocalMediaBean.getPath())) {
                    filePath = mLocalMediaBean.getPath();
                    videoPaths.add(filePath);
                    dura = dura + mLocalMediaBean.getDuration();
                }
            }

        }

        int all = videoPaths.size();
        if (all < 1) {
            showToastByStr("Please add at least 1 video first!");
            return;
        }

        // The cap of 9 matches the limit enforced in onLocalVideoToggle.
        if (all > 9) {
            showToastByStr(getString(R.string.wd_toast_max_video, "9"));
            return;
        }

        // dura is in the same unit as the bean and section times, and the message shows the
        // minimum divided by 1000 using integer division.
        if (dura < ShortVdConfig.MIN_VIDEO_DURATION) {
            showToastByStr(getString(R.string.shortvd_dura_less_sec, ShortVdConfig.MIN_VIDEO_DURATION / 1000 + ""));
            return;
        }

        // A single clip skips the composer and passes either its trimmed file or its original
        // path.
        if (all == 1) {
            ShortvdVideoTrimActivity.startFromButton(ShortvdSelectLocalVideoActivity.this, filePath, (short) 1, tribeId);
            return;
        }

        // Entries 14 and 2 of the config size and frame-rate tables feed the encode setting for
        // multi-clip output.
        PLVideoEncodeSetting setting = new PLVideoEncodeSetting(this);
        setting.setEncodingSizeLevel(ShortVdConfig.ENCODING_SIZE_LEVELS[14]);
        setting.setEncodingFps(ShortVdConfig.ENCODING_FRAME_RATES[2]);
        // The loading dialog appears before composing starts; every composer callback and the
        // failure branch below dismiss it.
        WDProgressDialogLoading.createDialog(this, false).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        // A true return only means the job has started: the result arrives later through
        // composerListener. Output always goes to the fixed COMPOSE_VIDEO_PATH.
        if (composer.composeVideos(videoPaths, ShortVdPaths.COMPOSE_VIDEO_PATH, setting, composerListener)) {
            // 开始视频拼接
            return;
        } else {
            // On a false return the dialog is closed, the composer is cancelled, and the
            // shortvd_splicing_max toast is shown unless the activity is finishing.
            WDProgressDialogLoading.dismissDialog();
            composer.cancelComposeVideos();
            if (isFinishingActivity()) {
                return;
            }
            showToastByStr(getString(R.string.shortvd_splicing_max));
            return;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvd_activity_select_local);
        // Views have to be bound before anything below uses them.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Null when the activity is started without the extra; the value is passed on as-is.
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        // screenWidth must be set before setupRecyclerViews, because the grid adapter receives
        // screenWidth / 4 at construction.
        screenWidth = WDMeasureUtils.measureScreen(this)[0];

        mToolbar.setTitle(getString(R.string.shortvd_select_video));
        setSupportActionBar(mToolbar);

        // Both lists are created before setupRecyclerViews, because the adapters and the loader
        // thread keep using these exact instances; replacing them later would detach the adapters.
        localVideoList = new ArrayList<>();
        selectedVideoList = new ArrayList<>();
        setupRecyclerViews();
        initComposer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 is handled, and data is read without a null check
        // in that case.
        if (requestCode == 1 && resultCode == 2) {
            SectionItem mSectionItem = (SectionItem) data.getSerializableExtra("section_item");
            // The returned section is matched to a grid entry by its original path, compared
            // case-insensitively.
            if (mSectionItem != null && !TextUtils.isEmpty(mSectionItem.getmVideoOriPath())) {
                if (isFinishingActivity()) {
                    return;
                }

                // The index starts at -1 and is incremented before the comparison, so it equals
                // the matched entry's position when the loop breaks.
                int videoPos = -1;
                LocalMediaBean curLocalMedia = null;
                for (LocalMediaBean mLocalMediaBean : localVideoList) {
                    videoPos++;
                    if (!TextUtils.isEmpty(mSectionItem.getmVideoOriPath()) && mSectionItem.getmVideoOriPath().equalsIgnoreCase(mLocalMediaBean.getPath())) {
                        curLocalMedia = mLocalMediaBean;
                        // A video that was not yet picked becomes selected through trimming and
                        // gets the next sort number; an already selected video keeps its number.
                        if (!mLocalMediaBean.isSelected()) {
                            mLocalMediaBean.setSelectedSort(getMaxSelectedSort() + 1);
                            mLocalMediaBean.setSelected(true);

                            mRvLocalVideo.setHasFixedSize(false);
                            localVideoAdapter.notifyItemChanged(videoPos);
                            mRvLocalVideo.setHasFixedSize(true);
                        }

                        break;
                    }
                }

                // If the original path is not among the loaded grid entries, for example because
                // it is still buffered in moreLocalVideos, the result is dropped.
                if (curLocalMedia == null) {
                    return;
                }

                // Second pass over the strip: if the bean is already there, its SectionItem is
                // replaced in place so its slot and compose order stay the same.
                Boolean alreadySelected = false;
                int selVideoPos = 0;
                for (LocalMediaBean mLocalMediaBean : selectedVideoList) {
                    if (!TextUtils.isEmpty(mSectionItem.getmVideoOriPath()) && mSectionItem.getmVideoOriPath().equalsIgnoreCase(mLocalMediaBean.getPath())) {
                        mLocalMediaBean.setSectionItem(mSectionItem);
                        alreadySelected = true;

                        mRvSelectVideo.setHasFixedSize(false);
                        selectedVideoAdapter.notifyItemChanged(selVideoPos);
                        mRvSelectVideo.setHasFixedSize(true);
                        break;
                    }
                    selVideoPos++;
                }
                // Otherwise the bean is appended with the new section, matching the max+1 sort
                // number it was given above.
                if (!alreadySelected) {
                    curLocalMedia.setSectionItem(mSectionItem);
                    selectedVideoList.add(curLocalMedia);

                    mRvSelectVideo.setHasFixedSize(false);
                    selectedVideoAdapter.notifyItemInserted(selectedVideoList.size() - 1);
                    mRvSelectVideo.setHasFixedSize(true);
                }
                // The label is recomputed so it reflects the new trimmed span.
                updateDurationText();
            }
        }
    }

    /**
     * 进入剪切片段界面
     */
    @Override
    public void onLocalVideoClick(int pos) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        LocalMediaBean curLocalMediaBean = localVideoList.get(pos);
        if (curLocalMediaBean == null) {
            return;
        }
        String filepath = null;
        long startTime = -1;
        long endTime = -1;
        // The loop does not break, so if several strip entries match, the last one with a usable
        // section supplies the values.
        for (LocalMediaBean mLocalMediaBean : selectedVideoList) {
            if (!TextUtils.isEmpty(mLocalMediaBean.getPath()) && mLocalMediaBean.getPath().equalsIgnoreCase(curLocalMediaBean.getPath())) {
                // Sections with no positive end time are ignored, which leaves the -1 defaults in
                // place.
                if (mLocalMediaBean.getSectionItem() == null || !(mLocalMediaBean.getSectionItem().getmEndTime() > 0)) {
                    continue;
                }

                startTime = mLocalMediaBean.getSectionItem().getmStartTime();
                endTime = mLocalMediaBean.getSectionItem().getmEndTime();
                filepath = mLocalMediaBean.getSectionItem().getmVideoTrimPath();
            }
        }

        ShortvdVideoTrimActivity.startForResult(ShortvdSelectLocalVideoActivity.this, curLocalMediaBean.getPath(), filepath, startTime, endTime, tribeId);
    }

    @Override
    public void onLocalVideoToggle(int pos) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }

        LocalMediaBean curLocalMediaBean = localVideoList.get(pos);
        if (curLocalMediaBean == null) {
            return;
        }
        // On deselect, the strip entry is found by sort number rather than by reference, and every
        // grid entry with a higher number moves down by one; picks numbered 1, 2, 3 with 2 removed
        // leave 1 and 2.
        if (curLocalMediaBean.isSelected()) {
            int curSort = curLocalMediaBean.getSelectedSort();

            Iterator iterator = selectedVideoList.iterator();
            while (iterator.hasNext()) {
                LocalMediaBean localMediaBean = (LocalMediaBean) iterator.next();
                if (localMediaBean != null && localMediaBean.getSelectedSort() == curSort) {
                    iterator.remove();

                    selectedVideoAdapter.notifyDataSetChanged();
                    break;
                }
            }

            // The renumbering walks localVideoList; because the strip holds the same bean objects,
            // both adapters see the new numbers.
            for (LocalMediaBean pLocalMediaBean : localVideoList) {
                if (pLocalMediaBean.getSelectedSort() <= curSort) {
                    continue;
                }

                pLocalMediaBean.setSelectedSort(pLocalMediaBean.getSelectedSort() - 1);
            }

            // Sort 0 together with selected false marks an unpicked bean. Its SectionItem is left
            // attached, so selecting it again brings the earlier trim back.
            curLocalMediaBean.setSelectedSort(0);
            curLocalMediaBean.setSelected(false);

            localVideoAdapter.notifyDataSetChanged();
        } else {
            // With contiguous numbering, a maximum of 9 means nine videos are already picked.
            if (getMaxSelectedSort() >= 9) {
                showToastByStr(getString(R.string.wd_toast_max_video, "9"));
                return;
            }

            // A new pick gets the next number and goes to the end of the strip: with 1 to 3 taken
            // it becomes 4.
            curLocalMediaBean.setSelectedSort(getMaxSelectedSort() + 1);
            curLocalMediaBean.setSelected(true);

            mRvLocalVideo.setHasFixedSize(false);
            localVideoAdapter.notifyItemChanged(pos);
            mRvLocalVideo.setHasFixedSize(true);

            selectedVideoList.add(curLocalMediaBean);

            mRvSelectVideo.setHasFixedSize(false);
            selectedVideoAdapter.notifyItemInserted(selectedVideoList.size() - 1);
            mRvSelectVideo.setHasFixedSize(true);
        }

        // Called on both branches so the label follows every change.
        updateDurationText();
    }

    @Override
    public void onSelectedVideoClick(int pos) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        LocalMediaBean selectedLocalMediaBean = selectedVideoList.get(pos);
        if (selectedLocalMediaBean == null) {
            return;
        }

        String filepath = null;
        long startTime = -1;
        long endTime = -1;
        if (selectedLocalMediaBean.getSectionItem() != null && selectedLocalMediaBean.getSectionItem().getmEndTime() > 0 && !TextUtils.isEmpty(selectedLocalMediaBean.getSectionItem().getmVideoTrimPath())) {
            startTime = selectedLocalMediaBean.getSectionItem().getmStartTime();
            endTime = selectedLocalMediaBean.getSectionItem().getmEndTime();
            filepath = selectedLocalMediaBean.getSectionItem().getmVideoTrimPath();
        }

        ShortvdVideoTrimActivity.startForResult(ShortvdSelectLocalVideoActivity.this, selectedLocalMediaBean.getPath(), filepath, startTime, endTime, tribeId);
    }

    @Override
    public void onSelectedVideoRemove(int pos) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }

        LocalMediaBean selectedLocalMediaBean = selectedVideoList.remove(pos);
        if (selectedLocalMediaBean == null) {
            return;
        }
        // In the grid, entries numbered below the removed one are untouched, the equal one is
        // cleared, and higher ones drop by one; removing sort 1 from 1, 2, 3 clears the first and
        // turns 2 and 3 into 1 and 2. Unpicked beans have 0, so they are skipped. The removed bean
        // keeps its SectionItem.
        int curSort = selectedLocalMediaBean.getSelectedSort();
        for (LocalMediaBean pLocalMediaBean : localVideoList) {

            if (pLocalMediaBean.getSelectedSort() < curSort) {
                continue;
            }

            if (pLocalMediaBean.getSelectedSort() == curSort) {
                pLocalMediaBean.setSelectedSort(0);
                pLocalMediaBean.setSelected(false);
                continue;
            }

            pLocalMediaBean.setSelectedSort(pLocalMediaBean.getSelectedSort() - 1);
        }

        mRvSelectVideo.setHasFixedSize(false);
        selectedVideoAdapter.notifyItemRemoved(pos);
        // After the removal notice, the items from pos to the new end are rebound because their
        // positions have shifted.
        selectedVideoAdapter.notifyItemRangeChanged(pos, selectedVideoAdapter.getItemCount() - pos);
        mRvSelectVideo.setHasFixedSize(true);

        localVideoAdapter.notifyDataSetChanged();
        updateDurationText();
    }

    /**
     * Returns 0 when nothing is picked, so the first pick gets 1; this relies on sort numbers
     * being positive only for picked beans.
     */
    private int getMaxSelectedSort() {
        int result = 0;

        for (LocalMediaBean pLocalMediaBean : selectedVideoList) {
            if (pLocalMediaBean.getSelectedSort() > result) {
                result = pLocalMediaBean.getSelectedSort();
            }
        }

        return result;
    }

    /**
     * Sums the strip's durations, using the trimmed span when the section's end time is positive
     * and the full duration otherwise; a 12000 full clip plus a 1000–4000 section gives 15000.
     */
    private int getTotalDuration() {
        int result = 0;

        for (LocalMediaBean pLocalMediaBean : selectedVideoList) {
            if (pLocalMediaBean.getSectionItem() != null && pLocalMediaBean.getSectionItem().getmEndTime() > 0) {
                result += (pLocalMediaBean.getSectionItem().getmEndTime() - pLocalMediaBean.getSectionItem().getmStartTime());
            } else {
                result += pLocalMediaBean.getDuration();
            }
        }

        return result;
    }

    private void updateDurationText() {

        // The total is divided by 1000 with integer division before formatting, so 15999 shows as
        // 15 seconds.
        mTvTime.setText(getString(R.string.wd_duration) + " " + WDDateFormatUtils.showTimeCountMMSS(getTotalDuration() / 1000));
    }

    /**
     * Builds the four-column grid with cells sized to a quarter of the screen width, starts the
     * video loader only after the grid adapter is attached, and then sets up the horizontal strip
     * of picked videos.
     */
    private void setupRecyclerViews() {
        localVideoAdapter = new LocalVideoAdap(ShortvdSelectLocalVideoActivity.this, localVideoList, screenWidth / 4);
        localVideoAdapter.setOnLocalVideoListener(this);
        gridLayoutManager = new GridLayoutManager(ShortvdSelectLocalVideoActivity.this, 4);
        mRvLocalVideo.setHasFixedSize(true);
        mRvLocalVideo.setItemAnimator(new DefaultItemAnimator());
        mRvLocalVideo.setLayoutManager(gridLayoutManager);
        mRvLocalVideo.setAdapter(localVideoAdapter);
        // Attaches the listener that pages buffered videos into the grid.
        mRvLocalVideo.addOnScrollListener(scrollListener);
        loadLocalVideos();

        selectedVideoAdapter = new SelLocalVideoAdap(ShortvdSelectLocalVideoActivity.this, selectedVideoList);
        selectedVideoAdapter.setOnSelectedVideoListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShortvdSelectLocalVideoActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSelectVideo.setLayoutManager(linearLayoutManager);
        mRvSelectVideo.setItemAnimator(new DefaultItemAnimator());
        mRvSelectVideo.setAdapter(selectedVideoAdapter);
        mRvSelectVideo.setHasFixedSize(true);
    }

    private void loadLocalVideos() {
        // API levels above 28 use the modern loader; 28 and below use the legacy one.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            loadVideosModern();
        } else {
            loadVideosLegacy();
        }
    }

    /**
     * Raised while a load is running or a page is being appended, so the scroll listener cannot
     * start another; the loaders clear it once the grid is revealed.
     */
    boolean isLoadingMore = false;
    /**
     * Set while moreLocalVideos holds buffered entries; cleared when the buffer drains or when a
     * load finishes with fewer than 40 videos.
     */
    boolean hasMoreVideos = false;
    /**
     * 滚动到接近底部时加载更多视频
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                if (!isLoadingMore) {
                    if (hasMoreVideos) {
                        int mVisibleItemCount = gridLayoutManager.getChildCount();
                        int mTotalItemCount = gridLayoutManager.getItemCount();
                        int mFirstPos = gridLayoutManager.findFirstVisibleItemPosition();
                        // Example: with 40 items, the first visible at 28 and 10 visible, 28 + 10
                        // = 38 ≥ 40 − 2, so the next page loads.
                        if ((mFirstPos + mVisibleItemCount) >= (mTotalItemCount - 2)) {
                            isLoadingMore = true;
                            loadMoreVideos();
                            //Load more
                        }
                    }
                }
            }
        }
    };


    private void initComposer() {
        composer = new PLShortVideoComposer(this);
    }


    /**
     * Runs on a new thread. It queries MediaStore newest-modified first, looks up each video's
     * thumbnail and asks the platform to make one when missing, and skips short videos or videos
     * with no thumbnail. Kept entries fill the grid up to 40 and then the buffer. The grid is
     * revealed on the UI thread once 40 are kept, or at the end if fewer were kept.
     */
    private void loadVideosLegacy() {
        isLoadingMore = true;
        final long mBeginTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                int videoSize = 0;
                try {
                    Uri originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projections = {
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATE_MODIFIED
                    };
                    ContentResolver contentResolver = getContentResolver();
                    // mp4 或时长超过 1 秒的视频
                    String selection = MediaStore.Video.Media.MIME_TYPE + " =? OR " + MediaStore.Video.Media.DURATION + " >? ";
                    String[] selectionArgs = {"video/mp4", String.valueOf("1000")};
                    cursor = contentResolver.query(originalUri, projections, selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " desc");
                    String thumbPath = null;
                    Uri videoUri;
                    int id;
                    int duration;
                    long size;
                    String name;
                    long date;
                    String path = null;
                    if (cursor != null) {
                        String[] thumbColumns = new String[]{
                                MediaStore.Video.Thumbnails._ID,
                                MediaStore.Video.Thumbnails.DATA};
                        Cursor thumbNails;

                        videoSize =0;
                        while (cursor.moveToNext()) {

                            id = cursor.getInt(cursor.getColumnIndex("_id"));
                            if (Build.VERSION.SDK_INT > 28) {
                                path = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build().toString();
                            } else {
                                //绝对路径
                                path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            }
                            duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            // Short videos are skipped before any thumbnail work is done.
                            if (duration < 1000) continue;
                            // Sizes are stored in KB using integer division; a negative size falls
                            // back to the file's length on disk, also in KB.
                            size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                            if (size < 0) {
                                L.e("dml", "this video size < 0 " + path);
                                size = new File(path).length() / 1024;
                            }

                            name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                            date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                            thumbPath = null;
                            videoUri = null;
                            // Looks up an existing thumbnail row for this video id.
                            thumbNails = getContentResolver().query(
                                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                                    MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                                    new String[]{"" + id}, null);
                            while (thumbNails != null && thumbNails.moveToNext()) {
                                if (Build.VERSION.SDK_INT > 28) {
                                    videoUri = buildVideoUri(thumbNails, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                } else {
                                    thumbPath = thumbNails.getString(thumbNails.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                                }
                                if (!TextUtils.isEmpty(thumbPath) || videoUri != null) {
                                    break;
                                }
                            }
                            if (thumbNails != null) {
                                thumbNails.close();
                            }
                            // With no thumbnail path found, a MICRO_KIND getThumbnail request is
                            // made so the platform creates one, and the thumbnail table is queried
                            // again; the returned bitmap itself is not used.
                            if (TextUtils.isEmpty(thumbPath)) {
                                //生成缩略图后重新查询
                                MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id,
                                        MediaStore.Video.Thumbnails.MICRO_KIND, null);
                                thumbNails = getContentResolver().query(
                                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                                        MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                                        new String[]{"" + id}, null);
                                while (thumbNails != null && thumbNails.moveToNext()) {
                                    thumbPath = thumbNails.getString(thumbNails.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                                    if (!TextUtils.isEmpty(thumbPath)) {
                                        break;
                                    }
                                }
                                if (thumbNails != null) {
                                    thumbNails.close();
                                }
                            }
                            // Videos that end with neither a thumbnail path nor a Uri are left out
                            // and do not count toward the 40.
                            if (TextUtils.isEmpty(thumbPath) && videoUri == null) {
                                continue;
                            }
                            // The first 40 usable videos go straight into the grid list and the
                            // rest are buffered in moreLocalVideos. Each buffered entry marks
                            // that more pages exist.
                            if (++videoSize > 40) {
                                // This is the same monitor that loadMoreVideos synchronizes on, so
                                // the buffer is not appended and drained at the same time.
                                synchronized (ShortvdSelectLocalVideoActivity.this) {
                                    hasMoreVideos = true;

                                    if (moreLocalVideos == null) {
                                        moreLocalVideos = new ArrayList<>();
                                    }

                                    moreLocalVideos.add(new LocalMediaBean(LocalMediaBean.Type.Video.getValue(),
                                            path, thumbPath, duration, size, name, videoUri));
                                }
                            } else {
                                localVideoList.add(new LocalMediaBean(LocalMediaBean.Type.Video.getValue(),
                                        path, thumbPath, duration, size, name, videoUri));
                            }

                            // Runs once, at the 40th kept video. If less than 800 ms has passed
                            // since the start, the reveal is posted with a full 800 ms delay
                            // rather than the remainder; otherwise it runs at once. Clearing
                            // isLoadingMore lets scrolling page in buffered videos while this
                            // thread keeps buffering.
                            if (videoSize == 40) {
                                if (System.currentTimeMillis() - mBeginTime < 800) {
                                    WDApplication.post2UIDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToastByStrForTest("mListLocalVideo.size = " + localVideoList.size());
                                            mProgressBar.setVisibility(View.GONE);
                                            mRvLocalVideo.setVisibility(View.VISIBLE);
                                            mLLVideoSelected.setVisibility(View.VISIBLE);
                                            localVideoAdapter.notifyDataSetChanged();
                                            isLoadingMore = false;
                                        }
                                    }, 800);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToastByStrForTest("mListLocalVideo.size = " + localVideoList.size());
                                            mProgressBar.setVisibility(View.GONE);
                                            mRvLocalVideo.setVisibility(View.VISIBLE);
                                            mLLVideoSelected.setVisibility(View.VISIBLE);
                                            localVideoAdapter.notifyDataSetChanged();
                                            isLoadingMore = false;
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure ends the scan; entries added so far are kept, and the finally
                    // block still reveals the grid if fewer than 40 were kept.
                    WDL.e("hdl,", "getAllVideoInfos:", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // With fewer than 40 kept, the reveal was not scheduled during the scan, so it
                    // happens here; nothing was buffered, so hasMoreVideos is also cleared.
                    if (videoSize < 40) {
                        if (System.currentTimeMillis() - mBeginTime < 800) {
                            WDApplication.post2UIDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToastByStrForTest("mListLocalVideo.size = " + localVideoList.size());
                                    mProgressBar.setVisibility(View.GONE);
                                    mRvLocalVideo.setVisibility(View.VISIBLE);
                                    mLLVideoSelected.setVisibility(View.VISIBLE);
                                    localVideoAdapter.notifyDataSetChanged();
                                    isLoadingMore = false;
                                    hasMoreVideos = false;
                                }
                            }, 800);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToastByStrForTest("mListLocalVideo.size = " + localVideoList.size());
                                    mProgressBar.setVisibility(View.GONE);
                                    mRvLocalVideo.setVisibility(View.VISIBLE);
                                    mLLVideoSelected.setVisibility(View.VISIBLE);
                                    localVideoAdapter.notifyDataSetChanged();
                                    isLoadingMore = false;
                                    hasMoreVideos = false;
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Same paging and reveal timing as the legacy loader, but it queries every video with no
     * filter, newest added first. It does no duration check and no thumbnail lookup: thumbPath
     * stays empty and each bean instead gets a content Uri built from its _ID, so every row counts
     * toward the 40.
     */
    private void loadVideosModern() {
        isLoadingMore = true;
        final long mBeginTime = System.currentTimeMillis();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                int videoSize = 0;
                try {
                    isLoadingMore = true;
                    //视频的uri 接受查询
                    Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                    String[] projections = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATE_MODIFIED
                    };
                    String mVideoType[] = {"video/mp4", "video/3gp", "video/aiv", "video/rmvb", "video/vob", "video/flv", "video/mkv", "video/mov", "video/mpg"};
                    int id;
                    int duration;
                    long size;
                    String name;
                    Long addDate;
                    String path = null;
                    String thumbPath = "";
                    // No selection is passed, so all video rows are returned.
                    cursor = getContentResolver().query(videoUri, projections, null, null, "date_added DESC ");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            if (Build.VERSION.SDK_INT == 28) {
                                path = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build().toString();
                            } else {
                                //绝对路径
                                path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            }
                            duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                            if (size < 0) {
                                size = new File(path).length() / 1024;
                            }

                            name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                            addDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000;

                            videoSize++;
                            if (videoSize > 40) {
                                synchronized (ShortvdSelectLocalVideoActivity.this) {
                                    hasMoreVideos = true;

                                    if (moreLocalVideos == null) {
                                        moreLocalVideos = new ArrayList<>();
                                    }

                                    moreLocalVideos.add(new LocalMediaBean(LocalMediaBean.Type.Video.getValue(),
                                            path, thumbPath, duration, size, name, getVideoUri(cursor)));
                                }
                            } else {
                                localVideoList.add(new LocalMediaBean(LocalMediaBean.Type.Video.getValue(),
                                        path, thumbPath, duration, size, name, getVideoUri(cursor)));
                            }

                            // The 40th row triggers the reveal while later rows keep going into
                            // the buffer.
                            if (videoSize == 40) {
                                if (System.currentTimeMillis() - mBeginTime < 800) {
                                    WDApplication.post2UIDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToastByStrForTest("mListLocalVideo.size = " + localVideoList.size());
                                            mProgressBar.setVisibility(View.GONE);
                                            mRvLocalVideo.setVisibility(View.VISIBLE);
                                            mLLVideoSelected.setVisibility(View.VISIBLE);
                                            localVideoAdapter.notifyDataSetChanged();
                                            isLoadingMore = false;
                                        }
                                    }, 800);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToastByStrForTest("mListLocalVideo.size = " + localVideoList.size());
                                            mProgressBar.setVisibility(View.GONE);
                                            mRvLocalVideo.setVisibility(View.VISIBLE);
                                            mLLVideoSelected.setVisibility(View.VISIBLE);
                                            localVideoAdapter.notifyDataSetChanged();
                                            isLoadingMore = false;
                                        }
                                    });
                                }
                            }
                        }

                        cursor.close();
                    }
                } catch (Exception e) {
                    WDL.e("hdl,", "getAllVideoInfos:", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                    // As in the legacy loader, a scan that keeps fewer than 40 reveals the grid
                    // here and clears hasMoreVideos.
                    if (videoSize < 40) {
                        if (System.currentTimeMillis() - mBeginTime < 800) {
                            WDApplication.post2UIDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToastByStrForTest("mListLocalVideo.size = " + localVideoList.size());
                                    mProgressBar.setVisibility(View.GONE);
                                    mRvLocalVideo.setVisibility(View.VISIBLE);
                                    mLLVideoSelected.setVisibility(View.VISIBLE);
                                    localVideoAdapter.notifyDataSetChanged();
                                    isLoadingMore = false;
                                    hasMoreVideos = false;
                                }
                            }, 800);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToastByStrForTest("mListLocalVideo.size = " + localVideoList.size());
                                    mProgressBar.setVisibility(View.GONE);
                                    mRvLocalVideo.setVisibility(View.VISIBLE);
                                    mLLVideoSelected.setVisibility(View.VISIBLE);
                                    localVideoAdapter.notifyDataSetChanged();
                                    isLoadingMore = false;
                                    hasMoreVideos = false;
                                }
                            });
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Builds the content Uri of the row under the cursor, for example EXTERNAL_CONTENT_URI with
     * "/57" appended for _ID 57.
     */
    public Uri getVideoUri(Cursor cursor) {
        return buildVideoUri(cursor, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Reads the _ID column of whatever cursor it is given and appends it to contentUri.
     */
    private Uri buildVideoUri(Cursor cursor, Uri contentUri) {
        return Uri.withAppendedPath(contentUri, cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
    }

    /**
     * Moves up to 10 non-null beans from the head of the buffer into the grid and announces them
     * as a range inserted at the old size. A grid of 40 with 25 buffered ends at 50 with 15 left
     * and notifies (40, 10). Being synchronized on the activity, it shares its lock with the
     * loader's buffering block.
     */
    private synchronized void loadMoreVideos() {
        // An empty or missing buffer clears both flags so scrolling stops asking for more.
        if (moreLocalVideos == null || moreLocalVideos.size() <= 0) {
            hasMoreVideos = false;
            isLoadingMore = false;
            return;
        }

        int mCurrentSoureSize = 0;
        if (localVideoList != null) {
            mCurrentSoureSize = localVideoList.size();
        }

        int mCurIndex = 0;
        for (Iterator<LocalMediaBean> iterator = moreLocalVideos.iterator(); iterator.hasNext(); ) {
            LocalMediaBean mLocalMedia = iterator.next();
            if (mLocalMedia != null) {
                mCurIndex++;
                localVideoList.add(mLocalMedia);
                iterator.remove();
            }

            // The cap counts only non-null entries that were moved.
            if (mCurIndex >= 10) {
                break;
            }
        }

        // A drained buffer is reset to null, so a running loader recreates it if it buffers more.
        if (moreLocalVideos == null || moreLocalVideos.size() <= 0) {
            moreLocalVideos = null;
            hasMoreVideos = false;
        } else {
            hasMoreVideos = true;
        }

        mRvLocalVideo.setHasFixedSize(false);
        localVideoAdapter.notifyItemRangeInserted(mCurrentSoureSize, mCurIndex);
        mRvLocalVideo.setHasFixedSize(true);
        // Cleared last so the next qualifying scroll can load another page.
        isLoadingMore = false;
        showToastByStrForTest("mListLocalVideoTmp.isHaveMore = " + hasMoreVideos);
    }

    /**
     * Decodes one frame at time 0, scaled to size by size, on a background thread and shows it in
     * an ImageView. The view is held only weakly, so a pending task does not keep it alive.
     */
    public static class ThumbnailTask extends AsyncTask<Void, Void, PLVideoFrame> {
        // 1 .view用来检验是否存在
        private WeakReference<ImageView> viewRef;
        private PLMediaFile extractor;
        private long timeUs;
        private int size;

        ThumbnailTask(ImageView view, String path, int size) {
            viewRef = new WeakReference<>(view);
            timeUs = 0;
            this.size = size;
            // The media file is opened in the constructor and released in doInBackground after one
            // frame, so each instance is usable for a single execution.
            extractor = new PLMediaFile(path);
        }

        @Override
        protected PLVideoFrame doInBackground(Void... voids) {
            PLVideoFrame result = extractor.getVideoFrameByTime(timeUs, false, size, size);
            extractor.release();
            extractor = null;
            return result;
        }

        @Override
        protected void onPostExecute(PLVideoFrame thumbnail) {
            super.onPostExecute(thumbnail);
            ImageView imageView = viewRef.get();
            // A view collected in the meantime means the frame is dropped.
            if (imageView == null) {
                return;
            }
            if (thumbnail != null) {
                // The frame's rotation is applied to the view so the image appears the right way
                // round; a null frame shows the default empty drawable instead.
                int orientation = thumbnail.getRotation();
                imageView.setImageBitmap(thumbnail.toBitmap());
                imageView.setRotation(orientation);
            } else {
                imageView.setImageResource(R.drawable.wd_default_empty);
            }
        }
    }

    /**
     * 打开本地视频
     */
    public static void launch(Activity activity, String tribeId) {
        Intent intent = new Intent(activity, ShortvdSelectLocalVideoActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        activity.startActivity(intent);
    }
}
