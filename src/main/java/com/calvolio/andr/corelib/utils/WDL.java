/*
 * Wraps the orhanobut Logger with some gates. Info, debug and warning messages are dropped when
 * empty or when WDDebugConfig.getLog_IsDebug() is false. Error messages are dropped only when
 * empty. The throwable, JSON, XML, map and array variants pass their input straight through with
 * no check. Tagged overloads go through Logger.t(tag) before the level call.
 */
package com.calvolio.andr.corelib.utils;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.calvolio.andr.corelib.finals.WDDebugConfig;

import java.util.Map;

/**
 * Log
 */

public class WDL {
    public WDL() {
    }

    public static void i(String str) {
        // An empty or null message returns before the debug flag is read, so nothing prints even
        // in debug builds.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            Logger.i(str);
        }
    }

    public static void i(String tag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            Logger.t(tag).i(str);
        }
    }

    public static void d(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            Logger.d((Object) str);
        }
    }

    public static void d(String tag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            Logger.t(tag).d((Object) str);
        }
    }

    public static void w(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            Logger.w(str);
        }
    }

    public static void w(String tag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            Logger.t(tag).w(str);
        }
    }

    /**
     * Unlike i, d and w, errors are logged whatever the debug flag says.
     */
    public static void e(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Logger.e(msg);
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Logger.t(tag).e(msg);
    }

    /**
     * There is no empty check here, so a null message still reaches the logger along with the
     * throwable.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Logger.t(tag).e(tr, msg);
    }

    public static void json(String tag, String json) {
        Logger.t(tag).json(json);
    }

    public static void xml(String tag, String xml) {
        Logger.t(tag).xml(xml);
    }

    public static void map(String tag, Map map) {
        Logger.t(tag).d(map);
    }

    public static void map(Map map) {
        Logger.d(map);
    }

    public static void arr(String tag, Object[] array) {
        Logger.t(tag).d(array);
    }

    public static void arr(Object[] array) {
        Logger.d(array);
    }

}
