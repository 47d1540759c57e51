/*
 * The result is a single boolean; the sample comment shows true next to a success message.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class ProviderCancelApplyResponse extends WDBaseBeanJava{

    /**
     * msg : 撤销成功
     * result : true
     */
    public boolean result;
}
