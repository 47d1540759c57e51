/*
 * Holds the other clans as its result, using the same ClanIndexResponse list type as
 * CourseClanIServeRsp.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanIndexResponse;

/**
 * CourseClanOterRsp
 * <p>
 * 其他部落
 */
public class CourseClanOterRsp extends WDBaseBeanJava {
    public ClanIndexResponse.ClanListInfo result;
}
