/*
 * Sets PoThirdLoginFragment.from to the "arg_from" string from the fragment's arguments, replacing
 * the field's initial value. The target must be that fragment and its arguments must be set; if
 * the key is missing, the field becomes null.
 */
package com.calvolio.andr.popon.activity.acclogin.thirdlogin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PoThirdLoginFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PoThirdLoginFragment substitute = (PoThirdLoginFragment)target;
    substitute.from = substitute.getArguments().getString("arg_from");
  }
}
