package com.calvolio.andr.corelib.entity.request;

/**
 * 作用：聊天的时候发语音消息的时候的临时传输对象
 */

public class WDAudioReq {
    /**
     * All fields are strings and are sent exactly as set.
     */
    public String voice; //语音类型的UR L路径
    public String voiceTime; //语音的时长
    public String voiceExtension; //	语音文件的扩展文件名
    public String voiceSize; //语音的大小
}
