/*
 * Shows a paged list of courses and reloads it whenever the host changes the sort order, tag
 * filter or search text. Each filter setter updates shared fields (tag, searchText, queryType,
 * recommend), resets mPageNum to 1 and calls loadCourses. Paging requests from the base class
 * arrive through apiMethod and reuse the same fields. loadCourses posts them as form parameters
 * and hands the reply to postOnSuccess or postOnFailure. bindCourseItem fills each row and opens
 * the course detail screen on tap.
 */
package com.calvolio.andr.popon.activity.mainstudy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.course.CourseDetailActivity;
import com.calvolio.andr.popon.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PoFilterCourseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PoFilterCourseFragment extends PoFilterBaseFragment {

    /**
     * Sent as the "tag" parameter. It stays empty until setTagFilter runs, and resetFilter leaves
     * it unchanged.
     */
    private String tag = "";
    private String searchText;
    /**
     * Sent as "courseQueryType". The code only ever sets "CourseHeat", "CourseRecent" or
     * "SearchText".
     */
    private String queryType = "CourseHeat";
    /**
     * Sent as "recommend". It is true only after resetFilter, and setTagFilter or a new search
     * sets it back to false.
     */
    private boolean recommend;

    @Override
    protected int itemLayoutId() {
        return R.layout.wd_item_course_list;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        //绑定课程Item
        bindCourseItem(holder, (CourseDetailRsp.CourseDetailBean) item, viewType, position);
    }

    @Override
    public void setSortType(String sortType) {
        // The match ignores case, so "Heat" and "HEAT" both select CourseHeat. Any other value
        // keeps the old queryType but still reloads. sortType must not be null.
        if (sortType.equalsIgnoreCase("heat")) {
            queryType = "CourseHeat";
        } else if (sortType.equalsIgnoreCase("recent")) {
            queryType = "CourseRecent";
        }
        // The page resets before reloading, so the new ordering starts from its first page.
        mPageNum = 1;
        loadCourses();
    }

    @Override
    public void setTagFilter(String tag) {
        recommend = false;
        recommend = false;
        // The argument is stored as the tag filter, not as the search
        // text.
        this.tag = tag;
        mPageNum = 1;
        loadCourses();
    }

    @Override
    public void setSearchQuery(String searchText) {
        // Repeating the current text returns before any request. The page number and list are left
        // as they are.
        if (TextUtils.equals(searchText, this.searchText)) {
            return;
        }
        queryType = "SearchText";
        recommend = false;
        this.searchText = searchText;
        mPageNum = 1;
        loadCourses();
    }

    @Override
    public void resetFilter() {
        // Recommend mode is switched on and the search text is cleared. tag and queryType keep
        // their values for the request.
        recommend = true;
        searchText = "";
        mPageNum = 1;
        loadCourses();
    }

    public PoFilterCourseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PoFilterCourseFragment.
     */
    public static PoFilterCourseFragment newInstance() {
        PoFilterCourseFragment fragment = new PoFilterCourseFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after super.onViewCreated, which is where mAdapter is expected to be ready. It
        // sets the image and text shown when a load returns no items.
        mAdapter.setmEmptyImg(R.drawable.wd_empty_1);
        mAdapter.setmEmptyTips(getString(R.string.wd_no_content));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int pageNum) {
        // The pageNum argument is ignored. The request reads mPageNum instead, together with the
        // current filter fields.
        loadCourses();
    }

    protected void bindCourseItem(SuperRecyclerHolder holder, final CourseDetailRsp.CourseDetailBean course, int viewType, int position) {
        if (null == course) {
            return;
        }

        //封面
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        //标题
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        //章节数
        TextView cNumsTV = (TextView) holder.getViewById(R.id.tv_c_nums);
        //统计：学习次数、购买人数
        TextView sNumsTV = (TextView) holder.getViewById(R.id.tv_s_nums);

        // The cover is loaded only when coverImage is present. It is drawn with rounded corners of
        // radius 10 and a rounded placeholder drawable.
        if (null != course.coverImage) {
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(
                    imgCover, course.coverImage.url, R.drawable.wd_shape_img_10r, 10));
        }
        tvTitle.setText(course.name);
        // The empty-string concatenation turns the section count into text, so 12 becomes "12" in
        // the chapter label.
        cNumsTV.setText(getString(R.string.wd_chapter_num_x, "" + course.sectionNum));
        if (null != course.statistics) {
            // The line joins two formatted strings, learned count then purchase count, with " | ".
            // It is set only when statistics is present.
            sNumsTV.setText(getString(R.string.wd_x_times_learn, course.statistics.leanedNum)
                    + " | " + getString(R.string.wd_x_peo_buy, course.statistics.purchaseNum));
        }
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The course id captured when the row was bound opens the detail activity.
                CourseDetailActivity.start(getActivity(), course.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadCourses() {
        // A null search text becomes "" so the "title" parameter is never null.
        if (null == searchText) {
            searchText = "";
        }

        // When offline, the method shows a toast, stops the refresh spinner and sends no request.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            stopRefreshing();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uId", WDApplication.getInstance().getLoginUserId());
        params.put("tag", tag);
        params.put("title", searchText);
        params.put("recommend", String.valueOf(recommend));
        params.put("courseQueryType", queryType);
        params.put("fromType", "APP");
        params.put("learningLanguage", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        params.put("pn", String.valueOf(mPageNum));
        // Pages hold 20 items, and "pn" carries the current mPageNum.
        params.put("ps", "20");
        WDMainHttp.getInstance().postCoursSpecialPage(params, new WDBaseCallback<CourseListRsp>() {
            @Override
            public void onResponseResult(Call<CourseListRsp> call, Response<CourseListRsp> response) {
                // Success needs both an HTTP 2xx and a non-null body. A body code of 200 delivers
                // totals, the last-page flag and items. Any other body code is reported as a
                // failure with the server's message.
                if (response.isSuccessful()) {
                    CourseListRsp ret = response.body();
                    if (ret != null) {
                        if (ret.code == 200) {
                            postOnSuccess(ret.result.totalItemsCount, ret.result.lastPage, ret.result.items);
                        } else {
                            postOnFailure(ret.code, ret.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                // This is reached on a non-2xx status or an empty body, and reports the HTTP
                // status code and message.
                postOnFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<CourseListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                // Transport errors are reported with code -1 after logging the throwable.
                postOnFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void stopRefreshing() {
        // Posting to the layout's queue runs setRefreshing(false) on the main thread after pending
        // UI work.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
