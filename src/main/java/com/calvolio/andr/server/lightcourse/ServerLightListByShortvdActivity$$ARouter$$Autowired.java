/*
 * Fills ServerLightListByShortvdActivity's targetUserId from the "extra_target_userid" string
 * extra of its launching intent when ARouter's inject is called on that activity. It also stores
 * ARouter's SerializationService in a field.
 */
package com.calvolio.andr.server.lightcourse;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServerLightListByShortvdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject receives any other kind of object.
    ServerLightListByShortvdActivity substitute = (ServerLightListByShortvdActivity)target;
    substitute.targetUserId = substitute.getIntent().getStringExtra("extra_target_userid");
  }
}
