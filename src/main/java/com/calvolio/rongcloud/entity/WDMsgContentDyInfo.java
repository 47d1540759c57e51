/*
 * Public-field holder for one user's moment entry: id, avatar, name, integer type code and two
 * named codes.
 */
package com.calvolio.rongcloud.entity;

public class WDMsgContentDyInfo {

    public String userId;

    public int type;

    public String avatar;// 头像

    public String userName;// 用户名

    public static final int DY_INITIAL = 0;// 动态发起
    public static final int DY_NOTINITIAL = 5;// 动态未发起

}
