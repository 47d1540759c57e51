/*
 * Wraps the created event as a ClanEventListRsp.ClanEventDetail, the same type the event list
 * returns.
 */
package com.calvolio.andr.corelib.entity.response.clan.event;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 创建部落活动信息
 */

public class ClanEventCreateRsp extends WDBaseBeanJava {

    public ClanEventListRsp.ClanEventDetail result;
}
