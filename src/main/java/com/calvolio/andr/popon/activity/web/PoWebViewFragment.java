/*
 * Embeds the same kind of typed web page as a fragment, with h5Type and the url list taken from
 * the arguments that newInstance sets. onViewCreated looks up the container and progress bar,
 * creates the web view and then resolves and loads the page in loadPageUrl; both onDestroyView and
 * onDestroy tear the web view down. Unlike the activity, it has no navigation hooks, loads nothing
 * for type_service_faq, has no book help types, and sets no hardware acceleration or autoplay. For
 * page video it puts a black full-screen holder on the host activity's window and toggles that
 * window's full-screen flag.
 */
package com.calvolio.andr.popon.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.utils.WDX5WebView;

public class PoWebViewFragment extends WDBaseFragment {
    private ProgressBar progressBar;
    /**
     * Built in initWebView and set to null by destroyWebView, which makes repeated teardown a
     * no-op.
     */
    private WDX5WebView webView;
    protected static final FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set only by loadPageUrl. It stays null for type_link, type_service_faq and unmatched types,
     * so the shared load step is skipped.
     */
    private String url;
    private String h5Type;
    private String[] urls;
    private FrameLayout fullscreenHolder;
    /**
     * Non-null only while a page-supplied custom view is shown. It acts as the show and hide flag.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private FrameLayout webContainer;

    public static PoWebViewFragment newInstance(String h5Type, String... urls) {
        // The varargs array is stored as a Serializable and read back in onCreate with a String[]
        // cast.
        PoWebViewFragment fragment = new PoWebViewFragment();
        Bundle args = new Bundle();
        args.putString("arg_h5_type", h5Type);
        args.putSerializable("arg_url", urls);
        fragment.setArguments(args);
        return fragment;
    }

    public PoWebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, h5Type and urls stay null, so loadPageUrl matches no branch and loads
        // nothing.
        if (getArguments() != null) {
            h5Type = getArguments().getString("arg_h5_type");
            urls = (String[]) getArguments().getSerializable("arg_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wd_fragment_webview, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up here because initWebView needs webContainer and progressBar already
        // set.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_loading);
        webContainer = (FrameLayout) view.findViewById(R.id.fl_webView);

        // 初始化数据
        initWebView();
        // The web view must exist before loadPageUrl, since its branches call webView.loadUrl.
        loadPageUrl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown happens when the view goes away. The call in onDestroy then finds webView null
        // and does nothing.
        destroyWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    private void destroyWebView() {
        try {
            if (webContainer != null && webView != null) {
                // Empty content replaces the current page and history is cleared before the view
                // leaves its container.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();

                webContainer.removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load page url
     */
    private void loadPageUrl() {

        // Private here, so unlike the activity it cannot be overridden.
        if (TextUtils.equals("type_common", h5Type)) {
            // type_common loads the first url as given; an empty or missing list leaves url null.
            if (urls != null && urls.length > 0) {
                url = urls[0];
            }
        } else if (TextUtils.equals("type_privite", h5Type)) {
            // For Chinese UI the privacy page is a bundled asset. Otherwise "type_items" as the
            // first url selects the service terms page over the privacy page.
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
            // The url list must be non-empty but is never read. Example: identity 2 gives
            // "…&id=U&identity=teacher", and any other identity gives identity=student.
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
            // FAQ 页面在此不加载
        } else if (TextUtils.equals("type_link", h5Type)) {
            if (urls != null && urls.length > 0) {
                // The known names map to fixed profile pages, and anything else loads as given.
                // url is not set, so the load block below is skipped.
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
            // "a?x=1" becomes "a?x=1&lang=L", and "a" becomes "a?lang=L". The config value must be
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
            if (aboutUrl.contains("?")) {
                sb.append("&lang=");
            } else {
                sb.append("?lang=");

            }
            sb.append(WDCommonUtil.getUILanCode());
            url = sb.toString();
        } else if (TextUtils.equals("type_sever_level", h5Type)) {
            StringBuilder sb = new StringBuilder();
            // The query always starts with "?", followed by token, UI language, userId and native
            // language.
            sb.append(WDApplication.getInstance().getConfigsInfo().popon_tutor_note_url);
            sb.append("?token=").append(WDApplication.getInstance().getUserInfo().accessToken);
            sb.append("&lang=").append(WDCommonUtil.getUILanCode());
            sb.append("&userId=").append(WDApplication.getInstance().getUserInfo().userId);
            sb.append("&nlang=").append(WDApplication.getInstance().getUserInfo().getNativeLng());
            url = sb.toString();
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

        WDL.d(WD_TAG, "mType=" + h5Type);
        // 不打印带 token 的查询参数
        WDL.d(WD_TAG, "mUrl=" + (url == null ? null : url.split("\\?")[0]));

        //解决webview cookie
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();

    }

    /**
     * 启用支持javascript
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Created with the fragment's context and added to fill the FrameLayout container.
        webView = new WDX5WebView(getContext(), null);
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initProgressBar();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the view never follows a link by itself. Only http links are
            // reloaded, and every other scheme is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 覆盖网页拦截
                WDL.d("hdl", "url=" + url);

                if (TextUtils.isEmpty(url))
                    return true;

                // The service-level custom links are only recognised here. No handler or hook runs
                // for any of them.
                if (TextUtils.equals("type_sever_level", h5Type)) {
                    if (url.contains("popon://poApplyServiceAction?params=")) {
                        // 申请服务等级
                    } else if (url.contains("popon://poUpgradeAction")) {
                        // 升级服务等级
                    } else if (url.contains("popon://poMoreServiceLevelAction")) {
                        // 更多服务等级
                    }
                }

                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // The bar shows again on each page start and is hidden once progress reaches 100.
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
                    // Only an error code equal to 404 shows a toast. Every other code is ignored.
                    showToastByStr("404");
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Values below 100 move the bar, and 100 hides it.
                if (i < 100) {
                    progressBar.setProgress(i);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame, so nothing is drawn over video while it loads.
                FrameLayout frameLayout = new FrameLayout(getContext());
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

        // getActivity is used for the window, so this works only while the fragment is attached to
        // an activity.
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(getContext());
        fullscreenHolder.addView(view, matchParams);
        decor.addView(fullscreenHolder, matchParams);

        customView = view;
        // false means enter full screen; the flag is set on the host activity's window.
        setFullscreen(false);
        customViewCallback = callback;
    }


    private void hideCustomView() {
        // Returns at once when nothing is shown, so a repeated hide is a no-op.
        if (customView == null) {
            return;
        }

        // Flags are restored and the holder removed before state is cleared and the page is
        // notified.
        setFullscreen(true);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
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
            // Black fills the screen around video that does not cover it.
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch, so none passes through to the fragment's page underneath.
            return true;
        }

    }


    //false 进入全屏，true 退出全屏
    private void setFullscreen(boolean restore) {
        // restore=true clears FLAG_FULLSCREEN, and false sets it. The mask leaves the activity's
        // other window flags unchanged.
        int flags = restore ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
