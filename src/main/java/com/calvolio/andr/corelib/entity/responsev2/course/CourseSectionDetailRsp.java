/*
 * result is one static CourseSectionRsp.SectionBean, the same shape as each section list entry.
 */
package com.calvolio.andr.corelib.entity.responsev2.course;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class CourseSectionDetailRsp extends WDBaseBeanJava {


    public CourseSectionRsp.SectionBean result;

}
