/*
 * Shows one tribe's events as a paged list on top of the shared list fragment base, which calls
 * back into the load and bind hooks here. The tribe id and the user's role come from the arguments
 * bundle built by newInstance and are read once in onCreate. Both are sent with every list
 * request, and the role is also passed on when an item opens the event screen. Each load asks for
 * a page of 20 at the page number held by the base class and hands the outcome to postOnSuccess or
 * postOnFailure. Each row is filled by bindEventItem, which picks the action button's look from
 * who created the event and its status.
 */
package com.calvolio.andr.tribe.event.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.event.TribeEventActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Tribe Event List Fragment
 */
public class TribeEventListFragment extends ListSimpleFragment {

    /**
     * Both keys are written by newInstance and read back in onCreate.
     */
    private static final String ARG_TRIBE_ID = "id";
    private static final String ARG_ROLE = "type";
    private String tribeId;
    /**
     * Stays 0, and tribeId stays null, when the fragment has no arguments, because onCreate then
     * skips reading them.
     */
    private int role;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object o, int viewType,
            int position) {
        // The base class passes items as Object. Every item in this list must be an event detail,
        // or this cast throws.
        ClanEventListRsp.ClanEventDetail detail = (ClanEventListRsp.ClanEventDetail) o;
        bindEventItem(holder, detail, viewType, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tribeId = getArguments().getString(ARG_TRIBE_ID);
            role = getArguments().getInt(ARG_ROLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mAdapter belongs to the base class. This sets the picture it shows for an empty list,
        // after super.onViewCreated has run.
        mAdapter.setmEmptyImg(R.drawable.wd_img_empty);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tribeId id of the tribe
     * @param role    role of the user in the tribe
     * @return A new instance of fragment TribeEventListFragment.
     */
    public static TribeEventListFragment newInstance(String tribeId, int role) {
        TribeEventListFragment fragment = new TribeEventListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TRIBE_ID, tribeId);
        args.putInt(ARG_ROLE, role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_event;
    }

    /**
     * Serves both refresh and paging, so the page loaded depends only on the mPageNum field as the
     * base class has set it, not on apiMethod's argument. Without a network it shows a toast and
     * returns without calling either post method.
     */
    private void requestEventList() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tribeId", tribeId);
        params.put("role", String.valueOf(role));
        // The page size is fixed at 20, and pn sends the base class's current page number as text.
        params.put("ps", "20");
        params.put("pn", String.valueOf(mPageNum));
        WDMainHttp.getInstance().postClanEventList(params, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call,
                    retrofit2.Response<ClanEventListRsp> response) {
                // A body with code 200 passes the total count, the last-page flag and the items to
                // postOnSuccess. A body with any other code reports that code and its message. An
                // unsuccessful HTTP reply or an empty body falls through and reports the HTTP
                // status code and message.
                if (response.isSuccessful()) {
                    ClanEventListRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage,
                                    body.result.items);
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // A transport failure has no server code, so -1 and a fixed message are reported.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    @Override
    public void onRefresh() {
        requestEventList();
    }

    @Override
    protected void apiMethod(int mPageNum) {
        requestEventList();
    }

    /**
     * Binds one event to its list item.
     *
     * @param holder    item holder
     * @param detail    event shown by the item
     * @param viewType  item view type
     * @param position  item position
     */
    protected void bindEventItem(SuperRecyclerHolder holder,
            final ClanEventListRsp.ClanEventDetail detail, int viewType, int position) {

        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvTime = (TextView) holder.getViewById(R.id.tv_time);
        TextView tvNum = (TextView) holder.getViewById(R.id.tv_num);
        TextView tvButton = (TextView) holder.getViewById(R.id.tv_button);

        // joinNum fills the placeholder of the register-count string; for example, 12 is inserted
        // as "12".
        tvNum.setText(getString(R.string.tribe_camp_register_x, String.valueOf(detail.joinNum)));

        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(
                imgCover, detail.cover));
        tvTitle.setText(detail.title);
        StringBuffer sb = new StringBuffer();
        // The time line is the time label, then the start as MM/dd HH:mm, a dash, and only HH:mm
        // of the end. An end on a later day therefore shows just its hour and minute.
        sb.append(getString(R.string.tribe_event_time)).append(
                WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm", detail.startTimeStamp))
                .append("-")
                .append(WDDateFormatUtils.getCustomFormatDate("HH:mm", detail.endTimeStamp));
        tvTime.setText(sb);

        // detail is final so the listener can capture it. A click opens the event screen with this
        // item's id and the role from the arguments.
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TribeEventActivity.launch(getActivity(), detail.id, role);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // For the logged-in creator only the button text is set, to the check label. Everyone else
        // gets, in this order: the finish label when processStatus is 5, else the joined label
        // when joinStatus is 1, else the join label. In each of these cases the text color and
        // background are set too.
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), detail.creator)) {
            tvButton.setText(getString(R.string.tribe_event_check));
        } else {
            if (detail.processStatus == 5) { // 结束
                tvButton.setText(getString(R.string.tribe_event_finish));
                tvButton.setTextColor(Color.WHITE);
                tvButton.setBackgroundResource(R.drawable.wd_shape_btn_un_20r_2);
            } else { // 已报名
                if (detail.joinStatus == 1) {
                    tvButton.setText(getString(R.string.tribe_event_joined));
                    tvButton.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    tvButton.setTextColor(
                            ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
                } else {
                    tvButton.setText(getString(R.string.tribe_event_joinning));
                    tvButton.setTextColor(Color.WHITE);
                    tvButton.setBackgroundResource(R.drawable.wd_shape_btn_20r);
                }
            }
        }
    }
}
