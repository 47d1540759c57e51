/*
 * Copies the boolean extra "mSuccTutor" from the activity's launch intent into its succTutor
 * field, and keeps the field's current value when the extra is absent; the serialization service
 * is looked up first on every inject call.
 */
package com.calvolio.andr.popon.activity.accsplash;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class PoSplashsMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PoSplashsMainActivity substitute = (PoSplashsMainActivity)target;
    substitute.succTutor = substitute.getIntent().getBooleanExtra("mSuccTutor", substitute.succTutor);
  }
}
