/*
 * Shows a paged list of camps for the logged-in user. Each row shows a cover, name, phase and date
 * range, up to three recent-member avatars, and a status measured against when the screen opened.
 * The overrides here supply ListSimpleActivity with the toolbar title, row layout, row binding and
 * page loading. requestCampPage reports each page back through postOnSuccess or postOnFailure.
 * Tapping a row opens that camp's detail screen.
 */
package com.calvolio.andr.popon.activity.mainstudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PoServeCampListActivity extends ListSimpleActivity {

    /**
     * Wall-clock milliseconds captured once in onCreate. Every row's status is judged against this
     * moment, so statuses stay fixed while the screen is open, even if a camp starts or ends
     * meanwhile.
     */
    private long openTime;

    @Override
    protected String toolbarTitle() {
        return getString(R.string.wd_serve_camp);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_camp_list_tutor;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object model, int viewType, int position) {
        // Casts each item to CampBean; the items are the body.result.items that requestCampPage
        // passes to postOnSuccess.
        bindCampItem(holder, (TribeCampDetailRsp.CampBean) model, viewType, position);
    }

    @Override
    protected void apiMethod(int page) {
        requestCampPage(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openTime = new Date().getTime();
    }

    protected void bindCampItem(SuperRecyclerHolder holder, final TribeCampDetailRsp.CampBean modelData, int viewType, int position) {
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);

        TextView tvDate = (TextView) holder.getViewById(R.id.tv_date);
        TextView tvNums = (TextView) holder.getViewById(R.id.tv_nums);
        TextView tvStatus = (TextView) holder.getViewById(R.id.tv_status);
        TextView tvPeoNum = (TextView) holder.getViewById(R.id.tv_peo_num);

        // A null item leaves the row's views as they were.
        if (modelData != null) {
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, modelData.cover, R.drawable.wd_shape_img_10r, 10));
            tvTitle.setText(modelData.name);
            // seqNo is turned into a string and inserted into the phase label resource.
            String sesion = getString(R.string.wd_x_the_phase, modelData.seqNo + "");
            String start = WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", modelData.openingStartStampAt);
            String end = WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", modelData.openingDeadlineStampAt);
            WDCircleImageView civPeo1 = (WDCircleImageView) holder.getViewById(R.id.civ_peo_avatar_1);
            WDCircleImageView civPeo2 = (WDCircleImageView) holder.getViewById(R.id.civ_peo_avatar_2);
            WDCircleImageView civPeo3 = (WDCircleImageView) holder.getViewById(R.id.civ_peo_avatar_3);

            // The date line reads: phase label, a bar, then the start and end dates in yyyy.MM.dd
            // form joined by a hyphen.
            tvDate.setText(String.format("%s | %s-%s", sesion, start, end));
            // The listener captures this row's modelData, so a tap opens that camp's detail by its
            // id and name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    TribeCampDetailActivity.start(PoServeCampListActivity.this, modelData.campId, modelData.name);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvNums.setText(getString(R.string.wd_x_peo_train, modelData.curMemberNum));
            // All three avatars are hidden first so a recycled row never keeps avatars from an
            // earlier camp. The branches below then reveal one avatar per recent member, up to
            // three.
            civPeo1.setVisibility(View.GONE);
            civPeo2.setVisibility(View.GONE);
            civPeo3.setVisibility(View.GONE);

            // Example: four recent members show avatars 1 to 3 with the first three users, while
            // one member shows only the first avatar.
            if (modelData.recentMemberViews != null && modelData.recentMemberViews.size() > 0) {
                civPeo1.setVisibility(View.VISIBLE);
                if (modelData.recentMemberViews.size() == 1) {
                    WDCommonUtil.getUPic(PoServeCampListActivity.this, modelData.recentMemberViews.get(0).userAvatar, civPeo1);
                } else if (modelData.recentMemberViews.size() == 2) {
                    civPeo2.setVisibility(View.VISIBLE);
                    WDCommonUtil.getUPic(PoServeCampListActivity.this, modelData.recentMemberViews.get(0).userAvatar, civPeo1);
                    WDCommonUtil.getUPic(PoServeCampListActivity.this, modelData.recentMemberViews.get(1).userAvatar, civPeo2);
                } else if (modelData.recentMemberViews.size() >= 3) {
                    civPeo2.setVisibility(View.VISIBLE);
                    civPeo3.setVisibility(View.VISIBLE);
                    WDCommonUtil.getUPic(PoServeCampListActivity.this, modelData.recentMemberViews.get(0).userAvatar, civPeo1);
                    WDCommonUtil.getUPic(PoServeCampListActivity.this, modelData.recentMemberViews.get(1).userAvatar, civPeo2);
                    WDCommonUtil.getUPic(PoServeCampListActivity.this, modelData.recentMemberViews.get(2).userAvatar, civPeo3);
                }
                // tvPeoNum is written only when there is at least one recent member, and it gets
                // the same text as tvNums.
                tvPeoNum.setText(getString(R.string.wd_x_peo_train, modelData.curMemberNum));
            }

            // Start is inclusive and the deadline exclusive. With start 1000 and deadline 2000, an
            // openTime of 999 shows not started, 1000 to 1999 shows in progress, and 2000 or later
            // shows ended.
            if (openTime < modelData.openingStartStampAt) {
                tvStatus.setText(getString(R.string.wd_camp_unstart));
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
            } else if (openTime >= modelData.openingStartStampAt && openTime < modelData.openingDeadlineStampAt) {
                tvStatus.setText(getString(R.string.wd_inprogress));
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
            } else {
                tvStatus.setText(getString(R.string.wd_ended));
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
            }
        }
    }

    private void requestCampPage(int page) {
        // When offline, this reports networkError and sends no request.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Pages hold 20 items, pn is the page number handed to apiMethod, and the logged-in user
        // id is sent as both userId and targetUserId.
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postCampUserPage(params, new WDBaseCallback<TribeCampListRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampListRsp> call, Response<TribeCampListRsp> response) {
                // Success needs an HTTP success, a body, code 200 and a non-null result. A body
                // with another code reports the server's code and codemsg. A missing body or an
                // HTTP error reports the HTTP status and message.
                if (response.isSuccessful()) {
                    TribeCampListRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200 && body.result != null) {
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeCampListRsp> call, Throwable t) {
                // 请求失败
                WDL.e(WDBaseActivity.WD_TAG, "postTribeJoinPages onFailure:", t);
                // A call that got no response at all reports code -1 with the generic timeout tip.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Opens this screen; it passes no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PoServeCampListActivity.class);
        activity.startActivity(intent);
    }
}
