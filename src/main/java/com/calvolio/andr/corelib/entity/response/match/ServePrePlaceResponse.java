/*
 * Quote returned before placing a serve order: a duration, several amounts kept as strings, and a
 * hasEnoughBalance flag.
 */
package com.calvolio.andr.corelib.entity.response.match;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class ServePrePlaceResponse extends WDBaseBeanJava {

    public ServePrePlace result;

    public class ServePrePlace {

        public int duration;
        public String serveAmount;
        public String costVCurrency;
        public String couponAmount;
        public boolean hasEnoughBalance;
    }
}
