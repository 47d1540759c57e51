/*
 * Returns the verdict for one submitted answer: the chosen and the correct answers as lists, right
 * as an int, and a nextLast flag.
 */
package com.calvolio.andr.corelib.entity.responsev2.course.test;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class CourseSubmitAnswerRsp extends WDBaseBeanJava {

    public AnswerBean result;

    public static class AnswerBean {
        public boolean nextLast;
        public String questionId;
        public int right;
        public List<String> answer;
        public List<String> rightAnswer;
    }
}
