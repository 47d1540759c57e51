/*
 * When ARouter injects UserFeedBackActivity, copies the launching intent's "extra_order_id" string
 * into orderId; without that extra, orderId becomes null. A serialization service is fetched on
 * each injection.
 */
package com.calvolio.andr.user.set;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserFeedBackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserFeedBackActivity substitute = (UserFeedBackActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("extra_order_id");
  }
}
