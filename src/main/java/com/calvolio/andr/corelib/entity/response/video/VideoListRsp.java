/*
 * Carries one page of video list entries. result holds the items along with a total count, a
 * last-page flag and an empty flag. Unlike most nested classes in this package, these are static,
 * so they can be created without an enclosing VideoListRsp.
 */
package com.calvolio.andr.corelib.entity.response.video;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class VideoListRsp extends WDBaseBeanJava {

    public VideoListBean result;

    public static class VideoListBean {
        public List<VideoBean> items;
        public int totalItemsCount;
        public boolean lastPage;
        public boolean empty;
    }

    public static class VideoBean {
        public int commentCount;
        public String coverThumbnailUrl;
        public String coverShareUrl;
        public String videoFormat;
        public int likeCount;
        public String id;
        /**
         * auditStatus is an int here, but VideoDetailRsp.VideoCourse holds it as a String.
         */
        public int auditStatus;
        public String coverUrl;
        public String videoRatio;
        public String title;
        public String audioUrl;
        public int learnCount;
        public int collectCount;
        public WDIdentify language;
        public String audioFormat;
        public boolean status;
        public String videoLowRatio;
        public String videoLowUrl;
        public long createdAtStamp;
        /**
         * locationLat and locationLon arrive as strings and need parsing before any numeric use.
         */
        public String locationLat;
        public String locationLon;
        public String videoUrl;
        /**
         * The durations here are int, while VideoDetailRsp.VideoCourse uses long for the same
         * names.
         */
        public int videoDuration;
        public int shareCount;
        public int audioDuration;
        public WDIdentify categoryId;
        public int playCount;
    }
}
