/*
 * Keys that name which short-video list a screen shows, length limits for descriptions and
 * comments, string codes for comment content type and comment source, and broadcast actions for
 * creating or deleting a short video.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class ShortVdConstants {

    // 短视频列表 @点赞  @品论  @首页  对方视频中心 个人视频中心 服务商视频
    public static final String SHORTVD_LIST_MY = "shortvd_list_my";
    public static final String SHORTVD_LIST_RECOMMEND = "shortvd_list_recommend";
    public static final String SHORTVD_LIST_FOLLOW = "shortvd_list_follow";
    public static final String SHORTVD_LIST_TRIBE = "shortvd_list_tribe";
    public static final String SHORTVD_LIST_ONE = "shortvd_list_one";
    public static final String SHORTVD_LIST_SERVER = "shortvd_list_server";

    // 短视频的长度限制
    public static final int SHORTVD_DESC_MAX_LENGTH = 200;

    // 短视频评论的长度限制
    public static final int SHORTVD_COMMENT_MAX_LENGTH = 300;

    // 视频评论内容类型
    public static final String COMMONT_CONTENT_TEXT = "1";
    public static final String COMMONT_CONTENT_AUDIO = "2";

    // 视频评论来源
    public static final String COMMONT_SOURCE_VIDEO = "1";
    public static final String COMMONT_SOURCE_REPEAT = "2";


    // 短视频广播小视频创建
    public static final String SHORTVD_INTENT_SHORTVD_CREAT = "cn.calvolio.andr.popon.shortvd.creat";
    // 短视频广播小视频删除
    public static final String SHORTVD_INTENT_SHORTVD_DELETE = "cn.calvolio.andr.popon.shortvd.delete";
}
