/*
 * Holds query suffixes for the Qiniu imageMogr2 thumbnail operation, which are appended to image
 * URLs.
 */
package com.calvolio.andr.corelib.external.qiniu;

/**
 * 七牛图片裁剪相关参数封装
 */

public class WDCdnConstants {

    /**
     * 固定宽高
     */
    public static final String WD_QINIU_THUMBNAIL = "?imageMogr2/thumbnail/300x300";

    /**
     * 图片尺寸获取Qiniu参数(其他尺寸)
     */
    public static String getImageMogr2BySize(int width, int height) {
        // For example, 200 and 100 give ?imageMogr2/thumbnail/200x100. Sizes are not checked.
        return "?imageMogr2/thumbnail/" + width + "x" + height;
    }
}
