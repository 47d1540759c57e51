/*
 * Shows the signed-in user's third-party account links as a list and lets the user link a platform
 * that is not yet linked. On create, loadBindings fetches the current links through WDMainHttp,
 * and showBindings fills tagList, which the adapter draws. Tapping an unlinked row calls
 * authorize, which gets the ShareSDK Platform and starts doAuthorize with this activity as the
 * listener. onComplete then copies the platform's user data into the user-info fields, and
 * submitBinding posts them through postAccountBinding. A successful post marks the matching row as
 * linked in place, and onDestroy clears the stored authorization of each platform fetched while
 * the screen was open.
 */
package com.calvolio.andr.popon.activity.setting;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.ThirdExportData;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.login.AccountBindingResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Account Binding
 */

@Route(path = "/po/account_bind")
public class PoAccountBindActivity extends UserBaseActivity implements PlatformActionListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ListSimpleAdapter adapter;
    /**
     * Passed to the adapter as its data. showBindings refills it after each load and
     * markBindSuccess edits one entry, and each change is followed by notifyDataSetChanged.
     */
    private List<WDTagBean> tagList = new ArrayList<>();

    // third
    private String externalType;
    /**
     * Each platform field is set only when authorize picks that platform, so onDestroy skips the
     * ones still null.
     */
    private Platform wechatPlatform;
    private Platform facebookPlatform;
    private Platform twitterPlatform;
    private Platform weiboPlatform;
    private Platform googlePlatform;
    private Platform qqPlatform;
    // user info
    private String openId;
    /**
     * Written by onComplete from the platform's stored user data and read by submitBinding; each
     * successful authorization overwrites them.
     */
    private String openNickName;
    private String avatarShare;
    private String unionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_account_bind);
        ARouter.getInstance().inject(this);
        // ButterKnife.bind fills the @BindView fields, so it must run before the toolbar setup and
        // initView use them.
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.user_bind_third_account));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
        // initView runs first so the adapter exists when the load result arrives; the result
        // handlers skip adapter work while it is null.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // need to clear older auth authorize information
        ShareSDK.removeCookieOnAuthorize(true);
        if (weiboPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            weiboPlatform.removeAccount(true);
        }
        if (googlePlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            googlePlatform.removeAccount(true);
        }
        if (facebookPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            facebookPlatform.removeAccount(true);
        }
        if (twitterPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            twitterPlatform.removeAccount(true);
        }
        if (wechatPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            wechatPlatform.removeAccount(true);
        }
        if (qqPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            qqPlatform.removeAccount(true);
        }
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // The spinner is started through post rather than at once. It serves only as a loading
        // indicator, because the next step disables the layout, so the user cannot pull to
        // refresh.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setEnabled(false);
        WDContentLinearLayoutManager manager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        DefaultItemAnimator mDefaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(mDefaultItemAnimator);
        mRecyclerView.setLayoutManager(manager);
        // convertHead casts its data to String and convertItem casts it to WDTagBean, so every
        // entry placed in tagList must be a WDTagBean.
        adapter = new ListSimpleAdapter(this, tagList, false, R.layout.po_item_account_bind) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, Object data, int viewType, int position) {
                bindHeader(holder, (String) data, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, final Object data, final int viewType, int position) {
                bindTag(holder, (WDTagBean) data, viewType, position);
            }

            // A row whose extra is "true" is already bound and gets a click listener that does
            // nothing. Other rows start authorization. The position passed to authorize is never
            // used there.
            public void bindTag(SuperRecyclerHolder holder, final WDTagBean tag, final int viewType, final int position) {
                TextView tvThird = (TextView)holder.getViewById(R.id.tv_third);
                ImageView imgThird = (ImageView)holder.getViewById(R.id.img_third);
                TextView tvBind = (TextView)holder.getViewById(R.id.tv_bind);
                ImageView ivArrow = (ImageView)holder.getViewById(R.id.img_arrow);
                // The icon is chosen by platform id, ignoring case, from the same ids that
                // authorize matches; an unknown id such as "line" falls back to the app's own
                // icon.
                if ("wechat".equalsIgnoreCase(tag.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_weixin);
                } else if ("facebook".equalsIgnoreCase(tag.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_facebook);
                } else if ("twitter".equalsIgnoreCase(tag.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_twetier);
                } else if ("weibo".equalsIgnoreCase(tag.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_weibo);
                } else if ("google".equalsIgnoreCase(tag.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_google);
                } else if ("qq".equalsIgnoreCase(tag.id)) {
                    imgThird.setImageResource(R.drawable.wd_third_qq);
                } else {
                    imgThird.setImageResource(R.drawable.wd_ic_popon);
                }
                tvThird.setText(tag.display);

                if ("true".equalsIgnoreCase(tag.extra)) {
                    tvBind.setTextColor(ContextCompat.getColor(PoAccountBindActivity.this, R.color.clr_text_h1));
                    tvBind.setText(getString(R.string.wd_linked_success));
                    ivArrow.setVisibility(View.INVISIBLE);
                    holder.setOnItemClickListenner(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // already linked, nothing to do
                        }
                    });
                } else {
                    tvBind.setTextColor(ContextCompat.getColor(PoAccountBindActivity.this, R.color.clr_828486));
                    tvBind.setText(getString(R.string.wd_goto_linked));
                    ivArrow.setVisibility(View.VISIBLE);
                    holder.setOnItemClickListenner(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            authorize(position, tag);
                        }
                    });
                }
            }

            // Left empty, so a header row draws nothing.
            public void bindHeader(SuperRecyclerHolder holder, String data, int viewType, int position) {
            }
        };

        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        loadBindings();
    }

    /**
     * Posted the same way as the show in initView, so it queues after it. The spinner therefore
     * ends hidden even when the load fails at once, as with no network during onCreate.
     */
    private void stopRefreshing(String title) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        // Returns early while the screen is finishing, so no field or UI work runs after it
        // closes.
        if (isFinishingActivity()) {
            return;
        }

        // The work is handed to WDApplication.post2UIRunnable instead of running on the callback's
        // own thread.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {

                String exportedData = platform.getDb().exportData();
                // unionid is parsed only when the exported JSON contains that key; otherwise
                // unionId stays empty.
                unionId = null;
                if (!TextUtils.isEmpty(exportedData) && exportedData.contains("unionid")) {
                    ThirdExportData thirdExportData = (new Gson()).fromJson(exportedData, ThirdExportData.class);
                    unionId = thirdExportData.unionid;
                }
                // User id, name and icon are read from the platform's own store after showUser.
                // submitBinding stops without posting when openId is empty.
                openId = platform.getDb().getUserId();
                openNickName = platform.getDb().getUserName();
                avatarShare = platform.getDb().getUserIcon();
                WDL.i(WDBaseActivity.WD_TAG, "onComplete--mOpenId--" + openId + "--mOpenNickName--" + openNickName
                        + "--mAvaterShare--" + avatarShare
                        + "--mUnionId--" + unionId);
                submitBinding();
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (isFinishingActivity()) {
            return;
        }
        WDL.e(WD_TAG, "onError，i=" + action + ",throwable=" + throwable);
        // An error only closes the loading dialog opened in authorize; the row stays unlinked and
        // can be tapped again.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (isFinishingActivity()) {
            return;
        }
        WDL.i(WD_TAG, "onCancel");
        // A cancel behaves like an error: the dialog closes and the row stays tappable.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void authorize(int position, WDTagBean tag) {
        if (tag == null) {
            return;
        }
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
        }
        // This dialog is closed by onError, onCancel, the WeChat client check, or the response
        // handler in postAccountBinding.
        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_dialog_loading)).show();
        // Recorded before matching, so that submitBinding sends it as the platform and
        // markBindSuccess finds the row by it. For example, a tapped "qq" row posts platform=qq.
        externalType = tag.id;
        if ("wechat".equalsIgnoreCase(externalType)) {
            wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
            // WeChat needs its installed client. Without it the dialog is closed, a toast is shown
            // and no authorization starts.
            if (!wechatPlatform.isClientValid()) {
                WDProgressDialogLoading.dismissDialog();
                showToastByStr(getString(R.string.wd_wechat_inavailable));
                return;
            }
            doAuthorize(wechatPlatform, false);
        } else if ("facebook".equalsIgnoreCase(externalType)) {
            facebookPlatform = ShareSDK.getPlatform(Facebook.NAME);
            doAuthorize(facebookPlatform, false);
        } else if ("twitter".equalsIgnoreCase(externalType)) {
            twitterPlatform = ShareSDK.getPlatform(Twitter.NAME);
            doAuthorize(twitterPlatform, false);
        } else if ("weibo".equalsIgnoreCase(externalType)) {
            weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
            doAuthorize(weiboPlatform, false);
        } else if ("google".equalsIgnoreCase(externalType)) {
            googlePlatform = ShareSDK.getPlatform(GooglePlus.NAME);
            doAuthorize(googlePlatform, false);
        } else if ("qq".equalsIgnoreCase(externalType)) {
            qqPlatform = ShareSDK.getPlatform(QQ.NAME);
            doAuthorize(qqPlatform, false);
        } else {
            // Any other id only shows a fixed toast.
            showToastByStr("渠道不支持");
        }
    }

    private void doAuthorize(Platform platform, boolean silent) {
        // The listener is set first so that the result reaches onComplete, onError or onCancel.
        // silent goes to SSOSetting, and each caller here passes false.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(silent);
        // showUser(null) asks the platform for the current user's profile, which arrives through
        // the listener.
        platform.showUser(null);
        /** need to clear older auth */
        platform.removeAccount(true);
    }

    private void submitBinding() {
        // externalType and openId are required. The other three values are only logged when empty,
        // and postAccountBinding then leaves them out of the request.
        if (TextUtils.isEmpty(externalType)) {
            WDL.e(WD_TAG, "mExternalType == null");
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            WDL.e(WD_TAG, "mOpenId == null");
            return;
        }
        if (TextUtils.isEmpty(openNickName)) {
            WDL.e(WD_TAG, "mOpenNickName == null");
        }
        if (TextUtils.isEmpty(avatarShare)) {
            WDL.e(WD_TAG, "mAvaterShare == null");
        }
        if (TextUtils.isEmpty(unionId)) {
            WDL.e(WD_TAG, "mUnionId == null");
        }
        postAccountBinding(externalType, openId, avatarShare, openNickName, unionId);
    }

    private void loadBindings() {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Only the login user id is sent; the reply lists each platform with its linked state in
        // extra.
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // A successful HTTP reply with a body and code 200 goes to showBindings, and a body with
        // another code shows its codemsg. No body or an HTTP failure falls through to the HTTP
        // code and message, so a 500 reply gives showLoadError(500, message). A transport failure
        // gives code -1.
        WDMainHttp.getInstance().postBindingInfos(params, new Callback<AccountBindingResponse>() {
            @Override
            public void onResponse(Call<AccountBindingResponse> call, Response<AccountBindingResponse> response) {
                if (response.isSuccessful()) {
                    AccountBindingResponse bindingResponse = response.body();
                    if (bindingResponse != null) {
                        if (bindingResponse.code == 200) {
                            showBindings(100, true, bindingResponse.result);
                        } else {
                            showLoadError(bindingResponse.code, bindingResponse.codemsg);
                        }
                        return;
                    }
                }
                showLoadError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<AccountBindingResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBindingInfos onFailure: ", t);
                showLoadError(-1, "onFailure");
            }
        });
    }


    private void showBindings(int time, boolean numberValue, AccountBindingResponse.AccountBinding mBinding) {
        if (isFinishingActivity()) {
            return;
        }
        stopRefreshing("");

        if (tagList == null) {
            tagList = new ArrayList<>();
        }

        // The list is cleared rather than appended to, so rows from an earlier load never remain.
        if (tagList.size() > 0) {
            tagList.clear();
        }
        if (mBinding != null && mBinding.binding != null
                && mBinding.binding.size() > 0) {
            // Google, Facebook and Twitter rows are kept only when the app's utm source is
            // "google". With another source, a result of wechat, facebook, qq leaves wechat and
            // qq.
            if("google".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())){
                tagList.addAll(mBinding.binding);
            }else{
                for (WDTagBean tag : mBinding.binding) {
                    if(!"google".equalsIgnoreCase(tag.id)
                            && !"facebook".equalsIgnoreCase(tag.id)
                            && !"twitter".equalsIgnoreCase(tag.id)){
                        tagList.add(tag);
                    }
                }
            }
        }
        // An empty result switches the adapter to its empty view instead of item rows.
        if (adapter != null) {
            if (tagList != null && tagList.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showNetworkError() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
        stopRefreshing("");
        // The error view replaces the list only when no rows are present; otherwise the loaded
        // rows stay and only the toast appears.
        if (tagList == null || tagList.size() == 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                adapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showLoadError(int code, String errorBody) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(errorBody);
        stopRefreshing("");

        // Same rule as showNetworkError, but the view shows the server or HTTP message, or
        // "onFailure" after a transport error.
        if (tagList == null || tagList.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                adapter.setmCodeMsg(errorBody);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void postAccountBinding(String externalType, String openId, String avaterShare, String openNickName, String unionId) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // Here userId comes from the user info, whereas loadBindings uses getLoginUserId. Each
        // other key is added only when non-empty, so a login without unionid sends only userId,
        // platform, openId, nick and avatar.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        if (!TextUtils.isEmpty(externalType)) {
            params.put("platform", externalType);
        }
        if (!TextUtils.isEmpty(openId)) {
            params.put("openId", openId);
        }
        if (!TextUtils.isEmpty(openNickName)) {
            params.put("nick", openNickName);
        }
        if (!TextUtils.isEmpty(avaterShare)) {
            params.put("avatar", avaterShare);
        }
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
        }
        WDMainHttp.getInstance().postBindingPlatform(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava updateInfoResponse = response.body();
                    if (updateInfoResponse != null) {
                        // Success updates the row locally, without reloading the list from the
                        // server.
                        if (updateInfoResponse.code == 200) {
                            markBindSuccess();
                        } else {
                            showBindError(updateInfoResponse.code, updateInfoResponse.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                // No body or an HTTP failure reports the HTTP code and message.
                showBindError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", t);
                showBindError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void markBindSuccess() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_linked_success));

        if (tagList != null && tagList.size() > 0) {
            for (WDTagBean tag : tagList) {
                // The row is matched by externalType, ignoring case, and the loop stops at the
                // first match. bindTag then shows it as linked with a click that does nothing.
                if (!TextUtils.isEmpty(externalType) && externalType.equalsIgnoreCase(tag.id)) {
                    tag.extra = "true";
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showBindError(int code, String codemsg) {
        if (isFinishingActivity()) {
            return;
        }
        // Only a toast is shown; the row stays unlinked, so the user can tap it again.
        showToastByStr(codemsg);
    }
}
