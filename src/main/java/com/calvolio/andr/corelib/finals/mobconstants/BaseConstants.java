/*
 * Holds app-wide constants: theme colors as hex strings, the verification-code resend interval,
 * and length and count limits for passwords, emails, feedback, reports and corrections.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class BaseConstants {

    // 颜色定义
    public static final String COLOR_MAIN = "#45d5e5";//主题色
    public static final String COLOR_GRAY = "#f0f1f2";//灰色
    public static final String COLOR_RED = "#f9667f";//红色
    public static final String COLOR_YELLOW = "#f9dc12";//黄色
    public static final String COLOR_WHITE = "#ffffff";//白色

    // 发送验证码时间间隔
    public static final int MAX_VER_CODE_TIME = 60;

    // 密码长度限制
    public static final int PWD_MAX_LG = 32;
    public static final int PWD_MIN_LG = 8;

    // 邮箱长度限制
    public static final int EMAIL_MAX_LG = 60;
    public static final int EMAIL_MIN_LG = 5;

    // 反馈文字长度限制
    public static final int FEEDBACK_MAX_TEXT_LG = 300;
    // 反馈图片数量限制
    public static final int FEEDBACK_MAX_PIC = 3;

    // 举报文字长度限制
    public static final int REPORT_MAX_TEXT_LG = 600;
    // 订正文字长度限制
    public static final int MAX_TEXT_CORRECT = 200;
}
