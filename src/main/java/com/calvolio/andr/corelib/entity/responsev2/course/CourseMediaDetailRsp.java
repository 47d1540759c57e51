/*
 * result reuses the static CourseSectionRsp.MediaDetailBean, so no CourseSectionRsp instance is
 * needed.
 */
package com.calvolio.andr.corelib.entity.responsev2.course;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 学习资料信息和购买校验接口的统一返回
 */

public class CourseMediaDetailRsp extends WDBaseBeanJava {

    public CourseSectionRsp.MediaDetailBean result;

}
