/*
 * Shows a tribe's course list and lets the user share a picked course into chat. Each page comes
 * from postClanCourseSpecialPage, and the reply is handed to the inherited postOnSuccess or
 * postOnFailure. Rows open a yes/no dialog, and confirming sends a course message through the chat
 * provider. When param2 is "search", the fragment turns off its default load and pull-to-refresh.
 * Results then come only from search(), which stores the keywords that loadPage reads.
 */
package com.calvolio.andr.tribe.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.iprovider.WDChatIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.tribe.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeSelectCourseFragment extends ListSimpleFragment {
    private String tribeId;
    private String searchMode;

    /**
     * param1 becomes tribeId, which is sent with every page request and every share. param2
     * becomes searchMode, and only the exact value "search" changes behaviour.
     */
    public static TribeSelectCourseFragment newInstance(String param1, String param2) {
        TribeSelectCourseFragment fragment = new TribeSelectCourseFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TribeSelectCourseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tribeId = getArguments().getString("param1");
            searchMode = getArguments().getString("param2");
        }
        // TextUtils.equals is null-safe, so missing arguments leave the fragment in normal mode,
        // with the default load kept on.
        if (TextUtils.equals(searchMode, "search")) {
            mDefaultLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int page) {
        loadPage(page);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.wd_item_course_list;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // The cast assumes the inherited list holds only CourseDetailBean items, which are the
        // items loadPage passes to postOnSuccess.
        CourseDetailRsp.CourseDetailBean bean = (CourseDetailRsp.CourseDetailBean) item;
        bindItemView(holder, bean, viewType, position);
    }

    protected void bindItemView(SuperRecyclerHolder holder, final CourseDetailRsp.CourseDetailBean bean, int viewType, int position) {
        if (null == bean) {
            return;
        }

        ImageView course_img_cover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tv_title = (TextView) holder.getViewById(R.id.tv_title);
        TextView tv_c_nums = (TextView) holder.getViewById(R.id.tv_c_nums);
        TextView tv_s_nums = (TextView) holder.getViewById(R.id.tv_s_nums);

        // The cover is loaded only when coverImage exists, with rounded corners of 10 and
        // wd_shape_img_10r as the placeholder.
        if (bean.coverImage != null) {
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(course_img_cover, bean.coverImage.url, R.drawable.wd_shape_img_10r, 10));
        }
        tv_title.setText(bean.name);
        // sectionNum is concatenated with "" so it fills the format string as text, for example 12
        // becomes "12".
        tv_c_nums.setText(getString(R.string.wd_x_total_section, "" + bean.sectionNum));
        // The stats line joins leanedNum and purchaseNum with " | ". It is set only when
        // statistics is present.
        if (bean.statistics != null) {
            tv_s_nums.setText(getString(R.string.wd_x_times_learn, bean.statistics.leanedNum) + " | " + getString(R.string.wd_x_peo_buy, bean.statistics.purchaseNum));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A click shares nothing straight away. It asks for confirmation first, and only
                // doConfirm goes on to shareCourse.
                showShareDialog(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected boolean canRefresh() {
        // Pull-to-refresh is off in search mode, so a search list reloads only through search().
        return !TextUtils.equals(searchMode, "search");
    }

    private void loadPage(final int page) {
        // With no network, no request is made and networkError() is called instead.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            // "q" is sent only for non-empty keywords, so normal mode lists every course of the
            // tribe.
            if (!TextUtils.isEmpty(keyWords)) {
                params.put("q", keyWords);
            }
            params.put("tribeId", tribeId);
            params.put("pn", String.valueOf(page));
            // Pages hold 20 items, and pn is the page number given by apiMethod.
            params.put("ps", "20");
            WDMainHttp.getInstance().postClanCourseSpecialPage(params, new WDBaseCallback<CourseListRsp>() {
                @Override
                public void onResponseResult(Call<CourseListRsp> call, Response<CourseListRsp> response) {
                    // Success needs an HTTP 2xx, a body, and code 200 in that body. A body with
                    // any other code reports that code and codemsg. The early return keeps the
                    // HTTP-level failure below from also firing.
                    if (response.isSuccessful()) {
                        CourseListRsp vsCourRsp = response.body();
                        if (null != vsCourRsp) {
                            if (vsCourRsp.code == 200) {
                                postOnSuccess(vsCourRsp.result.totalItemsCount, vsCourRsp.result.lastPage, vsCourRsp.result.items);
                            } else {
                                postOnFailure(vsCourRsp.code, vsCourRsp.codemsg);
                            }
                            return;
                        }
                    }

                    postOnFailure(response.code(), response.message());
                }

                @Override
                public void onFailureResult(Call<CourseListRsp> call, Throwable throwable) {
                    WDL.e(WD_TAG, "postCoursSpecialPage onFailure:", throwable);
                    // Transport failures are logged and reported as code -1.
                    postOnFailure(-1, "onFailure");
                }
            });
        }
    }

    /**
     * Written by search() and read by loadPage() on every page request, so later pages keep the
     * same query.
     */
    private String keyWords;

    /**
     * The current rows are cleared and the adapter notified before reloading, so old results never
     * sit under new ones. An empty key clears the list and starts no request.
     */
    public void search(String key) {
        keyWords = key;
        if (null != mList && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(keyWords)) {
            refreshData();
        }
    }

    private void showShareDialog(final CourseDetailRsp.CourseDetailBean bean) {
        new WDProDialog4YesNo.Builder(getContext()).setMessage(getString(R.string.tribe_course_share_q)).setOkStr(
                getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(
                new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        shareCourse(bean);
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    /**
     * Builds a "course" share message from the bean and the fragment's tribeId. It sends the
     * message through the chat provider and then finishes the host activity.
     */
    private void shareCourse(CourseDetailRsp.CourseDetailBean bean) {
        WDShareMsgInfo shareMsgInfo = new WDShareMsgInfo();
        shareMsgInfo.type = "course";
        shareMsgInfo.tribeId = tribeId;
        if (bean.coverImage != null) {
            shareMsgInfo.cover = bean.coverImage.url;
        }
        shareMsgInfo.resourceId = bean.id;
        shareMsgInfo.title = bean.name;
        if (bean.statistics != null) {
            shareMsgInfo.count = bean.statistics.leanedUserNum;
        }
        // count falls back to "0" when statistics is missing or leanedUserNum is empty.
        if (TextUtils.isEmpty(shareMsgInfo.count)) {
            shareMsgInfo.count = "0";
        }
        // The chat provider is looked up by the ARouter path "/chat/ipro". The cast expects a
        // WDChatIProvider to be registered there.
        WDChatIProvider provider = (WDChatIProvider) ARouter.getInstance().build("/chat/ipro").navigation();
        provider.sendMsg(shareMsgInfo, getContext());
        getActivity().finish();
    }
}
