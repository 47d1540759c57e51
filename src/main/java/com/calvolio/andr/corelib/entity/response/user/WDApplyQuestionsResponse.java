/*
 * Response beans for application questions: result holds a types string, a minimum duration and a
 * question list, each question with id, text, image and its own duration.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class WDApplyQuestionsResponse extends WDBaseBeanJava {
    public ApplyQuestions result;

    public class ApplyQuestions implements Serializable {
        public String types;
        public int minDuration;
        public List<QuestionInfo> question;
    }

    public class QuestionInfo implements Serializable {
        public String id;
        public String question;
        public String image;
        public int duration;
    }
}
