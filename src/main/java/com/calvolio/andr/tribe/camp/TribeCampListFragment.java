/*
 * Lists a tribe's camps page by page in a ListSimpleFragment, with the tribe id taken from the
 * "param1" argument. The base class calls apiMethod with a page number, and that posts a request
 * for 20 camps. The callback hands the total, the last-page flag and the items to postOnSuccess,
 * or a code and message to postOnFailure. Each row is bound through adapterItemView, which shows
 * the cover, title, phase with its date range and the price, and opens the camp detail when
 * tapped.
 */
package com.calvolio.andr.tribe.camp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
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
import com.calvolio.andr.tribe.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeCampListFragment extends ListSimpleFragment {

    private String tribeId;
    private String secondParam;

    /**
     * Puts both strings into the arguments Bundle, which onCreate reads back.
     */
    public static TribeCampListFragment newInstance(String param1, String param2) {
        TribeCampListFragment fragment = new TribeCampListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Empty-state image used by the list adapter.
        mAdapter.setmEmptyImg(R.drawable.wd_img_empty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the request then sends a null tribeId.
        if (getArguments() != null) {
            tribeId = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_camp_list;
    }

    @Override
    protected void apiMethod(int page) {
        loadCamps(page);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object obj, int viewType, int position) {
        // The base class hands rows over as Object; each one is cast to CampBean, so the list must
        // hold only that type.
        TribeCampDetailRsp.CampBean camp = (TribeCampDetailRsp.CampBean) obj;
        bindCampItem(holder, camp, viewType, position);
    }

    protected void bindCampItem(SuperRecyclerHolder holder, final TribeCampDetailRsp.CampBean camp, int viewType, int position) {
        ImageView mImgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView mTvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView mTvDate = (TextView) holder.getViewById(R.id.tv_date);
        TextView mTvJoin = (TextView) holder.getViewById(R.id.tv_join);
        if (camp != null) {
            //设置图片
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mImgCover, camp.cover, R.drawable.wd_shape_img_10r, 10));
            mTvTitle.setText(camp.name);
            // Joins the phase label built from seqNo, a " | " separator, and the start and
            // deadline dates in yyyy.MM.dd joined by a hyphen.
            mTvDate.setText(String.format("%s | %s-%s", getString(R.string.wd_x_the_phase, "" + camp.seqNo),
                    WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingStartStampAt),
                    WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingDeadlineStampAt)));
            // An empty or null paymentAmount counts as 0, which shows the free-to-join text.
            double paymentAmount = 0;
            if (!TextUtils.isEmpty(camp.paymentAmount)) {
                paymentAmount = Double.parseDouble(camp.paymentAmount);
            }
            if (paymentAmount > 0) {
                // The amount goes through double-to-string conversion, so a value of 30 appears as
                // 30.0 followed by the coins label.
                mTvJoin.setText(paymentAmount + getString(R.string.popcoins));
            } else {
                mTvJoin.setText(getString(R.string.tribe_join_free));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener captures this row's camp, so a tap opens that camp's detail
                    // with its id and name before the click is tracked.
                    TribeCampDetailActivity.start(getActivity(), camp.campId, camp.name);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void loadCamps(int page) {
        // When offline, networkError is called and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> map = new HashMap<>();
        // A fixed 20 items per request; pn carries the page number the base class passed in.
        map.put("ps", "20");
        map.put("pn", String.valueOf(page));
        map.put("tribeId", tribeId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postCampPage(map, new WDBaseCallback<TribeCampListRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampListRsp> call, Response<TribeCampListRsp> response) {
                // On HTTP success with a body, code 200 with a result reports the page, and any
                // other code or a null result reports the body's code and message. A failed status
                // or an empty body falls through to the HTTP code and message.
                if (response.isSuccessful()) {
                    TribeCampListRsp object = response.body();
                    if (object != null) {
                        if (object.code == 200 && object.result != null) {
                            postOnSuccess(object.result.totalItemsCount, object.result.lastPage, object.result.items);
                        } else {
                            postOnFailure(object.code, object.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeCampListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postCampPage onFailure:", t);
                // Transport failures report code -1 with the timeout tip text.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }
}
