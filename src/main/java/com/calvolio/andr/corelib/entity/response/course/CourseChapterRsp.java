/*
 * Holds a response whose result is a list of ChapterInfo entries; because each entry's sections
 * list uses the same type, chapters and their sections form a tree in which every level has the
 * same fields.
 */
package com.calvolio.andr.corelib.entity.response.course;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/***
 * 教程导航
 */

public class CourseChapterRsp extends WDBaseBeanJava {

    public List<ChapterInfo> result;

    public static class ChapterInfo {
        public String id;
        public String creator;
        public String courseId;
        public String name;
        public String parentName;
        public boolean trial;
        public String refStructrueId;
        public String serialNo;
        public String strucType;
        public String courseChapterId;
        public String updatedAt;
        public String createdAt;
        public List<ChapterInfo> sections;
        public String sectionBuType;
        public boolean basic;
        public boolean isFirstSection;

    }
}
