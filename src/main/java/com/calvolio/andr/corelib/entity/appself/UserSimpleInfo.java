/*
 * User summary for the top of the chat page, kept Serializable. It holds the raw profile fields
 * plus getters that flatten nested objects into id strings. Each language or level getter returns
 * null when any object on its path is null.
 */
package com.calvolio.andr.corelib.entity.appself;

import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天页面顶部的用户信息
 */
public class UserSimpleInfo implements Serializable {
    public String userId;
    public String userNickName;
    public String userAvatar;
    public WDIdentify nativeLanguage;
    public WDIdentify learningLanguage;
    public WDTagBean learningLanguageLevel;
    public boolean canFollow;//我能否关注Ta
    public long followStamp;
    public OrderDetailResponse.ServerRemark lastNiceeval;//显示最后的评价
    public boolean isPlaying;

    public WDIdentify sex;
    public WDIdentify homeCountry;
    public String selfIntroduction;
    public int selfIntroductionDuration;
    public List<WDIdentify> learningGoals;
    public List<WDFlagBean> skillTag;
    public String serviceLevelAmount;
    public WDIdentify serviceLevelDefined;
    public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;
    public int points;//翻译积分
    public String signature;
    public UserDetailResponse.PresentInfo present;
    public String lastLoginTimestamp;//最后登录时间戳

    public String getNativeLng() {
        return nativeLanguage != null ? nativeLanguage.id : null;
    }

    public String getOtherLng() {

        return learningLanguage != null ? learningLanguage.id : null;
    }

    public String getOtherLevel() {

        return learningLanguageLevel != null ? learningLanguageLevel.id : null;
    }

    /**
     * Reads only the first entry of serviceLevels. A null or empty list, a null first entry or a
     * null serviceLan all give null.
     */
    public String getServerLng() {
        return serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null ? (serviceLevels.get(0).serviceLan != null ? serviceLevels.get(0).serviceLan.id : null) : null;
    }

    public String getServerLevel() {
        // Uses the same first-entry rule as getServerLng, but reads that entry's
        // serviceLevelDefined. The top-level serviceLevelDefined field is not consulted.
        return serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null ? (serviceLevels.get(0).serviceLevelDefined != null ? serviceLevels.get(0).serviceLevelDefined.id : null) : null;
    }

    /**
     * Returns an empty string rather than null when sex is unset, unlike the other getters.
     */
    public String getSexCode() {
        return sex != null ? sex.id : "";
    }
}
