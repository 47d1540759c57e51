/*
 * Copies the launching Intent's extras into a CourseVideoActivity: inject casts the target and
 * assigns the serializable "section" extra and the "scheduleId" and "campId" strings to the fields
 * of the same names, after first looking up a SerializationService through the router.
 */
package com.calvolio.andr.course.course;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;

public class CourseVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseVideoActivity substitute = (CourseVideoActivity)target;
    // An Intent without this extra leaves section null, which onCreate then records as
    // sectionMissing.
    substitute.section = (CourseSectionRsp.SectionBean)substitute.getIntent().getSerializableExtra("section");
    substitute.scheduleId = substitute.getIntent().getStringExtra("scheduleId");
    substitute.campId = substitute.getIntent().getStringExtra("campId");
  }
}
