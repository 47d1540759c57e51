package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanIndexResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName TribeJoinPagesRsp
 */

public class TribeJoinPagesRsp extends WDBaseBeanJava {

    /**
     * {
     * "result": {
     * "items": [
     * {
     * "applyAtStamp": 1513412917000,
     * "applyId": "e63ae3936fb5163c42e071ebeb3e8e08",
     * "applyUser": {
     * "acct": {
     * "age": 0,
     * "country": "N/A",
     * "ft": {
     * "fc": "5ed34e",
     * "ft": "ffffff"
     * },
     * "lastLoginAt": 1522740512606,
     * "timeZone": "0",
     * "userAvatar": "5b50f3044b15478d83695ddc3d203119",
     * "userHomeCountry": "ES",
     * "userNativeLngs": [
     * {
     * "code": "ES",
     * "text": "español",
     * "value": "西班牙语"
     * }
     * ],
     * "userOtherLngs": [
     * {
     * "code": "ZH",
     * "text": "汉语",
     * "value": "中文"
     * }
     * ]
     * },
     * "identities": [
     * {
     * "code": "COR",
     * "text": "公司",
     * "value": "公司"
     * }
     * ]
     * },
     * "auditorUser": {
     * "roleName": "审核人"
     * },
     * "cover": "683e58c974454c53892bf0c5dc5b11c1",
     * "invitorUser": {
     * "roleName": "邀请人"
     * },
     * "mark": "测试加入申请11111",
     * "status": {
     * "code": "VP",
     * "text": "验证通过",
     * "value": "审核已通过"
     * },
     * "title": "甲骨文",
     * "tribeId": "trb5vp"
     * },
     * {
     * "auditorUser": {
     * "roleName": "审核人"
     * },
     * "cover": "3a879ec202a7453082a75da5a7a6d9bb",
     * "mark": "111",
     * "status": {
     * "code": "UV",
     * "text": "未验证",
     * "value": "未审核"
     * },
     * "title": "人脸识别",
     * "tribeId": "trb75w"
     * }
     * ],
     * "lastPage": true,
     * "totalItemsCount": 2
     * }
     * }
     */

    public TribeJoinPages result;

    /**
     * One page of join applications. totalItemsCount counts every application, not just the items
     * on this page.
     */
    public class TribeJoinPages {
        public int totalItemsCount;
        public boolean lastPage;
        public List<JoinPageInfo> items;
    }

    /**
     * Per the sample, the second item has no applyUser or applyAtStamp. So applyUser may be null
     * and applyAtStamp may be 0.
     */
    public class JoinPageInfo implements Serializable {
        public long applyAtStamp;
        public String applyId;
        public ClanIndexResponse.MemberInfo applyUser; //申请人
        public ClanIndexResponse.MemberInfo auditorUser;
        public String auditorUserName;
        public String cover;//头像
        public ClanIndexResponse.MemberInfo invitorUser;
        public String mark;//申请描述
        /**
         * The comment lists numeric states, but the field is a WDIdentify, and the sample sends
         * codes such as VP and UV.
         */
        public WDIdentify status;//1未审核2 待人工审核3审核通过4审核不通过-1驳回
        public String title;//部落名
        public String tribeId;//部落id
        public String userId;//审核人id
    }
}
