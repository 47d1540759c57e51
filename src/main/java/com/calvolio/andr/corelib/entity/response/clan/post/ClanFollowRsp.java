/*
 * Describes the clan follow response: a page of followed members reusing
 * ClanIndexResponse.MemberInfo; unlike its siblings it does not extend WDBaseBeanJava.
 */
package com.calvolio.andr.corelib.entity.response.clan.post;

import com.calvolio.andr.corelib.entity.response.clan.ClanIndexResponse;

import java.util.List;

/**
 * 部落关注详情
 */

public class ClanFollowRsp {

    public ResultBean result;

    /**
     * Static, so it can be built without an enclosing ClanFollowRsp.
     */
    public static class ResultBean{
        public List<ClanIndexResponse.MemberInfo> items;
        public int totalItemsCount;
        public boolean lastPage;
    }
}
