/*
 * Shows a paged following or fans list from which one user is picked, for a FollowActivity host.
 * Loading uses the base list flow: apiMethod asks loadPage for a page, whose result goes to
 * postOnSuccess or postOnFailure, and bindItem fills each row. Tapping an unselected row clears
 * isSelect on every row in mList, marks that row and redraws. It then hands the chosen user to the
 * host and calls refreshSelectFragment with the negated follow flag. clearSelection lets outside
 * code remove the mark again.
 */
package com.calvolio.andr.user.follow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.user.UserFollowResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Use the {@link FollowSelectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FollowSelectFragment extends ListSimpleFragment<UserFollowResponse.UserFollowBean, Object> {
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";

    /**
     * Sent to the server as "true" or "false" to pick the list, and negated when telling the host
     * to refresh.
     */
    private boolean follow; // 关注或粉丝
    private String targetUserId;
    /**
     * Set in onCreate only when the activity is a FollowActivity; when null, taps still mark rows
     * but nothing is reported.
     */
    private FollowActivity host;


    public FollowSelectFragment() {
        // Required empty public constructor
    }

    /**
     * The base class is typed to UserFollowBean, so items reach bindItem without a cast.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, UserFollowResponse.UserFollowBean o, int type, int position) {
        bindItem(holder, o, type, position);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 关注列表或粉丝列表
     * @param param2 目标用户 id
     * @return A new instance of fragment FollowSelectFragment.
     */
    public static FollowSelectFragment newInstance(boolean param1, String param2) {
        // Both values go into the arguments bundle and are read back in onCreate.
        FollowSelectFragment fragment = new FollowSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, follow stays false and targetUserId stays null.
        if (getArguments() != null) {
            follow = getArguments().getBoolean(ARG_PARAM1);
            targetUserId = getArguments().getString(ARG_PARAM2);
        }
        if (getActivity() instanceof FollowActivity) {
            host = (FollowActivity) getActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void apiMethod(int page) {
        loadPage(page);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.user_item_follow_er_select;
    }

    /**
     * Binds the same profile details as the plain follow list, plus a selection marker, and never
     * shows the follow button.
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
        ImageView imgSelect = (ImageView) holder.getViewById(R.id.img_select);

        WDCommonUtil.getUPic(getContext(), item.userAvatar, civAvatar, item.getSexCode());
        tvNickname.setText(item.userNickName);
        tvLoginTime.setText(getString(R.string.user_recent_login) + " " + WDCommonUtil.getTimeTypeByLanguage(item.updatedAtStamp));

        tvFollow.setVisibility(View.GONE);

        // Views from a reused holder are hidden first so another user's data cannot stay visible.
        tvCountry.setVisibility(View.GONE);
        vLineCountry.setVisibility(View.GONE);
        imgSecond.setVisibility(View.GONE);
        tvSecondTips.setVisibility(View.GONE);
        imgLevel.setVisibility(View.GONE);

        if (item.homeCountry != null) {
            tvCountry.setVisibility(View.VISIBLE);
            vLineCountry.setVisibility(View.VISIBLE);
            tvCountry.setText(item.homeCountry.display);
        }
        if (item.nativeLanguage != null) {
            int lngId = WDAppConfigsInfo.getInstance().getLngMapByKey(item.nativeLanguage.id);
            if (lngId > 0)
                imgNative.setImageResource(lngId);
        }

        // These overrides of GONE make the level, second-language icon and its tip INVISIBLE, so
        // they keep their space when the item has no such data.
        imgLevel.setVisibility(View.INVISIBLE);
        imgSecond.setVisibility(View.INVISIBLE);
        tvSecondTips.setVisibility(View.INVISIBLE);

        // Identity 2 shows the learning language; every other identity shows server language and
        // level.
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
                WDAppConfigsInfo.LevelNewResources levelNewInfo = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(item.getServerLevel());
                if (levelNewInfo != null && levelNewInfo.drawable > 0) {
                    imgLevel.setVisibility(View.VISIBLE);
                    imgLevel.setImageResource(levelNewInfo.drawable);
                }
            }
        }

        // The marker's selected state follows the item's isSelect flag on every bind.
        imgSelect.setSelected(item.isSelect);

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping an already selected row does nothing, so a selection can't be undone by
                // tapping; clearSelection does that.
                if (!item.isSelect) {
                    // Clearing every flag before setting one keeps at most one row selected.
                    for (UserFollowResponse.UserFollowBean bean : mList) {
                        bean.isSelect = false;
                    }
                    // Uses the position captured at bind time; the whole list is redrawn next so
                    // all markers match the flags.
                    mList.get(position).isSelect = true;

                    mAdapter.notifyDataSetChanged();
                    if (host != null) {
                        host.setSelectedUser(mList.get(position));
                        host.refreshSelectFragment(!follow);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected boolean canRefresh() {
        // Refresh is always allowed; this list has no search mode.
        return true;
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
        // Same paging parameters as the plain follow list: 20 per page, with no search keyword.
        maps.put("ps", "20");
        maps.put("pn", String.valueOf(page));
        maps.put("follow", String.valueOf(follow));
        maps.put("targetUserId", targetUserId);
        maps.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postFollowPages(maps, new WDBaseCallback<UserFollowResponse>() {
            @Override
            public void onResponseResult(Call<UserFollowResponse> call, Response<UserFollowResponse> response) {
                // Success needs HTTP success, a body, code 200 and a result; a body with another
                // code reports that code, otherwise the HTTP code and message are used.
                if (response.isSuccessful()) {
                    final UserFollowResponse body = response.body();
                    if (null != body) {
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
            public void onFailureResult(Call<UserFollowResponse> call, Throwable throwable) {
                WDL.e(WD_TAG, "postFollowPages onFailure:", throwable);
                // A transport failure is reported with code -1.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    public void clearSelection() {
        // Does nothing when the list is null or empty, or when the adapter is not yet created.
        if (mList != null && mList.size() > 0) {
            if (mAdapter != null) {
                boolean needNotify = false;
                Iterator<UserFollowResponse.UserFollowBean> iterator = mList.iterator();
                while (iterator.hasNext()) {
                    UserFollowResponse.UserFollowBean item = iterator.next();
                    if (item.isSelect) {
                        needNotify = true;
                        item.isSelect = false;
                        // The click handler keeps at most one row selected, so the search stops at
                        // the first selected row.
                        break;
                    }
                }
                // The list is redrawn only if a selected row was found and cleared.
                if (needNotify) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
