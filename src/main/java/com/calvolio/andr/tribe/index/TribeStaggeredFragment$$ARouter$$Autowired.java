/*
 * Copies the fragment's arguments into its fields for ARouter injection: "arg_type" goes to type,
 * "arg_is_follow" to isFollowed and "arg_param1" to tabType. It calls getArguments() without a
 * null check, so the fragment must already have an arguments Bundle when inject runs.
 */
package com.calvolio.andr.tribe.index;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class TribeStaggeredFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TribeStaggeredFragment substitute = (TribeStaggeredFragment)target;
    substitute.type = substitute.getArguments().getString("arg_type");
    substitute.isFollowed = substitute.getArguments().getBoolean("arg_is_follow");
    substitute.tabType = substitute.getArguments().getString("arg_param1");
  }
}
