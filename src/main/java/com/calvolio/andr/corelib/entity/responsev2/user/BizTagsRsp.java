/*
 * Models the business tag reply as a list of TagsBean entries, each a WDIdentify extended with an
 * extra list of WDTagBean sub-tags.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @ClassName BizTagsRsp
 * @Description 业务标签查询
 */

public class BizTagsRsp extends WDBaseBeanJava {
    public List<TagsBean> result;

    public class TagsBean extends WDIdentify {
        public List<WDTagBean> extra;
    }
}
