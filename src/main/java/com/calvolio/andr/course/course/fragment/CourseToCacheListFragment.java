/*
 * Shows a course's sections as a checklist for choosing which to cache offline, with no network
 * loading of its own. The section list, course id and section id arrive as arguments; onCreate
 * restores them and marks sections whose file already exists in the course resource directory as
 * selected and downloaded. Tapping toggles a section unless it is already downloaded, and
 * selectAll sets every flag at once. startCache passes the indexes of selected sections that are
 * not yet downloaded to CourseCacheListsActivity.
 */
package com.calvolio.andr.course.course.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.course.CourseCacheListsActivity;
import com.calvolio.andr.course.course.cache.CourseFileNames;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseToCacheListFragment extends ListSimpleFragment<CourseSectionRsp.SectionBean, Object> {

    private String courseId; //课程id
    private String sectionId; //章节Id
    /**
     * Directory that markDownloadedItems scans for files already cached.
     */
    private String resourcePath = WDFileContants.FilePathCourseResourse;

    public static CourseToCacheListFragment newInstance(List<CourseSectionRsp.SectionBean> list, String courseId, String sectionId) {
        CourseToCacheListFragment fragment = new CourseToCacheListFragment();
        Bundle bundle = new Bundle();
        // The list must be Serializable at runtime for this cast; onCreate reads it back under the
        // same "list" key.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("cid", courseId);
        bundle.putString("sid", sectionId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mList = (List<CourseSectionRsp.SectionBean>) getArguments().getSerializable("list");
            courseId = getArguments().getString("cid");
            sectionId = getArguments().getString("sid");
            // Marking runs only when arguments are present and before any view exists, so the
            // first bind already shows downloaded items as selected.
            markDownloadedItems();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refresh is disabled, so the spinner is switched off once the view is laid out, then the
        // adapter redraws from mList when both exist.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (mList != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.course_item_tocache_list;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, CourseSectionRsp.SectionBean entityData, int viewType, int position) {
        bindItemView(holder, entityData, viewType, position);
    }

    /**
     * No request is made; the data comes only from the arguments.
     */
    @Override
    protected void apiMethod(int index) {

    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    /**
     * 根据硬盘上的文件, 单独 mark(设置select为true)给adapter
     */
    public void markDownloadedItems() {
        // listFiles returns null when the path is missing or is not a directory, and then nothing
        // is marked. Otherwise mList must be non-null and every item needs a mediaDetail. Each
        // file id is compared case-insensitively with each section's media id, e.g. a file id
        // "AB12" marks a section whose id is "ab12".
        File[] files = new File(resourcePath).listFiles();
        if (files != null) {
            for (int i = 0; i < mList.size(); i++) {
                for (File file : files) {
                    if (CourseFileNames.getFileId(file).equalsIgnoreCase(mList.get(i).mediaDetail.id)) {
                        mList.get(i).select = true;
                        mList.get(i).haveDownload = true;
                    }
                }
            }
        }
    }

    /**
     * 数据源更新后，更新列表
     */
    @Override
    public void refreshData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets select on every item, downloaded ones included; startCache still skips those through
     * haveDownload.
     */
    public void selectAll(boolean checked) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).select = checked;
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void bindItemView(SuperRecyclerHolder holder, final CourseSectionRsp.SectionBean section, final int viewType, final int position) {
        if (section == null) {
            return;
        }
        ImageView imSelect = (ImageView) holder.getViewById(R.id.img_select);
        TextView tvIndex = (TextView) holder.getViewById(R.id.tv_index);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_content);
        TextView tvSize = (TextView) holder.getViewById(R.id.tv_size);

        tvTitle.setText(section.mediaDetail.name);
        // Row numbers are 1-based: position 0 shows "1".
        tvIndex.setText(String.valueOf(position + 1));

        imSelect.setSelected(section.select);

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A downloaded section cannot be toggled; a tap only shows the already-cached
                // toast.
                if (section.haveDownload) {
                    showToastByStr(getString(R.string.course_cached));
                } else {
                    section.select = !section.select;
                    mAdapter.notifyItemChanged(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Collects the positions of selected items that are not downloaded, e.g. with item 0
     * downloaded and items 1 and 3 selected, indexes is [1, 3]. The activity starts whenever the
     * list is non-empty, even when no index was collected.
     */
    public void startCache() {
        List<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).select && !mList.get(i).haveDownload) {
                indexes.add(i);
            }
        }
        if (mList.size() > 0) {
            CourseCacheListsActivity.startWithIndexes(getActivity(), indexes, courseId, sectionId);
        }
    }
}
