/*
 * Lists the courses the logged-in user has bought, paging through the ListSimpleFragment base 20
 * at a time. apiMethod passes the page to loadCourses, which posts the user id and page and
 * forwards results or errors to postOnSuccess or postOnFailure. bindCourseItem fills each course
 * row and opens the course detail screen on tap. An empty list shows a button that opens the
 * filter screen.
 */
package com.calvolio.andr.popon.activity.mainstudy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.course.course.CourseDetailActivity;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoFilterActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 已购买的课程列表
 *
 */
public class PoMyCourseListFragment extends ListSimpleFragment {

    private String firstParam;
    private String secondParam;

    /**
     * Both strings go into the arguments bundle under param1 and param2, and onCreate reads them
     * back.
     */
    public static PoMyCourseListFragment newInstance(String param1, String param2) {
        PoMyCourseListFragment fragment = new PoMyCourseListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // Casts each list item to a course bean, so the list must hold only
        // CourseDetailRsp.CourseDetailBean entries.
        bindCourseItem(holder, (CourseDetailRsp.CourseDetailBean) item, viewType, position);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mAdapter is configured after super.onViewCreated returns. The empty-state button starts
        // PoFilterActivity with 2 and no extra data, where the camp list passes 1.
        super.onViewCreated(view, savedInstanceState);
        mAdapter.setmEmptyImg(R.drawable.wd_empty_1);
        mAdapter.setmEmptyTips(getString(R.string.wd_no_buy_hint));
        mAdapter.setEmptyBtnTips(getString(R.string.wd_discover_course));
        mAdapter.setEmptyListener(new ListSimpleAdapter.IAdapterEmpty() {
            @Override
            public void onClickEmptyButton() {
                PoFilterActivity.start(getActivity(),2,null);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.wd_item_course_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int page) {
        loadCourses(page);
    }

    protected void bindCourseItem(SuperRecyclerHolder holder, final CourseDetailRsp.CourseDetailBean item, int viewType, int position) {
        // A null item leaves the holder unbound.
        if (item == null) {
            return;
        }
        ImageView ivCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvCNums = (TextView) holder.getViewById(R.id.tv_c_nums);// 12 sections
        TextView tvSNums = (TextView) holder.getViewById(R.id.tv_s_nums);
        // The cover is loaded only when coverImage is present; otherwise the image view is left
        // untouched.
        if (item.coverImage != null) {
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(ivCover, item.coverImage.url, R.drawable.wd_shape_img_10r, 10));
        }
        tvTitle.setText(item.name);
        // sectionNum is turned into a string before it is put into the section-count text.
        tvCNums.setText(getString(R.string.wd_x_total_section, item.sectionNum + ""));
        if (item.statistics != null) {
            // The learned and purchase counts share one line separated by " | ", and the line is
            // set only when statistics is present.
            tvSNums.setText(getString(R.string.wd_x_times_learn, item.statistics.leanedNum) + " | " + getString(R.string.wd_x_peo_buy, item.statistics.purchaseNum));
        }
        // Tapping a row opens the course detail screen for item.id, then reports the click to
        // Sensors Analytics.
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CourseDetailActivity.start(getActivity(), item.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadCourses(int page) {
        // Without network the inherited networkError runs and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ps", "20");
        map.put("pn", String.valueOf(page));
        // Only the page size, the page number and the logged-in user id are sent.
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postCoursePurchasePage(map, new WDBaseCallback<CourseListRsp>() {
            @Override
            public void onResponseResult(Call<CourseListRsp> call, Response<CourseListRsp> response) {
                if (response.isSuccessful()) {
                    CourseListRsp rsp = response.body();
                    if (rsp != null) {
                        // A 200 code with a null result is treated as a failure with the body's
                        // code and message. An unsuccessful HTTP status or a null body falls
                        // through to the HTTP code and message.
                        if (rsp.code == 200&&rsp.result!=null) {
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postCampPage onFailure:", t);
                // Transport failures report -1 with the common timeout message.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

}
