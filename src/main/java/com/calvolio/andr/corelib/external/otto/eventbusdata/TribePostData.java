/*
 * Event object for a post. Type takes one of the three TRIBE_POST* constants, and the counters and
 * flags start at zero and false until the sender sets them.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:广场发布信息成功
 */

public class TribePostData {

    public static final String TRIBE_POST = "tribe_post";
    public static final String TRIBE_POST_OPT = "tribe_post_opt";
    public static final String TRIBE_POST_ADD = "tribe_post_add";

    public TribePostData() {
    }

    /**
     * Takes id first and then type, the reverse of the field order below.
     */
    public TribePostData(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String type;
    public String id;
    public int commentNum;
    public boolean userPraised;
    public int praiseNum;
    public boolean userCollected;
    public int collectNum;
    public int shareNum;

}
