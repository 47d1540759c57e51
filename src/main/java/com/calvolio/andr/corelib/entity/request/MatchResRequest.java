package com.calvolio.andr.corelib.entity.request;

/**
 * 作用：根据具体的课程章节ID，获取这个章节课程的已有资源ID（视频 音频 文字翻译）
 */

public class MatchResRequest {
    public String id;//课程ID
    public String idType;//课程类型
    public String courseId;//具体章节ID
    /**
     * Server timestamp sent along with the course and section ids.
     */
    public String t;//服务器时间戳
}
