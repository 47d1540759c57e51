/*
 * Event object with one public boolean, refresh, which stays false unless set.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class TribeEventData {


    public TribeEventData() {
    }

    public boolean refresh;
}
