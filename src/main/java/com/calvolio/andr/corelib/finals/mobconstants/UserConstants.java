/*
 * User-profile constants: authentication type codes, an intent extra key, edit length limits,
 * label count bounds, durations for provider application media, a broadcast action with its extra
 * key, and coupon kinds.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class UserConstants {


    // 授权类型 1.手机 2.ID 3.护照 4.驾照 5.学历  6.教师资格
    public static final String AUTHTYPE_PHONE = "1";
    public static final String AUTHTYPE_ID = "2";
    public static final String AUTHTYPE_PASSPORT = "3";
    public static final String AUTHTYPE_DRIVING_LICENSE = "4";
    public static final String AUTHTYPE_DIPLOMA = "5";
    public static final String AUTHTYPE_TEACHING = "6";

    // 意见反馈至主页时扫一扫标记
    public static final String EXTRA_ISFROMMAIN = "extra_isfrommain";

    // 用户管理里编辑的部分字段最大长度
    public static final int USER_NAME_MAX_LG = 32; // 用户名字
    public static final int USER_OCCUPATION_MAX_LG = 40; // 职业
    public static final int USER_SCHOOL_MAX_LG = 40; // 学校
    public static final int USER_SIGNATURE_MAX_LG = 60; // 签名

    /**
     * A label selection is bounded between 3 and 5, so the minimum has to stay at or below the
     * maximum.
     */
    public static final int USER_LABEL_MAX_NUM = 5; // 标签最大
    public static final int USER_LABEL_MIN_NUM = 3; // 标签最小

    /**
     * These durations are in seconds, as the notes show: 120 is two minutes.
     */
    public static final int SERVER_VIDEO_MIN_LG = 120; // 申请服务视频最小时长 2分钟
    public static final int SERVER_VIDEO_MAX_LG = 180; // 申请服务视频最大时长 3分钟
    public static final int SERVER_AUDIO_MIN_LG = 60; // 申请服务音频最小时长 1分钟
    public static final int SERVER_AUDIO_MAX_LG = 120; // 申请服务音频最大时长 2分钟

    public static final String  BROAD_USER_APPLY_PROVIDER="cn.calvolio.andr.popon.user.apply.provider";
    public static final String  INTENT_APPLY_SERVER="intent_apply_server";

    /**
     * The constants carry no code, so only their names or ordinals identify them.
     */
    public enum COUPON {
        ChatPal_Single, ChatPal_Broad, Tutor_Single, Tutor_Broad;
    }
}
