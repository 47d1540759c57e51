/*
 * Reply holding one page of clan summaries, reusing ClanIndexResponse.ClanListInfo as its whole
 * result.
 */
package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * @Description: 社群分页数据
 */
public class ClanPageResponse extends WDBaseBeanJava {

    public ClanIndexResponse.ClanListInfo result;
}
