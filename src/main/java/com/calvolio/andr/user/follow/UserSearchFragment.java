/*
 * Shows a paged list of users found by a keyword. Each row shows an avatar, nickname, country and
 * native-language flag, plus either a learning-language badge or a serving-language badge with a
 * level icon, depending on the logged-in user's identity. The base list fragment asks for a page
 * through apiMethod, which goes to fetchPage. fetchPage picks one of two search endpoints by that
 * same identity, turns the reply into UserSimpleInfo rows and hands them back through
 * postOnSuccess or postOnFailure, and each row is then bound by fillItemView. In "search" mode the
 * list neither loads on its own nor allows pull-to-refresh, so setKeyword is what starts each
 * query.
 */
package com.calvolio.andr.user.follow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.SearchNormalRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.personal.UserPersonalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 功能描述：搜索用户Fragment
 */
public class UserSearchFragment extends ListSimpleFragment {

    /**
     * Bundle keys for the two factory arguments; the second carries the mode string.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    /**
     * Compared with "search" in onCreate and canRefresh; any other value, including null, keeps
     * the default load and refresh behaviour.
     */
    private String mode;

    /**
     * Sent as the "q" request parameter for every page; it is set only through setKeyword.
     */
    private String mKeyword;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // The cast expects every list entry to be a UserSimpleInfo, which is the type the
        // identity-2 branch of fetchPage builds for each result.
        fillItemView(holder, (UserSimpleInfo) item, viewType, position);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param mode   Parameter 2.
     * @return A new instance of fragment UserSearchFragment.
     */
    public static UserSearchFragment newInstance(String param1, String mode) {
        // Arguments go in a Bundle so the system can restore them when it recreates the fragment.
        // mode set to "search" switches on keyword-driven mode.
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public UserSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mode = getArguments().getString(ARG_PARAM2);
        }
        // Clearing mDefaultLoad in search mode leaves the first load to setKeyword, which calls
        // refreshData once a non-empty keyword exists.
        if(TextUtils.equals(mode,"search")){
            mDefaultLoad = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard only skips setting the empty-state image when the base class has not created
        // the adapter.
        if(mAdapter != null){
            mAdapter.setmEmptyImg(R.drawable.wd_empty_defuat);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int pageNo) {
        // The page number passes through unchanged and is sent as "pn".
        fetchPage(pageNo);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.user_item_search_list;
    }

    protected void fillItemView(SuperRecyclerHolder holder, final UserSimpleInfo item, int viewType, int position) {
        WDCircleImageView civAvatar = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
        TextView name = (TextView) holder.getViewById(R.id.tv_nickname);
        ImageView level = (ImageView) holder.getViewById(R.id.img_level);
        TextView country = (TextView) holder.getViewById(R.id.tv_country);
        View v_line_country = holder.getViewById(R.id.v_line_country);
        ImageView native_img = (ImageView) holder.getViewById(R.id.img_native);
        final ImageView second_img = (ImageView) holder.getViewById(R.id.img_second);
        TextView second_tips = (TextView) holder.getViewById(R.id.tv_second_tips);

        WDCommonUtil.getUPic(getContext(), item.userAvatar, civAvatar, item.getSexCode());
        name.setText(item.userNickName);

        // Rows are recycled, so every optional view is hidden first and shown again only when this
        // item has the data for it; without this, a country or badge from an earlier row would
        // stay visible.
        country.setVisibility(View.GONE);
        v_line_country.setVisibility(View.GONE);
        second_img.setVisibility(View.GONE);
        second_tips.setVisibility(View.GONE);
        level.setVisibility(View.GONE);

        if (item.homeCountry != null) {
            country.setVisibility(View.VISIBLE);
            v_line_country.setVisibility(View.VISIBLE);
            country.setText(item.homeCountry.display);
        }

        // 母语
        if (item.nativeLanguage != null) {
            // getLngMapByKey yields a drawable resource id, and only a positive id is applied to
            // the image.
            int drawable = WDAppConfigsInfo.getInstance().getLngMapByKey(item.nativeLanguage.id);
            if (drawable > 0) {
                native_img.setImageResource(drawable);
            }
        }

        // The branch follows the logged-in user's identity, not the listed item. The same test
        // chooses the endpoint in fetchPage, so each branch reads the fields that endpoint fills:
        // learningLanguage for identity 2, and serving language and level otherwise.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            //学员
            if (item.learningLanguage != null) {
                int lngRes = WDAppConfigsInfo.getInstance().getLngMapByKey(item.learningLanguage.id);
                if (lngRes > 0) {
                    second_img.setVisibility(View.VISIBLE);
                    second_tips.setText(getString(R.string.wd_lng_learn));
                    second_tips.setVisibility(View.VISIBLE);
                    second_img.setImageResource(lngRes);
                }
            }
        } else {
            //导师
            if (!TextUtils.isEmpty(item.getServerLng())) {
                int lngRes = WDAppConfigsInfo.getInstance().getLngMapByKey(item.getServerLng());
                if (lngRes > 0) {
                    second_img.setVisibility(View.VISIBLE);
                    second_tips.setText(getString(R.string.wd_lng_server));
                    second_tips.setVisibility(View.VISIBLE);
                    second_img.setImageResource(lngRes);
                }
            }

            //显示等级
            if (!TextUtils.isEmpty(item.getServerLevel())) {
                // The level icon is shown only when the level key maps to an entry whose drawable
                // id is positive.
                WDAppConfigsInfo.LevelNewResources levelNewResources = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(item.getServerLevel());
                if (levelNewResources != null && levelNewResources.drawable > 0) {
                    level.setVisibility(View.VISIBLE);
                    level.setImageResource(levelNewResources.drawable);
                }
            }
        }

        // The listener is set on every bind, so a recycled row opens the profile of the item it
        // shows now. The analytics click is tracked after the profile screen is started.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                UserPersonalActivity.start(getActivity(), item.userId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected boolean canRefresh() {
        // Search mode turns off pull-to-refresh; every other mode, null included, allows it.
        if (TextUtils.equals(mode, "search")) {
            return false;
        } else {
            return true;
        }
    }

    private void fetchPage(int pageNo) {
        // With no network the base class is told through networkError, and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        // Each request carries the logged-in user id, the keyword, the page number and a fixed
        // page size of 20.
        final Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("q", mKeyword);
        params.put("pn", String.valueOf(pageNo));
        params.put("ps", "20");
        // Identity 2 queries the normal user search and converts its results. Any other identity
        // queries the server search, whose items are passed on as they come.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            WDMainHttp.getInstance().postSearchNormalPage(params, new WDBaseCallback<SearchNormalRsp>() {
                @Override
                public void onResponseResult(Call<SearchNormalRsp> call, Response<SearchNormalRsp> response) {
                    if (response.isSuccessful()) {
                        SearchNormalRsp body = response.body();
                        if (body != null) {
                            // A body code of 200 means success; any other code is passed to
                            // postOnFailure with the server's message. An unsuccessful HTTP status
                            // or an empty body is passed on with the HTTP code and message
                            // instead.
                            if (body.code == 200) {
                                List<UserSimpleInfo> userList = new ArrayList<>();
                                // Each UserNormalInfo is copied field by field: id, name, avatar,
                                // sex, home country, native language and learning language.
                                // Serving language and level are not filled here, which matches
                                // the identity-2 branch of fillItemView reading only
                                // learningLanguage.
                                List<SearchNormalRsp.UserNormalInfo> items = body.result.items;
                                if (items != null && items.size() > 0) {
                                    for (SearchNormalRsp.UserNormalInfo itemNormal : items) {
                                        UserSimpleInfo userSimpleInfo = new UserSimpleInfo();
                                        userSimpleInfo.userId = itemNormal.id;
                                        userSimpleInfo.userNickName = itemNormal.name;
                                        userSimpleInfo.userAvatar = itemNormal.avatar;
                                        userSimpleInfo.sex = itemNormal.sex;
                                        userSimpleInfo.homeCountry = itemNormal.homeCountry;
                                        userSimpleInfo.nativeLanguage = itemNormal.nativeLanguage;
                                        userSimpleInfo.learningLanguage = itemNormal.learningLanguage;
                                        userList.add(userSimpleInfo);
                                    }
                                }
                                // A null or empty items list still arrives here as an empty list,
                                // so an empty result is reported as success, not as a failure.
                                postOnSuccess(body.result.totalItemsCount, body.result.lastPage, userList);
                            } else {
                                postOnFailure(body.code, body.codemsg);
                            }
                        } else {
                            postOnFailure(response.code(), response.message());
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                }

                @Override
                public void onFailureResult(Call<SearchNormalRsp> call, Throwable t) {
                    WDL.e(WD_TAG, "postSearchNormalPage onFailure:", t);
                    // Transport errors with no HTTP response are reported with code -1.
                    postOnFailure(-1, "onFailure");
                }
            });
        } else {
            WDMainHttp.getInstance().postServerSearchPage(params, new WDBaseCallback<QualityServerRsp>() {
                @Override
                public void onResponseResult(Call<QualityServerRsp> call, Response<QualityServerRsp> response) {
                    if (response.isSuccessful()) {
                        QualityServerRsp body = response.body();
                        if (body != null) {
                            if (body.code == 200) {
                                // These items go to postOnSuccess without any conversion.
                                postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                            } else {
                                postOnFailure(body.code, body.codemsg);
                            }
                        } else {
                            postOnFailure(response.code(), response.message());
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                }

                @Override
                public void onFailureResult(Call<QualityServerRsp> call, Throwable t) {
                    // Logged under its own label so that failures of the two endpoints can be told
                    // apart.
                    WDL.e(WD_TAG, "postSearchServer onFailure:", t);
                    postOnFailure(-1, "onFailure");
                }
            });
        }
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
        // Old results are cleared so that rows from the previous keyword are not shown while the
        // new query loads.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        // Unlike onViewCreated, there is no null check here, so this must only be called after the
        // base class has created mAdapter.
        mAdapter.notifyDataSetChanged();
        // An empty or null keyword leaves the list cleared and sends no request; otherwise
        // refreshData reloads from the first page.
        if(!TextUtils.isEmpty(mKeyword)){
            refreshData();
        }
    }
}
