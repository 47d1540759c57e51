/*
 * Keys for values stored in shared preferences, read and written through WDPreferenceUtils
 * elsewhere; the three notification keys are read by WDNotificationUtils, which treats each as
 * true when no value is stored. Only the string value decides which stored entry is reached, so
 * two constants with the same string address the same entry.
 */
package com.calvolio.andr.corelib.utils;

/**
 * 配置项常量
 *
 */
public class WDPreferenceConstants {
    /**
     * user shared preferences
     **/
    public static final String WD_OPENID = "wd_openid";
    public static final String WD_OPENTYPE = "wd_opentype";
    public static final String WD_USER_INFO = "wd_user_info_63";
    public static final String WD_SHARED_USERINFO = "wd_shared_userinfo_63";
    public static final String WD_SHARED_CONFIGSINFO = "shared_configsinfo";
    public static final String WD_CONFIGS_INFO = "configs_info";

    public static final String WD_IS_SPEAKER = "is_speaker";


    public static final String WD_PHONE_DEVICE_ID = "phonedeviceid";

    /**
     * 通知
     **/
    public static final String WD_LEDNOTIFY = "led";
    /**
     * WDNotificationUtils adds sound when this value is true and silences the channel when it is
     * false.
     */
    public static final String WD_ISSILENCE = "issilence";
    /**
     * When false, pre-O notifications get an all-zero vibration pattern and new channels have
     * vibration disabled.
     */
    public static final String WD_ISVIBRATION = "isvibration";

    public static final String USER_LOGIN_VALIDATES = "user_login_validates";

    public static final String WD_RONGCLOUD_TOKEN = "rongcloudtoken";

    public static final String SEARCH_HISTORY_LABEL = "wd_search_history_label";
    public static final String INDEX_SEARCH_HISTORY_LABEL = "wd_index_search_history_label";

    /*
     * 用户首次登录
     */
    public static final String FIRST_LOGIN_SEND_COUPON = "first_login_send_coupon_";
    //今日地球文章
    public static final String EARTH_DATE_URL = "earth_date_url";
    /* ****************************************
     * QINIUTokenSetting
     */
    public static final String WD_QINIU_TOKEN = "qiniu_token";
    public static final String WD_QINIU_TOKEN_EXPIRED = "qiniu_token_expired";

    //答题锁定
    public static final String SERVICE_TIME_TO_AGAIN = "wd_service_time_to_again";
    /**
     * Both this constant and SERVICE_TIME_TO_AGAIN hold the same string, so they read and write
     * one stored value.
     */
    public static final String WD_SERVICE_TIME_TO_AGAIN = "wd_service_time_to_again";
    //答题信息
    public static final String SERVICE_OTHER_INFO = "wd_service_other_info";
    /**
     * Same string as SERVICE_OTHER_INFO, so both names reach one stored value.
     */
    public static final String WD_SERVICE_OTHER_INFO = "wd_service_other_info";

    public static final String WD_P2P_FIRST_TIPS = "wd_p2p_first_tips";
    public static final String WD_FIRST_OPEN_APP = "wd_first_open_app";

    public static final String SHOW_POPCOIN_CHANGE_DIA = "show_popcoin_change_dia";

    /**
     * The stored key is the string value ending in _v3, whatever the constant name says.
     */
    public static final String SERVICE_LIVE_TO_BILL_V2 = "wd_service_live_to_bill_v3";//新微课转化文件

    public static final String OPENINSTALL_BIZPAYLOAD = "wd_openinstall_bizpayload";//安装激活后的业务数据
    /**
     * The value string is spelled stydy; changing it would stop reading values already saved under
     * that key.
     */
    public static final String XUNFEI_SUPPORT_STUDY = "xunfei_support_stydy";
    public static final String XUNFEI_SUPPORT_PRAC = "xunfei_support_prac";

    public static final String WD_FIRST_STU_SERVER_TIPS = "wd_first_stu_server_tips";//第一次学习者请求服务提示

    public static final String SERVICE_P2P_MSG_CONTENT = "wd_service_p2p_msg_content";//正在被呼叫的私信消息data中内容，
    public static final String SERVICE_LIVE_OTHER_INFO_NOW = "service_live_other_info_now";

    public static final String SERVICE_LIVE_TO_AGAIN_NOW = "service_live_to_again_now";
    public static final String WD_PRIVACY = "wd_privacy";//上传过隐私文件的用户记录

    //短视频评论审核失败记录的的id
    public static final String WD_SHORTVD_EXAMINE_FAIL_IDS = "wd_shortvd_examine_fail_ids";

    public static final String WD_LOGIN_ACC = "login_acc";

    public static final String WD_LOGIN_PHONE_CITY_CODE = "login_phone_city_code";

    public static final String WD_SET_TOAST_ISDEBUG = "set_toast_isdebug";//设置开发者debug模式toast
    public static final String WD_SET_LOG_ISDEBUG = "set_log_isdebug";//设置开发者debug模式log
    public static final String WD_SET_EARTH_ISDEBUG = "set_earth_isdebug";
}
