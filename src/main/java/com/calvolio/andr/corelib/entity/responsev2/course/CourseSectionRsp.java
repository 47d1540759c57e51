/*
 * Lists the sections of a course. Each SectionBean links its media, its paper and a full
 * MediaDetailBean, tracks play position, size and download state, and carries local selection
 * flags. SectionBean and MediaDetailBean are static nested classes, so CourseSectionDetailRsp and
 * CourseMediaDetailRsp use them as their own result without a CourseSectionRsp.
 */
package com.calvolio.andr.corelib.entity.responsev2.course;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.WDMediaBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程资料返回实体类
 */

public class CourseSectionRsp extends WDBaseBeanJava {

    public List<SectionBean> result;

    /**
     * MediaBean and PaperBean are inner, not static, so each instance holds a reference to an
     * enclosing CourseSectionRsp.
     */
    public class MediaBean implements Serializable {
        public String id;
        public String name;
    }

    public class PaperBean implements Serializable {
        public String id;
        public String name;
    }

    public static class SectionBean implements Serializable {
        public String courseId;
        public int audition;
        public String courseMediaId;
        public String courseName;
        public String createdAt;
        public String id;
        /**
         * index is kept as a String; compared as text, "10" orders before "2".
         */
        public String index;
        public int learnedStatus;
        public MediaBean media;
        public long currentPro;//播放到的毫秒
        /**
         * coursePaperId is an int, while paper.id is a String.
         */
        public int coursePaperId;
        public long size;//文件的大小
        public boolean lastLearned;//是否接着学习

        public boolean locked;//是否锁定未购买

        public int downloadStatus;//下载状态 0未下载 1下载中 2已下载

        public String title;
        public String updatedAt;
        public MediaDetailBean mediaDetail;
        public PaperBean paper;

        //人为标记增加属性（非接口返回）
        public boolean select;//是否选中
        public boolean haveDownload;//是否是已下载资料 true是 false不是
        public boolean paperLearned;//是否接着考试
    }

    public static class MediaDetailBean implements Serializable {
        public int auditStatus;
        public String createdAt;
        public int creator;
        public String document;
        public String id;
        public int learningScene;
        public String name;
        public int relations;
        public WDMediaBean coverVTO;
        public WDMediaBean resourceFile;
        public int resourceType;
        public int status;
        public String updatedAt;
        public int valid;
    }
}
