/*
 * Shows the members of one camp who hold one role, as a paged list built on ListSimpleFragment.
 * onCreate reads the camp id and the role object from the arguments set by newInstance. Each load
 * goes apiMethod, then loadMembers, then the member-page request, then postOnSuccess or
 * postOnFailure. postOnSuccess fills the base class's mList and advances mPageNum. The adapter
 * then calls adapterItemView for each row, which binds it through bindMemberView. A row's operate
 * icon opens a sheet whose single action asks the host activity to change that member's role.
 */
package com.calvolio.andr.tribe.camp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.clan.ClanMemberListResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleListResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeConstants;
import com.calvolio.andr.tribe.camp.TribeCampRoleMemberListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeCampRoleMemberListFragment extends ListSimpleFragment {
    /**
     * Camp id taken from the "id" argument; it is sent as the campId request parameter.
     */
    private String campId;
    /**
     * The whole role object is stored under the "roleId" argument key. Its roleId filters the
     * request and is passed to assignRole, and its name labels the dialog item.
     */
    private ClanRoleListResponse.ClanRoleInfo roleInfo;
    @Override
    protected void adapterItemView(final SuperRecyclerHolder holder, final Object data, final int viewType, int position) {
        // Every row item is treated as a TribeMemberRsp.MemberInfo. Items only enter the list
        // through postOnSuccess, from the response's items.
        bindMemberView(holder, (TribeMemberRsp.MemberInfo) data, viewType, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and loadMembers then sends no roleId filter.
        if (getArguments() != null) {
            campId = getArguments().getString("id");
            roleInfo = (ClanRoleListResponse.ClanRoleInfo) getArguments().getSerializable("roleId");
        }
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_member_role;
    }

    /**
     * The argument keys here must match the ones read in onCreate, or the fragment loads with null
     * camp and role.
     */
    public static TribeCampRoleMemberListFragment newInstance(String campId, ClanRoleListResponse.ClanRoleInfo data) {
        TribeCampRoleMemberListFragment fragment = new TribeCampRoleMemberListFragment();
        Bundle args = new Bundle();
        args.putString("id", campId);
        args.putSerializable("roleId", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void apiMethod(int pageIndex) {
        // pageIndex is not passed on. The page comes from mPageNum, which postOnSuccess advances.
        // The empty key makes loadMembers send the paging parameters.
        loadMembers("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /***********************************
     * BindView - Start
     ***********************************/
    protected void bindMemberView(SuperRecyclerHolder holder, final TribeMemberRsp.MemberInfo info, int viewType, int position) {
        // A null item leaves the recycled row showing whatever it held before.
        if (info == null) {
            return;
        }
        TextView mTvRole = (TextView) holder.getViewById(R.id.tv_role);

        ImageView mImgSelect = (ImageView) holder.getViewById(R.id.img_select);

        WDCircleImageView mCivAvatar = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
        ImageView mImgLevel = (ImageView) holder.getViewById(R.id.img_level);
        TextView mTvIdentity = (TextView) holder.getViewById(R.id.tv_identity);
        TextView mTvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
        TextView mTvCountry = (TextView) holder.getViewById(R.id.tv_country);
        View mVLineCountry = holder.getViewById(R.id.v_line_country);
        ImageView mImgNative = (ImageView) holder.getViewById(R.id.img_native);
        TextView mTvSecondTips = (TextView) holder.getViewById(R.id.tv_second_tips);
        ImageView mImgSecond = (ImageView) holder.getViewById(R.id.img_second);
        TextView mTvLoginTime = (TextView) holder.getViewById(R.id.tv_login_time);
        ImageView mImgOperate = (ImageView) holder.getViewById(R.id.img_operate);
        // Rows are recycled, so country, level, creator badge and flag are reset first. Without
        // this reset, a member lacking one of these would show the previous member's value.
        mTvCountry.setVisibility(View.GONE);
        mVLineCountry.setVisibility(View.GONE);
        mImgSecond.setVisibility(View.GONE);
        mTvSecondTips.setVisibility(View.GONE);
        mImgLevel.setVisibility(View.GONE);
        mTvIdentity.setVisibility(View.GONE);
        mImgNative.setImageDrawable(null);
        if (info != null) {
            if (info.brief != null) {
                final TribeMemberRsp.MemberUserInfo brief = info.brief;
                WDCommonUtil.getUPic(getContext(), brief.userAvatar, mCivAvatar);
                // Tapping the avatar opens the personal page route for this member's userId.
                mCivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ARouter.getInstance().build("/user/personal")
                                .withString("extra_target_userid", brief.userId)
                                .navigation();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The country text and its divider line are shown only when the member has a home
                // country.
                if (brief.homeCountry != null) {
                    mTvCountry.setVisibility(View.VISIBLE);
                    mVLineCountry.setVisibility(View.VISIBLE);
                    mTvCountry.setText(brief.homeCountry.display);
                }
                if (brief.nativeLanguage != null) {
                    // A language id with no mapped flag gives zero or less, and the image stays
                    // cleared from the reset above.
                    int lngResource = WDAppConfigsInfo.getInstance().getLngMapByKey(brief.nativeLanguage.id);
                    if (lngResource > 0)
                        mImgNative.setImageResource(lngResource);
                }
                // The label is followed by a space and the last-login timestamp, formatted by
                // WDCommonUtil.
                mTvLoginTime.setText(getString(R.string.tribe_login_time) + " " + WDCommonUtil.getTimeTypeByLanguage(brief.lastLoginTimestamp));
                // Only the first service level counts. Its icon appears only when the level map
                // returns a drawable id above zero.
                if (brief.serviceLevels != null && brief.serviceLevels.size() > 0) {
                    if (brief.serviceLevels.get(0).serviceLevelDefined != null) {
                        int levelResource = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(brief.serviceLevels.get(0).serviceLevelDefined.id).drawable;
                        if (levelResource > 0) {
                            mImgLevel.setVisibility(View.VISIBLE);
                            mImgLevel.setImageResource(levelResource);
                        }
                    }
                }

                // The creator badge appears only when the first identity's id equals the name of
                // RoleType.CT.
                if (info.identities != null && info.identities.size() > 0) {
                    if (TextUtils.equals(TribeConstants.RoleType.CT.name(), info.identities.get(0).id)) {
                        mTvIdentity.setVisibility(View.VISIBLE);
                        mTvIdentity.setText(getString(R.string.tribe_creator));
                    }
                }

                // In this list the role text and selection mark are hidden, and every member with
                // a brief gets the operate icon.
                mTvRole.setVisibility(View.GONE);
                mImgSelect.setVisibility(View.GONE);
                mImgOperate.setVisibility(View.VISIBLE);
                mImgOperate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        showRoleDialog(info);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // The nickname is set even when brief is null.
            mTvNickname.setText(info.nickName);
        }
    }

    /***********************************
     * BindView - End
     ***********************************/

    private void showRoleDialog(final TribeMemberRsp.MemberInfo info) {
        // The sheet has an empty title and one item, labelled with the role name. Choosing it asks
        // the host to change this role for this member through roleInfo.roleId and the member's
        // userId.
        WDSheetDialogFragment sheetStyle = WDSheetDialogFragment.newInstance("");
        sheetStyle.setCancelable(true);
        sheetStyle.addSheetItem(getString(R.string.tribe_camp_cancel_x_role, roleInfo.name), R.color.clr_btn, R.drawable.tribe_icon_cancel, pos -> {
            // If the fragment sits in any other activity, choosing the item does nothing.
            if (getActivity() instanceof TribeCampRoleMemberListActivity) {
                ((TribeCampRoleMemberListActivity) getActivity()).assignRole(roleInfo.roleId, info.brief.userId);
            }
        });
        sheetStyle.showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * Does nothing but report a network error when offline. Otherwise it posts the camp member
     * query and hands the outcome to postOnSuccess or postOnFailure.
     */
    private void loadMembers(String key) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("q", key);
        params.put("campId", campId);
        // Paging parameters go only with an empty search key: 20 per page, page number mPageNum
        // (for example "3" when mPageNum is 3). A non-empty key would query without ps and pn.
        if (TextUtils.isEmpty(key)) {
            params.put("ps", "20");
            params.put("pn", String.valueOf(mPageNum));
        }
        // Without a role, every member of the camp is requested.
        if (roleInfo != null)
            params.put("roleId", roleInfo.roleId);
        WDMainHttp.getInstance().postCampMemberPage(params,
                new WDBaseCallback<ClanMemberListResponse>() {

                    @Override
                    public void onResponseResult(Call<ClanMemberListResponse> call, Response<ClanMemberListResponse> response) {
                        // Success needs all of these: an HTTP success, a non-null body, app code
                        // 200 and a non-null result. Otherwise the app code and message are
                        // reported, or the HTTP code and message when the body is missing.
                        if (response.isSuccessful()) {
                            ClanMemberListResponse result = response.body();
                            if (result != null) {
                                if (result.code == 200 && result.result != null) {
                                    postOnSuccess(result.result.totalItemsCount, result.result.lastPage, result.result.items);
                                } else {
                                    postOnFailure(result.code, result.codemsg);
                                }
                            } else {
                                postOnFailure(response.code(), response.message());
                            }
                        } else {
                            postOnFailure(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailureResult(Call<ClanMemberListResponse> call, Throwable t) {
                        // Transport errors and timeouts are logged and reported with code -1.
                        WDL.e(WD_TAG, "postMembers onFailure:", t);
                        postOnFailure(-1, "onFailure");
                    }
                });
    }

    /**
     * Overrides the base list's success handler. It merges a page into mList, records paging state
     * and picks the adapter view type.
     */
    @Override
    protected void postOnSuccess(int totalItemsCount, boolean lastPage, List data) {
        // A reply arriving after the fragment is detached is dropped.
        if (!checkActivityAttached()) {
            return;
        }
        mIsLoading = false;
        // Page 1 clears the old rows, so a refresh replaces the list instead of appending to it.
        if (mPageNum == 1 && mList != null) {
            mList.clear();
        }
        mTotalItemsCount = totalItemsCount;
        mLoadLastPage = lastPage;

        // The page only advances while more remain. With mPageNum 2, lastPage false gives 3, and
        // lastPage true keeps 2, so further loads refetch page 2.
        if (!mLoadLastPage) {
            mPageNum++;
        }
        if (data != null && data.size() > 0) {
            mList.addAll(data);
        }

        if (mAdapter != null) {
            // An empty list switches the adapter to its empty-state layout; any rows switch it
            // back to item rows.
            if (mList != null && mList.size() > 0) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            mAdapter.notifyDataSetChanged();
        }
        stopRefresh(null);
    }
}
