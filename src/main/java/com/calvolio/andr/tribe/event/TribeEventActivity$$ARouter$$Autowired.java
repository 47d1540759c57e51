/*
 * Fills a TribeEventActivity's eventId from the "eventid" string extra of its launching intent
 * when ARouter injects the activity, after first fetching ARouter's SerializationService into a
 * field.
 */
package com.calvolio.andr.tribe.event;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TribeEventActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TribeEventActivity substitute = (TribeEventActivity)target;
    substitute.eventId = substitute.getIntent().getStringExtra("eventid");
  }
}
