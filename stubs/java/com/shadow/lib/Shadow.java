// Stand-in for com.shadow.lib.Shadow (an ad / web-overlay library, not served by Maven Central).
// Its service can't be had: asked to show its web view or banner over an activity, it shows none.
package com.shadow.lib;

import android.app.Activity;

public class Shadow {
    private static final Shadow INSTANCE = new Shadow();

    public static Shadow sharedInstance() {
        return INSTANCE;
    }

    public void showWebView(Activity activity) {
    }

    public void showBanner(Activity activity) {
    }
}
