package com.calvolio.andr.corelib.utils;

import android.text.TextUtils;

import com.a.a.e;
import com.calvolio.andr.corelib.finals.WDDebugConfig;

import java.util.Map;

/**
 * Log
 */

public class WDL {
    public WDL() {
    }

    public static void i(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            e.b(str, new Object[0]);
        }
    }

    public static void i(String tag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            e.b(tag).c(str, new Object[0]);
        }
    }

    public static void d(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            e.a((Object) str);
        }
    }

    public static void d(String tag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            e.b(tag).a((Object) str);
        }
    }

    public static void w(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            e.c(str);
        }
    }

    public static void w(String tag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (WDDebugConfig.getLog_IsDebug()) {
            e.b(tag).b(str, new Object[0]);
        }
    }

    public static void e(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        e.a(msg, new Object[0]);
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        e.b(tag).a(msg, new Object[0]);
    }

    public static void e(String tag, String msg, Throwable tr) {
        e.b(tag).a(tr, msg);
    }

    public static void json(String tag, String json) {
        e.b(tag).b(json);
    }

    public static void xml(String tag, String xml) {
        e.b(tag).c(xml);
    }

    public static void map(String tag, Map map) {
        e.b(tag).a(map);
    }

    public static void map(Map map) {
        e.a(map);
    }

    public static void arr(String tag, Object[] array) {
        e.b(tag).a(array);
    }

    public static void arr(Object[] array) {
        e.a(array);
    }

}
