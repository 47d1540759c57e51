/*
 * Fills a ShortVdRecordStartActivity's fields when ARouter injects it. It first fetches the
 * serialization service, then copies the "extra_tribe_id" string extra from the activity's launch
 * intent into tribeId.
 */
package com.calvolio.andr.shortvd.record;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShortVdRecordStartActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShortVdRecordStartActivity substitute = (ShortVdRecordStartActivity)target;
    substitute.tribeId = substitute.getIntent().getStringExtra("extra_tribe_id");
  }
}
