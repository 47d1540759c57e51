/*
 * Describes the camp detail response: result wraps one CampBean plus a NativeMembersBean page
 * summary. CampBean holds the camp's recruiting and opening windows, membership counts, countdown
 * states and the viewing user's standing. CampBean is static, so TribeCampListRsp can reuse it
 * without an enclosing TribeCampDetailRsp; every other nested class here is an inner class.
 * RecruitBean, PendingBean and OpeningBean share one shape: a valid flag, countdown text, an int
 * timeMills, a hint code and a percent. Each of them carries its own hint codes.
 */
package com.calvolio.andr.corelib.entity.response.clan.camp;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 游学详情
 */

public class TribeCampDetailRsp extends WDBaseBeanJava {

    /**
     * Payload of the response; a consumer reaches the camp through result.camp, so a missing
     * result leaves nothing to read.
     */
    public ResultBean result;

    /**
     * Static, so TribeCampListRsp.ResultBean can hold these in its items list and they can be
     * built without a detail response instance.
     */
    public static class CampBean implements Serializable {
        public boolean isStaticData; //是否是静态数据，如果是，忽略curUnNavMemberNum
        public String paymentAmount;
        public int paymentMode; // 3=直播app收费，2=线下收费，1=免费
        public String recruitStartAt;
        /**
         * Each schedule point comes twice, as display text and as a long stamp; comparisons should
         * use the stamp fields.
         */
        public long recruitStartStampAt;
        public String recruitDeadlineAt;
        public long recruitDeadlineStampAt;
        public String openingStartAt;
        public long openingStartStampAt;
        public String openingDeadlineAt;
        public long openingDeadlineStampAt;
        public int allocationId;
        public int auditStatus;
        public int auditor;
        public List<String> functionModules;
        public String userId;
        public String campId;
        public int status; // 6=开营，4=开营截止，7=招募中
        public String name;
        public String seqNo;
        public String allocationSeqName;
        public String scheduleNum;
        public List<WDIdentify> purposes;
        public List<WDIdentify> interests;
        public RecruitBean recruit;
        public OpeningBean opening;
        public boolean curMemberAvailable;
        /**
         * Member counts mix types: curMemberNum and curNavMemberNum are Strings, while
         * curUnNavMemberNum and maxMemberNum are ints, so arithmetic across them needs parsing
         * first.
         */
        public String curMemberNum;
        public String curNavMemberNum; //原生语言母语者人数
        public int curUnNavMemberNum; //非原生语言母语者人数
        public int maxMemberNum;
        public long lastDynamicAtStamp;
        public String appraiseNum; //游学评价的数量
        public String cover;
        public String description;
        public WDIdentify language;
        public long createdAtStamp;
        public String tribeId;
        /**
         * Only avatar, nickname and an int userId per entry, enough for a row of recent member
         * faces.
         */
        public List<RecentMemberViewsBean> recentMemberViews;
        /**
         * Null-check this before reading role or pending, since nothing here guarantees it is
         * present.
         */
        public UserPresentActualityBean userPresentActuality; //用户在地表现，报名层的回显
        public ObserverStateBean observerState; //赛事观察模式的状态
    }

    /**
     * Inner, not static, so it can only be instantiated through an enclosing TribeCampDetailRsp.
     */
    public class RecentMemberViewsBean implements Serializable {
        public String userAvatar;
        public String userNickName;
        public int userId;
    }

    public class PresentBean implements Serializable {
        public boolean busy;
        public long last;
        public boolean on;
        public String user;
    }

    public class UserPresentActualityBean implements Serializable {
        public RoleBean role;
        public String campId;
        public int userId;
        public boolean pending;
        public boolean creator;
        public boolean member;
        public boolean nativeSpeaker; // true 原生语者 false 非原始语者
        public String nickName;
        public List<WDIdentify> identities;
    }

    public class RoleBean implements Serializable {
        public int roleId;
        public String name;
        public List<WDTagBean> privileges;
    }

    public class ObserverStateBean implements Serializable {
        public boolean needPay; //是否需要付款
        public int optCode; //0=参赛中，1=准备参赛，2=付款窗口已关闭
        public PendingBean pending; //与取消报名状态相关的信息
        public String hintText; //部分情况下需要提示的提示语
    }

    /**
     * Same fields as PendingBean and OpeningBean, but its hint values follow its own comment; do
     * not share hint handling across the three.
     */
    public class RecruitBean implements Serializable {
        public boolean valid;
        public String countDown;
        public int timeMills;
        public int hint; //0=未开始，1=报名倒计时
        public int percent;
    }

    public class PendingBean implements Serializable {
        public boolean valid;
        public String countDown;
        public int timeMills;
        public int hint; //0=准备参赛，1=倒计时
        public int percent;
    }

    public class OpeningBean implements Serializable {
        public boolean valid;
        public String countDown;
        public int timeMills;
        public int hint; //0=未开营，1=准备参赛，2=开营报名倒计时
        public int percent;
    }

    /**
     * Page summary only; it carries no member items.
     */
    public class NativeMembersBean implements Serializable{
        public boolean empty;
        public boolean lastPage;
        public int totalItemsCount;
    }

    public class ResultBean {
        public CampBean camp;
        public NativeMembersBean nativeMembers;
    }
}
