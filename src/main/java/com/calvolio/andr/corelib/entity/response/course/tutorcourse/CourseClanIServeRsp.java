/*
 * Holds the clans served by the user as its result, reusing ClanIndexResponse's list type
 * unchanged.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanIndexResponse;

/**
 * CourseClanIServeRsp
 * <p>
 * 我服务的 部落
 */
public class CourseClanIServeRsp extends WDBaseBeanJava {
    public ClanIndexResponse.ClanListInfo result;
}
