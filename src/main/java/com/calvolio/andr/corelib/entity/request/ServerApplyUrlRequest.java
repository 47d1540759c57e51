/*
 * Plain public-field holder for one question media entry; it is Serializable and holds duration as
 * text.
 */
package com.calvolio.andr.corelib.entity.request;

import java.io.Serializable;

/**
 * 作用：申请老师提问时的用户问题视频音频结构
 */

public class ServerApplyUrlRequest implements Serializable {
    public String type;//视频 audio 音频
    public String url;
    public String suffix;
    public String questionId;
    public String duration;//时长
}
