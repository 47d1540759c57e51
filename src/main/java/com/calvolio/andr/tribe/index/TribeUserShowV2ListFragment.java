/*
 * Shows a paged list of tribes tied to a target user and picks one of three request paths from who
 * is viewing. onCreate sets identityType from the target id and the login user's identity, and
 * apiMethod then fetches either followed tribes or tribes by role. In "creat" mode a CT-role
 * request runs first. onHeadPageLoaded keeps that page's first tribe in headItems and chains an
 * NS-role request, and postOnSuccess binds the kept tribe as the head row before passing the NS
 * page to the superclass. An Otto subscription, registered in onCreate and removed in onDestroy,
 * reloads the list in "creat" mode.
 */
package com.calvolio.andr.tribe.index;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.FeedFlowData;
import com.calvolio.andr.corelib.finals.WDBaseDataFinals;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeConstants;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;
import com.calvolio.andr.tribe.setting.TribeCreate1Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/tribe/usershowv2")
public class TribeUserShowV2ListFragment extends ListSimpleFragment {

    /**
     * Package-private so the generated injector can assign it from the "arg_param1" argument.
     */
    @Autowired(name = "arg_param1")
    String targetUserId;

    /**
     * Holds "creat", "follow" or null (no arguments), and drives apiMethod, headLayoutId and
     * oTtoRefresh.
     */
    private String identityType;

    /**
     * Holds at most one tribe, the first of the latest CT-role page; when it is empty
     * postOnSuccess sets no head data.
     */
    private List<TribeDetailRsp.TribeDetailInfo> headItems = new ArrayList<>();

    @Override
    protected void adapterHeadView(SuperRecyclerHolder holder, Object o, int viewType, int position) {
        // the head row is laid out before the first page brings its tribe
        if (o != null) {
            bindHeadView(holder, (TribeDetailRsp.TribeDetailInfo) o, viewType, position);
        }
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object o, int viewType, int position) {
        // Both request paths deliver TribeDetailInfo items, so the cast matches what postOnSuccess
        // hands the superclass.
        bindItemView(holder, (TribeDetailRsp.TribeDetailInfo) o, viewType, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            targetUserId = getArguments().getString("arg_param1");
            // Worked cases: a viewer whose target is their own id and who is a tutor gets "creat",
            // the same viewer as a non-tutor gets "follow", and any other target gets "creat".
            // Without arguments identityType stays null, so apiMethod takes the NS-role request.
            if (TextUtils.equals(targetUserId, WDApplication.getInstance().getLoginUserId())) {
                if (WDApplication.getInstance().getUserInfo().curUserIdentity == WDBaseDataFinals.WD_IDENTIFY_TUTOR) {
                    identityType = "creat";
                } else {
                    identityType = "follow";
                }
            } else {
                identityType = "creat";
            }
        }
        // Paired with the unregister in onDestroy, so the bus no longer calls oTtoRefresh once the
        // fragment is destroyed.
        OttoBus.getInstance().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter may not exist yet, so the empty-state image is set only when it does.
        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_tribe);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @SuppressWarnings({"unused"})
    @Subscribe
    public void oTtoRefresh(FeedFlowData data) {
        // Events can arrive while the fragment is detached, and reloading then would touch a
        // missing activity.
        if (!checkActivityAttached()) {
            return;
        }
        // Only "creat" mode reloads on a refresh event; "follow" and null modes ignore it.
        if (data != null && data.refresh && TextUtils.equals("creat", identityType))
            refreshData();
    }

    @Override
    protected void apiMethod(int pn) {
        // "follow" uses the follow endpoint, "creat" starts the CT-then-NS chain, and any other
        // value, including null, requests the NS role alone.
        if (TextUtils.equals("follow", identityType)) {
            requestFollowPage(pn);
        } else {
            requestIdentityPage(pn, TextUtils.equals("creat", identityType) ? TribeConstants.RoleType.CT.name() : TribeConstants.RoleType.NS.name());
        }
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    /******Item********/
    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_user_show_list;
    }

    /**
     * Binds a list row; the section label shows only on the first row in "creat" mode, as the
     * label, "·" and mTotalItemsCount, e.g. "…·12" when the superclass holds a total of 12.
     */
    protected void bindItemView(SuperRecyclerHolder holder, final TribeDetailRsp.TribeDetailInfo info, int viewType, int position) {
        TextView tvTop = (TextView) holder.getViewById(R.id.tv_top);
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvId = (TextView) holder.getViewById(R.id.tv_id);
        TextView tvMemberNum = (TextView) holder.getViewById(R.id.tv_member_num);
        TextView tvTags = (TextView) holder.getViewById(R.id.tv_tags);
        TextView tvFollow = (TextView) holder.getViewById(R.id.tv_follow);

        // Reset first so a holder that was bound at position 0 earlier does not keep the label
        // when it is reused.
        tvTop.setVisibility(View.GONE);
        if (TextUtils.equals("creat", identityType) && position == 0) {
            tvTop.setVisibility(View.VISIBLE);
            // The label text depends on whether the viewer is looking at their own tribes or at
            // another user's.
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), targetUserId)) {
                tvTop.setText(getString(R.string.tribe_index_my_server) + "·" + mTotalItemsCount);
            } else {
                tvTop.setText(getString(R.string.tribe_index_ta_server) + "·" + mTotalItemsCount);
            }
        }

        tvTitle.setText(info.name);
        // Appends a fixed thumbnail query to the cover URL and loads it with rounded options of
        // radius 10 and a placeholder drawable.
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, info.cover + "?imageMogr2/thumbnail/300x300", R.drawable.wd_shape_img_10r, 10));
        tvId.setText("ID:" + info.id);
        tvMemberNum.setVisibility(View.VISIBLE);
        String numberF = WDCommonUtil.formateNumber(info.memberNum) + " " + getString(R.string.tribe_server_peo);
        String fansF = WDCommonUtil.formateNumber(info.fansNum) + " " + getString(R.string.tribe_fans);
        // Produces "<members> <label> | <fans> <label>", with both counts passed through
        // WDCommonUtil.formateNumber.
        tvMemberNum.setText(numberF + " | " + fansF);
        tvTags.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the follow view still takes up its space in the row.
        tvFollow.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes both the id and the full info object to the details screen.
                TribeDetailsV2Activity.startTribeDetails(getActivity(), info.id, info);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /******Head********/
    @Override
    protected int headLayoutId() {
        // Only "creat" mode has a head row, and it reuses the item layout; other modes return -100
        // instead of a layout id.
        if (TextUtils.equals("creat", identityType))
            return R.layout.tribe_item_user_show_list;
        return -100;
    }

    /**
     * Binds the head row the same way as an item, but the label shows no count and the tribe's
     * tags are shown.
     */
    protected void bindHeadView(SuperRecyclerHolder holder, final TribeDetailRsp.TribeDetailInfo info, int viewType, int position) {
        TextView tvTop = (TextView) holder.getViewById(R.id.tv_top);
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvId = (TextView) holder.getViewById(R.id.tv_id);
        TextView tvMemberNum = (TextView) holder.getViewById(R.id.tv_member_num);
        TextView tvTags = (TextView) holder.getViewById(R.id.tv_tags);
        TextView tvFollow = (TextView) holder.getViewById(R.id.tv_follow);
        tvTop.setVisibility(View.GONE);
        if (position == 0) {
            tvTop.setVisibility(View.VISIBLE);
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), targetUserId)) {
                tvTop.setText(getString(R.string.tribe_index_my_creat));
            } else {
                tvTop.setText(getString(R.string.tribe_index_ta_creat));
            }
        }

        tvTitle.setText(info.name);
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, info.cover + "?imageMogr2/thumbnail/300x300", R.drawable.wd_shape_img_10r, 10));
        tvId.setText("ID:" + info.id);
        tvMemberNum.setVisibility(View.VISIBLE);
        String numberF = WDCommonUtil.formateNumber(info.memberNum) + " " + getString(R.string.tribe_server_peo);
        String fansF = WDCommonUtil.formateNumber(info.fansNum) + " " + getString(R.string.tribe_fans);
        tvMemberNum.setText(numberF + " | " + fansF);
        if (info.tags != null && info.tags.size() > 0) {
            tvTags.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            // For tags "a" and "b" this builds "#a #b ", ending in a trailing space.
            for (WDIdentify wdI : info.tags) {
                sb.append("#");
                sb.append(wdI.display);
                sb.append(" ");
            }
            tvTags.setText(sb.toString());
        } else {
            tvTags.setVisibility(View.GONE);
        }
        tvFollow.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TribeDetailsV2Activity.startTribeDetails(getActivity(), info.id, info);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void requestFollowPage(int pn) {
        // With no network the request is skipped and networkError is called instead.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Pages are 20 items; pn is the page number given by the superclass.
        params.put("ps", "20");
        params.put("pn", String.valueOf(pn));
        params.put("targetUserId", targetUserId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeFollowPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                // Code 200 with a result goes to postOnSuccess, and any other body code goes to
                // postOnFailure with the body's code and message. An unsuccessful HTTP status or a
                // null body falls through to the HTTP code and message.
                if (response.isSuccessful()) {
                    TribeListRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200 && body.result != null) {
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                // Transport failures report -1 with the timeout tip.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Same paging as requestFollowPage, plus the role name in "identitys".
     */
    private void requestIdentityPage(int pn, String identitys) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", pn + "");
        params.put("identitys", identitys);
        params.put("targetUserId", targetUserId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeIdentifyPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    TribeListRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200 && body.result != null) {
                            // A CT page never reaches the list; it only feeds the head row and
                            // then triggers the NS request. A failed CT request therefore ends in
                            // postOnFailure and no NS request is made.
                            if (TextUtils.equals(TribeConstants.RoleType.CT.name(), identitys)) {
                                onHeadPageLoaded(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                            } else {
                                postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                            }
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeIdentifyPages onFailure:", t);
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Ignores the CT page's total and lastPage and keeps only its first tribe.
     */
    private void onHeadPageLoaded(int totalItemsCount, boolean lastPage, List<TribeDetailRsp.TribeDetailInfo> items) {
        if (!checkActivityAttached()) {
            return;
        }

        if (headItems != null) {
            // Clearing replaces the head from the previous load, so an empty CT page leaves no
            // head row.
            headItems.clear();
        }
        if (items != null && items.size() > 0) {
            headItems.add(items.get(0));
        }
        // The NS request uses the superclass's mPageNum rather than the pn passed to the CT
        // request.
        requestIdentityPage(mPageNum, TribeConstants.RoleType.NS.name());
    }

    @Override
    protected void postOnSuccess(int totalItemsCount, boolean lastPage, List items) {
        if (!checkActivityAttached()) {
            return;
        }

        // With a head tribe kept, it becomes the head data. Otherwise, on the viewer's own
        // profile, the empty state gets a button that opens tribe creation.
        if (headItems != null && headItems.size() > 0) {
            setHeadData(headItems.get(0));
        } else {
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), targetUserId)) {
                mAdapter.setEmptyBtnTips(getString(R.string.tribe_creat_a_tribe));
                mAdapter.setEmptyListener(new ListSimpleAdapter.IAdapterEmpty() {
                    @Override
                    public void onClickEmptyButton() {
                        TribeCreate1Activity.start(getActivity());
                    }
                });
            }
        }
        // Runs after the head is set, so the superclass lays out the page with the head data
        // already in place.
        super.postOnSuccess(totalItemsCount, lastPage, items);
    }
}
