/*
 * Event object with only a no-argument constructor, so senders fill the public fields directly.
 * Type takes TRIBE_FOLLOW or TRIBE_SET_APPLY, and the other fields carry follow, search and
 * apply-count state.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:圈子详情数据封装
 */

public class TribeDetailData {

    public static final String TRIBE_FOLLOW = "tribe_follow";
    public static final String TRIBE_SET_APPLY = "tribe_set_apply";

    public TribeDetailData() {
    }

    public String type;
    public boolean isFollow;
    public String id;
    public boolean refresh;
    public boolean isSearch;
    public String strSearch;
    public int applyNum;

    public String from;

    public int position;
}
