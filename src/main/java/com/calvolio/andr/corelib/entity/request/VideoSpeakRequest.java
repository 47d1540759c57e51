package com.calvolio.andr.corelib.entity.request;

/**
 * 作用：视频说的 发音和内容的分数，视频的URL 和 音频的URL 的上传请求参数
 */

public class VideoSpeakRequest {
    /**
     * Score, URL, format and duration are all sent as strings.
     */
    public String l_score;//发音评分
    public String l_audioUrl;//发音音频URL
    public String l_audioFormat;//音频格式
    public String l_audioDuration;//音频时长
}
