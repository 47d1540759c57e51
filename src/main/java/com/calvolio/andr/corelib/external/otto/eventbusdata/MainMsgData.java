/*
 * Event object whose type is private, set only by the one-argument constructor, and read back
 * through getType().
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:主界面Data
 */

public class MainMsgData {


    public MainMsgData() {
    }

    public MainMsgData(String type) {
        this.type = type;
    }

    private String type;

    public String getType() {
        return type;
    }


}
