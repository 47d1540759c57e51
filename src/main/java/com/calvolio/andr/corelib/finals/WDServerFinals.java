/*
 * Holds the API base host and database name as statics that are filled with a built-in default on
 * first read when unset or empty; the two version numbers are fixed constants.
 */
package com.calvolio.andr.corelib.finals;

import android.text.TextUtils;

public class WDServerFinals {

    // 当前版本号
    public final static short CURRENT_INTERNAL_VERSION = 20;
    public final static short FORCE_UPDATE_VERSION = 14;


    // 服务器域名(java请求服务器)
    private static String WD_JAVA_API_IP;

    // PoponDB
    private static String WD_DB_NAME;

    public static void setWdJavaApiIp(String api) {
        WD_JAVA_API_IP = api;
    }

    public static String getWDJavaApiIP() {
        // A null or empty host, including one passed to setWdJavaApiIp, is replaced by the default
        // here.
        if (TextUtils.isEmpty(WD_JAVA_API_IP)) {
            WD_JAVA_API_IP = "https://api.exampleapp.example";
        }
        return WD_JAVA_API_IP;
    }

    public static String getWDDbName() {
        // WD_DB_NAME has no setter, so this always returns the built-in name.
        if (TextUtils.isEmpty(WD_DB_NAME)) {
            WD_DB_NAME = "popon6_db_release";
        }
        return WD_DB_NAME;
    }
}
