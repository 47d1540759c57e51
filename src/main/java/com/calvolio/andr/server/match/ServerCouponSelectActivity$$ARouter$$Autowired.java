/*
 * Fills couponType, couponId and couponAmount of a ServerCouponSelectActivity from the string
 * extras of its launching Intent, using the same keys as the @Autowired names. An absent extra
 * leaves its field null, and a target of any other class makes the cast throw.
 */
package com.calvolio.andr.server.match;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServerCouponSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServerCouponSelectActivity substitute = (ServerCouponSelectActivity)target;
    substitute.couponType = substitute.getIntent().getStringExtra("extra_coupon_type");
    substitute.couponId = substitute.getIntent().getStringExtra("extra_coupon_id");
    substitute.couponAmount = substitute.getIntent().getStringExtra("extra_coupon_amount");
  }
}
