/*
 * Pages the learners a provider serves, with each item carrying profile data, language and country
 * fields, and a follow relation. CourseServeDetailRsp reuses the learner type for its own learner
 * list.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * ServeLearnnerRsp
 * <p>
 * 服务者 查看学习者
 */
public class ServeLearnnerRsp extends WDBaseBeanJava {

    public ServeLearnnerInfo result;


    public class ServeLearnnerInfo {
        public boolean lastPage;
        public boolean empty;
        public int totalItemsCount;
        public List<LearnnerDetailInfo> items;
    }

    public class LearnnerDetailInfo {
        public String userId;
        public String name;
        public String avatar;
        public String courseLearnedAmount;
        public String gcp;
        /**
         * This field is marked deprecated; nativeLanguage below has the same type and is not
         * deprecated.
         */
        @Deprecated
        public WDIdentify secNativeLanguage;
        public WDIdentify nativeLanguage;
        public WDIdentify sexName;
        /**
         * homeCountryName is a WDTagBean, while the other language and sex name fields here use
         * WDIdentify.
         */
        public WDTagBean homeCountryName;
        /**
         * 3
         */
        public String learningLanguageLevel;
        public WDIdentify learningLanguageName;
        /**
         * thinker
         */
        public String topLevel;
        public RelationInfo relation;
    }

    /**
     * followed and mutualFollowed are separate flags, and nothing here keeps mutualFollowed false
     * when followed is false.
     */
    public class RelationInfo {
        public boolean followed;
        public boolean mutualFollowed;
        public String followedId;
    }
}
