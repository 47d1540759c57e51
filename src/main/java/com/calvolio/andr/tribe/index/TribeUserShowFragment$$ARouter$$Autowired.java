/*
 * Copies the "arg_param1" string from the fragment's arguments bundle into its userId field when
 * ARouter injects into it, so the fragment must already have arguments set by then.
 */
package com.calvolio.andr.tribe.index;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TribeUserShowFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TribeUserShowFragment substitute = (TribeUserShowFragment)target;
    substitute.userId = substitute.getArguments().getString("arg_param1");
  }
}
