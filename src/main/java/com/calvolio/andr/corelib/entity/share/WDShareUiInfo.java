/*
 * Serializable share card data for display: an ID, title, cover, type and URL, all plain public
 * strings.
 */
package com.calvolio.andr.corelib.entity.share;

import java.io.Serializable;

public class WDShareUiInfo implements Serializable {
    /**
     * 分享ID
     */
    public String id;
    /**
     * 分享名字
     */
    public String title;
    /**
     * 分享头像
     */
    public String cover;
    /**
     * 分享类型
     */
    public String type;
    /**
     * 分享url
     */
    public String url;
}
