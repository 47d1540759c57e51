/*
 * Describes one course in full. The base bean carries text, price, audit and purchase state, a
 * WDMediaBean cover, tag lists and statistics. It also holds a list of related courses and a price
 * breakdown. CourseCollectListRsp and CourseListRsp reuse CourseDetailBean as their item type.
 */
package com.calvolio.andr.corelib.entity.responsev2.course;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.WDMediaBean;

import java.util.List;

public class CourseDetailRsp extends WDBaseBeanJava {

    public CourseDetailBean result;

    public class CourseDetailBean {
        public String about;
        public int auditStatus;
        public WDMediaBean coverImage;
        public String createdAt;
        public String creator;
        public String id;
        /**
         * Flags such as collected, purchased and valid are int, not boolean, so code must compare
         * them against specific numbers rather than test them as true or false.
         */
        public int auditionNum;
        public int collected;
        public String language;
        public String name;
        /**
         * price and purchaseNum are String here, while PriceInfoBean keeps its prices as int.
         */
        public String price;
        public String purchaseNum;
        public int purchased;
        public int purchasedTribe;
        public int sectionNum;
        public int status;
        public String updatedAt;
        public int valid;
        public int pubSquare;
        public int pubClan;
        public StatisticsBean statistics;
        public List<WDTagBean> levelEle;
        public List<WDTagBean> tagEle;
        public List<AlsoLearnedBean> alsoLearned;
        public PriceInfoBean priceInfo;
    }

    public class AlsoLearnedBean {
        public String auditionNum;
        public WDMediaBean coverImage;
        public String id;
        public String name;
        public StatisticsBean statistics;
    }

    public class StatisticsBean {
        public String purchaseNum;
        public String eveNum;
        public String leanedNum;
        public String leanedUserNum;
    }

    public class PriceInfoBean{
        public int cnyEarning;
        public int cnyPrice;
        public int lv;
        public int usdEarning;
        public int usdPrice;
    }
}
