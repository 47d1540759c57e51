/*
 * Event object for one video. Type and status are strings holding digit codes from the constants
 * here rather than ints, so compare them with equals.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:Video Status
 */

public class VideoLearnStatusData {

    public static final String TYPE_WORD = "1";
    public static final String TYPE_HEARING = "2";
    public static final String TYPE_SPEAKING = "3";

    /**
     * Status codes use the digits 0 to 2, and type codes use 1 to 3. Because "1" and "2" occur in
     * both sets, read the field a value came from and not just the value.
     */
    public static final String STATUS_LEARN_UN = "0";
    public static final String STATUS_LEARN_ING = "1";
    public static final String STATUS_LEARN_ED = "2";

    public VideoLearnStatusData() {
    }

    public VideoLearnStatusData(String videoId) {
        this.videoId = videoId;
    }

    //1. 单词，2. 听力，3. 口语
    public String type;
    public String videoId;
    public String status;

}
