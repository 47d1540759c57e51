/*
 * A paged course list built on ListSimpleFragment. For each page the base class asks for,
 * apiMethod calls requestCourseList, which posts a request and reports the result through
 * postOnSuccess or postOnFailure. When param2 is "search", the first load and pull-to-refresh are
 * turned off, and data only arrives after setKeyword receives a non-empty keyword. bindCourseItem
 * fills each row and opens the course detail page on tap.
 */
package com.calvolio.andr.popon.activity.mainearth;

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
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.course.course.CourseDetailActivity;
import com.calvolio.andr.popon.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PoCourseListFragment extends ListSimpleFragment {
    private String param1Value;
    private String queryType;

    private String keyword;

    /**
     * param2 becomes queryType in onCreate, and the value "search" switches the fragment into
     * keyword mode.
     */
    public static PoCourseListFragment newInstance(String param1, String param2) {
        PoCourseListFragment fragment = new PoCourseListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);

        fragment.setArguments(args);
        return fragment;
    }

    public PoCourseListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            queryType = getArguments().getString("param2");
        }

        //为search时不默认加载数据
        if (TextUtils.equals(queryType, "search")) {
            // Stops the base class from loading a first page, since a search has nothing to show
            // until a keyword is given.
            mDefaultLoad = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_defuat);
        }
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_course_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int pageNumber) {
        requestCourseList(pageNumber);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder superHolder, Object obj, int viewType, int position) {
        CourseDetailRsp.CourseDetailBean courseBean = (CourseDetailRsp.CourseDetailBean) obj;
        bindCourseItem(superHolder, courseBean, viewType, position);
    }

    /***
     * 绑定课程布局
     * @param superHolder 当前 holder
     * @param course  当前课程对象 可能会是null 调用时先判断一下
     * @param viewType Recyclerview type
     * @param position Recyclerview po
     */
    protected void bindCourseItem(SuperRecyclerHolder superHolder, final CourseDetailRsp.CourseDetailBean course, int viewType, int position) {
        ImageView imgCover = (ImageView) superHolder.getViewById(R.id.img_cover);
        TextView textTitle = (TextView) superHolder.getViewById(R.id.tv_title);
        TextView textSection = (TextView) superHolder.getViewById(R.id.tv_content_1);
        TextView textInfo = (TextView) superHolder.getViewById(R.id.tv_content_2);

        // The views are looked up before this check, and a null course returns without changing
        // them, so the holder keeps whatever it showed before.
        if (course == null) return;

        if (course.coverImage != null) {
            // The cover is loaded with rounded corners and the given placeholder; when coverImage
            // is null, no load is started.
            WDImageLoaderOptions loadOption = WDImageLoaderManager.getDefaultRoundOptions(imgCover, course.coverImage.url, R.drawable.wd_shape_img_10r, 10);
            WDImageLoaderManager.getInstance().showImage(loadOption);
        }

        textTitle.setText(course.name);
        // sectionNum is joined with "" to produce the string argument the resource format needs.
        textSection.setText(getString(R.string.wd_x_total_section, course.sectionNum + ""));

        if (course.statistics != null) {
            String info = getString(R.string.wd_x_peo_learn, course.statistics.leanedNum) + " | " + getString(R.string.wd_x_peo_buy, course.statistics.purchaseNum);
            textInfo.setText(info);
        }

        superHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click handler captures this row's course, so each row opens its own detail
                // page.
                CourseDetailActivity.start(getActivity(), course.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected boolean canRefresh() {
        // Pull-to-refresh is off in search mode, where setKeyword starts loading instead.
        if (TextUtils.equals(queryType, "search")) {
            return false;
        }
        return true;
    }

    private void requestCourseList(int pageNumber) {
        // When offline, networkError is reported and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            // 断网
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uId", WDApplication.getInstance().getLoginUserId());

        // The title filter is sent only for a non-empty keyword; otherwise the query runs without
        // it.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("title", keyword);
        }

        params.put("uId", WDApplication.getInstance().getLoginUserId());
        params.put("courseQueryType", "SearchText");
        params.put("fromType", "APP");
        params.put("learningLanguage", WDApplication.getInstance().getUserInfo().getOtherLng());
        // The page number comes from the base class, and the page size is fixed at 20.
        params.put("pn", String.valueOf(pageNumber));
        params.put("ps", "20");

        WDMainHttp.getInstance().postCoursSpecialPage(params, new WDBaseCallback<CourseListRsp>() {
            @Override
            public void onResponseResult(Call<CourseListRsp> call, Response<CourseListRsp> response) {
                if (response.isSuccessful()) {
                    CourseListRsp rsp = response.body();
                    if (rsp != null) {
                        // Only a body with code 200 counts as success; any other code goes to
                        // postOnFailure with the server's code and message.
                        if (rsp.code == 200) {
                            // 成功走入操作
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            // 服务器失败
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                // Reached for an HTTP error or a null body, and reports the HTTP status code.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postCoursSpecialPage onFailure:", t);
                // A transport failure reports -1, so the base class can tell it apart from HTTP
                // and server codes.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;

        // The old results are cleared before the new search, and an empty keyword leaves the list
        // empty without a request. mAdapter is used with no null check, so this must be called
        // after the adapter exists.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(this.keyword)) {
            refreshData();
        }
    }
}
