/*
 * Lists the content items of a course, each placed by course, chapter, section and serial number
 * and holding a content block of role names and detail entries. The item, block and detail types
 * are Serializable. The detail type also supports clone(), which gives a field-by-field copy.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * CourseContentDetailRsp
 * <p>
 * 课程安排列表接口
 */
public class CourseContentDetailRsp extends WDBaseBeanJava {

    public List<LearnnerCourseDetailInfo> result;

    /**
     * As a non-static inner class it keeps a reference to its enclosing response, and that
     * reference is part of its serialized form.
     */
    public class LearnnerCourseDetailInfo implements Serializable {
        public String id;
        public String courseId;
        public String courseChapterId;
        public String courseSectionId;
        public String serialNo;
        public ContentBlockInfo contentBlock;
        public int contentType;
        /**
         * extension_content is a single String here, whereas BookingOrderListRsp.SoftCourseVTO
         * holds a list of objects under the same name.
         */
        public String extension_content;
        public boolean basic;
        public String createdAt;
        public String updatedAt;
    }

    public class ContentBlockInfo implements Serializable {
        public String guide;
        public List<String> roles;
        public List<BlockDetailInfo> blockDetail;
        public String title;
    }

    public static class BlockDetailInfo implements Serializable, Cloneable {
        public String type;
        public String content;
        public String cover;
        public String coverResolution;
        public String duration;
        public String link;
        public String resolution;
        public String role;
        public String suffix;
        public String localUrl;  // 本地视频使用
        public String remoteUrl;  // 本地视频使用
        /**
         * reEdit starts false on each new instance, and clone() copies whatever value it holds at
         * that moment.
         */
        public boolean reEdit = false;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
