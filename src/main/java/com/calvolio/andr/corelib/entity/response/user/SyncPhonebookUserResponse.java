/*
 * Response beans for phonebook sync: result splits into users matched from the phonebook and
 * recommended users, each with id, avatar and name.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 同步通讯录用户信息
 */
public class SyncPhonebookUserResponse extends WDBaseBeanJava {
    public SyncPhonebookUser result;

    public class SyncPhonebookUser {
        public List<PhonebookUser> phonebookUser;
        public List<RecommendUser> recommendUser;
    }

    public static class PhonebookUser {
        public String mobile;
        public String phonebookName;
        public String id;
        public String avatar;
        public String name;
        public boolean isRecommend;
        /**
         * Starts true, so every phonebook user begins selected until something clears the flag;
         * recommended users start the same way.
         */
        public boolean isSelected = true;
    }

    public class RecommendUser {
        public String recommendLable;
        public String id;
        public String avatar;
        public String name;
        public boolean isSelected = true;
    }
}
