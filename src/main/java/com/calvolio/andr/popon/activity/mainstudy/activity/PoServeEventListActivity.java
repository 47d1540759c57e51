/*
 * Shows a paged list of events for the logged-in user. The list base class calls apiMethod, which
 * hands off to loadEvents. loadEvents posts the user id, a page size of 20 and the inherited
 * mPageNum, then reports the reply through postOnSuccess or postOnFailure. Each row is filled by
 * bindEventItem with the cover, title, time range, registration count and a status label that
 * depends on the viewer and the current time. start is the entry point for opening the screen.
 */
package com.calvolio.andr.popon.activity.mainstudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.event.TribeEventActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人相关活动列表
 */
public class PoServeEventListActivity extends ListSimpleActivity<ClanEventListRsp.ClanEventDetail, SuperRecyclerHolder> {
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, ClanEventListRsp.ClanEventDetail data, int viewType, int
            position) {
        bindEventItem(holder, data, viewType, position);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_event2;
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.po_learn_my_activity);
    }

    @Override
    protected void apiMethod(int pageNumber) {
        // pageNumber is not passed on; loadEvents reads the inherited mPageNum, so the page
        // requested is whatever that field holds at call time.
        loadEvents();
    }

    protected void bindEventItem(SuperRecyclerHolder holder, final ClanEventListRsp.ClanEventDetail data, int
            viewType, int position) {
        final ImageView imgCover = holder.getViewById(R.id.img_cover);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvTime = holder.getViewById(R.id.tv_time);
        TextView tvNum = holder.getViewById(R.id.tv_num);
        TextView tvButton = holder.getViewById(R.id.tv_button);
        // joinNum + "" turns the count into a String for the format argument of the registration
        // label.
        tvNum.setText(getString(R.string.tribe_camp_register_x, data.joinNum + ""));
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, data
                .cover));
        tvTitle.setText(data.title);
        // Both ends use the pattern "MM/dd HH:mm", so the text shows month, day, hours and
        // minutes.
        tvTime.setText(new StringBuffer().append(getString(R.string.tribe_event_time)).append(WDDateFormatUtils
                .getCustomFormatDate("MM/dd HH:mm", data.startTimeStamp))
                .append("-").append(WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm", data.endTimeStamp)));
        // A tap on any part of the row opens the event detail for data.id; the click is then
        // reported to the analytics helper.
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TribeEventActivity.launch(PoServeEventListActivity.this, data.id, -1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // When the logged-in user created the event, the button shows the check label and its text
        // colour is not set here. Otherwise the label is chosen by comparing the device clock, in
        // epoch milliseconds, with the event's start and end stamps.
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), data.creator)) {
            tvButton.setText(getString(R.string.tribe_event_check));
        } else {
            long time = new Date().getTime();
            // Both bounds are inclusive for "in progress". For example, with start 1000 and end
            // 2000: now 2500 gives finished, now 1500 or exactly 2000 gives in progress, and now
            // 500 falls through to pending.
            if (time > data.endTimeStamp) {
                tvButton.setText(getString(R.string.tribe_event_finish));
                tvButton.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
            } else if (time <= data.endTimeStamp && time >= data.startTimeStamp) {
                tvButton.setText(getString(R.string.wd_inprogress));
                tvButton.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
            } else {
                tvButton.setText(getString(R.string.wd_pending));
                tvButton.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
            }
        }
    }

    private void loadEvents() {
        // With no network the user only sees a toast and no request is sent; neither postOnSuccess
        // nor postOnFailure is called on this path.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("ps", "20");
        map.put("pn", String.valueOf(mPageNum));
        WDMainHttp.getInstance().postMyEvent(map, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call, Response<ClanEventListRsp> response) {
                // There are three outcomes. A body with code 200 is a success. A body with any
                // other code fails with the server's code and message. A non-2xx reply or an empty
                // body fails with the HTTP status code and message.
                if (response.isSuccessful()) {
                    ClanEventListRsp newsListBaseRsp = response.body();
                    if (newsListBaseRsp != null) {
                        if (newsListBaseRsp.code == 200) {
                            postOnSuccess(newsListBaseRsp.result.totalItemsCount, newsListBaseRsp.result.lastPage,
                                    newsListBaseRsp.result.items);
                        } else {
                            postOnFailure(newsListBaseRsp.code, newsListBaseRsp.codemsg);
                        }
                        // Returning here keeps the HTTP-level postOnFailure below from running a
                        // second time once a body has been handled.
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable e) {
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", e);
                // A transport failure such as a timeout or no connection is reported with code -1,
                // which keeps it apart from HTTP and server codes.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PoServeEventListActivity.class);
        activity.startActivity(intent);
    }
}
