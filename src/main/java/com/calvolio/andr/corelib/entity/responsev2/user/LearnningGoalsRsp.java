package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @ClassName LearnningGoalsRsp
 * @Description 获取学习目标
 */

public class LearnningGoalsRsp extends WDBaseBeanJava {

    /**
     * {
     * "result": [
     * {
     * "code": "CA",
     * "text": "职业需要",
     * "value": "职业需要",
     * "extra": {
     * "clickImg": "staticfile/img/450@2x.png",
     * "clickImg2": "staticfile/img/200104.png",
     * "normalImg": "staticfile/img/210104.png"
     * }
     * },
     * {
     * "code": "AS",
     * "text": "留学",
     * "value": "留学",
     * "extra": {}
     * }
     * ]
     * }
     */

    public List<LearningGoalBean> result;

    /**
     * extra may be an empty object, as for AS in the sample. In that case all three image fields
     * are null.
     */
    public class LearningGoalBean extends WDIdentify {
        public IconUrlBean extra;
        /**
         * isSelect is client-only selection state with no key in the response.
         */
        public boolean isSelect;
    }

    public class IconUrlBean {
        public String clickImg;
        public String clickImg2;
        public String normalImg;
    }
}
