/*
 * Lists the serial entries of a course, each placing a content block by course, chapter, section
 * and serial number. The layout mirrors CourseContentDetailRsp, but these types are neither
 * Serializable nor Cloneable, and contentType is a String rather than an int.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * CourseDetailRsp
 * <p>
 * 课程安排列表接口
 */
public class CourseDetailRsp extends WDBaseBeanJava {

    public List<CourseSerialInfo> result;

    public class CourseSerialInfo {
        public String id;
        public String courseId;
        public String courseChapterId;
        public String courseSectionId;
        public String serialNo;
        public ContentBlockInfo contentBlock;
        public String contentType;
        public String createdAt;
        public String updatedAt;
    }

    public class ContentBlockInfo {
        public String guide;
        public List<String> roles;
        public List<BlockDetailInfo> blockDetail;
        public String title;
    }

    /**
     * Unlike the two inner classes above, this one is static nested, so it can be created without
     * a response object.
     */
    public static class BlockDetailInfo {
        public String type;
        public String content;
        public String cover;
        public String link;
        public String resolution;
        public String role;
        public String suffix;
        public String duration;
    }


}
