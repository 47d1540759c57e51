/*
 * When ARouter injection runs on a TribeCampDetailActivity, it fetches the router's
 * SerializationService and copies the launching intent's "id" string extra into that activity's
 * campId field.
 */
package com.calvolio.andr.tribe.camp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TribeCampDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TribeCampDetailActivity substitute = (TribeCampDetailActivity)target;
    substitute.campId = substitute.getIntent().getStringExtra("id");
  }
}
