/*
 * Static helpers that read and write app settings through Android SharedPreferences, each opened
 * from the application context returned by WDApplication.getApp(). Plain typed values live in the
 * default preferences file. User info, config info and one token each get their own named file,
 * which is wiped before every write, so each of those files holds at most one entry. The JSON
 * getters parse with Gson and also push the result into the WDApplication instance, so reading
 * them changes app-wide state.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDSystemConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;

/**
 * SharedPreference工具类
 */
public class WDPreferenceUtils {
    /**
     * 获取string数据
     */
    public static String getPrefString(String key, final String defaultValue) {
        // Each call looks up the default preferences file again; nothing is cached in this class.
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        return settings.getString(key, defaultValue);
    }

    /**
     * 保存string数据
     */
    public static void setPrefString(String key, final String value) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getPrefString sees the new value even before the write finishes.
        settings.edit().putString(key, value).apply();
    }

    /**
     * 获取boolean数据
     */
    public static boolean getPrefBoolean(String key, final boolean defaultValue) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * Tells an absent key apart from one stored with the same value as a getter's default; for
     * example, getPrefBoolean(k, false) returns false both when k is missing and when false was
     * saved.
     */
    public static boolean hasKey(String key) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        return settings.contains(key);
    }

    /**
     * 保存boolean数据
     */
    public static void setPrefBoolean(String key, final boolean value) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        settings.edit().putBoolean(key, value).apply();
    }

    /**
     * 保存int数据
     */
    public static void setPrefInt(String key, final int value) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        settings.edit().putInt(key, value).apply();
    }

    /**
     * 获取int数据
     */
    public static int getPrefInt(String key, final int defaultValue) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        // If the key holds a value of another type, for example one saved with setPrefLong,
        // SharedPreferences throws ClassCastException instead of returning the default.
        return settings.getInt(key, defaultValue);
    }

    /**
     * 保存Float数据
     */
    public static void setPrefFloat(String key, final float value) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        settings.edit().putFloat(key, value).apply();
    }

    /**
     * 获取Float数据
     */
    public static float getPrefFloat(String key, final float defaultValue) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        return settings.getFloat(key, defaultValue);
    }

    /**
     * 保存long数据
     */
    public static void setPrefLong(String key, final long value) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        settings.edit().putLong(key, value).apply();
    }

    /**
     * 获取long数据
     */
    public static long getPrefLong(String key, final long defaultValue) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        return settings.getLong(key, defaultValue);
    }

    /**
     * 清除缓存
     */
    public static void clearPreference(Context context, final SharedPreferences p) {
        // Clears every key in the preferences object passed in, which need not be the default
        // file.
        final SharedPreferences.Editor editor = p.edit();
        editor.clear();
        editor.apply();
    }

    public static void setUserInfoFromShared(String object) {
        final SharedPreferences mUserInfo = WDApplication.getApp().getSharedPreferences("wd_shared_userinfo_63",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = mUserInfo.edit();
        // A non-empty value replaces the whole file content, leaving only "wd_user_info_63"; null
        // or "" just empties the file, which getUserInfoFromShared then reports as null.
        if (!TextUtils.isEmpty(object)) {
            // Both apply() calls go through the same editor: the first commits the clear, the
            // second commits the single put.
            editor.clear().apply();
            editor.putString("wd_user_info_63", object).apply();
        } else {
            editor.clear().apply();
        }
    }

    public static WDUserBasicDetailInfo getUserInfoFromShared() {
        final SharedPreferences mUserInfo = WDApplication.getApp().getSharedPreferences("wd_shared_userinfo_63",
                Context.MODE_PRIVATE);
        String object = mUserInfo.getString("wd_user_info_63", null);
        // TextUtils.isEmpty covers both a missing key (null default) and a stored empty string,
        // giving null in either case.
        if (!TextUtils.isEmpty(object)) {
            final Gson gson = new Gson();
            // Malformed JSON makes Gson throw, and the exception is not caught here.
            final WDUserBasicDetailInfo info = gson.fromJson(object, WDUserBasicDetailInfo.class);
            // Side effect: the parsed object also becomes the app-wide user info, so a caller that
            // only reads still updates WDApplication.
            WDApplication.getInstance().setUserInfo(info);
            return info;
        }
        return null;
    }

    public static WDSystemConfigsInfo getConfigsInfoFromShared() {
        final SharedPreferences mSpf = WDApplication.getApp().getSharedPreferences("shared_configsinfo", Context.MODE_PRIVATE);
        String object = mSpf.getString("configs_info", null);
        if (!TextUtils.isEmpty(object)) {
            final Gson gson = new Gson();
            final WDSystemConfigsInfo info = gson.fromJson(object, WDSystemConfigsInfo.class);
            // Same pattern as the user info getter: parse, publish to WDApplication, return; null
            // when nothing is stored.
            WDApplication.getInstance().setConfigsInfo(info);
            return info;
        }
        return null;
    }

    public static void setConfigsInfoFromShared(String object) {
        final SharedPreferences mSpf = WDApplication.getApp().getSharedPreferences("shared_configsinfo", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = mSpf.edit();
        // Same replace-or-clear rule as setUserInfoFromShared, applied to the shared_configsinfo
        // file.
        if (!TextUtils.isEmpty(object)) {
            editor.clear().apply();
            editor.putString("configs_info", object).apply();
        } else {
            editor.clear().apply();
        }
    }

    public static String getRongCloudTokenFromShared() {
        // The token file is opened with MODE_MULTI_PROCESS, so it is reread from disk on open and
        // a value written by another process of the app can be seen; the setter opens it the same
        // way. Returns null when unset.
        final SharedPreferences mSpf = WDApplication.getApp().getSharedPreferences("rongcloudtoken", Context.MODE_MULTI_PROCESS);
        return mSpf.getString("rongcloudtoken", null);
    }

    public static void setRongCloudTokenFromShared(String object) {
        final SharedPreferences mSpf = WDApplication.getApp().getSharedPreferences("rongcloudtoken", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor editor = mSpf.edit();
        // Same replace-or-clear rule as the user info setter: a non-empty token becomes the file's
        // only entry, while null or "" empties the file.
        if (!TextUtils.isEmpty(object)) {
            editor.clear().apply();
            editor.putString("rongcloudtoken", object).apply();
        } else {
            editor.clear().apply();
        }
    }

    //设置QiNiuToken
    public static void setQiNiuTokenFromShared(String object) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        if (!TextUtils.isEmpty(object)) {
            // expiredAt is an absolute wall-clock time in milliseconds, the current time plus a
            // fixed offset; at a current time of 1,000 the stored value would be 1,471,229,928.
            final long expiredAt = System.currentTimeMillis() + 1471228928L;//Token 过期时间
            // Token and expiry are saved by two separate apply() calls, as two independent edits.
            defaultSharedPreferences.edit().putString("qiniu_token", object).apply();
            defaultSharedPreferences.edit().putLong("qiniu_token_expired", expiredAt).apply();
        } else {
            // Clearing stores "" and 0 instead of removing the keys; these match the getters'
            // defaults, so a cleared token reads the same as one never set.
            defaultSharedPreferences.edit().putString("qiniu_token", "").apply();
            defaultSharedPreferences.edit().putLong("qiniu_token_expired", 0).apply();
        }
    }

    public static String getQiNiuTokenFromShared() {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        // Returns "" when no token was saved or it was cleared; unlike
        // getRongCloudTokenFromShared, this getter never returns null.
        String token = defaultSharedPreferences.getString("qiniu_token", "");
        return token;
    }

    public static long getQiNiuTokenExpiredFromShared() {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        // 0 means no token is stored; any other value is the epoch-millisecond deadline written by
        // setQiNiuTokenFromShared.
        long expired = defaultSharedPreferences.getLong("qiniu_token_expired", 0);
        return expired;
    }
}
