/*
 * Event object with one public boolean, refresh, false unless the sender sets it.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:底部信息流数据
 */
public class FeedFlowData {

    public boolean refresh;
}
