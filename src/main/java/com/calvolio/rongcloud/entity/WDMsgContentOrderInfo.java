package com.calvolio.rongcloud.entity;

/**
 * Plain public fields; duration and validTime default to zero when absent.
 */
public class WDMsgContentOrderInfo {

    public String id;//订单id
    public String avatar;//头像
    public String nick;//昵称
    public String serveLanguage;//服务语言
    public String buType;//订单类型
    public int duration;//订单时长
    public String mode;//对话模式
    public String perMinuteAmount;//单价
    public String type;//翻译模式
    public String uid;//从哪个id发过来的
    public String resourceType;//资源类型
    public long validTime;//截止时间
}
