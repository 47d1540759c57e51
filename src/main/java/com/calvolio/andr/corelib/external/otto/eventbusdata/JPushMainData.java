/*
 * Event object wrapping one content string, which is null when built with the no-argument
 * constructor.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class JPushMainData {

    public JPushMainData() {
    }

    public JPushMainData(String content) {
        this.content = content;
    }

    public String content;
}
