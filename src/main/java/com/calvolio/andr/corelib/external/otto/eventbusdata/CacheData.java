/*
 * Plain event object with one public boolean, refresh, which stays false unless set.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:缓存数据信息
 */
public class CacheData {

    public boolean refresh;
}
