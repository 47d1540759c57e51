/*
 * Event object whose type string holds one of the three EARTH_ROTATE_* constants, set through the
 * one-argument constructor or assigned directly.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:Earth start stop data
 */
public class EarthInfoData {
    public static final String EARTH_ROTATE_START = "rotate_start";
    public static final String EARTH_ROTATE_STOP = "rotate_stop";
    public static final String EARTH_ROTATE_STOP_AND_REMOVE = "rotate_stop_remove";

    /**
     * Leaves type null until it is assigned.
     */
    public EarthInfoData() {
    }

    public EarthInfoData(String type) {
        this.type = type;
    }

    public String type;
}
