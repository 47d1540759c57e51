/*
 * Shows one page at a time of feedback reports for a camp, filtered by a pending or handled
 * status, on top of the shared list base class. newInstance stores the camp id and status in
 * arguments, and onCreate reads them back. Each request in loadFeedbackList sends them with page
 * size 20, the current mPageNum and the logged-in user id, and hands the reply to postOnSuccess or
 * postOnFailure. The base class then calls adapterItemView for each row. That method binds avatar,
 * name, date, text and status label, and wires taps to the reporter's profile or the feedback
 * detail screen.
 */
package com.calvolio.andr.tribe.camp.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampFeedbackListRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.camp.TribeCampFeedbackDetailActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 营意见反馈列表
 */

public class TribeCampFeedbackListFragment extends ListSimpleFragment {
    /**
     * Optional: when null or empty, the request leaves out the campId parameter.
     */
    private String campId;
    private int status; // 0 管理员待处理，1 管理员已处理

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // The cast holds only while the list holds FeedBackItemsBean entries, which is what
        // loadFeedbackList passes to postOnSuccess.
        bindItemView(holder, (TribeCampFeedbackListRsp.FeedBackItemsBean) item, viewType, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            campId = getArguments().getString("id");
            // The key must match the one written in newInstance. Without arguments or the key,
            // status is -1, which is still sent as the status parameter and matches neither label
            // branch in bindItemView.
            status = getArguments().getInt("statut", -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void reload() {
        // Resetting to 1 before the request makes it fetch the first page again, however far the
        // list had been paged.
        mPageNum = 1;
        loadFeedbackList();
    }

    /**
     *
     * @param campId id
     * @param status 0 管理员待处理，1 管理员已处理
     */
    public static TribeCampFeedbackListFragment newInstance(String campId, int status) {
        TribeCampFeedbackListFragment fragment = new TribeCampFeedbackListFragment();
        Bundle args = new Bundle();
        args.putString("id", campId);
        args.putInt("statut", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void apiMethod(int pageIndex) {
        // The page sent comes from the mPageNum field, not from pageIndex.
        loadFeedbackList();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_camp_feedback;
    }

    protected void bindItemView(SuperRecyclerHolder holder, final TribeCampFeedbackListRsp.FeedBackItemsBean item, int viewType, int position) {
        // A null entry binds nothing, so the holder's views keep whatever they showed before.
        if (item == null) {
            return;
        }

        WDCircleImageView civHead = (WDCircleImageView) holder.getViewById(R.id.img_avatar);
        TextView tvName = (TextView) holder.getViewById(R.id.tv_nickname);
        TextView tvTime = (TextView) holder.getViewById(R.id.tv_date);
        TextView tvStatus = (TextView) holder.getViewById(R.id.tv_status);
        TextView tvContent = (TextView) holder.getViewById(R.id.tv_content);

        // Avatar, name and the profile tap are set only when reporter info exists; otherwise those
        // views keep their earlier content and listener.
        if (item.reportUserInfo != null) {
            WDCommonUtil.getUPic(getActivity(), item.reportUserInfo.userAvatar, civHead);
            tvName.setText(item.reportUserInfo.userNickName);
            civHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile route gets reportUserId from the item itself, not an id from
                    // reportUserInfo.
                    ARouter.getInstance().build("/user/personal")
                            .withString("extra_target_userid", item.reportUserId)
                            .navigation();
                }
            });
        }

        tvTime.setText(item.createdAt);
        tvContent.setText(item.reportText);

        // Only 0 and 1 set the label. Any other value, such as the -1 default, leaves its text and
        // colour unchanged.
        if (status == 0) {
            tvStatus.setText(getString(R.string.tribe_camp_undeal));
            tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_btn));
        } else if (1 == status) {
            tvStatus.setText(getString(R.string.tribe_deal_ed));
            tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h3));
        }

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the whole item together with this list's status.
                TribeCampFeedbackDetailActivity.start(getActivity(), item, status);
            }
        });

    }

    private void loadFeedbackList() {
        // Without network the base class's networkError handles the list state, and no request is
        // sent.
        if(!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // Pages are fixed at 20 items; pn is the 1-based page in mPageNum, so reload always asks
        // for pn=1.
        params.put("ps", "20");
        params.put("pn", String.valueOf(mPageNum));

        if (!TextUtils.isEmpty(campId)) {
            params.put("campId", campId);
        }

        params.put("status", String.valueOf(status));
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postCampFeedbackList(params, new Callback<TribeCampFeedbackListRsp>() {
            @Override
            public void onResponse(Call<TribeCampFeedbackListRsp> call, Response<TribeCampFeedbackListRsp> response) {
                if (response.isSuccessful()) {
                    TribeCampFeedbackListRsp resultMsg = response.body();
                    if (resultMsg != null) {
                        // Success needs code 200 and a non-null result. Any other body passes the
                        // server's code and message to postOnFailure, and the return skips the
                        // HTTP-level fallback below.
                        if (resultMsg.code == 200 && resultMsg.result != null) {
                            postOnSuccess(resultMsg.result.totalItemsCount, resultMsg.result.lastPage, resultMsg.result.items);
                        } else {
                            postOnFailure(resultMsg.code, resultMsg.codemsg);
                        }
                        return;
                    }
                }
                // Reached for a non-2xx response or an empty body, reporting the HTTP status and
                // reason.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<TribeCampFeedbackListRsp> call, Throwable t) {
                // Transport errors report code -1 with a fixed message; the Throwable itself is
                // not passed on.
                postOnFailure(-1, "onFailure");
            }
        });
    }

}
