/*
 * Gathers the detail view of a service in one result. It holds name, counts and earnings as text,
 * the served and other clan lists, learner entries reused from ServeLearnnerRsp, and dated sales
 * amounts.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanIndexResponse;

import java.util.List;

/**
 * CourseServeDetailRsp
 * <p>
 * 我的服务查看详情接口
 */
public class CourseServeDetailRsp extends WDBaseBeanJava {

    public CourseServeDetailInfo result;

    public class CourseServeDetailInfo {
        public String name;
        public String practiceNum;
        public String clanUseNum;
        public String creatorEarning;
        public String createdAt;
        public ClanIndexResponse.ClanListInfo servedClan;
        public ClanIndexResponse.ClanListInfo otherClan;
        public List<ServeLearnnerRsp.LearnnerDetailInfo> learnerInfo;
        public List<SalesInfo> salesInfo;
    }

    /**
     * date is text and amount an int, so ordering the entries by date needs parsing first.
     */
    public class SalesInfo {
        public String date;
        public int amount;
    }
}
