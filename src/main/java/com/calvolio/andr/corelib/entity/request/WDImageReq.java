package com.calvolio.andr.corelib.entity.request;

/**
 * 作用：聊天的时候发图片消息的时候的临时传输对象
 */

public class WDImageReq {
    public String image; //图片类型的URL 路径
    /**
     * Width and height are sent as strings.
     */
    public String width; //图片的宽度
    public String height; //图片的高度
}
