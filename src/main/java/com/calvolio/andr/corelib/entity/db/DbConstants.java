/*
 * Shared String constants for message-type values and one message key; the class holds no state,
 * so callers just compare against or pass these fixed values.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * DB 常量
 */
public class DbConstants {


    // 系统的信息MsgType
    public static final String WD_SYS_FEDD_BACK_MSG = "SYSFeedBack2C";

    // 会话 -- 系统消息
    public static final String TOC_SYSTEMMESSAGE = "TOCSystemMessage";
    public static final String SERVER_APPLYFOR_SUCCESSED = "ServerApplyForSuccessed";
    public static final String SERVE_RAPPLYFOR_FAILED = "ServerApplyForFailed";

    // jpush message
    public static final String JPUSH_MESSAGE = "jpush_message";


}
