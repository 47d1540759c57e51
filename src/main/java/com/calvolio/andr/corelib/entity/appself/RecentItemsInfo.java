/*
 * Serializable record of a recently visited group: ids, location held as strings, avatar, cover,
 * name and nickname.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

/**
 * 最近访问社团信息
 */
public class RecentItemsInfo implements Serializable {
    public String id;
    public String userId;
    public String locationLon;
    public String locationLat;
    public String userAvatar;
    public int t;
    public String cover;
    public String name;
    public String userNickName;
}
