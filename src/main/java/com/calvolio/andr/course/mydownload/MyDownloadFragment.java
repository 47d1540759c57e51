/*
 * Lists a user's download records in a RecyclerView and lets the user pause, start, delete or
 * clear them, with the type argument choosing records that are not complete (type 1) or complete
 * ones (any other type). loadData reads the records from GDFileDownInfoSvr on a worker thread,
 * turns them into DownloadInfo entries and posts back to the UI thread, which fills downloadItems
 * and calls setupAdapter. The adapter shares that same list, so clearAll, removeItem and
 * refreshVisibleItem change or read it and then notify the adapter. Pausing, starting and receiver
 * registration are passed to the host activity only when it is a MyDownloadListActivity. The views
 * must be bound in onCreateView before onViewCreated calls loadData.
 */
package com.calvolio.andr.course.mydownload;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDFileDownInfoSvr;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;
import com.calvolio.andr.course.mydownload.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadFragment extends WDBaseFragment {

    @BindView(R2.id.pb)
    ProgressBar mPb;
    @BindView(R2.id.rv)
    RecyclerView mRv;
    @BindView(R2.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R2.id.tv_button)
    TextView mTvButton;
    @BindView(R2.id.fra_empty_text)
    RelativeLayout mFraEmptyText;
    @BindView(R2.id.tv_no_network_tip)
    TextView mTvNoNetworkTip;
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotNetwork;
    @BindView(R2.id.tv_size_total)
    TextView mTvSizeTotal;
    @BindView(R2.id.rela_pause)
    RelativeLayout mRelaPause;
    @BindView(R2.id.ll_bottom)
    LinearLayout mLlBottom;
    /**
     * Set from the "type" argument in onCreate. Type 1 shows row status, control icons and
     * downloaded/total sizes; type 2 also hides the pause bar; any other value behaves like 2
     * except that the pause bar stays visible.
     */
    private int type;
    /**
     * Both are set on the UI thread in loadData before its worker starts, so they are in place
     * before clearAll or removeItem can run.
     */
    private GDFileDownInfoSvr downloadInfoSvr;
    private String userId;

    /**
     * Filled and bound on the UI thread; worker threads read it and removeItem removes from it.
     * The adapter holds this same list, so it must never be reassigned.
     */
    private List<DownloadInfo> downloadItems = new ArrayList<>();

    /**
     * Built once by setupAdapter; its header type is String, but header rows get no binding.
     */
    private ListSimpleAdapter<DownloadInfo, String> adapter;

    /**
     * Stores type in the argument bundle so that onCreate can read it back, including when the
     * system re-creates the fragment.
     */
    public static MyDownloadFragment newInstance(int type) {
        MyDownloadFragment fragment = new MyDownloadFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0, which the code treats like the complete-records list.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_fragment_my_download, container, false);
        // Fills the @BindView fields and hooks onViewClicked; every later method reads those
        // fields, so nothing may touch them before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view, bottom bar and total size stay hidden until loadData reports a result.
        mFraEmptyText.setVisibility(View.GONE);
        if (type == 2) {
            mRelaPause.setVisibility(View.GONE);
        }
        mLlBottom.setVisibility(View.INVISIBLE);
        mTvSizeTotal.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Converts bytes to whole mebibytes by integer division, so fractions are dropped. For
     * example, 5,500,000 bytes gives 5,500,000/1024/1024 = 5 and returns "5M", and anything under
     * 1,048,576 bytes gives "0M". Zero and negative sizes return "0M" directly.
     */
    private String formatSize(long size) {
        if (size <= 0) {
            return "0M";
        }
        long sizeM = size / 1024 / 1024;
        return sizeM + "M";
    }

    /**
     * The hint text depends on type; confirming runs clearAll, and cancelling does nothing.
     */
    private void showClearDialog() {
        String content;
        if (type == 1) {
            content = getString(R.string.course_clear_hint1);
        } else {
            content = getString(R.string.course_clear_hint2);
        }

        final WDCommonYesNoDialog dialog = new WDCommonYesNoDialog.Builder(getContext())
                .setTitle(getString(R.string.course_hint)).setMessage(content)
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        clearAll();
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build();
        dialog.show();
    }

    /**
     * The first call builds the adapter; a RecyclerView without it is wired up to it, otherwise
     * only the rows are refreshed, because the adapter already holds downloadItems.
     */
    private void setupAdapter() {
        if (adapter == null) {
            // Each list row is bound through convertItem to bindItemView with the item layout
            // passed here.
            adapter = new ListSimpleAdapter<DownloadInfo, String>(getContext(), downloadItems,
                    false, R.layout.course_item_fragment_cache) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int type, int position) {
                    bindHeadView(holder, item, type, position);
                }

                @Override
                public void convertItem(final SuperRecyclerHolder holder, final DownloadInfo item, int type, final int position) {
                    bindItemView(holder, item, type, position);
                }

                public void bindItemView(final SuperRecyclerHolder holder, final DownloadInfo item,
                                          int type, final int position) {
                    // A null entry leaves the row's views as they are, so they keep whatever an
                    // earlier binding set.
                    if (item == null) {
                        return;
                    }
                    WDCircleImageView mImgCover = (WDCircleImageView) holder.getViewById(R.id.img_cover);
                    TextView mTvIndex = (TextView) holder.getViewById(R.id.tv_index);
                    TextView mTvName = (TextView) holder.getViewById(R.id.tv_name);
                    TextView mTvSize = (TextView) holder.getViewById(R.id.tv_size);
                    TextView mTvTatus = (TextView) holder.getViewById(R.id.tv_status);
                    ImageView mImgDelete = (ImageView) holder.getViewById(R.id.img_delete);
                    ImageView mImgControl = (ImageView) holder.getViewById(R.id.img_control);

                    // Row numbers are 1-based: position 0 shows "1".
                    mTvIndex.setText(String.valueOf(position + 1));
                    mTvName.setText(item.getTitleName());

                    // 封面图
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mImgCover,
                            item.getCoverurl() + "?imageMogr2/thumbnail/300x300"));

                    // Status and control are hidden first because rows are recycled. Only type 1
                    // turns them back on, so a row in the other lists never shows a leftover icon.
                    mTvTatus.setVisibility(View.GONE);
                    mImgControl.setVisibility(View.GONE);
                    if (MyDownloadFragment.this.type == 1) {
                        mImgControl.setVisibility(View.VISIBLE);
                        mTvTatus.setVisibility(View.VISIBLE);
                        // Status 44 shows the downloading text with the suspended icon, 42 the
                        // waiting text and icon, and every other status the paused text with the
                        // download icon.
                        if (item.getDownloadStatus() == 44) {
                            mTvTatus.setText(getString(R.string.course_downloading));
                            mImgControl.setImageResource(R.drawable.course_cache_icon_suspended);
                        } else if (item.getDownloadStatus() == 42) {
                            mTvTatus.setText(getString(R.string.course_wait_download));
                            mImgControl.setImageResource(R.drawable.course_cache_icon_waiting);
                        } else {
                            mTvTatus.setText(getString(R.string.course_download_pause));
                            mImgControl.setImageResource(R.drawable.course_cache_icon_download);
                        }
                        // The listener reads the item's status at tap time, not at bind time, so a
                        // status change after binding still picks the right action.
                        mImgControl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap on status 44 calls pauseDownload and a tap on 45 calls
                                // startDownload. Any other status, including 42, does nothing.
                                if (item.getDownloadStatus() == 44) {
                                    if (getActivity() instanceof MyDownloadListActivity) {
                                        ((MyDownloadListActivity) getActivity()).pauseDownload(item);
                                    }
                                } else if (item.getDownloadStatus() == 45) {
                                    if (getActivity() instanceof MyDownloadListActivity) {
                                        ((MyDownloadListActivity) getActivity()).startDownload(item);
                                    }
                                }
                            }
                        });
                        // For type 1 the size reads downloaded/total: a downloadLocation of
                        // 3,145,728 and a size of 10,485,760 give "3M/10M". The other lists show
                        // only the total.
                        mTvSize.setText(formatSize(item.getDownloadLocation()) + "/"
                                + formatSize(item.getSize()));
                    } else {
                        mTvSize.setText(formatSize(item.getSize()));
                    }

                    // Delete first pauses the item through the host activity, then removes it from
                    // the database and from the list at the position captured when this row was
                    // bound.
                    mImgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() instanceof MyDownloadListActivity) {
                                ((MyDownloadListActivity) getActivity()).pauseDownload(item);
                            }
                            removeItem(position, item.getId());
                        }
                    });
                }

                // Header rows have no binding.
                public void bindHeadView(SuperRecyclerHolder holder, String item, int type, int position) {

                }
            };
        }
        // Compares the adapter with the RecyclerView's current one, so the layout manager and
        // animator are set only when it is not yet attached. On later loads the shared list was
        // already changed, so a full refresh is enough.
        if (mRv.getAdapter() != adapter) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mRv.setHasFixedSize(true);
            mRv.setItemAnimator(new DefaultItemAnimator());
            mRv.setLayoutManager(manager);
            mRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * ButterKnife routes clicks on the pause bar and the clear bar here; only clear has an effect,
     * opening the confirmation dialog.
     */
    @OnClick({R2.id.rela_pause, R2.id.rela_clear})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rela_pause) {
            // pause has no action here
        } else if (id == R.id.rela_clear) {
            showClearDialog();
        }
    }

    private void loadData() {
        // Only the progress bar shows while the worker reads the database. The RecyclerView is
        // INVISIBLE rather than GONE, so it keeps its layout space.
        mPb.setVisibility(View.VISIBLE);
        mLlNotNetwork.setVisibility(View.GONE);
        mFraEmptyText.setVisibility(View.GONE);
        mRv.setVisibility(View.INVISIBLE);
        // userId and the service are read here on the UI thread and used later by the worker
        // threads of this method, clearAll and removeItem.
        userId = WDApplication.getInstance().getLoginUserId();
        downloadInfoSvr = GDFileDownInfoSvr.getInstance(getContext());

        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GDFileDownInfo> gdFileDownInfoList;
                    if (type == 1) {
                        // Type 1 reads the records that are not complete, and any other type reads
                        // the complete ones.
                        gdFileDownInfoList = downloadInfoSvr.loadFileInfoListAscByNotComplete(userId);
                    } else {
                        gdFileDownInfoList = downloadInfoSvr.loadFileInfoListAscByComplete(userId);
                    }

                    // With null or no rows, the progress bar is hidden and only the empty view
                    // appears.
                    if (gdFileDownInfoList == null || gdFileDownInfoList.size() == 0) {

                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                mPb.setVisibility(View.GONE);
                                mFraEmptyText.setVisibility(View.VISIBLE);
                            }
                        });
                        return;
                    }

                    // Builds the entries in a local list; the UI thread then replaces the shared
                    // list with them, so a second load does not duplicate the entries.
                    final List<DownloadInfo> loadedItems = new ArrayList<>();
                    for (GDFileDownInfo gdFileDownInfo : gdFileDownInfoList) {
                        // Copies each database record into a DownloadInfo. The record's fileId
                        // becomes the item id that removeItem and refreshVisibleItem match on, and
                        // mediaId becomes resourceId.
                        DownloadInfo item = new DownloadInfo();
                        item.setId(gdFileDownInfo.getFileId());
                        item.setTitleName(gdFileDownInfo.getTitleName());
                        item.setCoverurl(gdFileDownInfo.getCoverUrl());
                        item.setDownloadLocation(gdFileDownInfo.getDownloadLocation());
                        item.setDownloadStatus(gdFileDownInfo.getDownloadStatus());
                        item.setDownloadUrl(gdFileDownInfo.getDownloadUrl());
                        item.setFilePath(gdFileDownInfo.getFilePath());
                        item.setSize(gdFileDownInfo.getSize());
                        item.setResourceId(gdFileDownInfo.getMediaId());
                        loadedItems.add(item);
                    }

                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mRv.setVisibility(View.VISIBLE);
                            mPb.setVisibility(View.GONE);
                            // The bottom bar and the total size become visible only once records
                            // exist.
                            mLlBottom.setVisibility(View.VISIBLE);
                            mTvSizeTotal.setVisibility(View.VISIBLE);
                            downloadItems.clear();
                            downloadItems.addAll(loadedItems);
                            setupAdapter();

                            // Each entry with status 44 makes the host activity register a
                            // receiver over the whole list and then start that entry, so
                            // registration is repeated once for each such entry.
                            if (downloadItems.size() > 0) {
                                for (DownloadInfo item : downloadItems) {
                                    if (item.getDownloadStatus() == 44) {
                                        if (getActivity() instanceof MyDownloadListActivity) {
                                            ((MyDownloadListActivity) getActivity()).registerDownloadReceiver(
                                                    downloadItems);
                                            ((MyDownloadListActivity) getActivity()).startDownload(item);
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the read or the conversion hides the progress bar and
                    // shows the no-network view instead of the list.
                    WDL.e(WD_TAG, "initData type=" + type + ":", e);

                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mPb.setVisibility(View.GONE);
                            mLlNotNetwork.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Pauses the listed downloads and deletes the records in the database, then empties
     * downloadItems, refreshes the adapter and resets the visibility of the views.
     */
    private void clearAll() {
        // The loading dialog is dismissed in the worker's finally block, whether deletion succeeds
        // or fails.
        WDProgressDialogLoading.createDialog(getContext()).show();
        // Each listed entry is paused before the database rows are deleted; when the host is not a
        // MyDownloadListActivity, nothing is paused.
        if (getActivity() instanceof MyDownloadListActivity) {
            for (DownloadInfo item : downloadItems) {
                ((MyDownloadListActivity) getActivity()).pauseDownload(item);
            }
        }

        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Deletes the same set of records that loadData read for this type.
                    if (type == 1) {
                        downloadInfoSvr.deleteFileInfoInfoByNotComplete(userId);
                    } else {
                        downloadInfoSvr.deleteFileInfoInfoByComplete(userId);
                    }

                    // 清除完成 刷新界面
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Resets the views to the empty state and empties the shared list
                            // before notifying, so the adapter sees zero rows.
                            mPb.setVisibility(View.GONE);
                            mLlNotNetwork.setVisibility(View.GONE);
                            mFraEmptyText.setVisibility(View.VISIBLE);
                            mRv.setVisibility(View.INVISIBLE);
                            mLlBottom.setVisibility(View.INVISIBLE);
                            mTvSizeTotal.setVisibility(View.GONE);
                            downloadItems.clear();
                            // adapter is still null when no load found records, because
                            // setupAdapter never ran.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    // On failure the list and the views stay as they were; only the log records
                    // the error.
                    WDL.e(WD_TAG, "clearAll type=" + type + ":", e);
                } finally {
                    WDProgressDialogLoading.dismissDialog();
                }
            }
        });
    }

    /**
     * Deletes one record by user and id, then drops the entry at the bound position. When the list
     * becomes empty, the empty view replaces the list and the bottom bar.
     */
    private void removeItem(final int position, final String id) {
        WDProgressDialogLoading.createDialog(getContext()).show();
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadInfoSvr.deleteFileInfoInfoById(userId, id);
                    downloadItems.remove(position);

                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadItems.size() == 0) {
                                mFraEmptyText.setVisibility(View.VISIBLE);
                                mRv.setVisibility(View.INVISIBLE);
                                mLlBottom.setVisibility(View.INVISIBLE);
                                mTvSizeTotal.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    WDL.e(WD_TAG, "clearById type=" + type + ":", e);
                } finally {
                    WDProgressDialogLoading.dismissDialog();
                }
            }
        });
    }

    /**
     * Finds the on-screen rows whose entry has the same id as item and posts notifyItemChanged for
     * each one, so only visible rows rebind. It returns early when the activity is not attached,
     * the list is empty, or item is null or has no id.
     */
    protected void refreshVisibleItem(final DownloadInfo item) {

        if (!checkActivityAttached()) {
            return;
        }

        if (downloadItems == null || downloadItems.size() == 0
                || item == null || TextUtils.isEmpty(item.getId())) {
            return;
        }

        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        LinearLayoutManager lm = (LinearLayoutManager) mRv.getLayoutManager();
                        // When there are no visible rows, the layout manager returns -1, which
                        // ends the work.
                        int start = lm.findFirstVisibleItemPosition();
                        int end = lm.findLastVisibleItemPosition();

                        if (start < 0 || end < 0) {
                            return;
                        }

                        // end is clamped to the last index so that get(i) stays in range; for
                        // example, an end of 9 with 8 entries becomes 7.
                        if (downloadItems.size() <= end) {
                            end = downloadItems.size() - 1;
                        }

                        for (int i = start; i <= end; i++) {
                            DownloadInfo visibleItem = downloadItems.get(i);
                            final int visiblePosition = i;
                            // Positions without an attached holder are skipped; the rest are
                            // refreshed only when their id equals item's id.
                            SuperRecyclerHolder holder = (SuperRecyclerHolder) mRv.findViewHolderForLayoutPosition(visiblePosition);
                            if (null != holder && visibleItem.getId().equals(item.getId())) {
                                WDApplication.post2UIRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyItemChanged(visiblePosition);
                                    }
                                });
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
