/*
 * The result of this call is a bare String, with no nested object.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * ReferenceCourseRsp
 * <p>
 * 引用为教学资料
 */
public class ReferenceCourseRsp extends WDBaseBeanJava {
    public String result;
}
