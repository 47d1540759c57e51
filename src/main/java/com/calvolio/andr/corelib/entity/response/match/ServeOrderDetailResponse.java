/*
 * Models the detail of a serve order: the order, the profiles on both sides as ServeUserView, the
 * renewal terms, and separate slots for custom, soft, video and course content. The whole class is
 * marked deprecated.
 */
package com.calvolio.andr.corelib.entity.response.match;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ServePlaceAnorderResponse;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class ServeOrderDetailResponse extends WDBaseBeanJava {
    public ServeOrderDetail result;

    public class ServeOrderDetail implements Serializable {
        public CustomBlockResponse.CustomBlockInfo customContent;
        public CoursesSoftRsp.CourseSoftInfo softCourseContent;
        public VideoCourseContent videoCourseContent;
        public CustomBlockResponse.CustomBlockInfo courseContent;
        public ServePlaceAnorderResponse.OrderInfo order;
        public ServeHistoryUserResponse.ServeUserView userView;
        public ServeHistoryUserResponse.ServeUserView serveUserView;
        public RenewalInfo renewal;
    }

    /**
     * Pairs one video course with its list of subtitles.
     */
    public class VideoCourseContent implements Serializable  {
        public VideoDetailRsp.VideoCourse videoCourse;
        public List<VideoDetailRsp.VideoCourseSubtitles> videoCourseSubtitles;
    }

    /**
     * renewalPerMinuteAmount is a String and renewalDuration an int, so the amount must be parsed
     * before any total can be computed.
     */
    public class RenewalInfo implements Serializable  {
        public boolean canRenewal;
        public int renewalDuration;
        public String renewalPerMinuteAmount;
    }

}
