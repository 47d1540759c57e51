/*
 * Shows one list of cached course files, passed in as FileInfo items through the fragment
 * arguments, in one of two modes chosen by the "type" argument. In type 1 each row also shows a
 * download status, a pause/resume control and a downloaded/total size. In other types it shows
 * only the total size. Row actions call pause, start and remove on the host
 * CourseCacheListsActivity. The host pushes fresh data back through setList or refreshList.
 */
package com.calvolio.andr.course.course.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.download.FileInfo;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.course.CourseCacheListsActivity;

import java.io.Serializable;
import java.util.List;

public class CourseCacheListFragment extends ListSimpleFragment {
    /**
     * List mode taken from the arguments; 1 turns on the status text, the control button and the
     * progress size, and any other value shows finished entries.
     */
    private int type;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast: the "list" argument must hold a List of FileInfo, as newInstance
            // stores it.
            mList.addAll((List<FileInfo>) getArguments().getSerializable("list"));
            type = getArguments().getInt("type");
        }
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Replaces the rows wholesale and redraws. It also dismisses the loading dialog that a pause
     * click opens, so that dialog stays up until the host calls this.
     */
    public void setList(List<FileInfo> list) {
        mList.clear();
        mList.addAll(list);
        Log.d("phg","setList:"+list.size());
        mAdapter.notifyDataSetChanged();
        WDProgressDialogLoading.dismissDialog();
    }

    public static CourseCacheListFragment newInstance(int type, List<FileInfo> list) {
        CourseCacheListFragment fragment = new CourseCacheListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        // The cast throws ClassCastException unless the given List implementation is itself
        // Serializable.
        args.putSerializable("list", (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches nothing, because the rows come from the arguments or setList. It only picks the
     * empty-state image and a tip that depends on the list mode, then turns the refresh spinner
     * off.
     */
    protected void apiMethod(int pageIndex) {
        mAdapter.setmEmptyImg(R.drawable.wd_img_empty);
        if (1 == type) {
            mAdapter.setmEmptyTips(getString(R.string.course_all_nocache_hint2));
        } else {
            mAdapter.setmEmptyTips(getString(R.string.course_all_nocache_hint1));
        }
        // Posted to the view's queue rather than called directly, so the spinner is cleared after
        // the current layout pass.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    protected int itemLayoutId() {
        return R.layout.course_item_fragment_cache;
    }

    /**
     * Everything arrives in one list, so paging is off.
     */
    @Override
    protected boolean canLoadMore() {
        return false;
    }

    /**
     * Pull-to-refresh is off; updates come from the host through setList or refreshList.
     */
    @Override
    protected boolean canRefresh() {
        return false;
    }


    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        bindItem(holder, (FileInfo) item, viewType, position);
    }

    /**
     * Views are looked up on every bind, and the control's visibility is set on every bind,
     * because holders are recycled between rows of the list.
     */
    protected void bindItem(SuperRecyclerHolder holder, final FileInfo fileInfo, int viewType, final int index) {
        if (fileInfo == null) return;
        WDCircleImageView cover = (WDCircleImageView) holder.getViewById(R.id.img_cover);
        TextView tvIndex = (TextView) holder.getViewById(R.id.tv_index);
        TextView tvName = (TextView) holder.getViewById(R.id.tv_name);
        TextView tvSize = (TextView) holder.getViewById(R.id.tv_size);
        TextView tvStatus = (TextView) holder.getViewById(R.id.tv_status);
        ImageView vDelete = (ImageView) holder.getViewById(R.id.img_delete);
        ImageView vControl = (ImageView) holder.getViewById(R.id.img_control);
        if (1 == type) {
            vControl.setVisibility(View.VISIBLE);
        } else {
            vControl.setVisibility(View.GONE);
        }
        if (type == 1) {
            tvStatus.setVisibility(View.VISIBLE);
            // Status 44 shows the downloading text with the suspend icon, and 42 shows the waiting
            // text. Every other status falls to the paused text and download icon.
            if (fileInfo.getDownloadStatus() == 44) {
                tvStatus.setText(getString(R.string.course_downloading));
                vControl.setImageResource(R.drawable.course_cache_icon_suspended);
            } else if (fileInfo.getDownloadStatus() == 42) {
                tvStatus.setText(getString(R.string.course_wait_download));
                vControl.setImageResource(R.drawable.course_cache_icon_waiting);
            } else {
                tvStatus.setText(getString(R.string.course_download_pause));
                vControl.setImageResource(R.drawable.course_cache_icon_download);
            }
            vControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only statuses 44 and 45 act on click; for 42 or any other value the tap does
                    // nothing.
                    switch (fileInfo.getDownloadStatus()) {
                        case 44:
                            //暂停
                            ((CourseCacheListsActivity) getActivity()).pauseTask(fileInfo);
                            // Opens a loading dialog that setList later dismisses.
                            WDProgressDialogLoading.createDialog(getActivity()).show();
                            break;
                        case 45:
                            //继续
                            ((CourseCacheListsActivity) getActivity()).startTask(fileInfo);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(cover, fileInfo.getCoverurl(), R.drawable.wd_default_empty, 20));
        // Row numbers are one-based, so position 0 shows "1".
        tvIndex.setText("" + (index + 1));
        if (type == 1) {
            // The download location value is formatted as a byte count and shown before the total,
            // e.g. "3M/10M".
            tvSize.setText(formatSize(fileInfo.getDownloadLocation()) + "/" + formatSize(fileInfo.getSize()));
        } else {
            tvSize.setText(formatSize(fileInfo.getSize()));
        }

        tvName.setText(fileInfo.getTitleName());
        vDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the row by the position captured when this row was bound. It then passes
                // the file and the list mode to the host activity, which handles the file itself.
                mList.remove(index);
                ((CourseCacheListsActivity) getActivity()).removeFile(fileInfo, type);
            }
        });
    }

    /**
     * Converts bytes to whole mebibytes by integer division, rounding down. For example, 5,000,000
     * bytes gives 5000000/1024 = 4882, then 4882/1024 = 4, so "4M". Anything under 1 MiB and any
     * value of zero or below shows "0M".
     */
    private String formatSize(long size) {
        StringBuilder sb = new StringBuilder();
        if (size <= 0) {
            sb.append("0M");
        } else {
            sb.append(size / 1024 / 1024).append("M");
        }
        return sb.toString();
    }

    public void refreshList() {
        // Skips the redraw when the adapter has not been set up yet.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
