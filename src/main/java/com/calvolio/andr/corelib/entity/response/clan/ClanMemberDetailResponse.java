/*
 * Member detail reply whose result is a single ClanDetailResponse.MemberClanInfo entry.
 */
package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * @Description: 部落成员详情
 */
public class ClanMemberDetailResponse extends WDBaseBeanJava {

    public ClanDetailResponse.MemberClanInfo result;
}
