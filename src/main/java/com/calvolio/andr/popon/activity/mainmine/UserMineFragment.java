/*
 * Runs the user's "mine" tab: a profile header (avatar, nickname, sex, level badge, points,
 * follower and followed counts), an identity switch or provider-apply button, and a menu list
 * whose entries depend on the current identity. Rendering reads the user info cached in
 * WDApplication; when that cache is missing or has no wallet, the fragment fetches the user
 * detail, saves it on a worker thread and renders again on the UI thread. The first visible lazy
 * load builds the menu and renders it, and onResume re-renders only when WDAppConfigsInfo flags
 * ask for it. onCreate registers an Otto subscription and an apply-status broadcast receiver that
 * onDestroy releases. Switching identity posts the new value and restarts the app through the
 * splash screen.
 */
package com.calvolio.andr.popon.activity.mainmine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.apiUtils.SobotApp;
import com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.SobotTransferAction;
import com.sobot.chat.utils.SobotOption;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.ProviderStatusResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.UserInfoData;
import com.calvolio.andr.corelib.media.CourseMusicPlayService;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.popon.activity.common.PoUserWebViewActivity;
import com.calvolio.andr.popon.activity.main.PoServerTipsActivity;
import com.calvolio.andr.popon.activity.setting.PoMyCouponActivity;
import com.calvolio.andr.popon.activity.setting.PoServiceOperationActivity;
import com.calvolio.andr.popon.activity.setting.PoSettingActivity;
import com.calvolio.andr.popon.activity.setting.PoUserAppLngActivity;
import com.calvolio.andr.popon.activity.wallet.PoWalletActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.server.order.OrderHistoryActivity;
import com.calvolio.andr.user.apply.UserApplyServer1Activity;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.apply.UserChooseTagsTutorActivity;
import com.calvolio.andr.user.collect.UserCollectActivity;
import com.calvolio.andr.user.follow.FollowFansActivity;
import com.calvolio.andr.user.follow.FollowFollowActivity;
import com.calvolio.andr.user.income.UserIncomeActivity;
import com.calvolio.andr.user.personal.SelectStudyLngGradeActivity;
import com.calvolio.andr.user.personal.UserPersonalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的
 */
public class UserMineFragment extends WDBaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Views bound by ButterKnife in onCreateView; unbind in onDestroyView clears them, which is
     * why later callbacks check mSrl or mTvUserNetwork for null before touching the UI.
     */
    @BindView(R.id.ctl_avatar)
    ConstraintLayout mCtlAvatar;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.img_level)
    ImageView mImgLevel;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_lng_sec)
    TextView mTvLngSec;
    @BindView(R.id.tv_useridentity)
    TextView mTvUseridentity;
    @BindView(R.id.tv_user_apply)
    TextView mTvUserApply;
    @BindView(R.id.tv_user_network)
    TextView mTvUserNetwork;
    @BindView(R.id.tv_dy_tips)
    TextView mTvDyTips;
    @BindView(R.id.tv_gcp_num)
    TextView mTvGcpNum;
    @BindView(R.id.ll_gcp)
    LinearLayout mLlGcp;
    @BindView(R.id.tv_follower_num)
    TextView mTvFollowerNum;
    @BindView(R.id.ll_follower)
    LinearLayout mLlFollower;
    @BindView(R.id.tv_followed_num)
    TextView mTvFollowedNum;
    @BindView(R.id.ll_followed)
    LinearLayout mLlFollowed;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;

    /**
     * Created only on the first setupRecyclerView call; later calls just notify it, so it always
     * wraps the same mineItems list instance.
     */
    private ListSimpleAdapter<MineItem, String> adapter;
    /**
     * Copied from the "param1" argument in onCreate; the companion field takes "param2", and both
     * are filled by newInstance.
     */
    private String paramOne;
    private String paramTwo;

    /**
     * Shared with the adapter by reference; buildMineItems clears and refills this same list
     * instead of replacing it, so notifyDataSetChanged sees the new entries.
     */
    private List<MineItem> mineItems = new ArrayList<>();

    /**
     * Epoch millis of the last user-detail callback, stamped in onUserDetailLoaded; onRefresh
     * ignores pulls less than 60 seconds later. It starts at 0, so the first pull always goes
     * through.
     */
    private long lastRefreshTime;

    /**
     * Non-null once registerApplyReceiver has run; it prevents double registration and tells
     * onDestroy whether there is anything to unregister.
     */
    private ApplyServerReceiver receiver;

    /**
     * Returned by ButterKnife.bind; onDestroyView releases the bindings through it.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are optional; without them both param fields stay null.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }

        // Registration here is paired with unregister in onDestroy, not onDestroyView, so events
        // can arrive while the views are unbound; the subscriber therefore checks mIsprepared.
        OttoBus.getInstance().register(this);
        // Calls getActivity(), which is available here because onCreate runs after the fragment is
        // attached.
        registerApplyReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to the container; the fragment manager adds
        // it.
        View view = inflater.inflate(R.layout.po_fragment_main_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Marks the views as ready; lazyLoad and onResume do nothing until this flag and
        // mIsVisible are both true.
        mIsprepared = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only refreshes when the tab is both visible and has views, so a hidden tab leaves the
        // flags set and handles them the next time it resumes while visible.
        if (mIsVisible && mIsprepared) {
            if (WDAppConfigsInfo.getInstance().isUpdateUserInfo()) {
                // Each flag is cleared before the work runs, so one flag set elsewhere triggers
                // exactly one re-render here.
                WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(false);
                updateUserViews();
            }
            if (WDAppConfigsInfo.getInstance().isUpdateUserFollow()) {
                WDAppConfigsInfo.getInstance().setUpdateUserFollow(false);
                // Only the followed count is refreshed for this flag, read from the cached user
                // info, not from the network.
                int num = WDApplication.getInstance().getUserInfo().followNum;
                mTvFollowedNum.setText(WDCommonUtil.formateNumber(num));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null; callbacks that arrive later rely on
        // checkActivityAttached and the explicit null checks.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from Otto and the receiver, mirroring onCreate; getActivity() is still
        // non-null here because onDestroy precedes onDetach.
        OttoBus.getInstance().unregister(this);
        if (receiver != null) getActivity().unregisterReceiver(receiver);
    }

    /**
     * Standard factory: stores the two strings under "param1" and "param2" so they survive
     * fragment recreation and are read back in onCreate.
     */
    public static UserMineFragment newInstance(String param1, String param2) {
        UserMineFragment fragment = new UserMineFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // System configs are requested on every lazyLoad call until they are loaded, even when the
        // rest of the load is skipped.
        if (!WDAppConfigsInfo.getInstance().is_loaded_systemconfigs()) {
            WDCommonUtil.getSystemConfigs();
        }
        // The lazy setup runs once per fragment instance: only when views exist, the tab is
        // visible and nothing has loaded yet.
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        mSrl.setColorSchemeResources(R.color.clr_main);
        // Posting defers setRefreshing until the layout has been measured, so the spinner actually
        // appears on the first frame.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
            }
        });
        // After a 500 ms delay the pull-to-refresh listener is installed and the menu and header
        // are built, so a pull before this moment has no listener to call.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                mSrl.setEnabled(true);
                mSrl.setOnRefreshListener(UserMineFragment.this);
                // The menu must be built before setupRecyclerView, because the adapter is created
                // over the list that buildMineItems fills.
                buildMineItems();
                setupRecyclerView();
                updateUserViews();
            }
        }, 500);
    }

    /**
     * Otto subscriber for user info updates.
     */
    @Subscribe
    public void setUserInfoData(UserInfoData userInfoData) {
        // Otto can deliver while the fragment is detached or before the views exist, so both cases
        // return early.
        if (!checkActivityAttached()) {
            return;
        }
        if (!mIsprepared) {
            return;
        }
        if (userInfoData != null && TextUtils.equals(userInfoData.type, "user_wallet")) {
            WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                if (userInfo.wallet != null) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }
    }

    /**
     * Renders the header from the cached user info. A missing cache or a missing wallet triggers
     * loadUserDetail, whose success path saves the info and calls this method again, so the cycle
     * ends once a wallet is present. The spinner is stopped first in every path past the guard.
     */
    private void updateUserViews() {
        if (!checkActivityAttached() || mSrl == null) {
            return;
        }
        stopRefreshing();
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.wallet != null) {
                // A non-empty server level means the user is already a provider, so the identity
                // switch shows at once; otherwise provider status is fetched and
                // onProviderStatusLoaded or onProviderStatusError decides which button appears.
                if (!TextUtils.isEmpty(userInfo.getServerLevel())) {
                    mTvUseridentity.setVisibility(View.VISIBLE);
                    mTvUserApply.setVisibility(View.GONE);
                } else {
                    loadProviderStatus();
                }
                WDCommonUtil.getUPic(getContext(), userInfo.userAvatar, mCivAvatar, userInfo.getSexCode());
                mTvNickname.setText(userInfo.userNickName);
                // Only "Male" and "Female" set an icon; any other non-empty code shows the sex
                // view with whatever image it held before.
                if (!TextUtils.isEmpty(userInfo.getSexCode())) {
                    mImgSex.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(userInfo.getSexCode(), "Male")) {
                        mImgSex.setImageResource(R.drawable.wd_sex_male);
                    } else if (TextUtils.equals(userInfo.getSexCode(), "Female")) {
                        mImgSex.setImageResource(R.drawable.wd_sex_female);
                    }
                } else {
                    mImgSex.setVisibility(View.GONE);
                }
                // Identity 1 shows the switch-to-provider label and the learning level; every
                // other value shows the switch-to-learner label, the first service level and, when
                // a level resource is configured, the level badge.
                if (userInfo.curUserIdentity == 1) {
                    mTvUseridentity.setText(getString(R.string.po_change_to_server));

                    // Uses an empty string when there is no learning level, so the view is cleared
                    // instead of showing stale text.
                    mTvLngSec.setText(userInfo.learningLanguageLevel == null ? "" : userInfo.learningLanguageLevel.display);
                } else {
                    mTvUseridentity.setText(getString(R.string.po_change_to_learner));

                    if (userInfo.serviceLevels != null) {
                        if (userInfo.serviceLevels.size() > 0) {
                            mTvLngSec.setText(userInfo.serviceLevels.get(0).serviceLevelDefined.display);

                            if (!TextUtils.isEmpty(userInfo.getServerLevel())) {
                                // Looks up the badge resource for the server level in the config
                                // map; a drawable value of 0 or less is treated as no badge.
                                WDAppConfigsInfo.LevelNewResources lvRes = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(userInfo.getServerLevel());
                                if (lvRes != null && lvRes.drawable > 0) {
                                    mImgLevel.setVisibility(View.VISIBLE);
                                    mImgLevel.setImageResource(lvRes.drawable);
                                }
                            }
                        }
                    }
                }
                // The three counters go through formateNumber, the same formatter onResume uses
                // for the followed count.
                mTvGcpNum.setText(WDCommonUtil.formateNumber(userInfo.points));

                mTvFollowerNum.setText(WDCommonUtil.formateNumber(userInfo.followerNum));
                mTvFollowedNum.setText(WDCommonUtil.formateNumber(userInfo.followNum));
            } else {
                // Cached info without a wallet is treated as incomplete, so the full detail is
                // reloaded instead of rendering partial data.
                loadUserDetail();
            }
        } else {
            loadUserDetail();
        }
    }

    /**
     * Posts to the layout so the change runs on the UI thread after any pending
     * setRefreshing(true) already posted; callers must make sure mSrl is non-null.
     */
    private void stopRefreshing() {
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * Public entry point that shows the spinner and reloads the user detail without the 60-second
     * throttle that onRefresh applies.
     */
    public void startRefresh() {
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
            }
        });
        loadUserDetail();
    }

    @Override
    public void onRefresh() {
        // Throttle: with lastRefreshTime 1000000 and now 1030000 the difference 30000 is under
        // 60000, so the spinner is stopped and no request is sent; at 1061000 the request goes
        // out.
        if (System.currentTimeMillis() - lastRefreshTime < 60 * 1000) {
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(false);
                }
            });
            return;
        }
        loadUserDetail();
    }

    private void loadUserDetail() {
        // Without a network the spinner is stopped at once, so the pull gesture never hangs.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            stopRefreshing();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The user's own id is sent as both target and requester, so the response describes the
        // logged-in user.
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                // The result is reduced to three cases: HTTP failure or empty body reports the
                // HTTP code and message, a server code other than 200 reports the server's
                // codemsg, and only 200 passes the result on.
                if (!response.isSuccessful()) {
                    onUserDetailError(response.code(), response.message());
                    return;
                }
                UserDetailResponse uDetailResp = response.body();
                if (uDetailResp == null) {
                    onUserDetailError(response.code(), response.message());
                    return;
                }
                if (uDetailResp.code == 200) {
                    onUserDetailLoaded(uDetailResp.result);
                } else {
                    onUserDetailError(uDetailResp.code, uDetailResp.codemsg);
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                // Transport failures use code -1 and the fixed message "onFailure", which
                // onUserDetailError shows as a toast.
                onUserDetailError(-1, "onFailure");
            }
        });
    }

    public void onUserDetailLoaded(final UserDetailResponse.UserDetailInfo detail) {
        if (!checkActivityAttached()) {
            return;
        }
        // The refresh time is stamped before the null check, so even an empty detail starts the
        // 60-second throttle.
        lastRefreshTime = System.currentTimeMillis();
        if (detail == null) {
            if (mSrl != null) {
                stopRefreshing();
            }
            return;
        }
        // Conversion and persistence run on a worker thread; only the final re-render is posted
        // back to the UI thread.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // saveUserInfoByNet converts the network detail into the app's user model, and
                    // that model is also stored as JSON through saveSimpleUserInfo.
                    WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(detail);
                    Gson gson = new Gson();
                    WDCommonUtil.saveSimpleUserInfo(gson.toJson(userInfo), userInfo);

                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // updateUserViews now finds the new info in WDApplication, which is
                            // what ends the reload loop started from updateUserViews.
                            updateUserViews();
                        }
                    });
                } catch (Exception e) {
                    // Any failure while converting or saving is only logged; no UI update is
                    // posted in that case.
                    WDL.e(WD_TAG, "getMyBasicInfo run: ", e);
                }
            }
        });
    }


    /**
     * Stops the spinner and shows errorMsg as a toast; errorCode is accepted but not used.
     */
    public void onUserDetailError(int errorCode, String errorMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        if (mSrl != null) {
            stopRefreshing();
        }
        showToastByStr(errorMsg);//提示的错误信息
    }


    private void loadProviderStatus() {
        // Offline goes straight to the error state, which shows the network retry view.
        if (!WDCommonUtil.checkNetwork()) {
            onProviderStatusError(-1, "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only the user id is sent; the response tells whether the user has service levels or a
        // pending application.
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postProviderStatus(params, new WDBaseCallback<ProviderStatusResponse>() {

            @Override
            public void onResponseResult(Call<ProviderStatusResponse> call, Response<ProviderStatusResponse> response) {
                if (!response.isSuccessful()) {
                    // Same three-way split as the user-detail request: HTTP failure or empty body,
                    // a server code other than 200, or success with the result.
                    onProviderStatusError(response.code(), response.message());
                    return;
                }
                ProviderStatusResponse pResp = response.body();
                if (pResp == null) {
                    onProviderStatusError(response.code(), response.message());
                    return;
                }
                if (pResp.code == 200) {
                    onProviderStatusLoaded(pResp.result);
                } else {
                    onProviderStatusError(pResp.code, pResp.codemsg);
                }
            }

            @Override
            public void onFailureResult(Call<ProviderStatusResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postProviderStatus onFailure:", t);
                // Transport failures report code -1; onProviderStatusError ignores the message and
                // just shows the retry view.
                onProviderStatusError(-1, "onFailure");
            }
        });
    }


    public void onProviderStatusLoaded(final ProviderStatusResponse.ResultBean resultBean) {
        // Returns if detached or if the views are unbound, since every branch below writes to
        // bound views.
        if (!checkActivityAttached() || mTvUserNetwork == null) {
            return;
        }
        if (resultBean == null) {
            return;
        }
        // Any successful answer hides the network retry view before one of the two buttons is
        // shown.
        mTvUserNetwork.setVisibility(View.GONE);
        // A non-empty serviceLevels list means the user can already act as a provider, so the list
        // is copied into the cached user info and persisted.
        if (resultBean.serviceLevels != null && resultBean.serviceLevels.size() > 0) {
            try {
                WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
                userInfo.serviceLevels = resultBean.serviceLevels;
                Gson gson = new Gson();
                WDCommonUtil.saveSimpleUserInfo(gson.toJson(userInfo), userInfo);

                // The views are updated through the app's UI poster; the label follows the same
                // identity rule as updateUserViews.
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mTvUseridentity.setVisibility(View.VISIBLE);
                        if (userInfo.curUserIdentity == 1) {
                            mTvUseridentity.setText(getString(R.string.po_change_to_server));
                        } else {
                            mTvUseridentity.setText(getString(R.string.po_change_to_learner));
                        }
                        mTvUserApply.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                WDL.e(WD_TAG, "getMyBasicInfo run: ", e);
            }
        } else {
            // No service levels: the switch is hidden and the apply button shows either the
            // pending-review text or the apply text, depending on hasApplyPendingAudit.
            mTvUseridentity.setVisibility(View.GONE);
            mTvUserApply.setVisibility(View.VISIBLE);

            if (resultBean.hasApplyPendingAudit) {
                mTvUserApply.setText(R.string.po_provider_applying);
            } else {
                mTvUserApply.setText(getString(R.string.po_provider_apply));
            }
        }
    }

    /**
     * Any status failure leaves only the network view visible; tapping it re-runs
     * loadProviderStatus.
     */
    public void onProviderStatusError(int errorCode, String errorMsg) {
        if (!checkActivityAttached() || mTvUserNetwork == null) {
            return;
        }
        mTvUserNetwork.setVisibility(View.VISIBLE);
        mTvUseridentity.setVisibility(View.GONE);
        mTvUserApply.setVisibility(View.GONE);
    }

    /**
     * One ButterKnife handler for the header targets; each case starts the matching screen and
     * most also record a click event first.
     */
    @OnClick({R.id.ctl_avatar, R.id.ll_gcp, R.id.ll_follower, R.id.ll_followed, R.id.tv_useridentity,
            R.id.tv_user_apply, R.id.tv_user_network})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ctl_avatar: // 个人信息
                UserPersonalActivity.start(getContext(), WDApplication.getInstance().getLoginUserId());
                break;
            case R.id.ll_gcp: // Gcp
                setSensorDataOne("POMeInfoGCPClick");
                // The current points value is passed to the web page as a string together with the
                // "type_gcp" key.
                PoUserWebViewActivity.startUserWebView(getContext(),
                        "type_gcp",
                        "" + WDApplication.getInstance().getUserInfo().points);
                break;
            case R.id.ll_follower: // 粉丝
                setSensorDataOne("POMeInfoFansClick");
                FollowFansActivity.start(getActivity());
                break;
            case R.id.ll_followed: // 关注
                setSensorDataOne("POMeInfoFollowClick");
                FollowFollowActivity.start(getActivity());
                break;
            case R.id.tv_useridentity: // 切换身份
                // The recorded type is the identity being switched to: 1 records "2" and 2 records
                // "1"; any other value records nothing but still reaches onIdentityClick.
                if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
                    setSensorData("POMeInfoChangeCurClick", "2");
                } else if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
                    setSensorData("POMeInfoChangeCurClick", "1");
                }
                onIdentityClick();
                break;
            case R.id.tv_user_apply: // 申请加入陪练
                setSensorDataOne("POMeApplyProviderClick");
                UserApplyServer1Activity.start(getActivity());
                break;
            case R.id.tv_user_network: // 网络断开
                // The switch is hidden while the provider status is fetched again, and the result
                // decides which control comes back.
                mTvUseridentity.setVisibility(View.GONE);
                loadProviderStatus();
                break;
        }
    }

    /**
     * Builds eleven candidate entries, then adds a subset whose order depends on curUserIdentity.
     * Identity 1 gets popcoin, coupon, order, collection, learner level, app language, customer
     * service and settings, which is 8 rows. Any other identity gets popcoin, income, order,
     * collection, server level, accept-card settings, app language, customer service and settings,
     * which is 9 rows.
     */
    private void buildMineItems() {
        // Keeps the same list instance when it exists, because the adapter holds a reference to
        // it.
        if (mineItems == null) {
            mineItems = new ArrayList<>();
        } else {
            mineItems.clear();
        }

        MineItem item1 = new MineItem();
        // The key strings are the contract with the adapter: convertItem matches on them for
        // dividers and click routing.
        item1.key = "mine_popcoin";
        item1.title = "" + getString(R.string.po_popcoin_balance);
        item1.iconRes = R.drawable.po_me_ic_popcoin;

        MineItem item2 = new MineItem();
        item2.key = "mine_order";
        item2.title = "" + getString(R.string.po_my_order);
        item2.iconRes = R.drawable.po_me_ic_order;

        MineItem item3 = new MineItem();
        item3.key = "mine_collect";
        item3.title = "" + getString(R.string.po_my_collection);
        item3.iconRes = R.drawable.po_me_ic_collection;

        MineItem item4 = new MineItem();
        item4.key = "mine_app_lng";
        item4.title = "" + getString(R.string.po_app_lng);
        item4.iconRes = R.drawable.po_me_ic_app_lng;

        MineItem item5 = new MineItem();
        item5.key = "mine_sys_set";
        item5.title = "" + getString(R.string.po_sys_setting);
        item5.iconRes = R.drawable.po_me_ic_setting;

        MineItem item6 = new MineItem();
        item6.key = "mine_income";
        item6.title = "" + getString(R.string.po_my_income);
        item6.iconRes = R.drawable.po_me_ic_income;

        MineItem item7 = new MineItem();
        item7.key = "mine_server_lv";
        item7.title = "" + getString(R.string.po_sever_level);
        item7.iconRes = R.drawable.po_me_ic_server_lng_level;

        MineItem item8 = new MineItem();
        item8.key = "mine_server_set";
        item8.title = "" + getString(R.string.po_setting_accept_card);
        item8.iconRes = R.drawable.po_me_ic_server_set;

        MineItem item9 = new MineItem();
        item9.key = "mine_coupon";
        item9.title = "" + getString(R.string.po_coupon);
        item9.iconRes = R.drawable.po_me_ic_coupon;

        MineItem item10 = new MineItem();
        item10.key = "mine_learn_lng";
        item10.title = "" + getString(R.string.po_learner_level);
        item10.iconRes = R.drawable.po_me_ic_server_lng_level;

        MineItem item11 = new MineItem();
        item11.key = "mine_kefu";
        item11.title = "" + getString(R.string.po_kefu);
        item11.iconRes = R.drawable.po_me_ic_kefu;


        mineItems.add(item1);

        // Reads the cached user info directly, so this requires the info to be loaded before
        // lazyLoad's delayed setup runs.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
            mineItems.add(item9);
            mineItems.add(item2);
            mineItems.add(item3);
            mineItems.add(item10);
        } else {
            mineItems.add(item6);
            mineItems.add(item2);
            mineItems.add(item3);
            mineItems.add(item7);
            mineItems.add(item8);
        }

        // Shared tail for both identities; the adapter hides the bottom line under "mine_app_lng"
        // and shows the divider image on "mine_kefu", so the language row followed by the
        // customer-service row forms a visual group break.
        mineItems.add(item4);
        mineItems.add(item11);
        mineItems.add(item5);
    }

    private void setupRecyclerView() {
        // The layout manager, animator and adapter are set up once; later builds only refresh the
        // existing adapter.
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRv.setLayoutManager(linearLayoutManager);
            mRv.setHasFixedSize(true);
            mRv.setItemAnimator(new DefaultItemAnimator());
            // The adapter is given the shared mineItems list, one row layout and the flag false;
            // the head type is String and convertHead leaves the head empty.
            adapter = new ListSimpleAdapter<MineItem, String>(getActivity(), mineItems, false, R.layout.po_user_item_mine) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String s, int viewType, int position) {

                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final MineItem item, int viewType, int position) {
                    // Each row finds its child views through the holder by id; all seven ids must
                    // exist in the row layout.
                    ImageView imgTips = (ImageView) holder.getViewById(R.id.img_tips);
                    TextView tvTips = (TextView) holder.getViewById(R.id.tv_tips);
                    TextView tvTipsNum = (TextView) holder.getViewById(R.id.tv_tips_num);
                    TextView tvRedTips = (TextView) holder.getViewById(R.id.tv_red_tips);
                    ImageView imgArrow = (ImageView) holder.getViewById(R.id.img_arrow);
                    ImageView imgLn = (ImageView) holder.getViewById(R.id.v_line_divider);
                    View vLn = holder.getViewById(R.id.v_line);

                    imgTips.setImageResource(item.iconRes);
                    tvTips.setText(item.title);

                    // Visibility is set explicitly in both directions because recycled holders
                    // keep the state left by the previous row.
                    imgLn.setVisibility(View.GONE);
                    if (TextUtils.equals(item.key, "mine_kefu")) {
                        imgLn.setVisibility(View.VISIBLE);
                    }

                    vLn.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(item.key, "mine_app_lng")) {
                        vLn.setVisibility(View.GONE);
                    }

                    // Clicks are routed by comparing the item's key with each literal; a key that
                    // matches no branch does nothing.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(item.key, "mine_popcoin")) {
                                setSensorDataOne("POMeInfoPopcoinClick");
                                PoWalletActivity.start(UserMineFragment.this.getContext());
                            } else if (TextUtils.equals(item.key, "mine_order")) {
                                setSensorDataOne("POMeInfoOrderClick");
                                OrderHistoryActivity.start(UserMineFragment.this.getActivity());
                            } else if (TextUtils.equals(item.key, "mine_collect")) {
                                setSensorDataOne("POMeInfoCollectionClick");
                                UserCollectActivity.start(UserMineFragment.this.getActivity());
                            } else if (TextUtils.equals(item.key, "mine_app_lng")) {
                                setSensorDataOne("POMeInfoAppLngClick");
                                PoUserAppLngActivity.start(UserMineFragment.this.getContext());
                            } else if (TextUtils.equals(item.key, "mine_help")) {
                                setSensorDataOne("POMeInfoHelpClick");
                                PoWebViewActivity.start(UserMineFragment.this.getContext(), "type_service_faq");
                            } else if (TextUtils.equals(item.key, "mine_kefu")) {
                                // The customer-service row records no click event and opens the
                                // support chat directly.
                                openCustomerService();
                            } else if (TextUtils.equals(item.key, "mine_sys_set")) {
                                setSensorDataOne("POMeInfoSettingClick");
                                PoSettingActivity.start(UserMineFragment.this.getContext());
                            } else if (TextUtils.equals(item.key, "mine_income")) {
                                setSensorDataOne("POMeInfoIncomeClick");
                                UserIncomeActivity.start(UserMineFragment.this.getActivity());
                            } else if (TextUtils.equals(item.key, "mine_server_lv")) {
                                setSensorDataOne("POMeInfoServerLvClick");
                                PoUserWebViewActivity.startUserWebView(UserMineFragment.this.getContext(),
                                        "type_sever_level");
                            } else if (TextUtils.equals(item.key, "mine_server_set")) {
                                setSensorDataOne("POMeInfoServerLvSetClick");
                                PoServiceOperationActivity.start(UserMineFragment.this.getActivity());
                            } else if (TextUtils.equals(item.key, "mine_coupon")) {
                                setSensorDataOne("POMeInfoCouponClick");
                                PoMyCouponActivity.start(UserMineFragment.this.getActivity());
                            } else if (TextUtils.equals(item.key, "mine_learn_lng")) {
                                setSensorDataOne("POMeInfoLearnLvClick");
                                SelectStudyLngGradeActivity.start(UserMineFragment.this.getActivity());
                            }
                        }
                    });
                }
            };
            mRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    // Empty body: AspectUtils advises this method and records the click event.
    private void setSensorDataOne(String click) {

    }

    // Empty body: AspectUtils advises this method and records the click event with its type.
    private void setSensorData(String click, String type) {

    }

    /**
     * Stops course playback first so audio does not continue across the identity change or the
     * restart that follows it.
     */
    private void onIdentityClick() {

        stopCourseMusic();

        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (userInfo.curUserIdentity == 2) {
            // Switching from provider (2) to learner needs another language and at least one
            // learning goal; if either is missing a dialog is shown and no request is sent.
            if (TextUtils.isEmpty(userInfo.getOtherLng()) || userInfo.learningGoals == null ||
                    userInfo.learningGoals.size() == 0) {
                new WDProDialog4YesNo.Builder(getContext())
                        .setMessage(getString(R.string.po_change_to_learner_tips))
                        .setOkStr(getString(R.string.wd_cancel_dialog))
                        .setCancelStr(getString(R.string.po_goto_add))
                        .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                            @Override
                            public void doCancle() {
                                UserChooseLanguageActivity.start(getActivity(), true);
                            }

                            @Override
                            public void doConfirm() {
                            }
                        })
                        .build().show();
                return;
            }
            updateIdentity(1);
        } else {
            // A config value of "false", in any letter case, sends the user to a tips screen
            // instead of allowing the switch to provider.
            if("false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable)){
                PoServerTipsActivity.start(getContext());
                return;
            }
            // Without service levels the user has never been approved as a provider, so the dialog
            // offers the application flow through its cancel slot.
            if (userInfo.serviceLevels == null || userInfo.serviceLevels.size() == 0) {
                new WDProDialog4YesNo.Builder(getContext())
                        .setMessage(getString(R.string.po_change_to_server_tips))
                        .setOkStr(getString(R.string.wd_cancel_dialog))
                        .setCancelStr(getString(R.string.po_goto_apply))
                        .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                            @Override
                            public void doCancle() {
                                UserApplyServer1Activity.start(getActivity());
                            }

                            @Override
                            public void doConfirm() {
                            }
                        })
                        .build().show();
                return;
            }

            // A provider without skill tags is sent to tag selection first and the switch is not
            // requested.
            if (userInfo.skillTag == null || userInfo.skillTag.size() == 0) {
                UserChooseTagsTutorActivity.start(getActivity(), true);
                return;
            }

            updateIdentity(2);
        }
    }

    private void stopCourseMusic() {
        // Removes the floating player view and stops the course music service if one is running.
        com.imuxuan.floatingview.FloatingView.get().remove();
        if (CourseMusicPlayService.getSingleTon() != null) {
            CourseMusicPlayService.getSingleTon().stopSelf();
        }
    }

    private void updateIdentity(int identity) {
        // The request needs a network; offline only shows a toast.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // The loading dialog is dismissed on every path below, both after onResponse and in
        // onFailure.
        WDProgressDialogLoading.createDialog(getActivity()).show();

        Map<String, String> params = new HashMap<>();
        // The identity is sent as a string, "1" for learner and "2" for provider, matching the
        // values onIdentityClick passes.
        params.put("curUserIdentity", "" + identity);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUpdateInfo(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                if (!response.isSuccessful()) {
                    WDProgressDialogLoading.dismissDialog();
                    showUpdateError(response.code(), response.message());
                    return;
                }
                final LoginRegisterResponse loginResp = response.body();
                if (loginResp == null) {
                    WDProgressDialogLoading.dismissDialog();
                    showUpdateError(response.code(), response.message());
                    return;
                }
                if (loginResp.code == 200) {
                    // On success the returned user is saved on a worker thread, and then the app
                    // restarts through the splash screen.
                    WDApplication.post2WorkRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(loginResp.result);
                                Gson gson = new Gson();
                                WDCommonUtil.saveSimpleUserInfo(gson.toJson(userInfo), userInfo);

                                Intent intent = new Intent(getActivity(), AccSplashsActivity.class);
                                // The splash screen is started with "extra_flag" false, then every
                                // other activity is finished so the UI is rebuilt with the new
                                // identity.
                                intent.putExtra("extra_flag", false);
                                startActivity(intent);
                                WDAppManager.getAppManager().finishAllActivityExcept(AccSplashsActivity.class);
                            } catch (Exception e) {
                                WDL.e(WD_TAG, "run: attemptLogin", e);
                            }
                        }
                    });
                } else {
                    showUpdateError(loginResp.code, loginResp.codemsg);
                }
                // Runs for both the success and the server-error branch; on success the worker
                // thread may still be saving when the dialog closes.
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUpdCurUserIdentity onFailure:", t);
                // Transport failures show the app's request-timeout text instead of a server
                // message.
                showUpdateError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void showUpdateError(int errorCode, String errorMsg) {
        // Toasts only while attached, because the callback can arrive after the fragment is gone;
        // errorCode is not used.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(errorMsg);//提示的错误信息
    }

    private void openCustomerService() {
        // Collects the user's identity, contact fields and chat options into the Sobot Information
        // object, then opens the help center with it.
        Information information = new Information();
        information.setApp_key("YOUR_SOBOT_APP_KEY");

        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        // A blank user object stands in when nothing is cached, so the field reads below do not
        // throw.
        if (userInfo == null) {
            userInfo = new WDUserBasicDetailInfo();
        }

        information.setPartnerid("" + WDApplication.getInstance().getLoginUserId());
        information.setUser_nick("" + userInfo.userNickName);
        information.setUser_name("" + userInfo.userNickName);
        information.setUser_tels("" + userInfo.mobile);
        information.setUser_emails("" + userInfo.email);
        information.setFace("" + userInfo.userAvatar);
        information.setQq("");
        information.setRemark("");
        information.setVisit_title("");
        information.setVisit_url("");
        information.setRobotCode("1");
        information.setArtificialIntelligence(false);
        information.setArtificialIntelligenceNum(5);
        information.setUseVoice(true);
        information.setUseRobotVoice(false);
        information.setService_mode(-1);

        // Typing either of these two localized phrases asks the chat to transfer to a human agent.
        HashSet<String> transferWord = new HashSet<>();
        transferWord.add(getString(R.string.po_change_customer));
        transferWord.add(getString(R.string.po_customer));
        information.setTransferKeyWord(transferWord);
        // Transfer requests are intercepted and forwarded to transfer2Operator with the
        // application context.
        SobotOption.transferOperatorInterceptor = (context, para) -> SobotApi.transfer2Operator(SobotApp.getApplicationContext(), para);

        // The transfer action and the group id use the same skill id, and curUserIdentity 1
        // selects a different id than any other identity.
        List<SobotTransferAction> sobotTransferActionsList = new ArrayList<>();
        if (1 == WDApplication.getInstance().getUserInfo().curUserIdentity) {
            sobotTransferActionsList.add(new SobotTransferAction
                    .Builder()
                    .conditionIntelligentudgement()
                    .overflow()
                    .designatedSkillId("93839307566c4497969f49f2e8b6dfc7")
                    .Build());
        } else {
            sobotTransferActionsList.add(new SobotTransferAction
                    .Builder()
                    .conditionIntelligentudgement()
                    .overflow()
                    .designatedSkillId("d7daa9def74141388cbf2357b72928c3")
                    .Build());
        }
        // The transfer rules are passed to the SDK as a JSON array serialized by Gson.
        information.setTransferAction(new Gson().toJson(sobotTransferActionsList));

        if (1 == WDApplication.getInstance().getUserInfo().curUserIdentity) {
            //学习者
            information.setGroupid("93839307566c4497969f49f2e8b6dfc7");
        } else {
            //陪练
            information.setGroupid("d7daa9def74141388cbf2357b72928c3");
        }

        information.setHideMenuLeave(false);
        information.setHideMenuSatisfaction(false);

        Map<String, String> map = new HashMap<>();
        // Sends the native, other and server languages as one custom parameter, joined with "+".
        map.put("语言", userInfo.getNativeLng() + "+" + userInfo.getOtherLng() + "+" + userInfo.getServerLng());
        information.setParams(map);

        // Only logs the unread count for this user id; the result affects nothing else.
        Log.i("ccer_kefu", "未读消息数:" + SobotApi.getUnreadMsg(SobotApp.getApplicationContext(), WDApplication.getInstance().getLoginUserId()));

        // Queue priority stays off; a back press offers to leave a message, and satisfaction
        // prompts on exit and close are turned off.
        information.setIs_Queue_First(false);//是否排队优先分配客服
        information.setShowLeftBackPop(true);//是否点击返回键，是否弹框提示留言（设置consulting_content 预设咨询内容 传一个默认的内容比如“你好”）
        information.setShowSatisfaction(false);//点击left_exit_img 是否展示满意度评价
        information.setShowCloseBtn(false); //右上角的关闭按钮
        information.setShowCloseSatisfaction(false);//点击close_img 是否展示满意度评价
        //true    满意度评价完成关闭聊天页面。
        //false    满意度评价完成继续停留在聊天页面。
        SobotApi.setEvaluationCompletedExit(SobotApp.getApplicationContext(), true);

        // The listener only logs the connection mode: robot, human agent, offline, or waiting in
        // the human queue.
        SobotApi.setChatStatusListener(mode -> {
            switch (mode) {
                case ZCServerConnectRobot:
                    //机器人聊天模式
                    Log.i("ccer_sobot", "机器人聊天模式");
                    break;
                case ZCServerConnectArtificial:
                    //转人工客服聊天模式
                    Log.i("ccer_sobot", "转人工客服聊天模式");
                    break;
                case ZCServerConnectOffline:
                    Log.i("ccer_sobot", "已离线");
                    break;
                case ZCServerConnectWaiting:
                    Log.i("ccer_sobot", "仅人工排队中");
                    break;
                default:
                    break;
            }
        });

        //在线客服抬头显示 方式和自定义文本:ShowNick：显示客服昵称  ShowRoom：显示客服技能组名称   ShowFixedText：自定义文本
        SobotApi.setChatTitleDisplayMode(SobotApp.getApplicationContext(), SobotChatTitleDisplayMode.ShowFixedText, "xy", false);

        //头像显示 默认为客服默认头像，可通过路径设置网络/本地图片
        SobotApi.setChatAvatarDisplayMode(SobotApp.getApplicationContext(), SobotChatAvatarDisplayMode.ShowCompanyAvatar
                , "https://images.pexels.com/photos/3518091/pexels-photo-3518091.jpeg?cs=srgb&dl=woman-wearing-red-beret-and-gray-long-sleeve-dress-with-wild-3518091.jpg&fm=jpg",
                true);

        SobotApi.setEvaluationCompletedExit(SobotApp.getApplicationContext(), true);

        // Opens the Sobot help center with the assembled information and the application context.
        SobotApi.openSobotHelpCenter(SobotApp.getApplicationContext(), information);
    }

    /**
     * One menu row: key drives click routing and divider rules in the adapter, iconRes is the left
     * icon, title is the localized text.
     */
    class MineItem {
        private String key;
        private int iconRes;
        private String title;
    }

    /**
     * Registers once per fragment for the "intent_apply_server" action; it needs an attached
     * activity, which onCreate provides.
     */
    private void registerApplyReceiver() {
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("intent_apply_server");
            receiver = new ApplyServerReceiver();
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Updates the apply button from a broadcast: "data" 1 shows the apply text, 2 shows the
     * pending-review text, and the switch is hidden in both cases.
     */
    class ApplyServerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver outlives the views, so it returns when they are unbound.
            if (intent == null || mTvUserApply == null) {
                return;
            }
            if ("intent_apply_server".equals(intent.getAction())) {
                // A missing extra reads as -1 and matches neither case, so the views stay as they
                // are.
                if (1 == intent.getIntExtra("data", -1)) {
                    mTvUseridentity.setVisibility(View.GONE);
                    mTvUserApply.setVisibility(View.VISIBLE);
                    mTvUserApply.setText(getString(R.string.po_provider_apply));
                } else if (2 == intent.getIntExtra("data", -1)) {
                    mTvUseridentity.setVisibility(View.GONE);
                    mTvUserApply.setVisibility(View.VISIBLE);
                    mTvUserApply.setText(getString(R.string.po_provider_applying));
                }
            }
        }
    }
}
