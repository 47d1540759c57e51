/*
 * Shows a paged list of tribes on top of ListSimpleFragment. The base class asks for a page
 * through apiMethod, loadSearchPage posts the search request, and the results go back through
 * postOnSuccess or postOnFailure. Each row shows the cover, name, ID, member and fan counts, tags
 * and a follow button. The button posts a follow or cancel request, and on success the cached item
 * in mList is changed and only that row is redrawn. When the second argument is "search", the
 * initial load flag is cleared, refresh is off and searchKeyword is set through setSearchKeyword,
 * which every page request reads.
 */
package com.calvolio.andr.tribe.index;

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
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A list of tribes.
 * Use the {@link TribeListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TribeListFragment extends ListSimpleFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate, so both places must use the
     * same constants.
     */
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    /**
     * Set only through setSearchKeyword; when null or empty, page requests leave out the "q"
     * parameter.
     */
    private String searchKeyword;

    public TribeListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TribeListFragment.
     */
    public static TribeListFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than fields, so they are still there when
        // the system re-creates the fragment.
        TribeListFragment fragment = new TribeListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        // Search mode clears mDefaultLoad, the base class flag for the initial load; rows then
        // come from the requests that setSearchKeyword starts.
        if (TextUtils.equals(param2, "search")) {
            mDefaultLoad = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mAdapter is checked because the base class may not have built it yet; the empty-state
        // image is set only when it exists.
        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_defuat);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int page) {
        loadSearchPage(page);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_tribe_list;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object o, int viewType, int position) {
        // The cast relies on mList holding TribeDetailInfo items, which is what postOnSuccess
        // receives from TribeListRsp.
        bindTribeItem(holder, (TribeDetailRsp.TribeDetailInfo) o, viewType, position);
    }

    protected void bindTribeItem(SuperRecyclerHolder holder, final TribeDetailRsp.TribeDetailInfo tribe, int viewType, final int position) {
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvId = (TextView) holder.getViewById(R.id.tv_id);
        TextView tvMemberNum = (TextView) holder.getViewById(R.id.tv_member_num);
        TextView tvTags = (TextView) holder.getViewById(R.id.tv_tags);
        TextView tvFollowBtn = (TextView) holder.getViewById(R.id.tv_follow);

        tvTitle.setText(tribe.name);
        // A fixed thumbnail suffix is appended to the cover URL, and corners are rounded with
        // radius 10 over the given placeholder shape.
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, tribe.cover + "?imageMogr2/thumbnail/300x300", R.drawable.wd_shape_img_10r, 10));
        tvId.setText("ID:" + tribe.id);
        tvMemberNum.setVisibility(View.VISIBLE);
        String members = WDCommonUtil.formateNumber(tribe.memberNum) + " " + getString(R.string.tribe_server_peo);
        String fans = WDCommonUtil.formateNumber(tribe.fansNum) + " " + getString(R.string.tribe_fans);
        // Produces "<members> <member label> | <fans> <fan label>", each count passed through
        // formateNumber first.
        String memberText = members + " | " + fans;
        tvMemberNum.setText(memberText);
        // Tags become "#" plus display text, each followed by a space: displays "tea" and "art"
        // give "#tea #art ". A null or empty tag list hides the view.
        if (tribe.tags != null && tribe.tags.size() > 0) {
            tvTags.setVisibility(View.VISIBLE);
            StringBuffer tagBuffer = new StringBuffer();
            for (WDIdentify tag : tribe.tags) {
                tagBuffer.append("#");
                tagBuffer.append(tag.display);
                tagBuffer.append(" ");
            }
            tvTags.setText(tagBuffer.toString());
        } else {
            tvTags.setVisibility(View.GONE);
        }
        // The tribe's creator gets no follow button; the check compares the logged-in user id with
        // tribe.creator.
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), tribe.creator)) {
            tvFollowBtn.setVisibility(View.GONE);
        } else {
            tvFollowBtn.setVisibility(View.VISIBLE);
            // presentAct is read without a null check, so every bound item must carry it; the
            // followed state picks both label and style.
            if (tribe.presentAct.followed) {
                tvFollowBtn.setText(getString(R.string.wd_followed_act));
                tvFollowBtn.setBackgroundResource(R.color.transparent);
                tvFollowBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_btn));
            } else {
                tvFollowBtn.setText(getString(R.string.wd_follow_act));
                tvFollowBtn.setBackgroundResource(R.drawable.wd_shape_btn_20r);
                tvFollowBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            tvFollowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // followed is read at click time, so each click sends the opposite of the
                    // current state, which updateFollowState flips after a success.
                    if (tribe.presentAct.followed) {
                        sendFollowRequest("cancel_follow", tribe.id, position);
                    } else {
                        sendFollowRequest("follow", tribe.id, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Tapping the row opens the detail screen with both the id and the already loaded item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TribeDetailsV2Activity.startTribeDetails(getActivity(), tribe.id, tribe);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected boolean canRefresh() {
        // Pull-to-refresh is off in search mode; new data then comes only from setSearchKeyword.
        return !TextUtils.equals(param2,"search");
    }

    private void loadSearchPage(final int mPage) {
        // With no network, networkError is reported and no request goes out.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Page size is fixed at 20; pn is the page number the base class passed to apiMethod.
        params.put("ps", "20");
        params.put("pn", String.valueOf(mPage));
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("q", searchKeyword);
        }
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeSearchPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    TribeListRsp body = response.body();
                    if (body != null) {
                        // Only a body code of 200 counts as success; total count, last-page value
                        // and items go to the base class, which builds the list.
                        if (body.code == 200) {
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                    } else {
                        // An HTTP success with an empty body is reported with the HTTP code and
                        // message.
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable throwable) {
                WDL.e(WD_TAG, "postTribeSearchPages onFailure:", throwable);
                // Transport failures are reported with code -1 and a fixed message.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    /*小部落Follow
    参数             描述
    userId         用户ID
    act            follow / cancel_follow
    tribeId        部落ID
    */
    private void sendFollowRequest(String followAct, final String tribeId, final int pos) {

        // With no network only a toast is shown, before any dialog is opened.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The loading dialog opened here is dismissed in both callbacks.
        WDProgressDialogLoading.createDialog(getContext())
                .showMessage(getString(R.string.wd_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("tribeId", tribeId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The action is held in a final local so the anonymous callback can pass it to
        // updateFollowState.
        final String followState = followAct;
        WDMainHttp.getInstance().postTribeFollow(followAct, params, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            // pos is the row position captured when the row was bound.
                            updateFollowState(followState, tribeId, pos);
                        } else {
                            showRequestError(body.code, body.codemsg);
                        }
                    }
                } else {
                    showRequestError(response.code(), response.message());
                }
                // Runs after every branch of the response, including an empty body, so the dialog
                // always closes.
                WDProgressDialogLoading.dismissDialog();

            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable throwable) {
                // Network failures show the timeout tip, not the exception text.
                showRequestError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postSendResetVerCode onFailure: ", throwable);
            }
        });

    }

    //处理接口逻辑
    private void updateFollowState(String followAct, String tribeId, int pos) {
        // Callbacks can arrive after the fragment has left its activity; in that case nothing is
        // changed.
        if (!checkActivityAttached()) {
            return;
        }
        // A position past the end, for example after setSearchKeyword cleared the list while a
        // request was pending, is ignored.
        if (mList == null || mList.size() <= pos) {
            return;
        }
        ((TribeDetailRsp.TribeDetailInfo) mList.get(pos)).presentAct.followed = TextUtils.equals(followAct, "follow");
        // The fan count moves by one with the new state: 41 becomes 42 on follow and goes back to
        // 41 on cancel; notifyItemChanged then rebinds only this row.
        if (((TribeDetailRsp.TribeDetailInfo) mList.get(pos)).presentAct.followed) {
            ((TribeDetailRsp.TribeDetailInfo) mList.get(pos)).fansNum++;
        } else {
            ((TribeDetailRsp.TribeDetailInfo) mList.get(pos)).fansNum--;
        }
        mAdapter.notifyItemChanged(pos);
    }

    private void showRequestError(int errorCode, String errorMsg) {
        // The error code is not shown; only the message is shown as a toast, and only while
        // attached.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(errorMsg);
    }

    /**
     * Clears and redraws the list at once, then refreshes only for a non-empty keyword, so an
     * empty keyword leaves the list empty. mAdapter is used without a check, so the view must
     * already exist.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(this.searchKeyword)) {
            refreshData();
        }
    }

}
