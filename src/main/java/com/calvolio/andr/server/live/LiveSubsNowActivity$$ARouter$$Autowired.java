/*
 * Injects the router's fields into LiveSubsNowActivity. It looks up the serialization service,
 * casts the target to the activity, and copies the launching intent's "extra_liveinfo_str" string
 * extra into liveInfoStr.
 */
package com.calvolio.andr.server.live;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveSubsNowActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveSubsNowActivity substitute = (LiveSubsNowActivity)target;
    substitute.liveInfoStr = substitute.getIntent().getStringExtra("extra_liveinfo_str");
  }
}
