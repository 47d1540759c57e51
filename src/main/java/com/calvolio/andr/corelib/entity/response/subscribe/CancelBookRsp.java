/*
 * Holds the cancellation outcome as one boolean in result, which stays false when never set.
 */
package com.calvolio.andr.corelib.entity.response.subscribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 取消订阅响应
 */
public class CancelBookRsp extends WDBaseBeanJava {
    public boolean result;
}
