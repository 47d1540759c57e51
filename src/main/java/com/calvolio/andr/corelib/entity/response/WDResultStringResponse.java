/*
 * Reply whose whole result is one string, alongside the inherited status fields.
 */
package com.calvolio.andr.corelib.entity.response;

/**
 * 描述：返回仅有一个String result的返回实体
 */
public class WDResultStringResponse extends WDBaseBeanJava {

    public String result;

}
