/*
 * Picks the app's display locale from the user's saved language name, falling back to the system
 * locale, and applies it to a Context. attachBaseContext is the entry point. On Android N and
 * later it returns a new context built with that locale. Older versions change the application
 * resources' configuration in place and return the same context.
 */
package com.calvolio.andr.corelib.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;

import java.util.Locale;

/**
 * 多语言
 */

public class WDMultiLngUtil {

    public static void setConfiguration(Context ctx) {

        // Whatever context is passed, the application context's resources are the ones updated.
        Locale locale = getLngLocale();
        Configuration config = ctx.getApplicationContext().getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        Resources res = ctx.getApplicationContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        res.updateConfiguration(config, dm);
    }

    public static Context attachBaseContext(Context ctx) {
        // This path returns a different context, so callers must use the return value rather than
        // their argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ctx = createConfigurationResources(ctx);
        } else {
            setConfiguration(ctx);
            return ctx;
        }
    }

    public static Locale getLngLocale() {
        // Names are matched without regard to case: "japanese" gives Locale.JAPANESE. An empty
        // value gives the system locale, and any other unmatched name, such as "Italian", gives
        // English. Spanish, Vietnamese and Russian come from the application object's own locale
        // getters.
        WDUserBasicDetailInfo wdUserBasicDetailInfo = WDApplication.getInstance().getUserInfo();
        WDL.d("MultiLngUtil", "splash current Language=" + wdUserBasicDetailInfo.currentLanguage);
        if (!TextUtils.isEmpty(wdUserBasicDetailInfo.currentLanguage)) {
            if ("Chinese".equalsIgnoreCase(wdUserBasicDetailInfo.currentLanguage)) {
                return Locale.SIMPLIFIED_CHINESE;
            } else if ("Japanese".equalsIgnoreCase(wdUserBasicDetailInfo.currentLanguage)) {
                return Locale.JAPANESE;
            } else if ("Korean".equalsIgnoreCase(wdUserBasicDetailInfo.currentLanguage)) {
                return Locale.KOREAN;
            } else if ("Spanish".equalsIgnoreCase(wdUserBasicDetailInfo.currentLanguage)) {
                return WDApplication.getInstance().getLocaleES();
            } else if ("Vietnamese".equalsIgnoreCase(wdUserBasicDetailInfo.currentLanguage)) {
                return WDApplication.getInstance().getLocaleVI();
            } else if ("Russian".equalsIgnoreCase(wdUserBasicDetailInfo.currentLanguage)) {
                return WDApplication.getInstance().getLocaleRU();
            } else if ("French".equalsIgnoreCase(wdUserBasicDetailInfo.currentLanguage)) {
                return Locale.FRENCH;
            } else if ("German".equalsIgnoreCase(wdUserBasicDetailInfo.currentLanguage)) {
                return Locale.GERMAN;
            } else {
                return Locale.ENGLISH;
            }
        } else {
            return getSysLocale();
        }
    }

    private static Locale getSysLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The first entry of the default list is used, and an empty list falls back to
            // English.
            return LocaleList.getDefault().size() > 0 ? LocaleList.getDefault().get(0) : Locale.ENGLISH;
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * android7.0以上通过createConfigurationContext获得context
     *
     * @param context 上下文
     * @return ctx
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigurationResources(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLngLocale();
        // The chosen locale is set on this configuration, which then builds the returned context.
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);

    }
}
