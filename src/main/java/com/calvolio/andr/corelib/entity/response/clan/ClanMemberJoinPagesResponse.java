package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @Description: clan 部落加入请求列表
 */
public class ClanMemberJoinPagesResponse extends WDBaseBeanJava {

    /**
     * Paged list of join requests.
     */
    public ClanMemberJoinPages result;

    public class ClanMemberJoinPages {
        public boolean lastPage;
        public int totalItemsCount;
        public List<ClanMemberJoinPageInfo> items;
    }

    public class ClanMemberJoinPageInfo {
        /*
        {
            "applyAt": "申请时间",

            clan_apply_audit_pass:  "apply"
            clan_apply_audit_refuse : "reject"
            clan_apply_audit_cancel : "abort"

            "status": "审核状态",

            "applyId": "申请id",
            "joinType": "审核类型",

            clan_apply_general : "general"
            clan_apply_pay_for : "payFor"

            "identity": "身份",
            "clanId": "申请社区id",
            "userId": "申请用户id",
            "payload": "额外信息序列化",
            "auditor": "审核人UserId",
            "mark": "申请人备注",
            "auditorMark": "审核人备注",
            "auditorUser": 用户简单信息 审核用户
            "applyUser": 用户简单信息 申请用户
        }
        */

        public WDIdentify status;//apply pending validate
        /**
         * The values of joinType, status and identity use the keys listed in the comment above.
         */
        public WDIdentify joinType;
        public WDIdentify identity;
        /**
         * Both user fields use the deprecated MemberInfo; auditorUser can be empty while the
         * request is unaudited.
         */
        public ClanIndexResponse.MemberInfo applyUser;
        public ClanIndexResponse.MemberInfo auditorUser;
        public String applyId;
        /**
         * Timestamp sent as a string; convert it to long before comparing.
         */
        public String applyAt;//long
        public String clanId;
        public String userId;
        public String auditor;
        public String mark;
        public String auditorMark;
    }
}
