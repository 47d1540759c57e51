/*
 * Carries a user's content earnings summary, with the amounts held as decimal text and the last
 * update held as a long stamp.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * ContentWalletRsp
 */
public class ContentWalletRsp extends WDBaseBeanJava {
    public ContentWalletInfo result;

    /**
     * In the sample values the two leave amounts add up to the total (17831.2 + 52832.7 =
     * 70663.9). Nothing here enforces that, and the amounts must be parsed before any arithmetic.
     */
    public class ContentWalletInfo {
        public String userId;
        /**
         * 70663.9
         */
        public String totalCoinEarning;
        /**
         * 17831.2
         */
        public String popCoinEarningLeave;
        /**
         * 52832.7
         */
        public String seaCoinEarningLeave;
        /**
         * 2
         */
        public String totalNum;
        public long lastUpdatedAtStamp;
    }
}
