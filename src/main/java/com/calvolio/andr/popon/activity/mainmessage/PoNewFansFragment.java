/*
 * Shows a paged list of the logged-in user's followers and lets the user follow back or unfollow
 * from each row. The base list fragment calls apiMethod, and fetchFansList requests a page and
 * hands the result or failure back through postOnSuccess or postOnFailure. Each item is then drawn
 * through adapterItemView and bindFanView. A follow tap goes straight to followUser("add"), while
 * an unfollow tap first passes through the confirmUnfollow dialog and then calls
 * followUser("remove"). On success, updateFollowState flips canFollow on that item in the
 * inherited mList and redraws the row, so the visible button matches the new state.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.WDUserFansResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoNewFansFragment extends ListSimpleFragment {
    private String param1;
    private String param2;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // The cast relies on the base list holding only the items delivered by fetchFansList; a
        // null item reaches bindFanView and is ignored there.
        UserSimpleInfo info = (UserSimpleInfo)item;
        bindFanView(holder, info, viewType, position);
    }

    public PoNewFansFragment() {
        // Required empty public constructor
    }

    /**
     * The strings go into the arguments bundle rather than fields, so the framework restores them
     * when it re-creates the fragment through the empty constructor. onCreate reads them back
     * under the same keys.
     */
    public static PoNewFansFragment newInstance(String param1, String param2) {
        PoNewFansFragment fragment = new PoNewFansFragment();
        Bundle args = new Bundle();
        args.putString("arg_param1", param1);
        args.putString("arg_param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor instead of
        // newInstance; the two fields then stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("arg_param1");
            param2 = getArguments().getString("arg_param2");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_new_fans;
    }

    @Override
    protected void apiMethod(int pageNum) {
        // The pageNum argument is not passed on; fetchFansList reads the inherited mPageNum field
        // instead.
        fetchFansList();
    }

    /**
     * Fills one follower row: avatar, nickname and follow time, an avatar tap that opens the
     * profile route for item.userId, and at most one of the two follow buttons. A null item
     * returns before any view is touched.
     */
    protected void bindFanView(SuperRecyclerHolder holder, final UserSimpleInfo item, final int viewType, final int position) {
        if(item == null){
            return;
        }
        WDCircleImageView avatar = holder.getViewById(R.id.civ_avatar);
        TextView tv_nickname = holder.getViewById(R.id.tv_nickname);
        TextView tv_time = holder.getViewById(R.id.tv_time);
        TextView follow = holder.getViewById(R.id.tv_follow);
        TextView follow_ed = holder.getViewById(R.id.tv_follow_ed);

        WDCommonUtil.getUPic(getContext(), item.userAvatar, avatar);
        tv_nickname.setText(item.userNickName);
        tv_time.setText(WDCommonUtil.getTimeTypeByLanguage(item.followStamp));
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //个人页
                ARouter.getInstance().build("/user/personal")
                    .withString("extra_target_userid", item.userId)
                    .navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // hide first
        follow.setVisibility(View.GONE);
        // Both buttons are hidden on every bind so that a row reused for a different user never
        // keeps a button from the previous one. The branches below then make at most one of them
        // visible.
        follow_ed.setVisibility(View.GONE);
        // Self no follow
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), item.userId)) {
            // Returning here also skips attaching the follow listeners, so the user's own row
            // shows neither button. For example, if the login id is "42" and item.userId is "42",
            // both buttons stay hidden.
            return;
        }
        // canFollow true means the user does not yet follow this person, so the follow button
        // shows. False shows the followed state, whose tap leads to the unfollow confirmation.
        if (item.canFollow) {
            follow.setVisibility(View.VISIBLE);
        } else {
            follow_ed.setVisibility(View.VISIBLE);
        }
        // Both listeners are attached whatever the current state, but only the visible button can
        // be tapped.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // position is captured at bind time; if the list shifts before the request returns,
                // updateFollowState may flip a different row.
                followUser("add", item.userId, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        follow_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Unfollow waits for the yes/no dialog, whereas follow sends its request at once.
                confirmUnfollow(item.userId, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Requests page mPageNum of 20 followers for the logged-in user; without network it calls
     * networkError and sends nothing. An HTTP success whose body has code 200 and a non-null
     * result goes to postOnSuccess with the total count, the last-page flag and the items. A body
     * with any other code, or with a null result, fails with the server's own code and codemsg.
     */
    private void fetchFansList(){
        if(!WDCommonUtil.checkNetwork()){
            networkError();
            return;
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("ps", "20");
        mapParams.put("pn", String.valueOf(mPageNum));
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postFansList(mapParams, new WDBaseCallback<WDUserFansResponse>() {
            @Override
            public void onResponseResult(Call<WDUserFansResponse> call, Response<WDUserFansResponse> response) {
                if (response.isSuccessful()) {
                    WDUserFansResponse baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200
                            && baseBean.result != null) {
                            postOnSuccess(baseBean.result.totalItemsCount
                                , baseBean.result.lastPage, baseBean.result.items);
                        } else {
                            postOnFailure(baseBean.code, baseBean.codemsg);
                        }
                        // The return stops a parsed body from also reaching the HTTP-level failure
                        // below. For example, an HTTP 200 reply whose body carries code 500 is
                        // reported once, as 500.
                        return;
                    }
                }
                // Reached on an HTTP error status or an empty body, and reports the HTTP status
                // and message.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDUserFansResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postFansList onFailure:", t);
                // -1 marks a failure that produced no HTTP response at all.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * 关注用户
     *
     * @param action         add or remove
     * @param followedUserId user to follow or unfollow
     */
    private void followUser(final String action, final String followedUserId, final int pos) {
        // Without network only a toast appears; no dialog opens, no request is sent and the row
        // stays unchanged.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // The loading dialog opened here is dismissed on every callback path below: success,
        // server error code, HTTP error and transport failure.
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        mapParams.put("followedUserId", followedUserId);

        // action is sent to postFollow as given; this class only ever passes "add" or "remove".
        WDMainHttp.getInstance().postFollow(action, mapParams, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        // Only body code 200 changes the row. Any other code leaves canFollow as
                        // it was and shows the server message.
                        if (baseBean.code == 200) {
                            updateFollowState(action, followedUserId, pos);
                        } else {
                            showFailure(baseBean.code, baseBean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postFollow onFailure:", t);
                showFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Writes the new state into the shared list item, then asks the adapter to redraw that row so
     * bindFanView shows the matching button. "add" sets canFollow to false, which shows the
     * followed button, and any other action sets it to true. For example, a successful follow on
     * row 3 of 10 sets item 3's canFollow to false and redraws row 3. A null list, or a pos at or
     * beyond the list size, changes nothing.
     */
    private void updateFollowState(final String action, String followedUserId, final int pos) {
        // The reply can arrive after the fragment has left its activity; in that case the list and
        // adapter are left alone.
        if (!checkActivityAttached()) {
            return;
        }
        if (null != mList && mList.size() > pos) {
            ((UserSimpleInfo) mList.get(pos)).canFollow = !TextUtils.equals(action, "add");
            mAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Only codeMsg is shown; code is not displayed. Nothing is shown if the fragment is no longer
     * attached when the reply arrives.
     */
    private void showFailure(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(codeMsg);
    }

    /**
     * Only the confirm button sends the "remove" request, for the same user and row captured at
     * bind time; cancel sends nothing.
     */
    private void confirmUnfollow(final String followedUserId, final int pos) {
        new WDProDialog4YesNo.Builder(getContext())
            .setMessage(getString(R.string.wd_follow_cancel))
            .setOkStr(getString(R.string.wd_confirm_dialog))
            .setCancelStr(getString(R.string.wd_cancel_dialog))
            .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    followUser("remove", followedUserId, pos);
                }

                @Override
                public void doCancle() {
                }
            })
            .build()
            .show();
    }
}
