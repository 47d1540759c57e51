/*
 * Event object for one action. Type takes one of the two SHORTVDOPT_* constants, and the other
 * public fields carry the ids, list position and comment count.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:短视频操作信息
 */

public class ShortvdOptData {

    public static final String SHORTVDOPT_TRIBE_FOLLOW = "SHORTVDOPT_TRIBE_FOLLOW";
    public static final String SHORTVDOPT_COMMENT = "shortvdopt_comment";

    public ShortvdOptData() {
    }

    public ShortvdOptData(String type) {
        this.type = type;
    }

    public String type;
    public String tribeId;
    public String shortvdId;
    public int position;
    public int commentNum;
}
