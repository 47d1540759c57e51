/*
 * Shared language, gender, login-type, log-category and network-state codes, plus two static
 * lookups that turn a code into text. getLocLngCodeInfo turns a language name as held in these
 * constants into that language's own name for display, and getPhoneLngCode maps a device language
 * code to a region suffix. Neither holds state, and both fall back to a plain value instead of
 * throwing when the input is unknown or null.
 */
package com.calvolio.andr.corelib.finals;

public class WDBaseDataFinals {

    /******************************** WDJAVA接口码，注意后台也要相应修改 start ********************************/
    // popon
    public static final String WD_CHATPAL_CODE = "ChatPal";
    /**
     * Role and language codes in this block are capitalised English words; the language ones are
     * what getLocLngCodeInfo checks, and it matches them case-insensitively.
     */
    public static final String WD_TUTOR_CODE = "Tutor";
    public static final String WD_IDENTIFY_CREATOR = "Creator";// 创建者标识
    public static final String WD_IDENTIFY_ADMIN = "Admin";// 管理员标识
    public static final String WD_LNG_CODE_EN = "English";
    public static final String WD_LNG_CODE_ZH = "Chinese";
    public static final String WD_LNG_CODE_JA = "Japanese";
    public static final String WD_LNG_CODE_KO = "Korean";
    public static final String WD_LNG_CODE_SPA = "Spanish";
    public static final String WD_LNG_CODE_VIE = "Vietnamese";
    public static final String WD_LNG_CODE_RUS = "Russian";
    // 法语和德语
    public static final String WD_LNG_CODE_FR = "French";
    public static final String WD_LNG_CODE_GE = "German";
    public static final String WD_SEX_CODE_MEN = "Male";
    public static final String WD_SEX_CODE_WOMAN = "Female";
    public static final String WD_SEX_CODE_SECRET = "Secret";

    // 支持的语言列表
    public static final String WD_LOC_LNG_CODE_EN = "English";
    /**
     * The supported-language list holds exactly the same strings as the WD_LNG_CODE_* values (both
     * English constants are "English"), so getLocLngCodeInfo gives the same result whichever set a
     * caller passes; only the name suffixes differ.
     */
    public static final String WD_LOC_LNG_CODE_ZHCN = "Chinese";
    public static final String WD_LOC_LNG_CODE_JA = "Japanese";
    public static final String WD_LOC_LNG_CODE_KO = "Korean";
    public static final String WD_LOC_LNG_CODE_SPA = "Spanish";
    public static final String WD_LOC_LNG_CODE_VIE = "Vietnamese";
    public static final String WD_LOC_LNG_CODE_RU = "Russian";
    public static final String WD_LOC_LNG_CODE_FR = "French";
    public static final String WD_LOC_LNG_CODE_GE = "German";

    // 第三方登录类型定义
    public static final String WECHAT = "wechat";
    public static final String FACEBOOK = "facebook";
    public static final String QQ = "qq";
    public static final String GOOGLE = "google";
    public static final String HUAWEI = "huawei";
    public static final String WEIBO = "weibo";
    public static final String TWITTER = "twitter";
    /**
     * Student and tutor roles are ints 1 and 2, unlike the string identity codes above, so they
     * cannot be compared directly with WD_TUTOR_CODE or WD_IDENTIFY_ADMIN.
     */
    public static final int WD_IDENTIFY_STUDENT = 1;
    public static final int WD_IDENTIFY_TUTOR = 2;
    /******************************** WDJAVA接口码，注意后台也要相应修改 end ********************************/

    /******************************* 系统语言 ***************************/
    public static final String WD_PHONE_LNG_CODE_EN = "en";
    /**
     * Two-letter lowercase device language codes; of these, only "zh" is given a mapping in
     * getPhoneLngCode.
     */
    public static final String WD_PHONE_LNG_CODE_ZH = "zh";
    public static final String WD_PHONE_LNG_CODE_DE = "de";
    public static final String WD_PHONE_LNG_CODE_ES = "es";
    public static final String WD_PHONE_LNG_CODE_FR = "fr";
    public static final String WD_PHONE_LNG_CODE_JA = "ja";
    public static final String WD_PHONE_LNG_CODE_KO = "ko";
    public static final String WD_PHONE_LNG_CODE_RU = "ru";
    public static final String WD_PHONE_LNG_CODE_VI = "vi";

    /******************************** 非网络请求使用 start ********************************/
    // log等级
    public static final String WD_LOG_LEVEL_INFO = "info";
    public static final String WD_LOG_LEVEL_WARN = "warn";
    public static final String WD_LOG_LEVEL_ERROR = "error";
    // log来源类型
    public static final String WD_LOG_FROM_MAIN_PAGE = "LOG_MAIN_PAGE";
    public static final String WD_LOG_FROM_SERVICE_PAGE = "LOG_SERVICE_PAGE";
    // log上传类型
    public static final String WD_LOG_TYPE_POP_CRASH = "LOG_POP_CRASH";
    public static final String WD_LOG_TYPE_AGORA_LOG = "LOG_AGORA_LOG";
    public static final String WD_LOG_TYPE_SERVICE_LOG = "LOG_SERVICE_LOG";
    public static final String WD_LOG_TYPE_RECEIVEBILL_LOG = "LOG_RECEIVEBILL_LOG";
    /******************************** 非网络请求使用 end ********************************/

    /******************************** 网络请求结果状态 ******************************************/
    public static final String NETWORK_RESULT_START = "START";
    public static final String NETWORK_RESULT_NORMAL = "NORMAL";
    public static final String NETWORK_RESULT_ERROR = "ERROR";
    public static final String NETWORK_RESULT_EMPTY = "EMPTY";
    /******************************** 网络请求结果状态 end****************************************/

    public static String getLocLngCodeInfo(String langCode) {
        // Each branch calls equalsIgnoreCase on the constant, so "english" or "CHINESE" also match
        // and a null langCode matches nothing. English maps to itself and every other listed
        // language maps to its own name, e.g. "German" gives "Deutsch".
        if (WD_LNG_CODE_EN.equalsIgnoreCase(langCode)) {
            return WDBaseDataFinals.WD_LNG_CODE_EN;
        } else if (WD_LNG_CODE_ZH.equalsIgnoreCase(langCode)) {
            return "简体中文";
        } else if (WD_LNG_CODE_JA.equalsIgnoreCase(langCode)) {
            return "日本語";
        } else if (WD_LNG_CODE_KO.equalsIgnoreCase(langCode)) {
            return "한국어";
        } else if (WD_LNG_CODE_SPA.equalsIgnoreCase(langCode)) {
            return "Español";
        } else if (WD_LNG_CODE_VIE.equalsIgnoreCase(langCode)) {
            return "Tiếng Việt";
        } else if (WD_LNG_CODE_RUS.equalsIgnoreCase(langCode)) {
            return "русский";
        } else if (WD_LNG_CODE_FR.equalsIgnoreCase(langCode)) {
            return "Français";
        } else if (WD_LNG_CODE_GE.equalsIgnoreCase(langCode)) {
            return "Deutsch";
        }
        // Any code not listed above, including null or an empty string, is returned unchanged, so
        // callers get the raw input back instead of a display name.
        return langCode;
    }

    public static String getPhoneLngCode(String langCode) {
        // Only "zh", in any letter case, yields "CN"; "en", any other code or null gives an empty
        // string, so appending the result adds nothing for those languages.
        if (WDBaseDataFinals.WD_PHONE_LNG_CODE_ZH.equalsIgnoreCase(langCode)) {
            return "CN";
        }
        return "";
    }
}
