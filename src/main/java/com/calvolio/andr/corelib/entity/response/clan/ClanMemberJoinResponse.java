/*
 * Reply to joining a clan: the clan id and a payload identity that tells how the join proceeds,
 * such as awaiting review, a quick join or payment.
 */
package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * @Description: 加入部落
 */
public class ClanMemberJoinResponse extends WDBaseBeanJava {

    public ClanMemberJoinInfo result;

    public class ClanMemberJoinInfo {
        public String clanId;
        public WDIdentify payload;// waitReview  部落等待审核，quick 快速申请，payFor 付费
    }
}
