/*
 * Holds the check outcome as one raw string in result, with no parsing or other fields.
 */
package com.calvolio.andr.corelib.entity.response.subscribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 取消订阅前的检测响应
 */
public class CancelBookCheckRsp extends WDBaseBeanJava {
    public String result;
}
