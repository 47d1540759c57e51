/*
 * Pages through test error entries. Each ErrorItemBean ties a course, section and question id to
 * the full CourseTestDetailRsp.QuestionBean, plus an int status and userId.
 */
package com.calvolio.andr.corelib.entity.responsev2.course.test;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class CourseTestErrorListRsp extends WDBaseBeanJava {

    public ResultBean result;

    public class ResultBean implements Serializable {
        public boolean lastPage;
        public int totalItemsCount;
        public boolean empty;
        public List<ErrorItemBean> items;
    }

    public class ErrorItemBean implements Serializable {
        public String courseId;
        public String id;
        public CourseTestDetailRsp.QuestionBean question;
        public String questionId;
        public String sectionId;
        public int status;
        /**
         * userId is an int here, while other beans keep user ids as String.
         */
        public int userId;

        // 标记是否选中，非服务器返回字段
        public boolean isSelect;
    }
}
