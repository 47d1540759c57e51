/*
 * Injects the routed parameters into a TribeDetailsV2Activity target. It looks up ARouter's
 * SerializationService, then copies the "extra_tribe_id" string extra from the activity's
 * launching Intent into its tribeId field.
 */
package com.calvolio.andr.tribe.details;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TribeDetailsV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TribeDetailsV2Activity substitute = (TribeDetailsV2Activity)target;
    substitute.tribeId = substitute.getIntent().getStringExtra("extra_tribe_id");
  }
}
