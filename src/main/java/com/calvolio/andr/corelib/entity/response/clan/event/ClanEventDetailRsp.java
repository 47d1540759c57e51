/*
 * Wraps one event as a ClanEventListRsp.ClanEventDetail, shared with the list and create
 * responses.
 */
package com.calvolio.andr.corelib.entity.response.clan.event;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 活动详情
 */

public class ClanEventDetailRsp extends WDBaseBeanJava {

    public ClanEventListRsp.ClanEventDetail result;
}
