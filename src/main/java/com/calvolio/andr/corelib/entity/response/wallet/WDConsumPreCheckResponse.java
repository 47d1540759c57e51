/*
 * Wraps the single boolean from a spend pre-check. A missing value reads as false.
 */
package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class WDConsumPreCheckResponse extends WDBaseBeanJava {
    /**
     * 是否可以支付
     */
    public boolean result;
}
