/*
 * Event object carrying a type, an id and an int index. TYPE_CURRENT is the only type value
 * defined here.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:Tribe Select Index Data
 */

public class TribeIndexData {

    public static final String TYPE_CURRENT = "type_current";

    public TribeIndexData() {
    }

    public String type;
    public String id;
    public int index;

}
