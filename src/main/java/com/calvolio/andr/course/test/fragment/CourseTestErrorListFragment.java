/*
 * Shows the current user's wrong answers from a course test as a numbered list, lets the user
 * select rows and delete them, and opens a detail screen for a tapped row. newInstance stores the
 * course and schedule ids as arguments, onCreate reads them back, and requestList sends them to
 * postTestErrorPage. The result goes to the base list through postOnSuccess or postOnFailure. The
 * editMode flag and each item's isSelect flag are shared by bindItemView, selectAll and
 * deleteSelected, which builds the id string for deleteErrors. The list is requested again on
 * every onResume and on every page request.
 */
package com.calvolio.andr.course.test.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestErrorListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.test.CourseTestErrorDetailActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 考试错题列表
 */

public class CourseTestErrorListFragment extends ListSimpleFragment<CourseTestErrorListRsp.ErrorItemBean, Object> {
    // 课程id
    private String courseId;
    // 任务id
    private String scheduleId;

    /**
     * When true, rows show the selection icon and a tap toggles that row's selection instead of
     * opening the detail screen.
     */
    private boolean editMode = false;


    /**
     * Delegates each row to bindItemView with the same arguments.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, CourseTestErrorListRsp.ErrorItemBean o, int viewType, int position) {
        bindItemView(holder, o, viewType, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The keys "id" and "scheduleid" must match those written by newInstance; with no
            // arguments both ids stay null.
            courseId = getArguments().getString("id");
            scheduleId = getArguments().getString("scheduleid");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment returns to the foreground, so the list is
        // fetched again after coming back from the detail screen.
        requestList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the image and text the adapter shows when the list has no rows; this is skipped if
        // the base class has no adapter yet.
        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_entrys);
            mAdapter.setmEmptyTips(getString(R.string.course_no_errortest));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row so the selection icons appear or disappear; expects the adapter to
        // exist already.
        mAdapter.notifyDataSetChanged();
    }

    public void selectAll(boolean select) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isSelect = select;
        }
        mAdapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        boolean isSelect = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect) {
                // Ids are joined with a trailing comma: selecting items with ids 7 and 9 gives
                // "7,9,".
                sb.append(mList.get(i).id);
                sb.append(",");
                isSelect = true;
            }
        }
        // With nothing selected, no delete request is sent.
        if (isSelect) {
            deleteErrors(sb.toString());
        }
    }

    public static CourseTestErrorListFragment newInstance(String courseId, String scheduleId) {
        CourseTestErrorListFragment fragment = new CourseTestErrorListFragment();
        Bundle args = new Bundle();
        args.putString("id", courseId);
        args.putString("scheduleid", scheduleId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page number is not passed on, so every page request reruns the same full request as
     * onResume.
     */
    @Override
    protected void apiMethod(int pageNum) {
        requestList();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.course_item_test_error_list;
    }

    protected void bindItemView(SuperRecyclerHolder holder, final CourseTestErrorListRsp.ErrorItemBean item, int viewType, final int position) {
        if (item == null) {
            return;
        }
        ImageView imgSelect = holder.getViewById(R.id.img_select);
        TextView tvIndex = holder.getViewById(R.id.tv_index);
        TextView tvContent = holder.getViewById(R.id.tv_content);
        if (editMode) {
            imgSelect.setVisibility(View.VISIBLE);
        } else {
            imgSelect.setVisibility(View.GONE);
        }
        // The icon's selected state mirrors the item's isSelect flag, which taps and selectAll
        // change.
        imgSelect.setSelected(item.isSelect);
        // 1、2、3、4。。。。(顺序显示)
        tvIndex.setText(String.valueOf(position + 1));
        // Assumes each item carries a question with a body, and shows its title as the row text.
        tvContent.setText(item.question.questionBody.title);
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode, the tapped position and the whole list go to the detail
                // screen; in edit mode, the tap flips isSelect and rebinds only this row.
                if (!editMode) {
                    CourseTestErrorDetailActivity.start(getActivity(), position, mList);
                } else {
                    item.isSelect = !item.isSelect;
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void requestList() {
        // Without a network connection, networkError is called and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("courseId", courseId);
        // A null or empty scheduleId leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(scheduleId)) {
            params.put("scheduleId", scheduleId);
        }
        WDMainHttp.getInstance().postTestErrorPage(params, new WDBaseCallback<CourseTestErrorListRsp>() {
            @Override
            public void onResponseResult(Call<CourseTestErrorListRsp> call, Response<CourseTestErrorListRsp> response) {
                if (response.isSuccessful()) {
                    CourseTestErrorListRsp bean = response.body();
                    if (bean != null) {
                        // A 200 code with a result passes the total count, last-page flag and
                        // items to the base list. Any other body reports the server's own code and
                        // message, and the return skips the HTTP-level report below.
                        if (bean.code == 200
                                && bean.result != null) {
                            postOnSuccess(bean.result.totalItemsCount, bean.result.lastPage, bean.result.items);
                        } else {
                            postOnFailure(bean.code, bean.codemsg);
                        }
                        return;
                    }
                }
                // Reached for an unsuccessful status or an empty body; reports the HTTP status
                // code and message.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseTestErrorListRsp> call, Throwable throwable) {
                WDL.e(WD_TAG, "postMembers onFailure:", throwable);
                // Transport failures are reported with code -1.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    private void deleteErrors(String idStr) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("idStr", idStr);
        WDMainHttp.getInstance().postDelTestError(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        // Only a 200 code shows the success toast and refreshes the list; a body
                        // with any other code returns without reporting anything.
                        if (bean.code == 200) {
                            showToastByStr(getString(R.string.wd_success));
                            refreshData();
                        }
                        return;
                    }
                }
                // An unsuccessful status or an empty body is reported through the same failure
                // path the list uses.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable throwable) {
                WDL.e(WD_TAG, "postMembers onFailure:", throwable);
                postOnFailure(-1, "onFailure");
            }
        });
    }
}
