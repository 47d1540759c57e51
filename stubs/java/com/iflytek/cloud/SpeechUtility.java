// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (vendor SDK, not served by Maven
// Central): the SDK's start with an app id; here it only keeps the parameters it was given.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        // The params, where MSC finds the app id, are only stored; nothing is started.
        utility = new SpeechUtility(params);
        return utility;
    }
}
