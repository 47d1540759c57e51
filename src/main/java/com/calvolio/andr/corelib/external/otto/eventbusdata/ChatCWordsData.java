/*
 * Event object carrying a type string, set directly or through the one-argument constructor.
 * CWORDS_REFRESH is the only value defined here.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:Send cwords data
 */
public class ChatCWordsData {
    public static final String CWORDS_REFRESH = "cwords_refresh";

    public ChatCWordsData() {
    }

    public ChatCWordsData(String type) {
        this.type = type;
    }

    public String type;
}
