/*
 * Models a paged history of served users. Each ServeHistoryUserInfo records a serve count, a
 * language and whether serving is possible, plus a ServeUserView profile. ServeUserView is static
 * and Serializable and is shared with ServeRecUserResponse and ServeOrderDetailResponse. Its two
 * getters read service language and level from the first serviceLevels entry only.
 */
package com.calvolio.andr.corelib.entity.response.match;

import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

public class ServeHistoryUserResponse extends WDBaseBeanJava {

    public ServeHistoryUser result;

    public class ServeHistoryUser {
        public int totalItemsCount;
        public boolean lastPage;
        public List<ServeHistoryUserInfo> items;
    }


    public class ServeHistoryUserInfo {
        public String userId;
        public String serveUserId;
        public int serveNum;
        public String serveLanguage;
        public boolean canServe;
        public long updatedAtStamp;
        public ServeUserView serveUserView;
    }

    public static class ServeUserView implements Serializable {
        public String userId;
        public WDIdentify livingCountry; //我的居住地
        public WDIdentify homeCountry; //我的国籍
        public String userAvatar;
        public String userNickName;
        public WDIdentify sex; //性别
        public WDIdentify nativeLanguage; //母语
        public WDIdentify learningLanguage; //学习语言
        public WDTagBean learningLanguageLevel;
        public String signature;
        public List<WDIdentify> interests; //兴趣爱好
        public int serveSec;    //服务时长
        //audio
        public boolean isPlaying;
        //service level
        public WDIdentify serviceLevel;
        public String clanChannelIdentify;
        public int rspOrderNum; //响应订单数
        public int rspOrderNiceevalNum;//优质订单数
        public int courseNum;//课程数量
        public int attendance;//出勤
        public int points;//积分
        public boolean canFollow;//是否可以关注
        //自我介绍语音
        public String selfIntroduction;
        public int selfIntroductionDuration;
        public List<WDFlagBean> serviceSkillTags; //特色标签
        public OrderDetailResponse.ServerRemark lastNiceeval;
        public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;

        /**
         * Returns the id of the first service level's serviceLan. It returns null when
         * serviceLevels is null or empty, when its first entry is null, or when that entry has no
         * serviceLan. Later entries are never read, so for a list whose first entry has serviceLan
         * id "en" the result is "en" whatever follows.
         */
        public String getServerLng() {
            if (serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null
                    && serviceLevels.get(0).serviceLan != null) {
                return serviceLevels.get(0).serviceLan.id;
            }
            return null;
        }

        /**
         * Uses the same guard chain as getServerLng but reads serviceLevelDefined.id, so the two
         * can differ in nullness. A first entry with serviceLan set and serviceLevelDefined null
         * gives a language but a null level.
         */
        public String getServerLevel() {
            if (serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null
                    && serviceLevels.get(0).serviceLevelDefined != null) {
                return serviceLevels.get(0).serviceLevelDefined.id;
            }
            return null;
        }
    }

}
