/*
 * Copies the launching intent's "extra_is_now" boolean into the target MatchingChatpalActivity's
 * isNow, keeping the field's current value when the extra is absent, after first storing a
 * SerializationService looked up through ARouter.
 */
package com.calvolio.andr.server.match;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MatchingChatpalActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MatchingChatpalActivity substitute = (MatchingChatpalActivity)target;
    substitute.isNow = substitute.getIntent().getBooleanExtra("extra_is_now", substitute.isNow);
  }
}
