/*
 * Fills UserPersonalActivity's routed targetUserId from the "extra_target_userid" intent string
 * extra. It also fetches the router's SerializationService, but only the string field is filled.
 */
package com.calvolio.andr.user.personal;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserPersonalActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserPersonalActivity substitute = (UserPersonalActivity)target;
    substitute.targetUserId = substitute.getIntent().getStringExtra("extra_target_userid");
  }
}
