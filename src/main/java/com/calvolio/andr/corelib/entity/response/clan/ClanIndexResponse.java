/*
 * Home-page clan reply: a flag for whether the user has clans, plus three paged lists for clans
 * recommended for service, recommended to join and already joined. Each list is a ClanListInfo of
 * ClanSimpleInfo items. ClanSimpleInfo is the clan summary shared across this package:
 * ClanDetailResponse embeds it, and ClanPageResponse returns a ClanListInfo directly. Each clan
 * carries the current user's standing as a ClanUserActuality with its ClanUserRole, plus recent
 * members as MemberInfo, which other replies reuse for applicants and auditors.
 */
package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 首页社群相关信息
 */
public class ClanIndexResponse extends WDBaseBeanJava {

    public ClanIndexInfo result;

    public class ClanIndexInfo {
        public boolean userExistClans;
        public ClanListInfo recmdServeClans;    // recommend_service
        public ClanListInfo recmdJoinClans;     // recommend_join
        public ClanListInfo joinClans;          // join
    }

    public class ClanListInfo implements Serializable {
        public boolean lastPage;
        public int totalItemsCount;
        public List<ClanSimpleInfo> items;
        public boolean empty;
    }

    public class ClanSimpleInfo implements Serializable {
        public String id;
        public String name;
        public String cover;
        public String auditStatus;       //社群审核状态
        public String auditNewestDetail; //最近一次审核失败描述
        public WDIdentify language;
        public String description;
        public String location;          // 城市location
        /**
         * Both coordinates are strings and must be parsed before any numeric use.
         */
        public String locationLat;       // 社群创建时的维度坐标
        public String locationLon;       // 社群创建时的经圆坐标
        public List<String> functionModules;//{ "basic_function": "基础功能" ,},"ai_translate": "AI翻译" ,"course_system":"课程系统"
        /**
         * With curMemberNum 48 and maxMemberNum 50, two places remain; curMemberAvailable is sent
         * separately rather than computed from these counts here.
         */
        public int curMemberNum;        //当前部落成员数量
        public int maxMemberNum;        //最大部落成员数量
        public int curNavmemberNum;     //当前native成员数量
        public int curUnNavmemberNum;   //当前非native成员数量
        public String paymentMode;      //支付模式
        public String paymentAmount;    //支付金额
        public boolean curMemberAvailable;
        /**
         * createdAtStamp and lastDynamicAtStamp are longs, unlike the string applyAt used for join
         * requests.
         */
        public long createdAtStamp;      //创建社群的时间
        public List<WDIdentify> interests;
        public List<WDIdentify> purposes;
        public boolean select;
        public boolean status;
        //"userIsCreator": "社区创建者" ,"userIsAssigner": "拥有分配角色能力" ,"userIsMember": "用户属于社区","userIsSelected": "选定社区",userIsExpert
        public ClanUserActuality userPresentActuality;
        public List<MemberInfo> recentMemberViews;//最近成员
        public String userId;
        public String entranceType;//进入社区方式
        public long lastDynamicAtStamp;//最近一次用户动态发布时间

    }

    /**
     * Static and Serializable, so it can be created without a ClanIndexResponse; its role field is
     * the non-static ClanUserRole.
     */
    public static class ClanUserActuality implements Serializable {
        public String userId;
        public String clanId;
        public boolean creator;
        public ClanUserRole role;
        public String nickName;
        public boolean member;
        public boolean pending;
    }

    /**
     * privileges reuse WDTagBean, the same type ClanRoleInfo uses for its privileges list.
     */
    public class ClanUserRole implements Serializable {
        public String roleId;                  // clan 内部角色ID
        public String name;                    // clan 内部角色名字,比如"体验官"
        public List<WDTagBean> privileges;

    }

    /**
     * Deprecated, yet still referenced by recentMemberViews here, by MemberClanInfo.brief, and by
     * the applicant and auditor fields of join requests.
     */
    @Deprecated
    public class MemberInfo implements Serializable {
        public String userId;
        public String userNickName;           //用户昵称
        public String userAvatar;             //头像
        public String signature;              //用户签名(资料介绍)
        public long lastLoginTimestamp;       //上次登录时间
        public WDIdentify serviceLevel;       //默认voo       //服务等级 Gold,Silver,Bronze 取得是用户评的星 ,Silver，Bronze,Gold,Platinum,Custom
        public UserDetailResponse.PresentInfo present;
        /**
         * clanCreatedNum is a string, while the follower, follow and points counts below are ints.
         */
        public String clanCreatedNum;//创建社群数量
        public String clanChannelIdentify;
        public WDIdentify livingCountry;
        public WDIdentify homeCountry;
        public WDIdentify nativeLanguage;
        @Deprecated
        public WDIdentify secNativeLanguage;
        public WDFlagBean serviceLevelDefined;
        public WDIdentify learningLanguage;   //{"identify":"","name":"学习语言"}

        public int followerNum;         //粉丝人数
        public int followNum;           //关注人数
        public int points;
        public WDIdentify sex;
        public boolean canFollow;
    }

}
