/*
 * Provider registered with ARouter that starts a tribe search. searchTribe wraps the query in a
 * TribeDetailData marked as a search and posts it on the shared OttoBus, where subscribers handle
 * it.
 */
package com.calvolio.andr.tribe.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeDetailData;
import com.calvolio.andr.corelib.iprovider.WDTribeIProvider;

/**
 * 给tribe模块提供接口服务
 */

@Route(path = "/tribe/ipro")
public class TribeUUIProvider implements WDTribeIProvider {
    /**
     * init does no setup, so searchTribe works without calling it first.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Posts a tribe search event on the bus.
     */
    @Override
    public void searchTribe(String strSearch, Context context) {
        TribeDetailData data = new TribeDetailData();
        data.isSearch = true;
        data.strSearch = strSearch;
        OttoBus.getInstance().post(data);
    }
}
