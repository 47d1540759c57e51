/*
 * Holds system configuration values as public strings, including ones that hold numbers or
 * booleans, so callers must parse them. Some fields start with defaults such as "1", "14", "30",
 * "3", "6", "true" or an empty string, and keep them unless overwritten. The remaining fields
 * start as null.
 */
package com.calvolio.andr.corelib.entity.appself;

public class WDSystemConfigsInfo {
    /**
     * The empty-string default means readers get "" rather than null when this field is never set.
     */
    public String android_auto_check_for_update = "";
    public String android_latest_version = "";
    public String android_need_third_login = "1";
    public String enable_ping = "";
    public String min_compatible_version_android = "14";
    public String service_exception_time_out = "30";
    public String service_heartbeet_frequency = "3";
    public String service_miss_heartbeet_as_exception = "6";
    public String popon_android_loading_page_zh_ad;
    public String popon_android_loading_page_en_ad;

    // 导师相关
    public String popcoin_instructions_url;
    public String popon_helper_url;
    public String popon_tutor_note_url;
    public String popon_profile_url;
    public String popon_tutor_official_uid;
    public String tutor_popon_login_zh_notice;
    public String tutor_popon_login_en_notice;
    public String service_min_price;

    // 二维码
    public String html_dynamic_share_url = "";
    public String login_authorize_qrcode_redirect_url = "";
    public String user_gcp_url;
    public String html_qrcode_commom_url = "";

    // 导师入口开关
    public String tutor_popon_login_enable = "true";

    // 短信动态密码
    public String otp_dynamic_code;
}
