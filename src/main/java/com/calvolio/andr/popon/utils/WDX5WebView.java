/*
 * Applies one fixed set of X5 WebView settings when the view is inflated: scripts and DOM storage
 * on, wide viewport with overview fitting, zoom off, file access on and UTF-8 as the default text
 * encoding.
 */
package com.calvolio.andr.popon.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's X5 web view with the settings its pages need: JavaScript, DOM storage, pages fitted to
 * the screen, no zoom.
 */
public class WDX5WebView extends WebView {

    /**
     * The settings are applied only through this two-argument constructor, the one layout
     * inflation calls.
     */
    public WDX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, this makes a page laid out wider than the view zoom out to
        // fit its width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
    }
}
