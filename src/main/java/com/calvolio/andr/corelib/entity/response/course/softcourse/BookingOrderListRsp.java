/*
 * Holds one page of booked soft-course orders. The result carries page flags, a total count and
 * the items, and each item pairs booking fields with the booked course. The course in turn holds
 * its creator, statistics, tags, extension entries and price rows. All members are public fields
 * with no logic, so nothing here checks that lastPage, empty, totalItemsCount and the items list
 * agree. Some nested types are inner (non-static) and others static, which decides whether they
 * can be created without an enclosing response object.
 */
package com.calvolio.andr.corelib.entity.response.course.softcourse;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * BookingOrderListRsp
 * <p>
 * 预约订单列表
 */
public class BookingOrderListRsp extends WDBaseBeanJava {

    public BookingOrderListData result;

    /**
     * empty, lastPage and totalItemsCount are stored as given and are not derived from items,
     * which may still be null.
     */
    public class BookingOrderListData {
        public List<OrderCourseDetail> items;
        public boolean empty;

        public boolean lastPage;
        public int totalItemsCount;

    }

    /**
     * This is a non-static inner class, so building one by hand needs an enclosing
     * BookingOrderListRsp, as in outer.new OrderCourseDetail(). BookingOrderIndexRsp uses this
     * type as its result.
     */
    public class OrderCourseDetail {

        public String id;
        public String providerId;
        public String providerName;
        public String providerAvatar;
        public String userName;

        public String contentId;
        public String orderId;
        public String userId;
        public String bookingEndTime;
        /**
         * status is an int here while SoftCourseVTO.status is a String, so the two cannot be
         * compared directly.
         */
        public int status;
        public String attendScore;
        public String userAvatar;
        public String createdAt;
        public String updatedAt;
        /**
         * Times appear both as text (bookingEndTime, createdAt) and as long stamps; only the long
         * fields can be ordered or subtracted without parsing.
         */
        public long createAtStamp;
        public long bookingStartStamp;
        public long bookingEndStamp;

        public SoftCourseVTO softCourseVTO;


    }

    public class SoftCourseVTO {

        public String id;
        public String creator;

        public String name;
        public String introduction;
        public String language;
        /**
         * The price is kept as text, so it must be parsed before any arithmetic.
         */
        public String price;
        public String cover;
        public int duration;
        public String status;
        public String valid;
        public String auditStatus;
        public CreatorInfoBean creatorInfo;
        public StasticsInfo stastics;
        public String createdAt;
        public String updatedAt;

        public List<WDIdentify> tagsEle;
        public List<ExtensionContentBean> extension_content;
        public List<PriceBean> priceDetail;

    }


    public class PriceBean {
        /**
         * pr : 100
         * du : 15
         */

        public int pr;
        public int du;
    }

    /**
     * This type is static nested, so it can be created without an enclosing response; all five
     * fields are text.
     */
    public static class ExtensionContentBean {

        public String ft;
        public String mrat;
        public String n;
        public String url;
        public String t;
    }

    /**
     * This type is static nested; userId is an int here while OrderCourseDetail.userId is a
     * String.
     */
    public static class CreatorInfoBean {
        public int userId;
        public String name;
        public String avatar;
        public int gcp;
        public WDIdentify nativeLanguageName;
        public WDIdentify secNativeLanguageName;
        public WDIdentify learningLanguageName;
        public String learningLanguageLevel;
        public String interests;
        public String learningGoals;
        public WDIdentify homeCountryName;
        public WDIdentify sexName;
        public boolean followed;
        public String selfIntroduction;
        public String selfIntroductionDuration;
    }

    /**
     * The per-star counts are ints but avgStar and the totals are Strings. In the sample, one
     * one-star evaluation sits beside avgStar 1.0, yet nothing here computes the average from the
     * counts.
     */
    public class StasticsInfo {
        /**
         * id : 2V3
         * purchaseNum : 3
         * avgStar : 1.0
         * evalStar1 : 1
         * evalStar2 : 0
         * evalStar3 : 0
         * evalStar4 : 0
         * evalStar5 : 0
         * practiceNum :
         * creatorEarning : 300
         * eveNum : 1
         * createdAt : 2018-03-18 10:10:46
         * updatedAt : 2018-08-02 14:49:09
         */

        public String id;
        public String purchaseNum;
        public String avgStar;
        public int evalStar1;
        public int evalStar2;
        public int evalStar3;
        public int evalStar4;
        public int evalStar5;
        public String practiceNum;
        public String creatorEarning;
        public String eveNum;
        public String createdAt;
        public String updatedAt;

    }
}
