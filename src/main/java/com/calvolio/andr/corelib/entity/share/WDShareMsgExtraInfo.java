/*
 * Serializable extra details for a share message (country and the serve, learn and native language
 * strings), held in WDShareMsgInfo's extra field.
 */
package com.calvolio.andr.corelib.entity.share;

import java.io.Serializable;

public class WDShareMsgExtraInfo implements Serializable {
    /**
     * 国家
     */
    public String country;
    /**
     * 服务语言
     */
    public String serve;
    /**
     * 学习语言
     */
    public String learn;
    /**
     * 母语
     */
    public String nativeLng;
}
