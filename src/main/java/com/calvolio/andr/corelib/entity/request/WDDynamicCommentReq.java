package com.calvolio.andr.corelib.entity.request;

/**
 * 类说明：评论动态的数据类
 */
public class WDDynamicCommentReq {
    public String dyId; //动态id
    /**
     * Leave empty for a first comment; fill it in only when replying.
     */
    public String comId; //评论	ID 第一次评论为空 回复时会传
    public String content; //文字评论 限制200字
    public String voice; // 语音文件的URL
    public String voiceTime; //语音的时长
    public String voiceExtension; //语音文件的扩展名
    public String voiceSize; //语音的大小
    /**
     * This field and imageLocal are local paths and are not sent to the server.
     */
    public String voiceLocal; //发送端的本地语音地址(不用传给后台)
    public String imageLocal; //发送端的本地图片地址(不用传给后台)
    public String image; //评论图片的URL
}
