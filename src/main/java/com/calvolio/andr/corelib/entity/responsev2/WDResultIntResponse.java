/*
 * The payload is a single int result, which is 0 until set.
 */
package com.calvolio.andr.corelib.entity.responsev2;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 手机号验证  微聊设置密码
 */
public class WDResultIntResponse extends WDBaseBeanJava {
    public int result;
}
