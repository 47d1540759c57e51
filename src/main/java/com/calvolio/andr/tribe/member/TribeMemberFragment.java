/*
 * Shows a paged list of a tribe's people through the ListSimpleFragment hooks. apiMethod chooses
 * the member or fans request from memberType, each request asks for pages of 20 items, and its
 * callback passes the items to postOnSuccess or reports errors through postOnFailure. bindItemView
 * draws each item with the tribe_item_member layout. On the first page with a positive total, the
 * callback also writes the count into the hosting TribeMemberActivity's tab title.
 */
package com.calvolio.andr.tribe.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeConstants;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 部落-成员
 */
public class TribeMemberFragment extends ListSimpleFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String tribeId;
    private String memberType;

    /**
     * param1 is the tribe id and param2 the member type; keeping them in the argument Bundle lets
     * onCreate read them back when the fragment is recreated.
     */
    public static TribeMemberFragment newInstance(String param1, String param2) {
        TribeMemberFragment fragment = new TribeMemberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and apiMethod then takes the fans branch,
        // because null does not equal the NS name.
        if (getArguments() != null) {
            tribeId = getArguments().getString(ARG_PARAM1);
            memberType = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(final int pageNum) {
        // NS 请求成员列表，其余请求粉丝列表
        if (TextUtils.equals(TribeConstants.RoleType.NS.name(), memberType)) {
            requestMembers(pageNum);
        } else {
            requestFans(pageNum);
        }

    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_member;
    }


    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object obj, int type, int position) {
        // The cast expects every list item to be a TribeMemberRsp.MemberInfo.
        bindItemView(holder, (TribeMemberRsp.MemberInfo) obj, type, position);
    }

    protected void bindItemView(SuperRecyclerHolder holder, final TribeMemberRsp.MemberInfo info, int type, int position) {
        WDCircleImageView civAvatar = holder.getViewById(R.id.civ_avatar);
        TextView tvNickname = holder.getViewById(R.id.tv_nickname);
        ImageView imgLevel = holder.getViewById(R.id.img_level);
        TextView tvIdentity = holder.getViewById(R.id.tv_identity);
        TextView tvCountry = holder.getViewById(R.id.tv_country);
        View vLineCountry = holder.getViewById(R.id.v_line_country);
        ImageView imgNative = holder.getViewById(R.id.img_native);
        ImageView imgSecond = holder.getViewById(R.id.img_second);
        TextView tvSecondTips = holder.getViewById(R.id.tv_second_tips);
        TextView tvLoginTime = holder.getViewById(R.id.tv_login_time);

        //default
        tvCountry.setVisibility(View.GONE);
        vLineCountry.setVisibility(View.GONE);
        imgSecond.setVisibility(View.GONE);
        tvSecondTips.setVisibility(View.GONE);
        imgLevel.setVisibility(View.GONE);
        tvIdentity.setVisibility(View.GONE);
        imgNative.setVisibility(View.GONE);

        // Every optional view was hidden first so a reused row cannot keep the country, flag,
        // level or creator label of an earlier item. A null info leaves the row with only those
        // resets and no click handler.
        if (info != null) {
            if (info.brief != null) {
                final TribeMemberRsp.MemberUserInfo userInfo = info.brief;
                WDCommonUtil.getUPic(getContext(), userInfo.userAvatar, civAvatar, userInfo.getSexCode());

                // Tapping the avatar opens the personal page for brief.userId, while tapping
                // anywhere else on the row uses info.userId.
                civAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build("/user/personal")
                                .withString("extra_target_userid", userInfo.userId).navigation();

                    }
                });
                // The country text and its divider line are shown together, and only when a home
                // country is present.
                if (userInfo.homeCountry != null) {
                    tvCountry.setVisibility(View.VISIBLE);
                    vLineCountry.setVisibility(View.VISIBLE);
                    tvCountry.setText(userInfo.homeCountry.display);
                }

                //nativeLanguage
                if (userInfo.nativeLanguage != null) {
                    int resImageId = WDAppConfigsInfo.getInstance().getLngMapByKey(userInfo.nativeLanguage.id);
                    // A non-positive id means there is no flag for the language, so imgNative
                    // stays hidden.
                    if (resImageId > 0) {
                        imgNative.setVisibility(View.VISIBLE);
                        imgNative.setImageResource(resImageId);
                    }
                }

                //lastLoginTimestamp
                tvLoginTime.setText(getString(R.string.tribe_login_time) + " " + WDCommonUtil.getTimeTypeByLanguage(userInfo.lastLoginTimestamp));
                // The level icon and the creator label appear only in the NS member tab; the fans
                // tab shows only the avatar, nickname, country, flag and login time.
                if (TextUtils.equals(TribeConstants.RoleType.NS.name(), memberType)) {
                    //level
                    if (!TextUtils.isEmpty(userInfo.getServerLevel())) {
                        // getLevelNewMapByKey maps the server level string to an entry, and that
                        // entry's drawable is shown only when its id is positive.
                        int resImageId = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(userInfo.getServerLevel()).drawable;
                        if (resImageId > 0) {
                            imgLevel.setVisibility(View.VISIBLE);
                            imgLevel.setImageResource(resImageId);
                        }
                    }
                    //identities:CT
                    if (info.identities != null && info.identities.size() > 0) {
                        // Only the first identity is checked: the creator label shows when its id
                        // equals the CT role name.
                        if (TextUtils.equals(TribeConstants.RoleType.CT.name(), info.identities.get(0).id)) {
                            tvIdentity.setVisibility(View.VISIBLE);
                            tvIdentity.setText(getString(R.string.tribe_creator));
                        }
                    }
                }
            }
            tvNickname.setText(info.nickName);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/user/personal")
                            .withString("extra_target_userid", info.userId).navigation();
                }
            });
        }
    }

    /**
     * Requests page pageNum of the NS member list, with page size 20, for tribeId and the
     * logged-in user; with no network it calls networkError and sends nothing.
     */
    private void requestMembers(final int pageNum) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(pageNum));
        params.put("tribeId", tribeId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeMemberPages(params, new WDBaseCallback<TribeMemberRsp>() {
            @Override
            public void onResponseResult(Call<TribeMemberRsp> call, Response<TribeMemberRsp> response) {
                // Failures are reported in three ways: an empty body passes the HTTP code and
                // message, a body whose code is not 200 or that has no result passes the server
                // code and codemsg, and an unsuccessful HTTP response passes its status and
                // message.
                if (response.isSuccessful()) {
                    TribeMemberRsp result = response.body();
                    if (result == null) {
                        postOnFailure(response.code(), response.message());
                    } else if (result.code != 200 || result.result == null) {
                        postOnFailure(result.code, result.codemsg);
                    } else {
                        // The title is updated only while mPageNum is 1 and the total is positive,
                        // so a zero total leaves the plain title in place.
                        if (result.result.totalItemsCount > 0 && mPageNum == 1) {
                            // If the fragment is no longer attached, the callback stops here,
                            // before both the title update and postOnSuccess.
                            if (!checkActivityAttached()) {
                                return;
                            }
                            if (getActivity() instanceof TribeMemberActivity) {
                                ((TribeMemberActivity) getActivity()).updatePeopleTitle(result.result.totalItemsCount);
                            }
                        }
                        postOnSuccess(result.result.totalItemsCount, result.result.lastPage, result.result.items);
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeMemberRsp> call, Throwable t) {
                // A transport failure is logged and reported with code -1 and the timeout tip
                // text.
                WDL.e(WD_TAG, "postTribeMemberPages onFailure:", t);
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });

    }

    /**
     * Mirrors requestMembers, but calls postTribeFansPages and updates the fans tab title at index
     * 1 instead.
     */
    private void requestFans(final int pageNum) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(pageNum));
        params.put("tribeId", tribeId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeFansPages(params, new WDBaseCallback<TribeMemberRsp>() {
            @Override
            public void onResponseResult(Call<TribeMemberRsp> call, Response<TribeMemberRsp> response) {
                if (response.isSuccessful()) {
                    TribeMemberRsp result = response.body();
                    if (result == null) {
                        postOnFailure(response.code(), response.message());
                    } else if (result.code != 200 || result.result == null) {
                        postOnFailure(result.code, result.codemsg);
                    } else {
                        // Applies the same first-page rule as requestMembers, but writes the total
                        // into the second tab.
                        if (result.result.totalItemsCount > 0 && mPageNum == 1) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            if (getActivity() instanceof TribeMemberActivity) {
                                ((TribeMemberActivity) getActivity()).updateFansTitle(result.result.totalItemsCount);
                            }
                        }
                        postOnSuccess(result.result.totalItemsCount, result.result.lastPage, result.result.items);
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeMemberRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFansPages onFailure:", t);
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

}
