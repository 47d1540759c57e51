/*
 * Models the tribe detail reply, whose result is a TribeInfo. TribeInfo wraps the tribe itself,
 * feature switches, the pending-application count and a camp page. TribeDetailInfo is the shared
 * tribe record: TribeCreateRsp, TribeListRsp and TribeFlowRsp also type their tribe data with it,
 * so its fields shape all of those replies.
 */
package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName TribeDetailRsp
 * @Description 部落详情 Model
 */

public class TribeDetailRsp extends WDBaseBeanJava {

    /**
     * "cover": "images/home/tribe1.png",
     * "location": "",//地点
     * "locationLat": "",//纬度
     * "locationLon": "",//经度
     * "officialCertificationType": "PU", //cm认证类型(Optional[string]): 官方/公共-Public /私有-Private,
     * "presentAct": { //当前用户与部落交互
     * "followed": true,
     * "member": false, //用户是否已是部落成员
     * "pending": false, //用户是否为待审核成员
     * "tribeId": "trb5vp",
     * "userId": "zxcabv"
     * }
     */

    public TribeInfo result;

    /**
     * PresentAct also implements Serializable because it is held here as a field, and Java
     * serialization writes nested objects too.
     */
    public class TribeDetailInfo implements Serializable {
        public String id;
        public long createdAtStamp;
        public String creator;
        public int memberNum;//加入人数
        public int fansNum;//粉丝数
        public int liveness;
        public String name;
        public String description;
        public String cover;
        public List<WDIdentify> languages;
        public List<WDIdentify> tags;
        public WDIdentify type;
        public int status;
        public String location;
        public int auditStatus;//-1驳回1通过2未审核
        public String locationLat;
        public String locationLon;
        /**
         * Declared as Object, so the value arrives with no static type; check its runtime type
         * before casting it.
         */
        public Object officialCertificationType;//cm认证类型
        public PresentAct presentAct;
        public String qrCode;
    }

    public class TribeInfo {
        /**
         * ShowFunBean exposes only softCourseFun, although its sample lists more switches.
         */
        public ShowFunBean showFun;
        public TribeDetailInfo tribe;
        public int pendingApplyNum;//部落待审核成员数（只有自己是群管理员或者群主才有这个参数）
        public TribeCampListRsp.ResultBean campPage;
    }

    public class PresentAct  implements Serializable{
        public String tribeId;
        public String userId;
        public boolean followed;
        public boolean member;
        public boolean pending;
        public List<WDIdentify> identities;
        public boolean dynamicEnable;

    }

    public class ShowFunBean {

        /**
         * {"messageBoard":false,"dynamicBoard":false,"documentBoard":true,"softCourseFun":false,"dyCheckFun":false,"linkManageFun":false}
         */

        public boolean softCourseFun;


    }
}
