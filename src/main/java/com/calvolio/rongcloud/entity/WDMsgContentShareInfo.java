package com.calvolio.rongcloud.entity;

import com.calvolio.andr.corelib.entity.share.WDShareMsgExtraInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and extra must be serializable too for a whole instance to be written.
 */
public class WDMsgContentShareInfo implements Serializable {
    /**
     * 类型
     * 资源类型
     * 分享来源类型
     * 朋友圈，tribe圈，学习组
     * WDEnumEntity:ResourceEnum:LEARNGROUP
     * WDEnumEntity:MomentsTypeEnum
     */
    public String type;
    public String resourceId;//资源id
    public String tribeId;//tribeId
    public String cover;//封面链接
    public String title;//标题(学习组名字，朋友圈名非别为朋友圈-好友，tribe-科技公司)，
    public String desc;//描述
    public String count;//学习组 门数  朋友圈 照片数量
    public String period;//学习组周期
    /**
     * May be null or hold fewer than three entries; check before indexing.
     */
    public List<String> avatars;//学习组截取三个图像
    public String timeStr;//学习组 或者是发送时间
    public String content;//发送文本
    public WDShareMsgExtraInfo extra;//额外信息
}
