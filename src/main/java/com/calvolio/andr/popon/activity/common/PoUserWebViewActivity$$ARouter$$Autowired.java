/*
 * Fills the activity's h5Type2 field from the intent extra "wd_extra_h5_type" when ARouter
 * injection is run on it.
 */
package com.calvolio.andr.popon.activity.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PoUserWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PoUserWebViewActivity substitute = (PoUserWebViewActivity)target;
    // This is the same extra key that startUserWebView writes the type under.
    substitute.h5Type2 = substitute.getIntent().getStringExtra("wd_extra_h5_type");
  }
}
