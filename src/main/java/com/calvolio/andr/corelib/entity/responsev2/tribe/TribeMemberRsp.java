/*
 * Models a paged tribe member reply whose items are MemberInfo entries, each holding role data,
 * identity flags and a nested brief profile. MemberInfo.isCreator and the MemberUserInfo getters
 * derive values from the nested lists and identity objects. When those are absent, they return
 * false or null instead of failing.
 */
package com.calvolio.andr.corelib.entity.responsev2.tribe;

import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName TribeMemberRsp
 * @Description 成员列表（不传nickName即返回所有成员）
 */

public class TribeMemberRsp extends WDBaseBeanJava {

    /**
     * {
     * "result": {
     * "lastPage": false,
     * "totalItemsCount": 2
     * }
     * }
     */

    public TribeMember result;

    public class TribeMember {
        public int totalItemsCount;
        public boolean lastPage;
        public List<MemberInfo> items;
    }

    /**
     * Being static, it can be created without an enclosing TribeMemberRsp instance.
     */
    public static class MemberInfo implements Serializable {
        public String defaultKey;
        public MemberUserInfo brief;
        public String userId;
        public String nickName;
        public String roleId;
        public RoleBean role;
        public String roleName;
        public List<WDFlagBean> identities;
        public boolean isSelect;// 自定义字段 是否是选中状态
        public int totalCount;
        public boolean selected;
        /**
         * Holds the creator key as received; isCreator below does not read it and works from
         * identities instead.
         */
        public boolean creator;

        /**
         * Returns true as soon as any identity flag has the id CT, using the null-tolerant
         * TextUtils.equals; a null or empty identities list gives false. Example: flags with ids X
         * and CT give true, while a single flag X gives false.
         */
        public boolean isCreator() {
            if (identities != null && identities.size() > 0) {
                for (WDFlagBean flagBean : identities) {
                    if (TextUtils.equals(flagBean.id, "CT")) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public class RoleBean implements Serializable {
        public String roleId;
        public String name;
    }

    public class MemberUserInfo implements Serializable {

        /**
         * "brief": {
         * "curUserIdentity": 0,
         * "curUserTribeIdentity": {
         * "code": "",
         * "text": "",
         * "textOrder": 0,
         * "value": ""
         * },
         * "lastLoginTimestamp": 1506665136059,
         * "learningGoals": [],
         * "learningLanguage": {
         * "code": null,
         * "text": null,
         * "textOrder": 0,
         * "value": null
         * },
         * "learningLanguageLevel": {
         * "code": null,
         * "text": null,
         * "textOrder": 0,
         * "value": null
         * },
         * "nativeLanguage": {
         * "code": "ZK",
         * "text": "English",
         * "textOrder": 0,
         * "value": "英语"
         * },
         * "secNativeLanguage": {
         * "code": "",
         * "text": "",
         * "textOrder": 0,
         * "value": ""
         * },
         * "sex": {
         * "code": "0",
         * "text": "女",
         * "textOrder": 0,
         * "value": "女"
         * },
         * "skillTag": [],
         * "userAvatar": ""
         * }
         */

        public boolean canFollow;
        public int curUserIdentity ;
        public long lastLoginTimestamp;
        public WDIdentify homeCountry;
        public List<WDIdentify> learningGoals;
        public WDIdentify learningLanguage;
        public WDIdentify learningLanguageLevel;
        public WDIdentify nativeLanguage;
        @Deprecated
        public WDIdentify secNativeLanguage;
        public WDIdentify sex;
        public String signature;
        public List<WDIdentify> skillTag;
        public String userAvatar;
        public String userId;
        public String userNickName;
        public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;
        public PresentBean present;//判断好友在线/服务状态(Problematic[])
        public int points;

        /**
         * Returns the id of the sex identity, or null when sex is absent.
         */
        public String getSexCode() {
            if (sex != null) {
                return sex.id;
            }
            return null;
        }

        /**
         * Reads only the first service level entry and returns its serviceLevelDefined id. It
         * returns null when the list is null or empty, when its first element is null, or when
         * that element has no serviceLevelDefined. Later entries are ignored, so with two levels
         * only the first counts.
         */
        public String getServerLevel() {
            if(serviceLevels != null && serviceLevels.size() > 0 && serviceLevels.get(0) != null
                    && serviceLevels.get(0).serviceLevelDefined != null){
                return serviceLevels.get(0).serviceLevelDefined.id;
            }
            return null;
        }
    }

    public class TagsBean {
    }


    /**
     * Here last is a long, while UserDetailResponse.PresentInfo holds last as a String, so the two
     * present records are not interchangeable.
     */
    public class PresentBean  implements Serializable{
        public boolean on;
        public long last;
        public boolean busy;
        public String user;
    }

}
