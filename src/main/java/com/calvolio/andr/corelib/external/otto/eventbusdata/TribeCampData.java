package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class TribeCampData {


    /**
     * refresh stays false unless the poster sets it.
     */
    public TribeCampData() {
    }


    //true 是刷新数据 false 非刷新
    public boolean refresh;
}
