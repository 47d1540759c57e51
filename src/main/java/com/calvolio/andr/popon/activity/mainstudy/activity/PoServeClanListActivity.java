/*
 * Shows a paged list of clans fetched for the logged-in user, filtered by the NS role identity.
 * Each row shows a cover thumbnail, name, ID, and member and fan counts, and a tap opens the
 * clan's detail screen. It plugs into ListSimpleActivity the same way as the camp list: the
 * overrides supply title, row layout, row binding and page loading. requestClanPage reports
 * results through postOnSuccess or postOnFailure.
 */
package com.calvolio.andr.popon.activity.mainstudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.TribeConstants;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PoServeClanListActivity extends ListSimpleActivity {

    @Override
    protected String toolbarTitle() {
        return getString(R.string.po_server_my_tribe);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_clan_tutor;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object model, int viewType, int position) {
        bindClanItem(holder, (TribeDetailRsp.TribeDetailInfo) model, viewType, position);
    }

    @Override
    protected void apiMethod(int page) {
        // The role enum's name() is sent as the identitys value, so the request filters by that
        // constant's name.
        requestClanPage(page, TribeConstants.RoleType.NS.name());
    }

    protected void bindClanItem(SuperRecyclerHolder holder, final TribeDetailRsp.TribeDetailInfo modelData, int viewType, int position) {
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);

        TextView tvId = (TextView) holder.getViewById(R.id.tv_id);
        TextView tvMemberNum = (TextView) holder.getViewById(R.id.tv_member_num);
        TextView tvFollowEd = (TextView) holder.getViewById(R.id.tv_follow_ed);

        // A null item leaves the row's views as they were.
        if (modelData != null) {
            tvTitle.setText(modelData.name);
            // For example, an id of 42 shows as "ID:42".
            tvId.setText(String.format("ID:%s", modelData.id));
            // The query suffix asks the image host for a 300x300 thumbnail rather than the
            // full-size cover.
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, modelData.cover + "?imageMogr2/thumbnail/300x300", R.color.clr_e3e3e3, 10));
            // Each count goes through formateNumber before its unit label, and the row text joins
            // members and fans with " | ".
            String memberNum = WDCommonUtil.formateNumber(modelData.memberNum) + " " + getString(R.string.tribe_server_peo);
            String fansNum = WDCommonUtil.formateNumber(modelData.fansNum) + " " + getString(R.string.tribe_fans);

            tvMemberNum.setText(memberNum + " | " + fansNum);
            // The listener is set through the holder and passes both the id and the whole detail
            // object to the detail screen.
            holder.setOnItemClickListenner(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    TribeDetailsV2Activity.startTribeDetails(PoServeClanListActivity.this, modelData.id, modelData);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void requestClanPage(int page, String identity) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        // Uses the same paging and user parameters as the camp list, plus identitys carrying the
        // role filter.
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        params.put("identitys", identity);
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeIdentifyPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                // Code 200 with a result counts as success. Any other body code reports the
                // server's code and message, and a missing body or a non-success status reports
                // the HTTP status and message.
                if (response.isSuccessful()) {
                    TribeListRsp body = response.body();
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
            public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                // 请求失败
                WDL.e(WDBaseActivity.WD_TAG, "postTribeFollowPages onFailure:", t);
                // A call that never got a response reports -1 with the timeout tip.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Opens this screen; it passes no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PoServeClanListActivity.class);
        activity.startActivity(intent);
    }
}
