/*
 * Lists the courses the logged-in user has saved, as the first page of the collection screen. The
 * base list fragment calls apiMethod with a page number, and loadCollectedCourses then requests
 * that page of 20 and reports back through postOnSuccess or postOnFailure. The adapter calls
 * adapterItemView for each row, which fills a course card and links it to the course detail route.
 * onViewCreated sets an empty state that depends on the user's identity value.
 */
package com.calvolio.andr.user.collect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseCollectListRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserCourseCollectFragment extends ListSimpleFragment {

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object itemData, int viewType, int position) {
        // The cast assumes that loadCollectedCourses only ever posts CourseCollectListRsp.ColletItemBean
        // items.
        bindItemView(holder, (CourseCollectListRsp.ColletItemBean) itemData, viewType, position);
    }

    /**
     * The collection screen's pager passes empty strings for both arguments.
     */
    public static UserCourseCollectFragment newInstance(String param1, String param2) {
        UserCourseCollectFragment fragment = new UserCourseCollectFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter.setmEmptyImg(R.drawable.wd_img_empty);
        // Only identity 1 gets the second empty text plus a button that opens the filter route
        // with type 2. Any other identity sees the plain empty text and no button.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
            mAdapter.setmEmptyTips(getString(R.string.user_collection_course_empty_2));
            mAdapter.setEmptyBtnTips(getString(R.string.user_find_course));
            mAdapter.setEmptyListener(new ListSimpleAdapter.IAdapterEmpty() {
                @Override
                public void onClickEmptyButton() {
                    ARouter.getInstance().build("/po/filter").withInt("type", 2).navigation();
                }
            });
        } else {
            mAdapter.setmEmptyTips(getString(R.string.user_collection_course_empty));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int pageNo) {
        // The page number goes unchanged into the pn parameter, and the base class decides which
        // page to ask for.
        loadCollectedCourses(pageNo);
    }

    @Override
    protected int itemLayoutId() {
        // This layout is shared with the post list, which binds the same view ids.
        return R.layout.wd_item_course_list;
    }

    /**
     * Rows with a null bean or a null nested course are left unbound, so a recycled holder keeps
     * the values it was last bound with.
     */
    protected void bindItemView(SuperRecyclerHolder holder, final CourseCollectListRsp.ColletItemBean mItemData, int viewType, int position) {
        if (mItemData == null) {
            return;
        }
        final CourseDetailRsp.CourseDetailBean data = mItemData.course;
        if (data == null) {
            return;
        }

        ImageView imgView = holder.getViewById(R.id.img_cover);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvContact = holder.getViewById(R.id.tv_c_nums);
        TextView tvSubnum = holder.getViewById(R.id.tv_s_nums);

        // Without a cover image, the image view is not updated.
        if (data.coverImage != null) {
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgView, data.coverImage.url, R.drawable.wd_shape_img_10r, 10));
        }
        tvTitle.setText(data.name);
        // sectionNum is turned into a string by concatenation before formatting, so a count of 12
        // is passed to the format as "12".
        tvContact.setText(getString(R.string.wd_x_total_section, data.sectionNum + ""));
        // Learned and bought counts share one line joined by " | ". Without statistics this line
        // is not set.
        if (data.statistics != null) {
            tvSubnum.setText(getString(R.string.wd_x_peo_learn, data.statistics.leanedNum) + " | "
                    + getString(R.string.wd_x_peo_buy, data.statistics.purchaseNum));
        }

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is final so the listener can capture it. A click opens the course detail
                // route with the course id.
                ARouter.getInstance().build("/course/detail").withString("id", data.id).navigation();
            }
        });
    }

    private void loadCollectedCourses(int pageNumber) {
        // When offline, no request is sent and the base class is told through networkError.
        boolean isOk = WDCommonUtil.checkNetwork();
        if (!isOk) {
            networkError();
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        // Each request asks for a fixed page size of 20.
        paramsMap.put("ps", String.valueOf(20));
        paramsMap.put("pn", String.valueOf(pageNumber));
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postCourseCollectPage(paramsMap, new WDBaseCallback<CourseCollectListRsp>() {
            @Override
            public void onResponseResult(Call<CourseCollectListRsp> call, Response<CourseCollectListRsp> response) {
                // There are three outcomes. HTTP success with code 200 and a result delivers the
                // page. A body with another code or a null result reports the body's own code and
                // message. An HTTP error or an empty body falls through to the HTTP status code
                // and message.
                if (response.isSuccessful()) {
                    CourseCollectListRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200 && rsp.result != null) {
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage,
                                    rsp.result.items);
                        } else {
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        // This return stops a parsed body from also reaching the HTTP-level
                        // failure below.
                        return;
                    }
                }

                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseCollectListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postCampPage onFailure:", t);
                // Any transport failure is reported as code -1 with the timeout text, whatever the
                // throwable was.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }
}
