/*
 * Carries the token returned when a one-tap login button is clicked.
 */
package com.calvolio.andr.corelib.entity.appself;

/**
 * 一键登录三网登录按钮点击事件的返回值
 */
public class OneLoginInfo {

    public String token;//用于在闪验SDK接入方后台服务用于从闪验服务端拉取用户认证信息的凭证。
}
