/*
 * Describes a provider's standing: a provider flag, earnings and serve days as text, and counts of
 * published courses. It also holds two permission flags plus level and rank data. Only plain
 * public fields are present.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * ProviderInfoRsp
 * <p>
 * 查看provider接口
 */
public class ProviderInfoRsp extends WDBaseBeanJava {

   public ProviderDetailInfo result;

    /**
     * The counts are ints but level and rank are Strings, so comparing ranks numerically needs
     * parsing first. Each boolean flag is false unless it is set.
     */
    public class ProviderDetailInfo {
        /**
         * true
         */
        public boolean provider;
        public String earning;
        public String serveDays;
        /**
         * 0
         */
        public int pubCourAmount;
        /**
         * 0
         */
        public int pubSelfDefCourAmount;
        /**
         * 0
         */
        public int validPubSelfDefCourAmount;
        /**
         * 0
         */
        public int validPubCourAmount;
        /**
         * true
         */
        public boolean canPubSelfDefCourse;
        /**
         * false
         */
        public boolean canPubEditCourse;
        /**
         * 1
         */
        public String level;
        /**
         * 4830
         */
        public String rank;
        /**
         * thinker
         */
        public String rankName;
    }
}
