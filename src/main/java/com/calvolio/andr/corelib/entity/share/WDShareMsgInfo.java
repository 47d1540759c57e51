/*
 * Serializable content of a share message, where every field is a public String except the nested
 * extra details and the avatar list. Count and period are text as well, so any numeric meaning is
 * left to whoever reads them.
 */
package com.calvolio.andr.corelib.entity.share;

import java.io.Serializable;
import java.util.List;

public class WDShareMsgInfo implements Serializable {
    /**
     * 部落ID
     */
    public String tribeId;
    /**
     * 公开账号（作者ID）
     */
    public String pubilshUserId;
    /**
     * 通知类型
     */
    public String type;
    /**
     * 通知标题/Title
     */
    public String title;
    /**
     * 图片
     */
    public String cover;
    /**
     * 次数
     */
    public String count;
    /**
     * 时段
     */
    public String period;
    /**
     * 通知内容
     */
    public String content;
    /**
     * 日期
     */
    public String timeStr;


    /**
     * Its type implements Serializable, which keeps Java serialization of the whole message
     * working.
     */
    public WDShareMsgExtraInfo extra;

    /**
     * 描述
     */
    public String desc;

    /**
     * 头像列表
     */
    public List<String> avatars;
    /**
     * 资源ID
     */
    public String resourceId;

}
