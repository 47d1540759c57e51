/*
 * Describes the camp schedule response: a page of schedule items, each with a content type, text
 * and stamp times, status flags and optional course info with a cover image.
 */
package com.calvolio.andr.corelib.entity.response.clan.camp;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 课程列表
 */

public class TribeCampSchduleRsp extends WDBaseBeanJava {

    public ScheduleResultBean result;

    public class ScheduleResultBean {
        public boolean empty;
        public boolean lastPage;
        public int totalItemsCount;
        public List<ScheduleItemBean> items;
    }

    public class ScheduleItemBean {
        public String id;
        public String campId;
        /**
         * Repeated on CourseInfoBean; both use the same code list, and nothing here forces them to
         * agree.
         */
        public int contentType; // 1=讨论，2=会议， 3=点评，4=线上课， 5=课程， 6=分享，7=其他
        public String contentId;
        public String title;
        public String startTime;
        public String endTime;
        /**
         * Stamps mirror startTime and endTime; sort or compare on these longs rather than on the
         * text.
         */
        public long startTimeStamp;
        public long endTimeStamp;
        public int status; // 状态
        /**
         * finish and select are plain booleans beside the int status, so a view can read them
         * without decoding status.
         */
        public boolean finish;
        public boolean select;
        public String createdAt;
        public String updatedAt;
        /**
         * Null-check before use; nothing here guarantees the course is present.
         */
        public CourseInfoBean courseInfo;
    }

    public class CourseInfoBean {
        public String id;
        public int contentType; // 1=讨论，2=会议， 3=点评，4=线上课， 5=课程， 6=分享，7=其他
        public String cover;
        public String title;
        public String about;
        /**
         * Sits beside the plain cover String, so a course can carry both a cover text and a
         * structured image.
         */
        public CoverImageBean coverImage;
    }

    public class CoverImageBean {
        public String n;
        public String url;
        public String t;
        public int sz;
        public int du;
        public int murl;
        public int vrat;
        public String ft;
        public String mrat;
    }
}
