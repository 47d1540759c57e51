/*
 * Common base that every other reply class here extends, carrying the success flag, a numeric code
 * and its message text.
 */
package com.calvolio.andr.corelib.entity.response;

public class WDBaseBeanJava {

    //返回结果成功为true，失败为false
    public boolean success;

    public int code;

    public String codemsg;

}
