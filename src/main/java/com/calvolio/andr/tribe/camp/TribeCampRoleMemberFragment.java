/*
 * Shows one page at a time of a tribe's members or fans as selectable rows, and reports each row
 * tap to the host activity. newInstance stores tribeId and campType in the arguments bundle, and
 * onCreate reads them back. campType decides which loader runs: TribeConstants.RoleType.NS's name
 * picks the member endpoint, and any other value picks the fans endpoint. Both apiMethod and
 * searchMembers route through that choice. Each loader reads the shared mPageNum and searchQuery,
 * sends a 20-item page request, and passes the outcome to postOnSuccess or postOnFailure.
 */
package com.calvolio.andr.tribe.camp;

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
 * Use the {@link TribeCampRoleMemberFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TribeCampRoleMemberFragment extends ListSimpleFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * The two argument keys are shared by newInstance and onCreate, so a key written in one must
     * be the same key read in the other.
     */
    private static final String ARG_PARAM2 = "param2";

    private String tribeId;
    private String campType;
    /**
     * Both loaders send this value as the q parameter. It is set only by searchMembers, and it
     * stays in place for every later page load.
     */
    private String searchQuery = "";

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // The cast expects every list item to be a TribeMemberRsp.MemberInfo, which is the item
        // type both loaders hand to postOnSuccess.
        bindMemberItem(holder, (TribeMemberRsp.MemberInfo) item, viewType, position);
    }

    public TribeCampRoleMemberFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tribeId           tribeId
     * @param campType          campType
     * @return A new instance of fragment TribeCampRoleMemberFragment.
     */
    public static TribeCampRoleMemberFragment newInstance(String tribeId, String campType) {
        TribeCampRoleMemberFragment fragment = new TribeCampRoleMemberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, tribeId);
        args.putString(ARG_PARAM2, campType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tribeId and campType stay null. A null campType never equals the NS
        // name, so the fans loader is used.
        if (getArguments() != null) {
            tribeId = getArguments().getString(ARG_PARAM1);
            campType = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Method: searchMembers
     * Description: reloads the first page filtered by the given query; empty queries are ignored
     */
    public void searchMembers(String searchQuery) {
        // A null or empty query returns at once, so the stored query, the page number and the
        // current list are all left unchanged.
        if (TextUtils.isEmpty(searchQuery)) {
            return;
        }
        this.searchQuery = searchQuery;
        // The page number is reset before the load because both loaders send mPageNum as pn;
        // without the reset, a search would start from whatever page was last loaded.
        mPageNum = 1;
        if (TextUtils.equals(TribeConstants.RoleType.NS.name(), campType)) {
            loadMemberPages();
        } else {
            loadFansPages();
        }
    }

    @Override
    protected void apiMethod(int page) {
        // The page argument is not read here; both loaders take the page number from mPageNum.
        if (TextUtils.equals(TribeConstants.RoleType.NS.name(), campType)) {
            loadMemberPages();
        } else {
            loadFansPages();
        }
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_member_role;
    }

    /**
     * Binds one row. It first resets every optional view to its hidden or empty state, then turns
     * on only the parts that memberInfo's data supports, and finally installs a click handler that
     * toggles selection.
     */
    protected void bindMemberItem(SuperRecyclerHolder holder, final TribeMemberRsp.MemberInfo memberInfo, int viewType, final int position) {
        WDCircleImageView ivAvatar = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
        TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
        ImageView imgLevel = (ImageView) holder.getViewById(R.id.img_level);
        TextView tvIdentity = (TextView) holder.getViewById(R.id.tv_identity);
        TextView tvCountry = (TextView) holder.getViewById(R.id.tv_country);
        View vLineCountry = holder.getViewById(R.id.v_line_country);
        ImageView imgNative = (ImageView) holder.getViewById(R.id.img_native);
        ImageView imgSecond = (ImageView) holder.getViewById(R.id.img_second);
        TextView tvSecondTips = (TextView) holder.getViewById(R.id.tv_second_tips);
        TextView tvLoginTime = (TextView) holder.getViewById(R.id.tv_login_time);
        TextView tvRole = (TextView) holder.getViewById(R.id.tv_role);
        ImageView imgSelect = (ImageView) holder.getViewById(R.id.img_select);
        ImageView imgOperate = (ImageView) holder.getViewById(R.id.img_operate);
        // These resets come first because a holder can be bound to different rows, and without
        // them a country, level badge or identity label from an earlier row would stay visible.
        tvRole.setVisibility(View.GONE);
        imgSelect.setVisibility(View.VISIBLE);
        imgOperate.setVisibility(View.GONE);
        tvCountry.setVisibility(View.GONE);
        vLineCountry.setVisibility(View.GONE);
        imgSecond.setVisibility(View.GONE);
        tvSecondTips.setVisibility(View.GONE);
        imgLevel.setVisibility(View.GONE);
        tvIdentity.setVisibility(View.GONE);
        imgNative.setImageDrawable(null);
        // A null memberInfo leaves the row in its reset state and installs no new click handler.
        if (memberInfo != null) {
            if (memberInfo.brief != null) {
                TribeMemberRsp.MemberUserInfo memberUserInfo = memberInfo.brief;
                WDCommonUtil.getUPic(getContext(), memberUserInfo.userAvatar, ivAvatar);
                // The country text and its divider line are shown together, and only when
                // homeCountry is present.
                if (memberUserInfo.homeCountry != null) {
                    tvCountry.setVisibility(View.VISIBLE);
                    vLineCountry.setVisibility(View.VISIBLE);
                    tvCountry.setText(memberUserInfo.homeCountry.display);
                }
                if (memberUserInfo.nativeLanguage != null) {
                    // A lookup result of zero or below means no flag for that language, and the
                    // image stays cleared from the reset above.
                    int drawable = WDAppConfigsInfo.getInstance().getLngMapByKey(memberUserInfo.nativeLanguage.id);
                    if (drawable > 0) {
                        imgNative.setImageResource(drawable);
                    }
                }
                // The login time text is the tribe_login_time label, then a space, then
                // lastLoginTimestamp formatted by WDCommonUtil.
                tvLoginTime.setText(getString(R.string.tribe_login_time) + " " + WDCommonUtil.getTimeTypeByLanguage(memberUserInfo.lastLoginTimestamp));
                // The level badge and the creator label are set only when the list is in NS mode,
                // so fans rows never show them.
                if (TextUtils.equals(TribeConstants.RoleType.NS.name(), campType)) {
                    if (!TextUtils.isEmpty(memberUserInfo.getServerLevel())) {
                        // The server level string is looked up to get a drawable id, and the badge
                        // is shown only when that id is above zero.
                        int level = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(memberUserInfo.getServerLevel()).drawable;
                        if (level > 0) {
                            imgLevel.setVisibility(View.VISIBLE);
                            imgLevel.setImageResource(level);
                        }
                    }
                    // Only the first identity is checked. The creator label appears when that
                    // identity's id equals the CT role name; a match in any later position is
                    // ignored.
                    if (memberInfo.identities != null && memberInfo.identities.size() > 0 && TextUtils.equals(TribeConstants.RoleType.CT.name(), memberInfo.identities.get(0).id)) {
                        tvIdentity.setVisibility(View.VISIBLE);
                        tvIdentity.setText(getString(R.string.tribe_creator));
                    }
                }
            }
            // The nickname comes from memberInfo itself rather than from brief, so it is set even
            // when brief is null.
            tvNickname.setText(memberInfo.nickName);
            imgSelect.setSelected(memberInfo.selected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The host activity is told about the change first, while memberInfo.selected
                    // still holds the old value. For example, a row with selected false calls
                    // addSelected(userId), the flag then becomes true, and notifyItemChanged
                    // rebinds the row so imgSelect shows it as selected.
                    if (getActivity() instanceof TribeCampRoleMemberSelectActivity) {
                        if (memberInfo.selected) {
                            ((TribeCampRoleMemberSelectActivity) getActivity()).removeSelected(memberInfo.userId);
                        } else {
                            ((TribeCampRoleMemberSelectActivity) getActivity()).addSelected(memberInfo.userId);
                        }
                        memberInfo.selected = !memberInfo.selected;
                        // position is the value captured when the row was bound, so the refresh
                        // targets that adapter slot.
                        mAdapter.notifyItemChanged(position);

                    } else if (getActivity() instanceof TribeCampRoleSelectMemberActivity) {
                        if (memberInfo.selected) {
                            ((TribeCampRoleSelectMemberActivity) getActivity()).removeSelected(memberInfo.userId);
                        } else {
                            ((TribeCampRoleSelectMemberActivity) getActivity()).addSelected(memberInfo.userId);
                        }
                        memberInfo.selected = !memberInfo.selected;
                        mAdapter.notifyItemChanged(position);
                    }
                    // The analytics click is recorded whatever the host activity is.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Method: loadMemberPages
     * Description: load memberPages
     */
    private void loadMemberPages() {
        // Offline, no request is sent and networkError reports the problem instead.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The page size is fixed at 20, and pn is the current mPageNum.
        map.put("ps", "20");
        map.put("pn", String.valueOf(mPageNum));
        map.put("tribeId", tribeId);
        map.put("q", searchQuery);
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postTribeMemberPages(map, new WDBaseCallback<TribeMemberRsp>() {
            @Override
            public void onResponseResult(Call<TribeMemberRsp> call, Response<TribeMemberRsp> response) {
                // A response can end three ways. An unsuccessful HTTP status or an empty body
                // reports the HTTP code and message. A body whose code is not 200, or that has no
                // result, reports the body's code and codemsg. Only code 200 with a result counts
                // as success.
                if (response.isSuccessful()) {
                    TribeMemberRsp memberRsp = response.body();
                    if (memberRsp != null) {
                        if ((memberRsp.code == 200) &&
                                (memberRsp.result != null)) {
                            // mTotalItemsCount is read below only after postOnSuccess has handled
                            // this page's totals, lastPage flag and items.
                            postOnSuccess(memberRsp.result.totalItemsCount, memberRsp.result.lastPage, memberRsp.result.items);

                            // If the fragment is no longer attached, it stops here, before
                            // getActivity is used for the title update.
                            if (!checkActivityAttached()) {
                                return;
                            }
                            // The title count is updated only for the first page with a positive
                            // total, and only under TribeCampRoleMemberSelectActivity.
                            if (mTotalItemsCount > 0 && mPageNum == 1) {
                                if (getActivity() instanceof TribeCampRoleMemberSelectActivity) {
                                    ((TribeCampRoleMemberSelectActivity)getActivity()).updateServerTitle(mTotalItemsCount);
                                }
                            }
                        } else {
                            postOnFailure(memberRsp.code, memberRsp.codemsg);
                        }
                        // This return keeps the HTTP-level failure call below from also running
                        // once a body was parsed.
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeMemberRsp> call, Throwable e) {
                WDL.e(WD_TAG, "postTribeMemberPages onFailure:", e);
                // Code -1 marks a failed call that never produced a response, and the message
                // shown is the request-timeout tip.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Method: loadFansPages
     * Description: load fansPages
     */
    private void loadFansPages() {
        // Same flow as loadMemberPages, but it calls the fans endpoint and updates the fans title
        // instead of the member title.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ps", "20");
        map.put("pn", String.valueOf(mPageNum));
        map.put("tribeId", tribeId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("q", searchQuery);
        WDMainHttp.getInstance().postTribeFansPages(map, new WDBaseCallback<TribeMemberRsp>() {
            @Override
            public void onResponseResult(Call<TribeMemberRsp> call, Response<TribeMemberRsp> response) {
                if (response.isSuccessful()) {
                    TribeMemberRsp memberRsp = response.body();
                    if (memberRsp != null) {
                        if ((memberRsp.code == 200) &&
                                (memberRsp.result != null)) {
                            postOnSuccess(memberRsp.result.totalItemsCount, memberRsp.result.lastPage, memberRsp.result.items);
                            // Same first-page, positive-total rule as the member loader, here
                            // applied to updateFansTitle.
                            if (mTotalItemsCount > 0 && mPageNum == 1) {
                                if (getActivity() instanceof TribeCampRoleMemberSelectActivity) {
                                    ((TribeCampRoleMemberSelectActivity)getActivity()).updateFansTitle(mTotalItemsCount);
                                }
                            }

                        } else {
                            postOnFailure(memberRsp.code, memberRsp.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeMemberRsp> call, Throwable e) {
                WDL.e(WD_TAG, "postTribeFansPages onFailure:", e);
                // Code -1 with the timeout tip, matching the member loader's transport-failure
                // path.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

}
