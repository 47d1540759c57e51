/*
 * Build-time debug flags plus three runtime switches (log, toast, earth lag), each cached in a
 * static short and backed by a stored preference. A cache value of 0 means off, 1 means on and -1
 * means reload. Each setter writes its preference and sets the cache to -1; the next matching
 * getter then reads the preference once, caches 0 or 1 and returns it. Getters return false if
 * anything throws.
 */
package com.calvolio.andr.corelib.finals;

import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

public class WDDebugConfig {

    /******* STAGING DEV 开关 **********/
    public static final boolean ServerFinal_debug = false;

    /******* 文件写入本地开关*************/
    public static final boolean FileContants_debug = false;

    /******** 更新日志开关 ****************/
    public static final boolean IS_UPDATE_LOG = true;

    public static final boolean IS_OPEN_SENSORS = true;


    // log开关
    public static short Log_IsDebug;

    // log屏Toast屏幕
    private static short Toast_IsDebug;

    // earth lag(卡顿) 开关
    private static short Earth_IsDebug = 1;// 0 false; 1 true; -1 初始状态

    // Log
    public static boolean getLog_IsDebug() {
        try {
            // The preference is read only while the cache is -1; after that, every call answers
            // from the cached 0 or 1 until a setter resets it.
            if (Log_IsDebug == -1) {
                boolean isLogDebug = WDPreferenceUtils.getPrefBoolean("set_log_isdebug", false);
                if (!isLogDebug) {
                    Log_IsDebug = 0;
                } else {
                    Log_IsDebug = 1;
                }
            }
            if (Log_IsDebug == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static void setLog_IsDebug(boolean isDebug) {
        try {
            // The cache is marked stale before the write, so even if the write throws, the next
            // get rereads whatever value is stored.
            Log_IsDebug = -1;
            if (isDebug) {
                WDPreferenceUtils.setPrefBoolean("set_log_isdebug", true);
            } else {
                WDPreferenceUtils.setPrefBoolean("set_log_isdebug", false);
            }
        } catch (Exception e) {
        }
    }

    // Toast
    public static boolean getToast_IsDebug() {
        try {
            if (Toast_IsDebug == -1) {
                boolean isToastDebug = WDPreferenceUtils.getPrefBoolean("set_toast_isdebug", false);
                if (!isToastDebug) {
                    Toast_IsDebug = 0;
                } else {
                    Toast_IsDebug = 1;
                }
            }
            if (Toast_IsDebug == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static void setToast_IsDebug(boolean isDebug) {
        try {
            Toast_IsDebug = -1;
            if (isDebug) {
                WDPreferenceUtils.setPrefBoolean("set_toast_isdebug", true);
            } else {
                WDPreferenceUtils.setPrefBoolean("set_toast_isdebug", false);
            }
        } catch (Exception e) {
        }
    }

    // Earth Lag(卡顿)
    public static boolean getEarth_IsDebug() {
        try {
            if (Earth_IsDebug == -1) {
                // The preference default here is true, while the log and toast switches default to
                // false.
                boolean isEarthDebug = WDPreferenceUtils.getPrefBoolean("set_earth_isdebug", true);
                if (!isEarthDebug) {
                    Earth_IsDebug = 0;
                } else {
                    Earth_IsDebug = 1;
                }
            }
            if (Earth_IsDebug == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    // 存储的值与传入的值相反
    public static void setEarth_IsDebug(boolean isDebug) {
        try {
            // Example: setEarth_IsDebug(true) stores false, so the following getEarth_IsDebug()
            // reloads and returns false.
            Earth_IsDebug = -1;
            if (isDebug) {
                WDPreferenceUtils.setPrefBoolean("set_earth_isdebug", false);
            } else {
                WDPreferenceUtils.setPrefBoolean("set_earth_isdebug", true);
            }
        } catch (Exception e) {
        }
    }
}
