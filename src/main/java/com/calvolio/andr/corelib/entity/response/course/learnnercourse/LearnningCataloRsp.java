/*
 * Holds a course catalog as a two-level tree: result gives a total and a list of CataloInfo
 * chapters, and each chapter lists its SectionsInfo entries.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/***
 * 课程目录
 */

public class LearnningCataloRsp extends WDBaseBeanJava {

    public LearnningCataloInfo result;

    public class LearnningCataloInfo {
        public int total;
        public List<CataloInfo> catalog;
    }

    public class CataloInfo implements Serializable {
        public String name;
        public String id;
        public String seriesNo;

        public List<SectionsInfo> sections;
    }

    /**
     * Besides the catalog fields, it has mutable isPlaying and isLoading flags. seriesNo is a
     * string and serieNo a separate int; nothing here keeps the two equal.
     */
    public class SectionsInfo implements Serializable {
        public String duration;
        public String id;
        public String name;
        public int progress;
        public String seriesNo;
        public int serieNo;
        public String contentId;
        public boolean trial;//自己添加
        public String parentName;
        public String courseChapterId;
        public boolean isFirstSection;//自己添加

        public boolean isPlaying;
        public boolean isLoading;
    }
}
