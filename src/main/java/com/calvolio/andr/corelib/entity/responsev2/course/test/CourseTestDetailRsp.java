/*
 * Lists the questions of a test. Each QuestionBean has a type, its answers and a body whose title
 * and options describe what is shown, plus a commit flag.
 */
package com.calvolio.andr.corelib.entity.responsev2.course.test;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class CourseTestDetailRsp extends WDBaseBeanJava {

    public List<QuestionBean> result;

    public class QuestionBean implements Serializable {
        public String id;
        public int type;
        public List<String> answers;
        public QuestionBodyBean questionBody;

        public boolean commit;
    }

    public class QuestionBodyBean implements Serializable {

        public String title;
        public List<OptionsBean> options;
    }

    /**
     * type starts at 1 for each option built through its constructor, unless it is set later.
     */
    public class OptionsBean implements Serializable {
        public String option;
        public String content;

        /** 显示类型 */
        public int type = 1;
    }
}
