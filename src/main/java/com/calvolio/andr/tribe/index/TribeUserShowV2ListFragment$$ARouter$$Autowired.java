/*
 * Fills the fragment's targetUserId from the "arg_param1" argument when the router injects the
 * fragment, after first fetching the router's serialization service.
 */
package com.calvolio.andr.tribe.index;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TribeUserShowV2ListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TribeUserShowV2ListFragment substitute = (TribeUserShowV2ListFragment)target;
    // Needs a non-null arguments bundle; onCreate reads the same key again after its own null
    // check.
    substitute.targetUserId = substitute.getArguments().getString("arg_param1");
  }
}
