// Stand-in for the Chuanglan (Shanyan) one-click login SDK's OneKeyLoginManager (not served by
// Maven Central), under the shrunk names the callers use (a_2 = class "a" beside package "a"). The
// carrier's one-click sign-in can't be had here: the phone check and the opening of the
// authorization page both answer with a failure code, so the app falls back to its own login.
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.d.c;
import com.chuanglan.shanyan_sdk.d.f;
import com.chuanglan.shanyan_sdk.d.g;
import com.chuanglan.shanyan_sdk.e.b;

public class a_2 {
    /** The code the SDK reports when the carrier's service can't be reached. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String UNAVAILABLE = "{\"innerDesc\":\"one-click login is not available\"}";

    private static final a_2 INSTANCE = new a_2();
    private b authThemeConfig;

    /** getInstance */
    public static a_2 a() {
        return INSTANCE;
    }

    /** getPhoneInfo */
    public void a(c listener) {
        listener.a(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    /** setAuthThemeConfig(portrait, landscape) */
    public void a(b portrait, b landscape) {
        authThemeConfig = portrait;
    }

    /** openLoginAuth: the page can't open, so only the open listener hears back. */
    public void a(boolean finishAfterLogin, g openListener, f loginListener) {
        openListener.a(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    /** finishAuthActivity */
    public void b() {
    }
}
