/*
 * Integer codes for share targets, plus the bizType query prefix and the code values that go with
 * it.
 */
package com.calvolio.andr.corelib.entity.share;

public class WDShareConst {

    /** 分享的渠道 */
    public static final int SHARE_TWITTER = 1;
    /**
     * Codes are not sequential: Facebook is 0 and Twitter 1, while copy, report, popon and QR code
     * sit at 30, 31, 10 and 20; all eleven values are distinct, so they can be told apart in a
     * switch.
     */
    public static final int SHARE_FACEBOOK = 0;
    public static final int SHARE_WECHAT = 2;
    public static final int SHARE_WEIBO = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_WECHAT_MOMENTS = 5;
    public static final int SHARE_QZONE = 6;
    public static final int SHARE_COPY = 30;
    public static final int SHARE_REPORT = 31;
    public static final int SHARE_POPON = 10;
    public static final int SHARE_QRCODE = 20;

    /** 分享的url bizType */
    public static final String BIZTYPE = "?bizType=";
    /**
     * Short codes meant to follow BIZTYPE, e.g. BIZTYPE + BIZTYPE_USER gives "?bizType=C_UR".
     */
    public static final String BIZTYPE_USER = "C_UR";
    public static final String BIZTYPE_CAMP = "C_CP";
    public static final String BIZTYPE_COURSE = "C_CE";
    public static final String BIZTYPE_ACTIVITY = "C_AY";
    public static final String BIZTYPE_TRIBE = "C_TB";
    public static final String BIZTYPE_TRIBEPOST = "C_TP";
    public static final String BIZTYPE_SHORTVD = "C_VS";

    /**
     * These two are lower-case words rather than the short C_ codes above, so they do not follow
     * that format.
     */
    public static final String BIZTYPE_ORDER = "biztype_order";
    public static final String BIZTYPE_VIDEO = "biztype_video";
}
