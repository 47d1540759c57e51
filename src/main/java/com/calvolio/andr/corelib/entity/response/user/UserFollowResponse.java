/*
 * Response beans for a paged list of followed users: result holds the last-page flag, a total
 * count and profile items with languages, countries, interests and service levels. Items compare
 * and hash by userId alone, so a hash set keeps one entry per userId. Helper getters return the
 * sex code and the first service level's level and language ids, or null when that data is absent.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

public class UserFollowResponse extends WDBaseBeanJava {
    public UserFollowInfo result;

    public class UserFollowInfo {
        public boolean lastPage;
        public int totalItemsCount;
        public List<UserFollowBean> items;
    }

    public class UserFollowBean implements Serializable {
        public boolean canFollow;
        public String userId;
        public String userNickName;
        public String userAvatar;
        public int points;
        public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;//服务水平
        public WDIdentify nativeLanguage;//母语
        public WDIdentify learningLanguage;// 学习语言
        public WDIdentify sex;
        public WDTagBean homeCountry;
        public WDTagBean livingCountry;
        public List<WDIdentify> interests;// 兴趣
        public String signature;//签名
        public boolean isSelect;//是否选中
        public long updatedAtStamp;

        /**
         * Hashes userId alone, consistent with equals; userId must be non-null whenever the bean
         * is hashed.
         */
        @Override
        public int hashCode() {
            return userId.hashCode();
        }

        /**
         * Equal when the other object has exactly this class and the same non-null userId; two
         * distinct beans that both have a null userId are unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            UserFollowBean userDetail = (UserFollowBean) o;

            if (userId != null && userId.equals(userDetail.userId)) {
                return true;
            }

            return false;
        }

        /**
         * Returns the sex identity's id, or null when sex is absent.
         */
        public String getSexCode() {
            if (null != sex) {
                return sex.id;
            }
            return null;
        }

        public String getServerLevel() {
            if (null != serviceLevels && serviceLevels.size() > 0
                    && null != serviceLevels.get(0)
                    && null != serviceLevels.get(0).serviceLevelDefined) {
                return serviceLevels.get(0).serviceLevelDefined.id;
            }
            return null;
        }

        /**
         * Same guards as getServerLevel but reads serviceLan from the first service level; an
         * empty list, a null first entry or a missing serviceLan all give null.
         */
        public String getServerLng() {
            if (null != serviceLevels && serviceLevels.size() > 0
                    && null != serviceLevels.get(0)
                    && null != serviceLevels.get(0).serviceLan) {
                return serviceLevels.get(0).serviceLan.id;
            }
            return null;
        }
    }
}
