/*
 * Holds shared HTTP names: token and server-time header keys, literal action values such as
 * add/remove and Up/Down, tag category keys, paging parameter names, and the Java API base URL.
 */
package com.calvolio.andr.corelib.external.http.constants;

import com.calvolio.andr.corelib.finals.WDServerFinals;

public class WDHttpConstants {
    public static final String TOKEN_HEADER = "A-Token-Header";
    public static final String TOKEN_EXPIRED_HEADER = "A-Token-Expired-Header";
    public static final String REFRESH_TOKEN_HEADER = "R-Token-Header";
    public static final String S_TIME_HEADER = "S-Time-Header";

    /**
     * Millisecond timeouts as strings, the same form WDRetrofitManager.getClientJava parses from
     * KEY_TIMEOUT values.
     */
    private static final String FIVE_THOUSAND_MS = "5000";
    private static final String TEN_THOUSAND_MS = "10000";
    private static final String FIFTEEN_THOUSAND_MS = "15000";
    private static final String TWENTY_THOUSAND_MS = "20000";

    public static final String FOLLOW_ADD = "add";
    public static final String FOLLOW_REMOVE = "remove";
    public static final String TRIBE_FOLLOW_ADD = "follow";
    public static final String TRIBE_FOLLOW_REMOVE = "cancel_follow";
    public static final String UP = "Up";
    public static final String DOWN = "Down";

    public static final String TAG_NATIVE_LANGUAGES = "native_languages";
    public static final String TAG_STUDY_LANGUAGES = "learning_languages";
    public static final String TAG_LANGUAGES = "languages";
    public static final String TAG_INDUSTRY = "industries";
    public static final String TAG_REGIONS = "regions";

    public static final String REFRESH = "Refresh";

    public static final String TAG_STUDY_LANGUAGES_GRADE = "user_language_levels_v2";

    public static final String PARAMS_JAVA_PAGE_NUM = "pn";
    public static final String PARAMS_JAVA_PAGE_SIZE = "ps";

    /**
     * Appends "/" because Retrofit's baseUrl rejects a URL whose path does not end in a slash.
     * Relative endpoint paths then resolve under it.
     */
    public static String getJavaEndPointWithVersion() {
        return WDServerFinals.getWDJavaApiIP() + "/";
    }
}
