/*
 * Response beans for a paged list of invited users: result holds a total count, the last-page flag
 * and items. Each item is a user summary with sex, signature, countries, languages with learning
 * level, points and follow state.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class UserInvitePagesResponse extends WDBaseBeanJava {

    public UserInvitePages result;

    public class UserInvitePages {
        public int totalItemsCount;
        public boolean lastPage;
        public List<InvitePageUserInfo> items;
    }

    public class InvitePageUserInfo implements Serializable {
        public String userId;
        public String userAvatar;
        public String userNickName;
        public WDIdentify sex;
        public String signature;
        public String createdAt;
        public WDTagBean livingCountry;
        public WDTagBean homeCountry;
        public WDIdentify nativeLanguage;//母语
        public WDIdentify learningLanguage;// 学习语言
        public WDIdentify learningLanguageLevel;// 学习语言等级
        public int points;
        /**
         * Held as a raw string, so comparisons must use the exact value text.
         */
        public String followState;//关注状态:Follow_Single, Follow_Mutual
    }
}
