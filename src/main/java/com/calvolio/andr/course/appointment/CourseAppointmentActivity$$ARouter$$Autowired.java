/*
 * Fills the routed fields of the course screen from the Intent that launched it: providerId and
 * courseId come from string extras, and courseType comes from the "type" int extra, which keeps
 * the field's current value when that extra is absent.
 */
package com.calvolio.andr.course.appointment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseAppointmentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseAppointmentActivity substitute = (CourseAppointmentActivity)target;
    substitute.providerId = substitute.getIntent().getStringExtra("providerId");
    substitute.courseId = substitute.getIntent().getStringExtra("courseId");
    substitute.courseType = substitute.getIntent().getIntExtra("type", substitute.courseType);
  }
}
