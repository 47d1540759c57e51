/*
 * When the router injects the select activity, this copies the "extra_tribe_id" and "extra_type"
 * intent extras into its tribeId and type fields; the target passed in must be that activity,
 * because it is cast directly.
 */
package com.calvolio.andr.tribe.select;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TribeSelectCamCouActActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TribeSelectCamCouActActivity substitute = (TribeSelectCamCouActActivity)target;
    substitute.tribeId = substitute.getIntent().getStringExtra("extra_tribe_id");
    substitute.type = substitute.getIntent().getStringExtra("extra_type");
  }
}
