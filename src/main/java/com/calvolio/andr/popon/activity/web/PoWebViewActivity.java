/*
 * Shows one embedded web page picked by an h5Type string from the launching Intent, with an
 * optional list of URL strings. onCreate reads the extras, picks a toolbar title from the type,
 * builds the web view in initWebView and then calls loadPageUrl. loadPageUrl turns the type into a
 * fixed address, an asset file, or an address built from application config and user info, then
 * loads it. The web view client catches every navigation, passes custom links to the overridable
 * onServerAction and onUrlIntercepted hooks, and reloads http links in place. The chrome client
 * moves the progress bar and swaps page video into a black full-screen holder on the window's
 * decor view.
 */
package com.calvolio.andr.popon.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.ServerActionParams;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.utils.WDX5WebView;

/**
 * Web view
 */
@Route(path = "/po/web")
public class PoWebViewActivity extends WDBaseActivity {
    private Toolbar toolbar;
    /**
     * One shared fill-parent params object, used both to add the page's custom view to the holder
     * and to add the holder to the decor view.
     */
    protected static final FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private ProgressBar progressBar;
    /**
     * Built in code rather than inflated, so destroyWebView can detach and destroy it. The field
     * is null after destruction, which onBackPressed checks.
     */
    private WDX5WebView webView;

    private RelativeLayout webContainer;

    private FrameLayout fullscreenHolder;
    /**
     * Non-null exactly while a page-supplied custom view is on screen. showCustomView and
     * hideCustomView use it as their only flag.
     */
    private View customView;
    /**
     * Kept so hideCustomView can tell the page that its custom view is gone.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The address picked by loadPageUrl. It stays null for type_link, which loads directly, and
     * for unmatched types, so the shared load step is skipped.
     */
    private String url;
    public String h5Type;
    public String[] urls;

    /**
     * Opens the web page of the given type.
     *
     * @param context
     */
    public static void start(Context context, String h5Type, String... urls) {
        // Because urls is varargs, it is always stored as a String array extra. start(ctx, type)
        // with no urls stores an empty array.
        Intent intent = new Intent(context, PoWebViewActivity.class);
        intent.putExtra("wd_extra_h5_type", h5Type);
        intent.putExtra("wd_extra_url", urls);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_my_web_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_loading);
        webContainer = (RelativeLayout) findViewById(R.id.fl_webView);

        h5Type = getIntent().getStringExtra("wd_extra_h5_type");
        // The array read covers extras put by start. The getStringExtra check covers callers that
        // put a single String instead, and wraps it as a one-element array so later code can read
        // urls[0].
        urls = getIntent().getStringArrayExtra("wd_extra_url");
        if (getIntent().getStringExtra("wd_extra_url") != null) {
            urls = new String[]{getIntent().getStringExtra("wd_extra_url")};
        }

        // The page view is reported under the fixed name "POWebviewPage" with the h5Type, before
        // any title or page work.
        trackPageView("POWebviewPage", h5Type);

        // Unknown types and type_service_faq keep this empty title. type_link shows its raw first
        // url as the title.
        String strTitle = "";
        // Chinese UI always gets the privacy title. Other languages get the service terms title
        // only when urls[0] is "type_items", which matches the page choice in loadPageUrl.
        if (TextUtils.equals("type_privite", h5Type)) {
            if ("Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())) {
                strTitle = getString(R.string.wd_user_privacy_policy);
            } else {
                if (urls != null && urls.length > 0 && "type_items".equals(urls[0])) {
                    strTitle = getString(R.string.wd_serve_items);
                } else {
                    strTitle = getString(R.string.wd_user_privacy_policy);
                }

            }
        } else if (TextUtils.equals("type_gcp", h5Type)) {
            strTitle = getString(R.string.gcp);
        } else if (TextUtils.equals("type_service_faq", h5Type)) {
            // FAQ 页面不设置标题
        } else if (TextUtils.equals("type_link", h5Type)) {
            if (urls != null && urls.length > 0) {
                strTitle = urls[0];
            }
        } else if (TextUtils.equals("type_popcoin", h5Type)) {
            strTitle = getString(R.string.wd_common_problem);
        } else if (TextUtils.equals("type_about_poptutor", h5Type)) {
            strTitle = getString(R.string.wd_about);
        } else if (TextUtils.equals("type_sever_level", h5Type)) {
            strTitle = getString(R.string.wd_sever_level);
        }
        toolbar.setTitle(strTitle);

        // The toolbar must become the action bar before the home arrow can reach
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // initWebView must run first, because every branch of loadPageUrl ends in webView.loadUrl,
        // which would fail on a null view.
        initWebView();
        loadPageUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    private void destroyWebView() {
        try {
            if (webContainer != null && webView != null) {
                // Loading empty content ends the current document before the view is removed.
                // Clearing history then leaves no earlier page behind.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();

                webContainer.removeView(webView);
                webView.destroy();
                // Setting the field to null makes a repeated call a no-op, because the null check
                // fails.
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar arrow goes through onBackPressed, so it steps back through web history
            // before it closes the screen.
            case android.R.id.home:
                onBackPressed();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            default:
                // Other items go to the base class. Both paths report the item to analytics only
                // after handling it.
                boolean handled = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return handled;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first. The activity closes only when there is no earlier
        // page, or after the view was destroyed.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * load page url
     */
    protected void loadPageUrl() {

        // Each branch either sets url for the shared load step at the end or, for type_link, loads
        // at once. A type that matches no branch leaves url null, so nothing loads.
        if (TextUtils.equals("type_common", h5Type)) {
            if (urls != null && urls.length > 0) {
                url = urls[0];
            }
        } else if (TextUtils.equals("type_privite", h5Type)) {
            if ("Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())) {
                url = "file:///android_asset/privacy.html";
            } else {
                if (urls != null && urls.length > 0 && "type_items".equals(urls[0])) {
                    url = "https://www.app.example/en/terms-of-services";
                } else {
                    url = "https://www.app.example/en/privacy-policy";
                }

            }
        } else if (TextUtils.equals("type_gcp", h5Type)) {
            // The url list must be non-empty, though its content is never read. Example: identity
            // 2 gives "…?token=T&lang=L&id=U&identity=teacher", and any other identity gives
            // identity=student.
            if (urls != null && urls.length > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(WDApplication.getInstance().getConfigsInfo().user_gcp_url);
                sb.append("?token=").append(WDApplication.getInstance().getUserInfo().accessToken);
                sb.append("&lang=").append(WDCommonUtil.getUILanCode());
                sb.append("&id=").append(WDApplication.getInstance().getUserInfo().userId);
                if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
                    sb.append("&identity=").append("teacher");
                } else {
                    sb.append("&identity=").append("student");
                }

                url = sb.toString();
            }
        } else if (TextUtils.equals("type_service_faq", h5Type)) {
            // This branch needs no urls. It only adds the UI language to the configured helper
            // address.
            url = WDApplication.getInstance().getConfigsInfo().popon_helper_url + "?lang=" + WDCommonUtil.getUILanCode();
        } else if (TextUtils.equals("type_link", h5Type)) {
            if (urls != null && urls.length > 0) {
                // The names "twitter", "facebook" and "weibo" map to fixed profile pages. Any
                // other value is loaded as given. url is not set here, so the final load block
                // does nothing for this type.
                if (TextUtils.equals(urls[0], "twitter")) {
                    webView.loadUrl("https://twitter.com/exampleapp");
                } else if (TextUtils.equals(urls[0], "facebook")) {
                    webView.loadUrl("https://www.facebook.com/exampleapp/");
                } else if (TextUtils.equals(urls[0], "weibo")) {
                    webView.loadUrl("http://weibo.com/exampleapp");
                } else {
                    webView.loadUrl(urls[0]);
                }
            }

        } else if (TextUtils.equals("type_popcoin", h5Type)) {
            StringBuilder sb = new StringBuilder();
            String popcoInsUrl = WDApplication.getInstance().getConfigsInfo().popcoin_instructions_url;
            sb.append(popcoInsUrl);
            // The separator depends on whether the configured address already has a query. "a?x=1"
            // becomes "a?x=1&lang=L", and "a" becomes "a?lang=L". The config value must be
            // non-null, or contains throws.
            if (popcoInsUrl.contains("?")) {
                sb.append("&lang=");
            } else {
                sb.append("?lang=");

            }
            sb.append(WDCommonUtil.getUILanCode());
            url = sb.toString();
        } else if (TextUtils.equals("type_about_poptutor", h5Type)) {
            StringBuilder sb = new StringBuilder();
            String aboutUrl = WDApplication.getInstance().getConfigsInfo().popon_profile_url;
            sb.append(aboutUrl);
            // This uses the same separator rule as the popcoin branch, applied to the profile
            // address.
            if (aboutUrl.contains("?")) {
                sb.append("&lang=");
            } else {
                sb.append("?lang=");

            }
            sb.append(WDCommonUtil.getUILanCode());
            url = sb.toString();
        } else if (TextUtils.equals("type_sever_level", h5Type)) {
            StringBuilder sb = new StringBuilder();
            sb.append(WDApplication.getInstance().getConfigsInfo().popon_tutor_note_url);
            // The query always starts with "?" here. It carries token, UI language, userId and the
            // user's native language in that order.
            sb.append("?token=").append(WDApplication.getInstance().getUserInfo().accessToken);
            sb.append("&lang=").append(WDCommonUtil.getUILanCode());
            sb.append("&userId=").append(WDApplication.getInstance().getUserInfo().userId);
            sb.append("&nlang=").append(WDApplication.getInstance().getUserInfo().getNativeLng());
            url = sb.toString();
        } else if (TextUtils.equals("type_book_stu", h5Type)) {
            // The two book help types differ only in the fixed path for students or tutors, each
            // with the UI language added.
            url = "https://api1.app.example/statics/ToC/bookHelpStu/index.html?lang=" + WDCommonUtil.getUILanCode();
        } else if (TextUtils.equals("type_book_tutor", h5Type)) {
            url = "https://api1.app.example/statics/ToC/bookHelpTea/index.html?lang=" + WDCommonUtil.getUILanCode();
        }

        if (!TextUtils.isEmpty(url)) {
            /**
             * 如果不增加版本说明 就替换不兼容策略
             */
            if (url.toLowerCase().contains("is_all_app_compatible")) {
                url = url.replace("is_all_app_compatible=0", "is_all_app_compatible=2");
            }
            webView.loadUrl(url);
        }

        //解决webview cookie
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    /**
     * 启用支持javascript
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        try {
            // Failure to set the hardware acceleration flag is swallowed on purpose, so web view
            // setup still goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        webView = new WDX5WebView(this, null);
        // The web view fills the RelativeLayout container that the layout provides.
        webContainer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // This must run after findViewById has set progressBar in onCreate.
        initProgressBar();

        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page media start without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 覆盖网页拦截
                WDL.d("hdl", "url=" + url);

                if (TextUtils.isEmpty(url))
                    return true;

                if (TextUtils.equals("type_sever_level", h5Type)) {
                    // For type_sever_level, only the apply action is parsed and passed on. The
                    // upgrade and more-levels links are recognised but nothing runs for them.
                    if (url.contains("popon://poApplyServiceAction?params=")) {
                        // 申请服务等级
                        try {
                            String[] actionParams = url.split("=");
                            if (actionParams.length > 1) {
                                ServerActionParams params = new Gson().fromJson(actionParams[1], ServerActionParams.class);
                                onServerAction(params);
                            }
                        } catch (Exception e) {
                            WDL.e(WD_TAG, h5Type + ":", e);
                        }
                    } else if (url.contains("popon://poUpgradeAction")) {
                        // 升级服务等级
                    } else if (url.contains("popon://poMoreServiceLevelAction")) {
                        // 更多服务等级
                    }
                } else if (TextUtils.equals("type_gcp", h5Type)) {
                    // For type_gcp, every link goes to the hook before the http check, including
                    // ordinary http links that are then reloaded as well.
                    onUrlIntercepted(url);
                }

                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // The bar shows again on each new page. The chrome client hides it once progress
                // reaches 100.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                //返回404时提示
                if (i == 404) {
                    showToastByStr("404");
                }
            }

        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Values below 100 move the bar. 100 hides it until the next onPageStarted.
                if (i < 100) {
                    progressBar.setProgress(i);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty full-size frame each time, so no loading indicator is drawn
                // over video.
                FrameLayout frameLayout = new FrameLayout(PoWebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                showCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            }
        });
    }

    private void initProgressBar() {
        // A maximum of 100 matches the percent values given to onProgressChanged.
        progressBar.setMax(100);
    }

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The holder goes on the window's decor view, so it covers the toolbar and the status area
        // as well as the page.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(this);
        fullscreenHolder.addView(view, matchParams);
        decor.addView(fullscreenHolder, matchParams);

        customView = view;
        // false means enter full screen, as noted on setFullscreen.
        setFullscreen(false);
        customViewCallback = callback;
    }


    private void hideCustomView() {
        // With nothing shown this returns at once, so a second hide is a no-op.
        if (customView == null) {
            return;
        }

        // Flags are restored and the holder detached before state is cleared, and only then is the
        // page told the custom view is hidden.
        setFullscreen(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    //全屏容器界面
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // The black background shows around video that does not fill the screen.
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Every touch that reaches the holder is consumed, so none falls through to the page
            // underneath.
            return true;
        }

    }


    //false 进入全屏，true 退出全屏
    private void setFullscreen(boolean restore) {
        // restore=true passes 0, which clears the flag. The mask limits the change to
        // FLAG_FULLSCREEN, so other window flags stay as they are.
        int flags = restore ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void trackPageView(String pageName, String type) {

    }

    /**
     * 申请服务等级时回调
     *
     * @param serverActionParams 操作参数
     */
    protected void onServerAction(ServerActionParams serverActionParams) {
    }

    /**
     * 当网页拦截的时候回调
     *
     * @param url 拦截的网址
     */
    protected void onUrlIntercepted(String url) {
    }

}
