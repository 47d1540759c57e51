/*
 * Shows the logged-in user's events as a paged list. The inherited list machinery calls apiMethod
 * for each page, and loadMyEvents posts the user id and paging values to the server. The parsed
 * result or error goes back through the inherited postOnSuccess or postOnFailure. bindItemView
 * fills each row, formatting the time range and picking a status label by comparing the current
 * time with the event's start and end. Arguments set by newInstance are read in onCreate, and the
 * stored type is passed on when a row is tapped; an empty list offers a button that opens
 * PoFilterActivity.
 */
package com.calvolio.andr.popon.activity.mainstudy.fragment;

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
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoFilterActivity;
import com.calvolio.andr.tribe.event.TribeEventActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PoMyEventListFragment extends ListSimpleFragment {

    private String eventId;
    /**
     * Read from the "type" argument in onCreate and forwarded to TribeEventActivity.launch on each
     * row tap; stays 0 when no arguments were set.
     */
    private int eventType;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // The cast assumes every adapter item is a ClanEventListRsp.ClanEventDetail, as delivered
        // by loadMyEvents; any other type throws ClassCastException.
        bindItemView(holder, (ClanEventListRsp.ClanEventDetail) item, viewType, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The keys "id" and "type" must match those written in newInstance.
            eventId = getArguments().getString("id");
            eventType = getArguments().getInt("type");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty-state image, tip and button text are set on the inherited adapter only once
        // the view exists, since mAdapter belongs to the list machinery built in
        // super.onViewCreated.
        mAdapter.setmEmptyImg(R.drawable.wd_empty_1);
        mAdapter.setmEmptyTips(getString(R.string.wd_nojoin_event));
        mAdapter.setEmptyBtnTips(getString(R.string.wd_discover_event));
        mAdapter.setEmptyListener(new ListSimpleAdapter.IAdapterEmpty() {
            @Override
            public void onClickEmptyButton() {
                PoFilterActivity.start(getActivity(), 4, null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the fragment with eventId under "id" and eventType under "type"; creating it this way
     * rather than with the constructor is what lets onCreate find the values.
     */
    public static PoMyEventListFragment newInstance(String eventId, int eventType) {
        PoMyEventListFragment fragment = new PoMyEventListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", eventId);
        bundle.putInt("type", eventType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadMyEvents() {
        // Without a network only a toast is shown, and the method returns without calling
        // postOnSuccess or postOnFailure, so the list receives no result for this page.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> queries = new HashMap<>();
        // The request carries the logged-in user id, a fixed "20" as ps and the inherited mPageNum
        // as pn.
        queries.put("userId", WDApplication.getInstance().getLoginUserId());
        queries.put("ps", "20");
        queries.put("pn", String.valueOf(mPageNum));
        WDMainHttp.getInstance().postMyEvent(queries, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call, Response<ClanEventListRsp> response) {
                // Three outcomes: an HTTP success whose body has code 200 passes totalItemsCount,
                // lastPage and items to postOnSuccess; a body with any other code reports that
                // code and codemsg; an HTTP error or a null body falls through to the HTTP status,
                // so a 500 response calls postOnFailure(500, message).
                if (response.isSuccessful()) {
                    ClanEventListRsp clanEventListRsp = response.body();
                    if (clanEventListRsp != null) {
                        if (clanEventListRsp.code == 200) {
                            postOnSuccess(clanEventListRsp.result.totalItemsCount, clanEventListRsp.result.lastPage, clanEventListRsp.result.items);
                        } else {
                            postOnFailure(clanEventListRsp.code, clanEventListRsp.codemsg);
                        }
                        // Returning here keeps a handled body from also reaching the HTTP-level
                        // failure below.
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // Transport errors are reported with code -1 and the text "onFailure"; the
                // throwable itself is only logged.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    @Override
    protected void apiMethod(int pageNum) {
        // The pageNum argument is not forwarded; loadMyEvents reads the page from mPageNum
        // instead.
        loadMyEvents();
    }

    protected void bindItemView(SuperRecyclerHolder holder, final ClanEventListRsp.ClanEventDetail clanEventDetail, int viewType, int position) {
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvTime = (TextView) holder.getViewById(R.id.tv_time);
        TextView tvNum = (TextView) holder.getViewById(R.id.tv_num);
        TextView tvButton = (TextView) holder.getViewById(R.id.tv_button);
        // The join count is converted to a String and placed into the tribe_camp_register_x format
        // string.
        tvNum.setText(getString(R.string.tribe_camp_register_x, String.valueOf(clanEventDetail.joinNum)));
        // insert cover
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, clanEventDetail.cover));

        tvTitle.setText(clanEventDetail.title);

        // The time text is the event-time label, then the start as "MM/dd HH:mm", a hyphen, then
        // the end as "HH:mm", so the end shows no month or day.
        StringBuffer sb = new StringBuffer();
        sb.append(getString(R.string.tribe_event_time));
        sb.append(WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm", clanEventDetail.startTimeStamp));
        sb.append("-");
        sb.append(WDDateFormatUtils.getCustomFormatDate("HH:mm", clanEventDetail.endTimeStamp));
        tvTime.setText(sb);

        // Each bind replaces the row's click listener, so a recycled holder opens the event
        // currently bound to it, by its id and this fragment's eventType.
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TribeEventActivity.launch(getActivity(), clanEventDetail.id, eventType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Status for events the user did not create is judged against the device clock. With start
        // 1000 and end 2000, a current time of 2500 shows finished in the grey text colour. A time
        // of 1500, or exactly 1000 or 2000, shows in progress, and 500 shows pending, both in the
        // main colour. The creator sees the check label instead.
        if (!TextUtils.equals(WDApplication.getInstance().getLoginUserId(), clanEventDetail.creator)) {
            Date date = new Date();
            long nowTime = date.getTime();
            if (nowTime > clanEventDetail.endTimeStamp) {
                tvButton.setText(getString(R.string.tribe_event_finish));
                tvButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h2));
            } else {
                if (nowTime <= clanEventDetail.endTimeStamp && nowTime >= clanEventDetail.startTimeStamp) {
                    tvButton.setText(getString(R.string.wd_inprogress));
                    tvButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_main));
                } else {
                    tvButton.setText(getString(R.string.wd_pending));
                    tvButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_main));
                }
            }
        } else {
            tvButton.setText(getString(R.string.tribe_event_check));
        }
    }

    @Override
    protected int itemLayoutId() {
        // The row layout is inflated for each item; bindItemView looks up img_cover, tv_title,
        // tv_time, tv_num and tv_button inside it.
        return R.layout.tribe_item_event2;
    }
}
