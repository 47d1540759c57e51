/*
 * Pages through tribes tied to one target user in one of three modes, chosen by the identity
 * argument. "follow" uses the follow endpoint; every other value uses the identity endpoint, with
 * role CT for "creat" and NS otherwise. The ListSimpleFragment base calls apiMethod with a page
 * number and adapterItemView for each row, and results return through postOnSuccess or
 * postOnFailure. Identity pages also pass their total to an optional CountListener. Between
 * onCreate and onDestroy the fragment listens on the Otto bus and reloads the creat list on
 * refresh events.
 */
package com.calvolio.andr.tribe.index;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeConstants;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;
import com.calvolio.andr.tribe.setting.TribeCreate1Activity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeUserShowListFragment extends ListSimpleFragment {

    /**
     * Read from "arg_param1". It is compared with plain string equality, so any value other than
     * "follow" loads identity pages and any value other than "creat" queries role NS.
     */
    private String identity;
    private String targetUserId;
    /**
     * May be null, in which case totals are simply not reported; every use checks it first.
     */
    private CountListener countListener;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object entity, int viewType, int position) {
        // Rows are cast to TribeDetailInfo, so the items passed to postOnSuccess must be of that
        // type.
        bindItemView(holder, (TribeDetailRsp.TribeDetailInfo) entity, viewType, position);
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @param identity   page type: creat, server or follow
     * @param targetUserId 目标用户
     * @return A new instance of fragment TribeUserShowListFragment.
     */
    public static TribeUserShowListFragment newInstance(String identity, String targetUserId) {
        // The keys written here are the ones onCreate reads back into identity and targetUserId.
        TribeUserShowListFragment fragment = new TribeUserShowListFragment();
        Bundle args = new Bundle();
        args.putString("arg_param1", identity);
        args.putString("arg_param2", targetUserId);
        fragment.setArguments(args);
        return fragment;
    }

    public TribeUserShowListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            identity = getArguments().getString("arg_param1");
            targetUserId = getArguments().getString("arg_param2");
        }

        // Registration is undone in onDestroy rather than onDestroyView, so events can arrive
        // while the fragment has no view. oTtoRefresh guards against that by checking the activity
        // first.
        OttoBus.getInstance().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only creat mode gets an empty-state button, and it opens tribe creation. The other modes
        // show the empty image alone.
        if (mAdapter != null) {
            // 空
            mAdapter.setmEmptyImg(R.drawable.wd_empty_tribe);
            if (TextUtils.equals("creat", identity)) {
                // 去creat
                mAdapter.setEmptyBtnTips(getString(R.string.tribe_creat_a_tribe));
                mAdapter.setEmptyListener(new ListSimpleAdapter.IAdapterEmpty() {
                    @Override
                    public void onClickEmptyButton() {
                        TribeCreate1Activity.start(getActivity());
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Subscribe
    public void oTtoRefresh(FeedFlowData feedParam) {
        if (!checkActivityAttached()) {
            return;
        }
        // A null event or one without the refresh flag is ignored, and only creat mode reloads.
        if (feedParam != null && feedParam.refresh) {
            if (TextUtils.equals("creat", identity)) {
                refreshData();
            }
        }
    }

    @Override
    protected void apiMethod(int startpage) {
        // page types: follow, creat, server
        if (TextUtils.equals("follow", identity)) {
            // The follow request sends no role, and its results never reach countListener.
            loadFollowPage(startpage);
        } else {
            loadIdentifyPage(startpage);
        }
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_user_show_list;
    }

    protected void bindItemView(SuperRecyclerHolder holder, final TribeDetailRsp.TribeDetailInfo entity, int viewType, int position) {
        ImageView mImgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView mTvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView mTvId = (TextView) holder.getViewById(R.id.tv_id);
        TextView mTvMemberNum = (TextView) holder.getViewById(R.id.tv_member_num);
        TextView mTvTags = (TextView) holder.getViewById(R.id.tv_tags);
        TextView mTvFollow = (TextView) holder.getViewById(R.id.tv_follow);

        mTvTitle.setText(entity.name);
        // Appends a fixed thumbnail suffix to the cover URL before loading it with 10-pixel
        // rounded corners.
        String coverUrl = entity.cover + "?imageMogr2/thumbnail/300x300";
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mImgCover
                , coverUrl, R.drawable.wd_shape_img_10r, 10));
        mTvId.setText("ID:" + entity.id);
        mTvMemberNum.setVisibility(View.VISIBLE);
        // Gives text of the form "<members> <label> | <fans> <label>", with both numbers passed
        // through formateNumber.
        String member = WDCommonUtil.formateNumber(entity.memberNum) + " " + getString(R.string.tribe_server_peo);
        String fans = WDCommonUtil.formateNumber(entity.fansNum) + " " + getString(R.string.tribe_fans);
        mTvMemberNum.setText(member + " | " + fans);
        if (entity.tags != null && entity.tags.size() > 0) {
            mTvTags.setVisibility(View.VISIBLE);
            // Builds "#a #b " from the tag display names, with a trailing space. An empty or null
            // tag list hides the view instead.
            StringBuffer sb = new StringBuffer();
            for (WDIdentify tag : entity.tags) {
                sb.append("#").append(tag.display).append(" ");
            }
            mTvTags.setText(sb.toString());
        } else {
            mTvTags.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE, so the follow button is never shown but its space in the row
        // layout is kept.
        mTvFollow.setVisibility(View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                TribeDetailsV2Activity.startTribeDetails(getActivity(), entity.id, entity);
                // Opens the details screen with the tribe id and entity, then reports the click to
                // Sensors Data tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    //获取用户部落身份列表 CT ：创建者   NS 服务者
    private void loadIdentifyPage(final int startpage) {
        // With no network, networkError is reported and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        // Final so the callback can use it. The same name is passed to countListener so the parent
        // can match it against CT or NS.
        final String roleName;
        if (TextUtils.equals("creat", identity)) {
            roleName = TribeConstants.RoleType.CT.name();
        } else {
            roleName = TribeConstants.RoleType.NS.name();
        }
        Map<String, String> reqMap = new HashMap<>();
        // Page size is 20 and pn is the base class's page, so startpage 2 sends "pn"="2".
        // loadFollowPage sends the same paging keys.
        reqMap.put("ps", "20");
        reqMap.put("pn", startpage + "");
        reqMap.put("identitys", roleName);
        reqMap.put("targetUserId", targetUserId);
        reqMap.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeIdentifyPages(reqMap, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    final TribeListRsp rsp = response.body();
                    if (rsp != null) {
                        // Success requires code 200 and a non-null result. Other body codes fail
                        // with rsp.code and codemsg, a missing body or HTTP error fails with the
                        // HTTP code and message, and a transport failure fails with -1 and the
                        // timeout tip.
                        if (rsp.code == 200 && rsp.result != null) {
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                            if (countListener != null) {
                                // Reports the total across all pages, not the size of this page,
                                // and runs again after every page loads. For example, 45 tribes
                                // loaded over three pages report 45 each time.
                                countListener.onCountChanged(roleName, rsp.result.totalItemsCount);
                            }
                        } else {
                            postOnFailure(rsp.code, rsp.codemsg);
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
                WDL.e(WD_TAG, "postTribeIdentifyPages onFailure:", t);
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    // 获取用户关注列表
    private void loadFollowPage(final int startpage) {
        // Network handling and response branches mirror loadIdentifyPage, but there is no
        // identitys key and no count callback.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("ps", "20");
        reqMap.put("pn", String.valueOf(startpage));
        reqMap.put("targetUserId", targetUserId);
        reqMap.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeFollowPages(reqMap, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    final TribeListRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200 && rsp.result != null) {
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            postOnFailure(rsp.code, rsp.codemsg);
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
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    public void setCountListener(CountListener listener) {
        this.countListener = listener;
    }

    /**
     * Receives the role name (CT or NS) and the server's total item count for that role.
     */
    public interface CountListener {
        void onCountChanged(final String type, final int count);
    }

    @Override
    protected boolean canLoadMore() {
        // Paging is always on and pull-to-refresh is off, so only the Otto refresh event reloads a
        // list from the start.
        return true;
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }
}
