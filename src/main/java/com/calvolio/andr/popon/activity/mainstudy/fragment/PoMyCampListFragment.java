/*
 * Lists the training camps the logged-in user has joined, paging them in 20 at a time through the
 * ListSimpleFragment base. The base calls apiMethod with a page number, loadCamps posts it with
 * the user's id, and the callback hands results or errors to postOnSuccess or postOnFailure.
 * bindCampItem fills each camp row, and its status label compares the camp's opening window with
 * the time the fragment was created. An empty list shows a button that opens the filter screen.
 */
package com.calvolio.andr.popon.activity.mainstudy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoFilterActivity;
import com.calvolio.andr.tribe.TribeConstants;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 已加入训练营列表
 *
 */
public class PoMyCampListFragment extends ListSimpleFragment {

    private String firstParam;
    private String secondParam;
    /**
     * Captured once in onCreate as milliseconds from Date.getTime. Every row bound later is judged
     * against this one moment rather than the time of binding.
     */
    private long createdAt;

    /**
     * Both strings go into the arguments bundle under param1 and param2, and onCreate reads them
     * back from there.
     */
    public static PoMyCampListFragment newInstance(String param1, String param2) {
        PoMyCampListFragment fragment = new PoMyCampListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // Casts each list item to a camp bean, so the list must hold only
        // TribeCampDetailRsp.CampBean entries.
        bindCampItem(holder, (TribeCampDetailRsp.CampBean) item, viewType, position);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mAdapter is configured after super.onViewCreated returns. The empty-state button opens
        // PoFilterActivity with 1 and no extra data.
        super.onViewCreated(view, savedInstanceState);
        mAdapter.setmEmptyImg(R.drawable.wd_empty_1);
        mAdapter.setmEmptyTips(getString(R.string.po_empty_camp_join));
        mAdapter.setEmptyBtnTips(getString(R.string.po_find_camp));
        mAdapter.setEmptyListener(new ListSimpleAdapter.IAdapterEmpty() {
            @Override
            public void onClickEmptyButton() {
                PoFilterActivity.start(getActivity(), 1, null);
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
        createdAt = new Date().getTime();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_my_camp_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int page) {
        loadCamps(page);
    }

    protected void bindCampItem(SuperRecyclerHolder holder, final TribeCampDetailRsp.CampBean item, int viewType, int position) {
        ImageView ivCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvDate = (TextView) holder.getViewById(R.id.tv_date);
        TextView tvNums = (TextView) holder.getViewById(R.id.tv_nums);
        TextView tvStatus = (TextView) holder.getViewById(R.id.tv_status);
        // A null item leaves every view as it was.
        if (item != null) {
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(ivCover, item.cover, R.drawable.wd_shape_img_10r, 10));
            tvTitle.setText(item.name);
            // The date line is the phase string built from seqNo, then " | ", then the opening
            // start and deadline, each formatted as yyyy.MM.dd and joined by a hyphen.
            tvDate.setText(String.format("%s | %s-%s", getString(R.string.wd_x_the_phase, "" + item.seqNo), WDDateFormatUtils
                    .getCustomFormatDate("yyyy.MM.dd", item.openingStartStampAt), WDDateFormatUtils.getCustomFormatDate
                    ("yyyy.MM.dd", item.openingDeadlineStampAt)));
            tvNums.setText(getString(R.string.wd_x_peo_handin, item.curMemberNum));
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    TribeCampDetailActivity.start(getActivity(), item.campId, item.name);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The status has three cases: before the opening start it is not started, from the
            // start up to but not including the deadline it is in progress, and otherwise it is
            // ended. Example: with start 1000 and deadline 2000, createdAt 1500 gives in progress,
            // while createdAt 2000 gives ended.
            if (createdAt < item.openingStartStampAt) {
                tvStatus.setText(getString(R.string.wd_camp_unstart));
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h3));
            } else if (createdAt >= item.openingStartStampAt && createdAt < item.openingDeadlineStampAt) {
                tvStatus.setText(getString(R.string.wd_inprogress));
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_btn));
            } else {
                tvStatus.setText(getString(R.string.wd_ended));
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h3));
            }
        }
    }

    private void loadCamps(int page) {
        // Without network the inherited networkError runs and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ps", "20");
        map.put("pn", String.valueOf(page));
        // The identity filter is the name of RoleType.NO. userId and targetUserId are both the
        // logged-in user, so the request asks for the user's own camps.
        map.put("campMemberIdentity", TribeConstants.RoleType.NO.name());
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("targetUserId", WDApplication.getInstance().getLoginUserId());// 我的列表自己

        WDMainHttp.getInstance().postCampUserPage(map, new WDBaseCallback<TribeCampListRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampListRsp> call, Response<TribeCampListRsp> response) {
                if (response.isSuccessful()) {
                    TribeCampListRsp rsp = response.body();
                    if (rsp != null) {
                        // A 200 code with a null result is treated as a failure with the body's
                        // code and message.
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
            public void onFailureResult(Call<TribeCampListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postCampPage onFailure:", t);
                // Transport failures report -1 with the common timeout message.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

}
