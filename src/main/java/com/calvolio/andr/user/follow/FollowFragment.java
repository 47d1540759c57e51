/*
 * Shows a paged list of users tied to a target user, either a following list or a fans list
 * depending on the follow flag, and can be narrowed by a search keyword. The base list fragment
 * asks for pages through apiMethod. loadPage posts the request and hands the items, total and
 * last-page flag back through postOnSuccess or postOnFailure, and each row is then bound through
 * adapterItemView into bindItem. When the logged-in user views their own following list, each row
 * gets a follow button: it follows straight away, or unfollows after a confirm dialog.
 * updateFollowState then edits mList in place and redraws through mAdapter. In search mode nothing
 * loads until setSearchKeyword supplies a non-empty keyword.
 */
package com.calvolio.andr.user.follow;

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
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.user.UserFollowResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.personal.UserPersonalActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Use the {@link FollowFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FollowFragment extends ListSimpleFragment {
    /**
     * Bundle keys for the list kind, the target user id and the search switch; only the exact
     * value "search" under ARG_SEARCH changes behaviour.
     */
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";
    private static final String ARG_SEARCH = "arg_search";

    /**
     * Sent to the server as "true" or "false" to pick the list; only true can show the follow
     * button in rows.
     */
    private boolean follow; // 关注或粉丝
    /**
     * Whose list is shown; it is compared with the logged-in user id to decide whether this is the
     * user's own list.
     */
    private String targetUserId;
    private String searchMode;
    /**
     * Null until setSearchKeyword runs; when non-empty it is sent as "q" and stops the follow
     * count from being cached.
     */
    private String keyword;

    public FollowFragment() {
        // Required empty public constructor
    }

    /**
     * The base class is used as a raw type here, so items arrive as Object and are cast; an item
     * of any other type would throw ClassCastException.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object o, int type, int position) {
        bindItem(holder, (UserFollowResponse.UserFollowBean) o, type, position);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 关注列表或粉丝列表
     * @param param2 目标用户 id
     * @return A new instance of fragment FollowFragment.
     */
    public static FollowFragment newInstance(boolean param1, String param2) {
        // No search argument is stored, so searchMode stays null and the list loads by default.
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing "search" as search starts with an empty list that only loads after setSearchKeyword;
     * any other value behaves like newInstance.
     */
    public static FollowFragment newInstanceWithSearch(boolean param1, String param2, String search) {
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_SEARCH, search);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, follow stays false and both ids stay null.
        if (getArguments() != null) {
            follow = getArguments().getBoolean(ARG_PARAM1);
            targetUserId = getArguments().getString(ARG_PARAM2);
            searchMode = getArguments().getString(ARG_SEARCH);
        }
        // TextUtils.equals accepts null, so a missing search argument just skips this branch; the
        // cleared flag is also what canRefresh returns.
        if (TextUtils.equals(searchMode, "search")) {
            // 搜索模式 不进行默认加载
            mDefaultLoad = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mAdapter comes from the base class, so it is checked before its empty-state image is
        // set.
        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_follow);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void apiMethod(int page) {
        // The base class supplies the page number, which loadPage sends as "pn".
        loadPage(page);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.wd_item_follow_er;
    }

    /**
     * Row views come from a reused holder, so every optional view is first set to GONE and only
     * shown again when this item has data for it; otherwise another user's country, level or
     * second language could stay visible.
     */
    protected void bindItem(SuperRecyclerHolder holder, final UserFollowResponse.UserFollowBean item, int type, final int position) {
        WDCircleImageView civAvatar = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
        TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
        ImageView imgLevel = (ImageView) holder.getViewById(R.id.img_level);
        TextView tvCountry = (TextView) holder.getViewById(R.id.tv_country);
        View vLineCountry = holder.getViewById(R.id.v_line_country);
        ImageView imgNative = (ImageView) holder.getViewById(R.id.img_native);
        ImageView imgSecond = (ImageView) holder.getViewById(R.id.img_second);
        TextView tvSecondTips = (TextView) holder.getViewById(R.id.tv_second_tips);
        TextView tvFollow = (TextView) holder.getViewById(R.id.tv_follow);
        TextView tvLoginTime = (TextView) holder.getViewById(R.id.tv_login_time);

        WDCommonUtil.getUPic(getContext(), item.userAvatar, civAvatar, item.getSexCode());
        tvNickname.setText(item.userNickName);
        // Shows the label followed by the item's update time formatted by WDCommonUtil.
        tvLoginTime.setText(getString(R.string.user_recent_login) + " " + WDCommonUtil.getTimeTypeByLanguage(item.updatedAtStamp));

        tvCountry.setVisibility(View.GONE);
        vLineCountry.setVisibility(View.GONE);
        imgSecond.setVisibility(View.GONE);
        tvSecondTips.setVisibility(View.GONE);
        imgLevel.setVisibility(View.GONE);

        // The country text and its divider line are shown or hidden together.
        if (item.homeCountry != null) {
            tvCountry.setVisibility(View.VISIBLE);
            vLineCountry.setVisibility(View.VISIBLE);
            tvCountry.setText(item.homeCountry.display);
        }
        if (item.nativeLanguage != null) {
            // A lookup result of 0 or less is treated as "no icon" and leaves the native image
            // unchanged.
            int lngId = WDAppConfigsInfo.getInstance().getLngMapByKey(item.nativeLanguage.id);
            if (lngId > 0)
                imgNative.setImageResource(lngId);
        }

        // Identity 2 shows the item's learning language; every other identity takes the
        // server-language and level branch below.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            if (item.learningLanguage != null) {
                int lngId = WDAppConfigsInfo.getInstance().getLngMapByKey(item.learningLanguage.id);
                if (lngId > 0) {
                    imgSecond.setVisibility(View.VISIBLE);
                    tvSecondTips.setText(getString(R.string.wd_lng_learn));
                    tvSecondTips.setVisibility(View.VISIBLE);
                    imgSecond.setImageResource(lngId);
                }

            }
        } else {
            // 当前身份为服务者，显示服务语言和等级
            if (!TextUtils.isEmpty(item.getServerLng())) {
                int lngId = WDAppConfigsInfo.getInstance().getLngMapByKey(item.getServerLng());
                if (lngId > 0) {
                    imgSecond.setVisibility(View.VISIBLE);
                    tvSecondTips.setText(getString(R.string.wd_lng_server));
                    tvSecondTips.setVisibility(View.VISIBLE);
                    imgSecond.setImageResource(lngId);
                }

            }

            if (!TextUtils.isEmpty(item.getServerLevel())) {
                // The level badge shows only when a level entry exists and carries a positive
                // drawable id.
                WDAppConfigsInfo.LevelNewResources levelNewInfo = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(item.getServerLevel());
                if (levelNewInfo != null && levelNewInfo.drawable > 0) {
                    imgLevel.setVisibility(View.VISIBLE);
                    imgLevel.setImageResource(levelNewInfo.drawable);
                }
            }
        }

        // 如果是关注列表 且是自己的列表时显示关注按钮
        if (follow) {
            // The button appears only on the logged-in user's own following list; other users'
            // lists and fans lists hide it.
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), targetUserId)) {
                tvFollow.setVisibility(View.VISIBLE);
                // canFollow true draws the white-on-filled follow action, false draws the gray
                // "followed" state.
                if (item.canFollow) {
                    tvFollow.setBackgroundResource(R.drawable.wd_shape_btn_20r);
                    tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    tvFollow.setText(getString(R.string.wd_follow_act));
                } else {
                    tvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h2));
                    tvFollow.setText(getString(R.string.wd_followed_act));
                }

                tvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The choice reads item.canFollow at click time, so after
                        // updateFollowState flips it the same button switches from following to
                        // the unfollow dialog.
                        if (item.canFollow) {
                            // The position captured at bind time is carried through to
                            // updateFollowState, which checks it against the current list size.
                            postFollowChange("add", item.userId, position);
                        } else {
                            showCancelFollowDialog(item.userId, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                tvFollow.setVisibility(View.GONE);
            }
        } else {
            tvFollow.setVisibility(View.GONE);
        }

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap anywhere else on the row opens the personal page of that row's user.
                UserPersonalActivity.start(getContext(), item.userId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected boolean canRefresh() {
        // Returns the same flag onCreate clears in search mode, so refresh stays off while
        // searching.
        return mDefaultLoad;
    }

    /**
     * The targetUserId parameter shadows the field: here it is the row's user id, not the list
     * owner.
     */
    private void showCancelFollowDialog(final String targetUserId, final int position) {
        new WDProDialog4YesNo.Builder(getContext()).setMessage(getString(R.string.wd_follow_cancel))
                .setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Only confirming sends the unfollow; cancelling leaves the list unchanged.
                postFollowChange("remove", targetUserId, position);
            }

            @Override
            public void doCancle() {

            }
        }).build().show();
    }

    /**
     * 加载数据
     *
     * @param page
     */
    private void loadPage(int page) {
        // With no network the base error handling runs and no request is made.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> maps = new HashMap<>();
        // Fixed page size of 20; pn is the page asked for by the base class.
        maps.put("ps", "20");
        maps.put("pn", String.valueOf(page));
        maps.put("follow", String.valueOf(follow));
        maps.put("targetUserId", targetUserId);
        maps.put("userId", WDApplication.getInstance().getLoginUserId());

        // The keyword is added only when non-empty, so a null or empty keyword gives the
        // unfiltered list.
        if (!TextUtils.isEmpty(keyword)) {
            maps.put("q", keyword);
        }

        WDMainHttp.getInstance().postFollowPages(maps, new WDBaseCallback<UserFollowResponse>() {
            @Override
            public void onResponseResult(Call<UserFollowResponse> call, Response<UserFollowResponse> response) {
                // Success needs HTTP success, a body, code 200 and a result; a body with any other
                // code reports that code and message, and a missing body or HTTP error reports the
                // HTTP code and message.
                if (response.isSuccessful()) {
                    final UserFollowResponse body = response.body();
                    if (null != body) {
                        if (body.code == 200 && body.result != null) {
                            // The title count is updated only when the host is a
                            // FollowFansActivity; other hosts get just the list.
                            if (getActivity() instanceof FollowFansActivity) {
                                ((FollowFansActivity) getActivity()).updateTitleCount(body.result.totalItemsCount);
                            }
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                            // The server's total is cached as followNum, and a refresh is flagged.
                            // This happens only for the logged-in user's own following list when
                            // no search keyword is set. It runs on a worker
                            // thread, and any exception is swallowed.
                            if (follow && TextUtils.isEmpty(keyword)
                                    && TextUtils.equals(WDApplication.getInstance().getLoginUserId(), targetUserId)) {
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            WDApplication.getInstance().getUserInfo().followNum = body.result.totalItemsCount;
                                            WDAppConfigsInfo.getInstance().setUpdateUserFollow(true);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } else {
                            postOnFailure(body.code, body.codemsg);
                        }
                        // Returning here stops a body-level failure from also being reported as an
                        // HTTP failure below.
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<UserFollowResponse> call, Throwable throwable) {
                WDL.e(WD_TAG, "postFollowPages onFailure:", throwable);
                // A transport failure is reported with code -1.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * 关注或取消关注
     *
     * @param action
     * @param userId
     */
    private void postFollowChange(final String action, final String userId, final int position) {
        // Offline, a toast is shown instead of a request, and no loading dialog is opened.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // Each branch of both callbacks dismisses this loading dialog.
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> maps = new HashMap<>();
        // The logged-in user acts on the row's user; action ("add" or "remove") is passed to
        // postFollow separately.
        maps.put("userId", WDApplication.getInstance().getLoginUserId());
        maps.put("followedUserId", userId);

        WDMainHttp.getInstance().postFollow(action, maps, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    final WDBaseBeanJava body = response.body();
                    if (null != body) {
                        if (body.code == 200) {
                            // Local state changes only after the server returns code 200; failures
                            // leave the row as it was.
                            updateFollowState(action, userId, position);

                        } else {
                            showError(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable throwable) {
                WDL.e(WD_TAG, "postFollow onFailure:", throwable);
                showError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void updateFollowState(final String action, final String userId, final int position) {
        // Skips the update when checkActivityAttached reports false, so a reply arriving after the
        // screen is gone touches no views.
        if (!checkActivityAttached()) {
            return;
        }
        // Guards against a list that shrank after binding; with 3 rows left, a stale position 3 is
        // ignored.
        if (mList != null && mList.size() > position) {
            if (TextUtils.equals(action, "add")) {
                // 添加关注 直接更新状态
                ((UserFollowResponse.UserFollowBean) mList.get(position)).canFollow = false;
                // Following keeps the row and redraws only it, now in the "followed" state.
                mAdapter.notifyItemChanged(position);
            } else {
                // 取消关注 从列表中移除
                mList.remove(position);
                if (mList.size() == 0) {
                    // When the last row goes, the adapter is switched to its empty-item view.
                    mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
                }
                mAdapter.notifyDataSetChanged();
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Unfollows only come from the user's own list, so the cached count
                            // drops by one; this runs on a worker thread and any exception is
                            // swallowed.
                            WDApplication.getInstance().getUserInfo().followNum--;
                            WDAppConfigsInfo.getInstance().setUpdateUserFollow(true);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    private void showError(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        // The toast shows the server or HTTP message only while the fragment is attached.
        showToastByStr(msg);
    }

    /**
     * 搜索查询
     *
     * @param keyword
     */
    public void setSearchKeyword(String keyword) {
        // The keyword is stored before refreshData so the next loadPage sends it as "q".
        this.keyword = keyword;
        if (mList != null && mList.size() > 0) {
            mList.clear();// 进行搜索 清除之前的数据
        }
        // Old results are cleared and redrawn at once; mAdapter is used without a null check, so
        // this must be called after the adapter exists.
        mAdapter.setmViewType(0);
        mAdapter.notifyDataSetChanged();
        // An empty keyword leaves the list empty and sends no request.
        if (!TextUtils.isEmpty(this.keyword)) {
            refreshData();
        }
    }
}
