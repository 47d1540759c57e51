/*
 * Runs the entry screen for logging in or signing up: a swipeable three-page guide, then a one-key
 * login page from the ShanYan SDK that carries ShareSDK third-party buttons and falls back to the
 * password login or sign-up screens. The login and sign-up buttons set isLoginMode and call
 * startOneKeyLogin. On a token, loginWithFlashToken posts it, saves the result on a worker thread,
 * and then onLoginSuccess picks the next screen from the user's identity. Third-party buttons run
 * through authorizePlatform to onComplete, which fills the open-id fields and hands them to the
 * presenter. isLoginMode is shared state read by the auth page text and by every fallback route.
 */
package com.calvolio.andr.popon.activity.acclogin;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.GuideNewIntroduceInfo;
import com.calvolio.andr.corelib.entity.appself.OneLoginInfo;
import com.calvolio.andr.corelib.entity.appself.ThirdExportData;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.acclogin.thirdlogin.ThirdLoginContract;
import com.calvolio.andr.popon.activity.acclogin.thirdlogin.ThirdLoginPresenter;
import com.calvolio.andr.popon.activity.main.PoUpdateActivity;
import com.calvolio.andr.popon.service.jpush.JPushManager;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.accselect.UserLoginGuideAdapter;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.apply.UserChooseTagsTutorActivity;
import com.calvolio.andr.user.login.UserLoginActivity;
import com.calvolio.andr.user.sign.UserSignActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both the ShareSDK listener for third-party authorization results and the view side of
 * ThirdLoginContract. The flash-token path also calls the contract callbacks onLoginSuccess and
 * onLoginFailed directly.
 */
public class UserLoginSelectActivity extends UserBaseActivity implements PlatformActionListener, ThirdLoginContract.View2 {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_signup)
    TextView mTvSignup;

    /**
     * One field per third-party platform, set only when its button is tapped, so that
     * removeAuthAccounts clears accounts for just the platforms used on this screen.
     */
    private Platform qqPlatform;
    private Platform weiboPlatform;
    private Platform facebookPlatform;
    private Platform twitterPlatform;
    private Platform googlePlatform;
    private Platform wechatPlatform;
    private ThirdLoginContract.Presenter presenter;
    /**
     * externalType is set by the button handler before authorization starts. openId, openNickName,
     * avatarShare and unionId are filled in onComplete, and submitThirdLogin reads all five.
     */
    private String externalType;
    private String openId;
    private String openNickName;
    private String avatarShare;
    private String unionId;
    private UserLoginGuideAdapter guideAdapter;
    /**
     * Filled once by initGuidePages with exactly three entries before the adapter is built from
     * it.
     */
    private List<GuideNewIntroduceInfo> guideInfos = new ArrayList<>();
    /**
     * true when the login button started the flow, false for sign-up. It decides the auth page
     * link text, the fallback screen and the value reported for the other-login tap.
     */
    private boolean isLoginMode;

    public static void start(Context context) {
        Intent starter = new Intent(context, UserLoginSelectActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These two window flags let the layout extend under the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.user_activity_login_select);
        ButterKnife.bind(this);
        // Asks appManager to finish every other activity it tracks, so this screen remains as the
        // entry point.
        appManager.finishAllActivityExcept(this);

        // 默认选择注册
        mTvSignup.setSelected(true);
        // initGuidePages must run before initRecyclerView so that guideInfos already holds its
        // three pages when the adapter receives it.
        mRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        presenter = new ThirdLoginPresenter(this, this);
        initGuidePages();
        initRecyclerView();
        // 强制版本更新
        if (!TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().min_compatible_version_android)) {
            // Integer.parseInt throws NumberFormatException if the configured value is not an
            // integer. For example, a build constant of 12 against a configured "15" gives 12 < 15
            // and starts the forced update; "12" or lower does nothing.
            int minCompatibleVersion = Integer.parseInt(WDApplication.getInstance().getConfigsInfo().min_compatible_version_android);
            if (WDServerFinals.FORCE_UPDATE_VERSION < minCompatibleVersion) {
                PoUpdateActivity.start(WDApplication.getApp().getApplicationContext(), true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeAuthAccounts();
    }

    /**
     * Both buttons use the fast-double-click guard. They differ only in the reported event and in
     * isLoginMode, which must be set before startOneKeyLogin because the auth page is built from
     * it.
     */
    @OnClick({R.id.tv_login, R.id.tv_signup})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                if (WDCommonUtil.isNotFastDoubleClick()) {
                    setSensorData("POLoginMainLoginClick");
                    isLoginMode = true;
                    startOneKeyLogin();
                }
                break;
            case R.id.tv_signup:
                if (WDCommonUtil.isNotFastDoubleClick()) {
                    setSensorData("POLoginMainSignClick");
                    isLoginMode = false;
                    startOneKeyLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pairs image i with caption i. The image list runs page3, page2, page1 while the captions run
     * page1 to page3, so index 0 shows the page3 image with the page1 caption.
     */
    private void initGuidePages() {
        List<Integer> imageRes = new ArrayList<>();
        List<Integer> captionRes = new ArrayList<>();
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();

        captionRes.add(R.drawable.user_guide_page1_wenzi_cn);
        captionRes.add(R.drawable.user_guide_page2_wenzi_cn);
        captionRes.add(R.drawable.user_guide_page3_wenzi_cn);


        imageRes.add(R.drawable.user_guide_page3_img);
        imageRes.add(R.drawable.user_guide_page2_img_cn);
        imageRes.add(R.drawable.user_guide_page1_img);

        // Chinese resources are the default. When the user has no saved language, the UI language
        // code decides; otherwise the saved language does. Any value other than "Chinese"
        // (case-insensitive) swaps in the English captions and the English page-2 image.
        if (TextUtils.isEmpty(userInfo.currentLanguage)) {
            String lanCode = WDCommonUtil.getUILanCode();

            if (!"Chinese".equalsIgnoreCase(lanCode)) {
                captionRes = new ArrayList<>();
                captionRes.add(R.drawable.user_guide_page1_wenzi_en);
                captionRes.add(R.drawable.user_guide_page2_wenzi_en);
                captionRes.add(R.drawable.user_guide_page3_wenzi_en);
                imageRes = new ArrayList<>();
                imageRes.add(R.drawable.user_guide_page3_img);
                imageRes.add(R.drawable.user_guide_page2_img_en);
                imageRes.add(R.drawable.user_guide_page1_img);
            }
        } else if (!"Chinese".equalsIgnoreCase(userInfo.currentLanguage)) {
            captionRes = new ArrayList<>();
            captionRes.add(R.drawable.user_guide_page1_wenzi_en);
            captionRes.add(R.drawable.user_guide_page2_wenzi_en);
            captionRes.add(R.drawable.user_guide_page3_wenzi_en);
            imageRes = new ArrayList<>();
            imageRes.add(R.drawable.user_guide_page3_img);
            imageRes.add(R.drawable.user_guide_page2_img_en);
            imageRes.add(R.drawable.user_guide_page1_img);
        }
        // The count is fixed at 3, and every branch above builds lists of exactly three, so get(i)
        // stays in range.
        for (int i = 0; i < 3; i++) {
            GuideNewIntroduceInfo info = new GuideNewIntroduceInfo();
            info.resourceId = imageRes.get(i);
            info.resource2Id = captionRes.get(i);
            guideInfos.add(info);
        }
    }

    private void initRecyclerView() {
        guideAdapter = new UserLoginGuideAdapter(this, guideInfos);
        // Horizontal list; the PagerSnapHelper attached below makes each swipe settle on a single
        // guide page.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRv.setLayoutManager(mLayoutManager);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());

        mRv.setAdapter(guideAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRv);
    }

    // Reported by AspectUtils.onLoginSelect, woven in at build time.
    private void setSensorData(String click) {
    }

    // Reported by AspectUtils.onLoginSelectType, woven in at build time.
    private void setSensorDataType(String click, String type) {
    }

    // Reported by AspectUtils.onLoginSelectCode, woven in at build time.
    private void setSensorDataCode(String click, String code) {
    }

    // Reported by AspectUtils.onLoginSelectLogin, woven in at build time.
    private void setSensorDataLogin(String loginUserId) {
    }

    /**
     * Shows a loading dialog, installs an auth page built for the current isLoginMode, then opens
     * it. The first listener reports whether the page opened. The second reports what the user did
     * on it. Code 1000 is the success value in both.
     */
    private void startOneKeyLogin() {
        WDProgressDialogLoading.createDialog(this).show();
        ShanYanUIConfig uiConfig = buildOneKeyAuthPage(this.getApplicationContext());
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, null);
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {

            @Override
            public void getOpenLoginAuthStatus(int _code, String result) {
                //拉起授权页的回调
                WDProgressDialogLoading.dismissDialog();
                // When the page fails to open, the user goes straight to the password login or
                // sign-up screen, chosen by isLoginMode, and any auth activity is finished.
                if (1000 == _code) {
                    WDL.i("VVV", "拉起授权页成功： _code==" + _code);
                } else {
                    WDL.i("VVV", "拉起授权页失败： _code==" + _code);
                    if (isLoginMode) {
                        UserLoginActivity.start(UserLoginSelectActivity.this);
                    } else {
                        UserSignActivity.start(UserLoginSelectActivity.this);
                    }
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                }
            }
        }, new OneKeyLoginListener() {

            @Override
            public void getOneKeyLoginStatus(int _code, String result) {
                // Every result code of the user's action is reported as text before branching.
                setSensorDataCode("POOneLoginClick", "" + _code);
                //用户点击授权页，点击事件和点击结果的回调
                if (1011 == _code) {
                    WDL.i("VVV", "用户点击授权页返回： _code==" + _code);
                    WDProgressDialogLoading.dismissDialog();
                } else if (1000 == _code) {
                    WDL.i("VVV", "用户点击登录获取token成功： _code==" + _code);
                    // The result JSON is parsed into OneLoginInfo and its token is sent to the
                    // server. A parse failure is only logged, and the loading dialog is not
                    // dismissed on this path.
                    try {
                        Gson gson = new Gson();
                        OneLoginInfo loginInfo = gson.fromJson(result, OneLoginInfo.class);
                        loginWithFlashToken(loginInfo.token);
                    } catch (Exception e) {
                        WDL.e(WD_TAG, "getOneKeyLoginStatus", e);
                    }
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    WDL.i("VVV", "用户点击登录获取token失败： _code==" + _code);
                    // 一键登录失败
                    showOneKeyLoginFailDialog();
                }
            }
        });
    }

    /**
     * Builds the ShanYan auth page configuration. It reads isLoginMode for the custom background's
     * other-login text, wires the third-party buttons on that background, and picks the terms and
     * privacy links by UI language. Public, but it depends on isLoginMode already being set.
     */
    public ShanYanUIConfig buildOneKeyAuthPage(Context context) {
        Drawable back_drawable = context.getResources().getDrawable(R.color.transparent);
        Drawable bar_drawable = context.getResources().getDrawable(R.color.clr_main);
        Drawable logBtn_bg_drawable = context.getResources().getDrawable(R.drawable.wd_navbar_back_white);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The loading layout is inflated as a full-size view, hidden with GONE, and passed to the
        // builder last alongside the custom background.
        LinearLayout landLay = (LinearLayout) layoutInflater.inflate(R.layout.wd_loading_dialog, null);
        LinearLayout.LayoutParams landLpt = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        landLay.setLayoutParams(landLpt);
        landLay.setVisibility(View.GONE);
        // 页面背景
        RelativeLayout home = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_ac_bg, null);
        RelativeLayout.LayoutParams homelpt = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        home.setLayoutParams(homelpt);
        // The same view shows the login wording in login mode and the sign-up wording otherwise.
        // Its click handler below follows the same mode.
        if (isLoginMode) {
            ((TextView) home.findViewById(R.id.tv_other_login)).setText(getString(R.string.shanyan_other_login));
        } else {
            ((TextView) home.findViewById(R.id.tv_other_login)).setText(getString(R.string.shanyan_other_sgin));
        }
        initThirdLoginButtons(home);

        ShanYanUIConfig uiConfig;
        String privacyUrl;
        String servicesItemsUrl;
        // A Chinese UI gets the bundled asset page for both links; any other language gets the two
        // web pages.
        if ("Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())){
            servicesItemsUrl = "file:///android_asset/privacy.html";
            privacyUrl = "file:///android_asset/privacy.html";
        } else {
            servicesItemsUrl = "https://www.langapp.example/en/terms-of-services";
            privacyUrl = "https://www.langapp.example/en/privacy-policy";
        }

        // The builder receives the animation names, colours, drawables, sizes, the two link pairs
        // with their prompt text, the custom background home and the hidden loading layout.
        uiConfig = new ShanYanUIConfig.Builder()
                .c("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .a(Color.parseColor("#20B5C0"))
                .a("")
                .b(bar_drawable)
                .b(true)
                .a(0.0F)
                .a(logBtn_bg_drawable)
                .i(false)
                .a(false)
                .c(Color.parseColor("#474747"))
                .d(200)
                .e(30)
                .b(50)
                .c(true)
                .b("")
                .h(-1)
                .c(back_drawable)
                .f(15)
                .j(48)
                .g(300)
                .i(220)
                .a(context.getString(R.string.wd_serve_items), servicesItemsUrl)
                .b(context.getString(R.string.wd_user_privacy_policy), privacyUrl)
                .a(Color.parseColor("#A29F9C"), Color.parseColor("#45d5e5"))
                .a(context.getString(R.string.shanyan_polcy_tips), "、", "、", "", "")
                .l(16)
                .e(true)
                .k(10)
                .f(false)
                .d(true)
                .p(Color.parseColor("#ffffff"))
                .g(false)
                .n(14)
                .o(-6119524)
                .m(250)
                .h(true)
                .a(home, false, false, null)
                .a(landLay)
                .build();
        return uiConfig;

    }

    /**
     * 自定义授权页
     *
     * @param home
     */
    private void initThirdLoginButtons(RelativeLayout home) {
        // Huawei is always hidden. Facebook, Google and Twitter appear only when the install's UTM
        // source equals "google", case-insensitively.
        home.findViewById(R.id.img_huawei).setVisibility(View.GONE);
        if ("google".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())) {
            home.findViewById(R.id.img_facebook).setVisibility(View.VISIBLE);
            home.findViewById(R.id.img_google).setVisibility(View.VISIBLE);
            home.findViewById(R.id.img_twitter).setVisibility(View.VISIBLE);
        } else {
            home.findViewById(R.id.img_facebook).setVisibility(View.GONE);
            home.findViewById(R.id.img_google).setVisibility(View.GONE);
            home.findViewById(R.id.img_twitter).setVisibility(View.GONE);
        }
        // Each platform handler sets externalType before authorizing, because submitThirdLogin
        // sends that value once onComplete fires.
        home.findViewById(R.id.img_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingAndCheckNetwork();
                externalType = "qq";
                qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                setSensorDataType("POLoginThirdLoginClick", "QQ");
                authorizePlatform(qqPlatform, false);
            }
        });
        home.findViewById(R.id.img_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other platforms, WeChat skips the network check and loading dialog.
                // It authorizes only when isClientValid is true and otherwise dismisses any dialog
                // and shows a toast.
                externalType = "wechat";
                wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                setSensorDataType("POLoginThirdLoginClick", "WeChat");
                if (wechatPlatform.isClientValid()) {
                    authorizePlatform(wechatPlatform, false);
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStr(getString(R.string.wd_wechat_inavailable));
                }
            }
        });
        home.findViewById(R.id.img_weibo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingAndCheckNetwork();
                externalType = "weibo";
                weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                setSensorDataType("POLoginThirdLoginClick", "Weibo");
                authorizePlatform(weiboPlatform, false);
            }
        });
        home.findViewById(R.id.img_google).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingAndCheckNetwork();
                externalType = "google";
                googlePlatform = ShareSDK.getPlatform(GooglePlus.NAME);
                setSensorDataType("POLoginThirdLoginClick", "Google");
                authorizePlatform(googlePlatform, false);
            }
        });
        home.findViewById(R.id.img_facebook).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingAndCheckNetwork();
                externalType = "facebook";
                facebookPlatform = ShareSDK.getPlatform(Facebook.NAME);
                setSensorDataType("POLoginThirdLoginClick", "Facebook");
                authorizePlatform(facebookPlatform, false);
            }
        });
        home.findViewById(R.id.img_twitter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingAndCheckNetwork();
                externalType = "twitter";
                twitterPlatform = ShareSDK.getPlatform(Twitter.NAME);
                setSensorDataType("POLoginThirdLoginClick", "Twitter");
                authorizePlatform(twitterPlatform, false);
            }
        });
        // Leaves one-key login for the password screens, reporting "0" in login mode and "1" in
        // sign-up mode, then closes the auth activity.
        home.findViewById(R.id.tv_other_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLoginMode) {
                    setSensorDataType("POOneLoginOtherClick", "0");
                    UserLoginActivity.start(UserLoginSelectActivity.this);
                } else {
                    setSensorDataType("POOneLoginOtherClick", "1");
                    UserSignActivity.start(UserLoginSelectActivity.this);
                }
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });

    }

    /**
     * Shows a single-button notice because the cancel button is hidden; cancel does nothing.
     * Confirming sends the user to the login or sign-up screen by isLoginMode and closes the auth
     * activity.
     */
    private void showOneKeyLoginFailDialog() {
        new WDCommonYesNoDialog.Builder(this)
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.shanyan_login_fail))
                .setCancelBtnVisibility(View.GONE)
                .setOkStr(getString(R.string.wd_i_know))
                .setListener(
                        new WDCommonYesNoDialog.ClickListenerInterface() {

                            @Override
                            public void doConfirm() {
                                setSensorData("POOneLoginFailConfirm");
                                if (isLoginMode) {
                                    UserLoginActivity.start(UserLoginSelectActivity.this);
                                } else {
                                    UserSignActivity.start(UserLoginSelectActivity.this);
                                }
                                OneKeyLoginManager.getInstance().finishAuthActivity();
                            }

                            @Override
                            public void doCancle() {

                            }
                        }).build().show();
    }

    /**
     * 闪验token一键登录
     */
    private void loginWithFlashToken(String flashToken) {
        // Without a network, onNetworkError shows a toast and dismisses the dialog, and no request
        // is sent.
        if (!WDCommonUtil.checkNetwork()) {
            onNetworkError();
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("flashToken", flashToken);

        WDMainHttp.getInstance().postLoginFlash(fields, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                // The session tokens, expiry and server time come from response headers, not from
                // the body. OkHttp's Headers.get returns null for an absent header, so the strings
                // stay "" only when headers is null.
                if (response.isSuccessful()) {
                    String accessToken = "";
                    String refreshToken = "";
                    String expires = "";
                    String serverTime = "";
                    Headers headers = response.headers();
                    if (headers != null) {
                        accessToken = headers.get("A-Token-Header");
                        refreshToken = headers.get("R-Token-Header");
                        expires = headers.get("A-Token-Expired-Header");
                        serverTime = headers.get("S-Time-Header");
                    }
                    // Final copies let the worker-thread Runnable below capture the header values.
                    final String accessToken0 = accessToken;
                    final String refreshToken0 = refreshToken;
                    final String expires0 = expires;
                    final String serverTime0 = serverTime;
                    LoginRegisterResponse loginRegisterResponse = response.body();
                    if (loginRegisterResponse != null) {
                        final LoginRegisterResponse.LoginRegisterInfo loginInfo = loginRegisterResponse.result;
                        // Only code 200 with a non-null result counts as success; any other body
                        // code goes to onLoginFailed with the server's message.
                        if (loginRegisterResponse.code == 200 && loginInfo != null) {
                            // Saving the user info runs on a worker thread; onLoginSuccess is
                            // posted back to the UI thread only after saveSimpleUserInfo returns.
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final WDUserBasicDetailInfo userDetailInfo = WDCommonUtil.saveUserInfoByNet(loginInfo);
                                        userDetailInfo.accessToken = accessToken0;
                                        userDetailInfo.refreshToken = refreshToken0;
                                        if (!TextUtils.isEmpty(expires0)) {
                                            // Long.valueOf throws on a non-numeric header, and the
                                            // catch below then logs it and dismisses the dialog
                                            // without calling onLoginSuccess.
                                            userDetailInfo.tokenExpiresnIn = Long.valueOf(expires0);
                                        }
                                        if (!TextUtils.isEmpty(serverTime0)) {
                                            // The value is the local clock minus the server time,
                                            // in whole seconds. For example, a local 10,000 ms
                                            // against a server 4,000 ms stores 6.
                                            userDetailInfo.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.valueOf(serverTime0)) / 1000);
                                        }
                                        Gson gson = new Gson();
                                        WDCommonUtil.saveSimpleUserInfo(gson.toJson(userDetailInfo), userDetailInfo);

                                        WDCommonUtil.initExceptionUserInfo();
                                        WDApplication.post2UIRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                onLoginSuccess(loginInfo);
                                            }
                                        });
                                        // The detail fetch starts after onLoginSuccess is posted,
                                        // so its result is saved later, on top of the login data.
                                        if (loginInfo.acct != null) {
                                            fetchUserDetail(loginInfo.acct.id);
                                        }
                                        WDCommonUtil.getSystemConfigs();
                                    } catch (Exception e) {
                                        WDL.e(WD_TAG, "run: postLoginFlash", e);
                                        WDProgressDialogLoading.dismissDialog();
                                    }
                                }
                            });
                        } else {
                            onLoginFailed(loginRegisterResponse.code, loginRegisterResponse.codemsg);
                        }
                    }
                } else {
                    // A non-2xx HTTP status passes its status code and reason phrase to
                    // onLoginFailed.
                    onLoginFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // A transport failure reaches the user as the literal text "onFailure", because
                // onLoginFailed shows the message as a toast.
                onLoginFailed(-1, "onFailure");
                WDL.e(WD_TAG, "postLoginFlash onFailure: ", t);
            }
        });
    }

    /**
     * Fetches and stores the full profile for the given id, sending it as both targetUserId and
     * userId. An empty id returns without a request. A failure, or a body without code 200 and a
     * result, is at most logged.
     */
    private void fetchUserDetail(String userId) {

        if (TextUtils.isEmpty(userId)) return;
        Map<String, String> fields = new HashMap<>();
        String accountId = userId;
        fields.put("targetUserId", accountId);
        fields.put("userId", accountId);
        WDMainHttp.getInstance().postUserDetail(fields, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    final UserDetailResponse userDetailResponse = response.body();
                    if (userDetailResponse != null && userDetailResponse.code == 200 && userDetailResponse.result != null) {
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The profile is saved on a worker thread like the login data;
                                    // an exception here is only logged.
                                    final WDUserBasicDetailInfo userDetailInfo = WDCommonUtil.saveUserInfoByNet(userDetailResponse.result);
                                    Gson gson = new Gson();
                                    WDCommonUtil.saveSimpleUserInfo(gson.toJson(userDetailInfo), userDetailInfo);
                                } catch (Exception e) {
                                    WDL.e(WD_TAG, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure: ", t);
            }
        });

    }
    /**
     * Each contract callback first returns when the activity is finishing, so no toast or
     * navigation happens after the screen goes away.
     */
    @Override
    public void onNetworkError() {
        if (isFinishingActivity()) return;
        showToastByID(R.string.wd_network_not_tip);
        WDProgressDialogLoading.dismissDialog();
    }

    @Override
    public void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo loginInfo) {
        if (isFinishingActivity()) return;
        JPushManager.getInstance().onUserLogin(this);
        WDProgressDialogLoading.dismissDialog();
        if (loginInfo != null) {
            setSensorDataLogin(WDApplication.getInstance().getLoginUserId());

            WDUserBasicDetailInfo wdUserBasicDetailInfo = WDApplication.getInstance().getUserInfo();
            if (wdUserBasicDetailInfo.curUserIdentity == 1) {
                if (TextUtils.isEmpty(wdUserBasicDetailInfo.getNativeLng()) ||
                        TextUtils.isEmpty(wdUserBasicDetailInfo.getOtherLng()) ||
                        wdUserBasicDetailInfo.learningGoals == null ||
                        wdUserBasicDetailInfo.learningGoals.size() == 0) {
                    // 如果没选语言，学习目标
                    UserChooseLanguageActivity.start(this);
                } else {
                    ARouter.getInstance().build("/po/main").navigation();
                }
            } else if (wdUserBasicDetailInfo.curUserIdentity == 2) {
                if (wdUserBasicDetailInfo.skillTag == null || wdUserBasicDetailInfo.skillTag.size() == 0) {
                    // 如果没选标签
                    UserChooseTagsTutorActivity.start(this);
                } else {
                    ARouter.getInstance().build("/po/main").navigation();
                }
            } else {
                // 如果没选语言
                UserChooseLanguageActivity.start(this);
            }
            // The target screen is started first, and then this page and the auth activity are
            // closed.
            closeLoginPage();
        }
    }

    @Override
    public void onLoginFailed(int code, String message) {
        if (isFinishingActivity()) return;
        WDProgressDialogLoading.dismissDialog();
        // The message is shown as received, which may be a server codemsg or an HTTP reason
        // phrase.
        showToastByStr(message);
    }

    @Override
    public void setPresenter(ThirdLoginContract.Presenter presenter) {
        // The constructor in onCreate already assigns presenter; this setter replaces it with
        // whichever presenter calls in.
        this.presenter = presenter;
    }

    /**
     * Shared by every third-party button except WeChat. A fast repeat tap or a missing network
     * returns early, and in those cases no loading dialog is shown.
     */
    private void showLoadingAndCheckNetwork() {
        if (!WDCommonUtil.isNotFastDoubleClick()) return;
        if (!WDCommonUtil.checkNetwork()) {
            onNetworkError();
            return;
        }
        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDProgressDialogLoading.cancelDialog();
    }

    /**
     * Registers this activity as the listener, so results arrive at onComplete, onError or
     * onCancel. All callers pass false for sso. showUser(null) starts the platform authorization.
     */
    private void authorizePlatform(Platform platform, boolean sso) {
        // 设置回调
        platform.setPlatformActionListener(this);
        platform.SSOSetting(sso);
        platform.showUser(null);
        platform.removeAccount(true);

    }

    /**
     * externalType and openId are required, and a missing one stops the call after logging. An
     * empty nickname, avatar or union id is only logged and still sent to the presenter.
     */
    private void submitThirdLogin() {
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
        presenter.loginThirdParty(externalType, openId, openNickName, avatarShare, unionId);
    }

    /**
     * Clears third-party accounts, closes the auth activity, then finishes. onDestroy calls
     * removeAuthAccounts again after finish, so the clearing can run twice.
     */
    private void closeLoginPage() {
        // 退出页面的时候移除之前的账号
        removeAuthAccounts();
        OneKeyLoginManager.getInstance().finishAuthActivity();
        finish();
    }

    private void removeAuthAccounts() {
        // Sets the remove-cookie option before checking it, so each branch below hinges on whether
        // that platform field was set on this screen.
        ShareSDK.removeCookieOnAuthorize(true);
        if (qqPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            qqPlatform.removeAccount(true);
        }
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
    }

    @Override
    public void onComplete(final Platform platform, final int i, HashMap<String, Object> hashMap) {
        if (isFinishingActivity()) return;
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                String export = platform.getDb().exportData();
                // unionId is set only when the exported data mentions "unionid"; otherwise the
                // field keeps any value from an earlier authorization on this screen.
                if (!TextUtils.isEmpty(export) && export.contains("unionid")) {
                    Gson gson = new Gson();
                    ThirdExportData thirdExportData = gson.fromJson(export, ThirdExportData.class);
                    unionId = thirdExportData.unionid;
                }
                openId = platform.getDb().getUserId(); // 获取用户账号
                openNickName = platform.getDb().getUserName();// 获取用户名字
                avatarShare = platform.getDb().getUserIcon();//获取用户头像
                WDL.i(WD_TAG, "onComplete--mOpenId--" + openId + "--mOpenNickName--" + openNickName + "--mAvaterShare--" + avatarShare + "--mUnionId--" + unionId);
                submitThirdLogin();
            }
        });

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (isFinishingActivity()) return;
        WDL.e(WD_TAG, "onError，i=" + i + ",throwable=" + throwable);
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (isFinishingActivity()) return;
        WDL.i(WD_TAG, "onCancel");
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

}
