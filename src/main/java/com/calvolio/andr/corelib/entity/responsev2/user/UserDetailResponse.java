/*
 * Models the user detail reply: result is a UserDetailInfo with profile, language, service,
 * wallet, presence and certificate data. Its getters turn nested identity objects into plain ids.
 * When a part is absent they return null, or an empty string for the wallet. ServiceLevelsInfo is
 * also the service level type of TribeMemberRsp and LoginRegisterResponse, so its fields shape
 * those replies too.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.appself.WDTribeIdBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName UserDetailResponse
 * @Description 用户详情
 */
public class UserDetailResponse extends WDBaseBeanJava implements Serializable {
    public UserDetailInfo result;

    /**
     * Being static, it is created without an enclosing UserDetailResponse instance.
     */
    public static class UserDetailInfo implements Serializable {
        public String userId;
        public WDIdentify sex;
        public String signature;
        public int points;
        public WalletInfo wallet;
        public List<ServiceLevelsInfo> serviceLevels;
        public boolean standardAccount;//是否万词账号
        public String userAvatar;//头像
        public String userNickName;
        public String registerLocation;
        public List<WDIdentify> learningGoals;
        public boolean canFollow;//是否可关注
        public int followerNum;
        public int followNum;
        public List<WDFlagBean> skillTag;
        public WDIdentify learningLanguage;
        /**
         * Typed as WDTagBean rather than WDIdentify; getOtherLevel reads its id.
         */
        public WDTagBean learningLanguageLevel;
        public WDIdentify industry;
        public WDIdentify nativeLanguage;
        public String birthday;
        public WDIdentify homeCountry;
        public String job;
        public String homeCountryImg;
        public String school;
        public WDIdentify degree;
        public String locationLat;
        public String locationLon;
        public PresentInfo present;
        public long serveSec;
        public String aboutMe;
        public String teachStyle;
        public String teachContent;
        public int photoNum;
        public int attendanceRate;
        public String createdAt;
        public boolean bookable;
        public String starsAvgSoftCourse;
        public String softCourseNum;
        public int curUserIdentity;//1-本人 2-普通人 3-好友 4-学生 5-老师 6-备注可见 10-销售
        public String authTypes;
        public String learningLanguageLevels;//String类型 DEF:[], ZH:[] 中文等级,  ZK:[] 基础英语等级, JA:[] 日语等级,  EN:[] 英语 。
        // 备注：定义不同语言对应不同的等级key:code,value:text
        //中文等级:1->初级，2->中级， 3->高级 基础英语等级: Elementary 1/ Preintermediate 2/Intermediate 3/Upperintermediate 4/Advanced 5/Proficient 6
        //日语等级: N5(#1)/N4(#2)/N3(#3)/N2(#4)/N1(#5)
        //英语等级: Elementary 1/Preintermediate 2/Intermediate 3/Upperintermediate 4/Advanced 5/Proficient 6
        public List<CertificateInfo> identityCertificates;
        public String bindedMobile;//电话号码
        public String lastLoginTimestamp;
        public String updatedAtStamp;
        @Deprecated
        public List<WDIdentify> interests;
        public WDIdentify homeState;
        public WDIdentify homeCity;
        public String selfIntroduction;//自我介绍
        public int selfIntroductionDuration;//自我介绍视频时长
        public List<WDTribeIdBean> tribes;//部落id
        public List<WDTagBean> entryTags;//行业
        public boolean canPwdInitial;//未设置过密码不能修改密码，只能重置

        /**
         * Returns the native language id, or null when nativeLanguage is absent; getOtherLng,
         * getOtherLevel and getSexCode below follow the same null rule for their own objects.
         */
        public String getNativeLng() {
            return nativeLanguage != null ? nativeLanguage.id : null;
        }

        public String getOtherLng() {
            return learningLanguage != null ? learningLanguage.id : null;
        }

        public String getOtherLevel() {
            return learningLanguageLevel != null ? learningLanguageLevel.id : null;
        }

        public String getSexCode() {
            return sex != null ? sex.id : null;
        }

        /**
         * Unlike the other getters, it yields an empty string rather than null when wallet is
         * absent, so a null check will not detect a missing wallet.
         */
        public String getPopcoin() {
            return wallet != null ? wallet.popCoinTotal : "";
        }

        /**
         * Looks only at the first service level and returns its serviceLan id. It returns null
         * when the list is null or empty, when the first entry is null, or when that entry lacks
         * serviceLan.
         */
        public String getServerLng() {
            if (serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null
                    && serviceLevels.get(0).serviceLan != null) {
                return serviceLevels.get(0).serviceLan.id;
            }
            return null;
        }

        /**
         * Follows the same first-entry rule as getServerLng but reads serviceLevelDefined; with
         * levels A then B, only A's id is returned.
         */
        public String getServerLevel() {
            if (serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null
                    && serviceLevels.get(0).serviceLevelDefined != null) {
                return serviceLevels.get(0).serviceLevelDefined.id;
            }
            return null;
        }
    }

    /**
     * Static and Serializable like UserDetailInfo, which holds a list of these in
     * identityCertificates.
     */
    public static class CertificateInfo implements Serializable {
        public String authType;
        public String certificateNo;
        public String certificateImages;
        public String auditAt;
        public int status;//(Optional[int]): 0-未认证 1-认证成功 2-认证中 -1-认证失败
        public WDFlagBean eleAuthType;
        public boolean isChanged;
    }

    public class PresentInfo implements Serializable {

        /**
         * "atState": false,
         * "last": 1475751617271,
         * "on": false,
         * "presence": 1,
         * "time": 0,
         * busy：true ：忙, false：闲(老师特有字段)
         */

        public boolean on;
        /**
         * Kept as a String here, unlike the long last in TribeMemberRsp.PresentBean.
         */
        public String last;
        public boolean busy;
        public String user;

    }

    public class WalletInfo implements Serializable {
        /**
         * Wallet amounts are strings; getPopcoin passes popCoinTotal through unchanged.
         */
        public String popCoinTotal;
        public String popCoinEarning;
        public String popCoinCharging;
    }

    /**
     * The first entry of a list of these feeds getServerLng and getServerLevel here, and
     * getServerLevel in TribeMemberRsp.MemberUserInfo.
     */
    public class ServiceLevelsInfo implements Serializable {

        public WDIdentify serviceLan;
        public WDIdentify serviceLevel;
        public WDIdentify serviceLevelDefined;
        public String serviceLevelAmount;
    }
}
