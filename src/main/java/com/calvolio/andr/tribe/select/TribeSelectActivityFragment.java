/*
 * Shows a tribe's events in a paged list. When the user taps a row and confirms, it sends that
 * event into chat as a share message and closes the host activity. The base list class drives
 * loading by calling apiMethod with a page index. loadPage turns that index into a request and
 * hands the result back through postOnSuccess or postOnFailure. The type argument from newInstance
 * turns on search mode when it is "search": the first automatic load and pull-to-refresh are off,
 * and loading starts only once setQuery receives non-empty text.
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
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeSelectActivityFragment extends ListSimpleFragment {
    private String tribeId;
    /**
     * Read from the "param2" argument; only the value "search" changes behaviour, and null or ""
     * leaves the list in normal mode.
     */
    private String type;
    /**
     * Search text set through setQuery; when it is null or empty, no "condition" parameter is
     * sent.
     */
    private String query;

    @Override
    protected void adapterItemView(SuperRecyclerHolder viewHolder, Object item, int type, int position) {
        // The cast holds because loadPage passes only the response's event detail items to
        // postOnSuccess.
        ClanEventListRsp.ClanEventDetail clanEventDetail = (ClanEventListRsp.ClanEventDetail) item;
        bindItemView(viewHolder, clanEventDetail, type, position);
    }

    /**
     * Creates a new instance of this fragment for the given tribe.
     *
     * @param tribeId id of the tribe
     * @param type    "search" for the search page
     * @return A new instance of this fragment.
     */
    public static TribeSelectActivityFragment newInstance(String tribeId, String type) {
        // The values go into a Bundle rather than constructor fields so they survive the system
        // re-creating the fragment, which it does through the empty constructor below.
        TribeSelectActivityFragment fragment = new TribeSelectActivityFragment();
        Bundle args = new Bundle();
        args.putString("param1", tribeId);
        args.putString("param2", type);
        fragment.setArguments(args);
        return fragment;
    }

    public TribeSelectActivityFragment() {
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
        // text; in any other mode the first page loads on its own.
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
        return R.layout.tribe_item_select_activity;
    }

    protected void bindItemView(SuperRecyclerHolder viewHolder, final ClanEventListRsp.ClanEventDetail item, int type, int position) {
        ImageView iconImg = (ImageView) viewHolder.getViewById(R.id.img_cover);
        TextView titleTv = (TextView) viewHolder.getViewById(R.id.tv_title);
        TextView memberTv = (TextView) viewHolder.getViewById(R.id.tv_content_1);
        TextView timeTv = (TextView) viewHolder.getViewById(R.id.tv_content_2);
        // The count is filled into a string resource placeholder from joinNum, e.g. joinNum 12
        // fills it with "12".
        memberTv.setText(getString(R.string.tribe_camp_register_x, String.valueOf(item.joinNum)));
        // Start is shown as "MM/dd HH:mm" and end as "HH:mm" only; the patterns are hours and
        // minutes.
        timeTv.setText(new StringBuffer().append(getString(R.string.tribe_event_time))
                .append(WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm", item.startTimeStamp))
                .append("-").append(WDDateFormatUtils.getCustomFormatDate("HH:mm", item.endTimeStamp)));
        if (null != item) {
            WDImageLoaderManager.getInstance().showImage(
                    WDImageLoaderManager.getDefaultRoundOptions(iconImg, item.cover, R.drawable.wd_shape_img_10r, 10));
            titleTv.setText(item.title);
            // A new listener is set on every bind and replaces the one left from the row's earlier
            // item, so a recycled row always shares the item it now shows.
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
            networkError();
            return;
        }

        // The request carries the tribe id, an optional "condition" from query, "ps" fixed at 20
        // and "pn" set to the index the base list asked for; e.g. index 2 sends pn "2".
        final Map<String, String> params = new HashMap<>();
        params.put("tribeId", tribeId);
        if (!TextUtils.isEmpty(query)) {
            params.put("condition", query);
        }
        params.put("ps", "20");
        params.put("pn", String.valueOf(index));
        WDMainHttp.getInstance().postClanEventList(params, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call, Response<ClanEventListRsp> response) {
                if (response.isSuccessful()) {
                    ClanEventListRsp responseData = response.body();
                    if (null != responseData) {
                        // Only code 200 in the body counts as success, and any other code is
                        // passed on with the body's message; a missing body or an HTTP error
                        // reports the HTTP status and message instead.
                        if (responseData.code == 200) {
                            postOnSuccess(responseData.result.totalItemsCount, responseData.result.lastPage,
                                    responseData.result.items);
                        } else {
                            postOnFailure(responseData.code, responseData.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postClanEventList onFailure:", t);
                // Transport failures are reported with code -1 and a timeout tip text, not the
                // exception's message.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Old results are dropped and the adapter is notified before the new search, so stale rows do
     * not stay on screen; an empty or null query leaves the list empty and sends no request.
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
    private void showShareDialog(final ClanEventListRsp.ClanEventDetail item) {
        final WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(getContext());
        builder.setMessage(getString(R.string.tribe_activity_share_q));
        builder.setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        shareActivity(item);
                    }

                    @Override
                    public void doCancle() {
                    }
                });
        builder.build().show();
    }

    private void shareActivity(final ClanEventListRsp.ClanEventDetail item) {
        WDShareMsgInfo wdMessageBean = new WDShareMsgInfo();
        wdMessageBean.type = "activity";
        wdMessageBean.tribeId = tribeId;
        wdMessageBean.cover = item.cover;
        wdMessageBean.resourceId = item.id;
        wdMessageBean.title = item.title;
        // joinNum becomes text by string concatenation, e.g. 7 becomes "7"; an empty count falls
        // back to "0".
        wdMessageBean.count = item.joinNum + "";
        if (TextUtils.isEmpty(wdMessageBean.count)) {
            wdMessageBean.count = "0";
        }
        // Avatars are taken only from members whose entry and user brief are non-null and whose
        // avatar text is non-empty; if none qualify, the avatars field is not set.
        if (item.memberInfos != null && item.memberInfos.size() > 0) {
            List<String> list = new ArrayList<String>();
            for (ClanEventListRsp.MemberInfos memberInfos : item.memberInfos) {
                if (memberInfos != null && memberInfos.userBriefViewVTO != null) {
                    if (!TextUtils.isEmpty(memberInfos.userBriefViewVTO.userAvatar)) {
                        list.add(memberInfos.userBriefViewVTO.userAvatar);
                    }
                }
            }
            if (list.size() > 0) {
                wdMessageBean.avatars = list;
            }
        }
        // Unlike the row text, both ends here use "MM/dd HH:mm".
        wdMessageBean.timeStr = new StringBuffer()
                .append(WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm", item.startTimeStamp))
                .append("-")
                .append(WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm", item.endTimeStamp)).toString();
        // The chat provider is fetched through the router path "/chat/ipro" and cast to
        // WDChatIProvider; after the message is sent, the host activity is finished so the user
        // leaves the select screen.
        WDChatIProvider wdChatIProvider = (WDChatIProvider) ARouter.getInstance().build("/chat/ipro").navigation();
        wdChatIProvider.sendMsg(wdMessageBean, getContext());
        getActivity().finish();
    }
}
