/*
 * Paged clan member list whose items use TribeMemberRsp.MemberInfo rather than the member types in
 * ClanIndexResponse or ClanDetailResponse. lastPage and totalItemsCount give the paging state.
 */
package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;

import java.util.List;

/**
 * @Description: 部落成员列表
 */
public class ClanMemberListResponse extends WDBaseBeanJava {

    public ClanMemberListInfo result;

    public class ClanMemberListInfo {

        public boolean lastPage;
        public int totalItemsCount;
        public List<TribeMemberRsp.MemberInfo> items;
    }
}
