/*
 * Shows a tribe's camps in a paged list. When the user confirms a tapped row, it sends that camp
 * into chat as a share message and closes the host activity. The base list class calls apiMethod
 * with a page index, and loadPage builds the request and returns the result through postOnSuccess
 * or postOnFailure. Passing "search" as newInstance's type turns on search mode: the first
 * automatic load and refresh are skipped until setQuery supplies text. The tribe id, type and
 * query fields are shared by loading, row binding and sharing.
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
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.iprovider.WDChatIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.tribe.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeSelectCampFragment extends ListSimpleFragment {
    private String tribeId;
    /**
     * Read from the "param2" argument; only "search" changes behaviour.
     */
    private String type;
    /**
     * Search text from setQuery, sent as "q" only when it is non-empty.
     */
    private String query;

    @Override
    protected void adapterItemView(SuperRecyclerHolder viewHolder, Object item, int type, int position) {
        // The cast holds because loadPage passes only the response's camp items to postOnSuccess.
        TribeCampDetailRsp.CampBean camp = (TribeCampDetailRsp.CampBean) item;
        bindItemView(viewHolder, camp, type, position);
    }

    /**
     * Creates a new instance of this fragment for the given tribe.
     *
     * @param tribeId id of the tribe
     * @param type    "search" for the search page
     * @return A new instance of this fragment.
     */
    public static TribeSelectCampFragment newInstance(String tribeId, String type) {
        TribeSelectCampFragment fragment = new TribeSelectCampFragment();
        Bundle args = new Bundle();
        args.putString("param1", tribeId);
        args.putString("param2", type);
        fragment.setArguments(args);
        return fragment;
    }

    public TribeSelectCampFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tribeId = getArguments().getString("param1");
            type = getArguments().getString("param2");
        }

        // With the default load turned off, a search page stays empty until setQuery supplies
        // text.
        if (TextUtils.equals(type, "search")) {
            mDefaultLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int index) {
        loadPage(index);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_select_camp;
    }

    protected void bindItemView(SuperRecyclerHolder viewHolder, final TribeCampDetailRsp.CampBean item, int type, int position) {
        ImageView iconImg = (ImageView) viewHolder.getViewById(R.id.img_cover);
        TextView titleTv = (TextView) viewHolder.getViewById(R.id.tv_title);
        TextView stageTv = (TextView) viewHolder.getViewById(R.id.tv_date);
        TextView moneyTv = (TextView) viewHolder.getViewById(R.id.tv_join);

        if (null != item) {
            WDImageLoaderManager.getInstance().showImage(
                    WDImageLoaderManager.getDefaultRoundOptions(iconImg, item.cover, R.drawable.wd_shape_img_10r, 10));
            titleTv.setText(item.name);
            // The date line joins the phase label built from seqNo with the start and deadline
            // dates as yyyy.MM.dd; e.g. seqNo 3 gives the phase text for "3", then " | ", then the
            // two dates joined by "-".
            stageTv.setText(String.format("%s | %s-%s", getString(R.string.wd_x_the_phase, "" + item.seqNo),
                    WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", item.openingStartStampAt),
                    WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", item.openingDeadlineStampAt)));
            // A null or empty amount stays 0.0 and shows the free label; otherwise the text is
            // parsed as a double, e.g. "5" becomes 5.0 and shows "5.0" followed by the popcoins
            // text, while "0" counts as free.
            double paymentAmount = 0.0;
            if (!TextUtils.isEmpty(item.paymentAmount)) {
                paymentAmount = Double.parseDouble(item.paymentAmount);
            }
            if (paymentAmount > 0) {
                moneyTv.setText(paymentAmount + getString(R.string.popcoins));
            } else {
                moneyTv.setText(getString(R.string.tribe_join_free));
            }

            // A new listener is set on every bind, so a recycled row shares the camp it now shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    showShareDialog(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected boolean canRefresh() {
        // Search pages cannot be pulled to refresh; every other type value, null included, can.
        if (TextUtils.equals(type, "search")) {
            return false;
        } else {
            return true;
        }
    }

    private void loadPage(final int index) {
        // 检测网络
        if (!WDCommonUtil.checkNetwork()) {
            // With no network the base class is told at once and no request is made.
            networkError();
            return;
        }

        // The request carries "ps" fixed at 20, "pn" set to the requested index, an optional "q",
        // the tribe id and the logged-in user's id; e.g. index 1 with no query sends no "q" key.
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(index));
        if (!TextUtils.isEmpty(query)) {
            params.put("q", query);
        }
        params.put("tribeId", tribeId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postCampPage(params, new WDBaseCallback<TribeCampListRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampListRsp> call, Response<TribeCampListRsp> response) {
                if (response.isSuccessful()) {
                    TribeCampListRsp responseData = response.body();
                    if (null != responseData) {
                        // Success needs code 200 and a non-null result; a 200 with no result is
                        // reported as a failure with the body's code and message.
                        if (responseData.code == 200 && responseData.result != null) {
                            postOnSuccess(responseData.result.totalItemsCount, responseData.result.lastPage,
                                    responseData.result.items);
                        } else {
                            postOnFailure(responseData.code, responseData.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    // An HTTP error passes the HTTP status and message on to the base list.
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeCampListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postCampPage onFailure:", t);
                // Transport failures are reported with code -1 and a timeout tip text, not the
                // exception's message.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Old results are dropped and the adapter is notified before the new search; an empty or null
     * query leaves the list empty and sends no request.
     */
    public void setQuery(String query) {
        this.query = query;
        if (null != mList && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(query)) {
            refreshData();
        }
    }

    /**
     * Sharing happens only on the confirm button; cancel does nothing here.
     */
    private void showShareDialog(final TribeCampDetailRsp.CampBean item) {
        final WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(getContext());
        builder.setMessage(getString(R.string.tribe_train_share_q));
        builder.setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        shareCamp(item);
                    }

                    @Override
                    public void doCancle() {
                    }
                });
        builder.build().show();
    }

    private void shareCamp(final TribeCampDetailRsp.CampBean item) {
        WDShareMsgInfo wdMessageBean = new WDShareMsgInfo();
        wdMessageBean.type = "camp";
        wdMessageBean.tribeId = tribeId;
        wdMessageBean.cover = item.cover;
        wdMessageBean.resourceId = item.campId;
        wdMessageBean.title = item.name;
        // The member count is already text; a null or empty value becomes "0".
        wdMessageBean.count = item.curMemberNum;
        if (TextUtils.isEmpty(wdMessageBean.count)) {
            wdMessageBean.count = "0";
        }
        // The time text uses dates only, and the phase label goes in a separate period field built
        // the same way as the row's phase text.
        wdMessageBean.timeStr = new StringBuffer()
                .append(WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", item.openingStartStampAt))
                .append("-")
                .append(WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", item.openingDeadlineStampAt)).toString();
        wdMessageBean.period = getString(R.string.wd_x_the_phase, "" + item.seqNo);
        // The chat provider comes from the router path "/chat/ipro"; after the message is sent,
        // the host activity is finished so the user leaves the select screen.
        WDChatIProvider wdChatIProvider = (WDChatIProvider) ARouter.getInstance().build("/chat/ipro").navigation();
        wdChatIProvider.sendMsg(wdMessageBean, getContext());
        getActivity().finish();
    }
}
