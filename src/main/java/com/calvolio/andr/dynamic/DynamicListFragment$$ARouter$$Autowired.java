/*
 * Fills a DynamicListFragment's sourceType and publisherId from its argument bundle keys
 * arg_param1 and arg_param2 when ARouter's injection calls inject with the fragment as target,
 * after first looking up ARouter's SerializationService.
 */
package com.calvolio.andr.dynamic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DynamicListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DynamicListFragment substitute = (DynamicListFragment)target;
    substitute.sourceType = substitute.getArguments().getString("arg_param1");
    substitute.publisherId = substitute.getArguments().getString("arg_param2");
  }
}
