/*
 * Models a paged user search reply: a total count, last-page and empty flags, and UserNormalInfo
 * items with name, avatar and identity-typed sex, languages and home country.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class SearchNormalRsp extends WDBaseBeanJava {

    /**
     * {
     * "result": {
     * "lastPage": true,
     * "totalItemsCount": 2
     * }
     * }
     */

    public SearchNormalInfo result;

    public class SearchNormalInfo {
        public int totalItemsCount;
        public boolean lastPage;
        public boolean empty;
        public List<UserNormalInfo> items;
    }

    /**
     * Sex, languages and home country are WDIdentify objects, so callers read their id after a
     * null check, as the helper getters in UserDetailResponse do.
     */
    public class UserNormalInfo {
        /**
         * "country": "CN",
         * "learningLanguage": {
         * "code": "EN",
         * "text": "English",
         * "value": "英语"
         * },
         */

        public String avatar;
        public WDIdentify sex;
        public String name;
        public String id;
        public WDIdentify nativeLanguage;
        public WDIdentify learningLanguage;
        public WDIdentify homeCountry;
    }
}
