/*
 * Groups a list of course sections with a language id, a camp id, a schedule id and a
 * currentIndex. Nothing here checks the index against the list size.
 */
package com.calvolio.andr.corelib.entity.appself;

import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;

import java.util.List;

public class WDCourseSection {
    public List<CourseSectionRsp.SectionBean> list;
    public String languageId;
    public String mCampId;
    public String mScheduleId;
    public int currentIndex;
}
