/*
 * Copies the "id" and "scheduleid" string extras of a CourseDetailActivity's launching Intent into
 * its courseId and scheduleId fields when ARouter injects it, after first fetching ARouter's
 * SerializationService into a field.
 */
package com.calvolio.andr.course.course;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseDetailActivity substitute = (CourseDetailActivity)target;
    substitute.courseId = substitute.getIntent().getStringExtra("id");
    substitute.scheduleId = substitute.getIntent().getStringExtra("scheduleid");
  }
}
