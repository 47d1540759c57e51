package com.calvolio.andr.corelib.entity.request;

/**
 * 作用：聊天的时候发视频消息的时候的临时传输对象
 */

public class WDVideoReq {
    public String video; //视频的URL路径
    public String videoSize; //视频文件大小
    public String videoTime; //视频的时长
    public String videoCover; //视频的封面图片URL
    public String videoExtension; //video文件的扩展名
    /**
     * Width and height describe the cover image, not the video frame.
     */
    public String width; //封面图片宽度
    public String height; //封面图片高度
}
