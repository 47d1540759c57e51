/*
 * Reads this app's version name and code from the package manager, and finds the name of the
 * process the code runs in by matching its own pid among the running app processes. isMainProcess
 * builds on that lookup. Every method needs only a Context and falls back to "", 0, null or false
 * instead of throwing.
 */
package com.calvolio.andr.corelib.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * 应用信息：版本号、版本名、当前进程
 */
public class WDAppInfo {

    /**
     * 版本名，读取失败时为空字符串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * 版本号，读取失败时为0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * 当前进程名，找不到时为null
     */
    public static String getCurProcessName(Context context) {
        // The own pid is the key, and the loop returns the first running process entry with that
        // pid.
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * 是否主进程（进程名与包名相同）
     */
    public static boolean isMainProcess(Context context) {
        // When the process name cannot be found, the lookup returns null, which does not equal the
        // package name, so the result is false.
        return TextUtils.equals(context.getPackageName(), getCurProcessName(context));
    }

    /**
     * Flags 0 asks for the basic package info only. A missing package yields null, which both
     * getters turn into their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
