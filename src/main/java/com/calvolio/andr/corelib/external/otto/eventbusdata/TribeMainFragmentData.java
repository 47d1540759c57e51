/*
 * Event object carrying a single int index, which is zero until the sender sets it.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:广场
 */

public class TribeMainFragmentData {


    public TribeMainFragmentData() {
    }

    public int index;
}
