/*
 * Fills the P2P intro activity's fields from its launching Intent when ARouter injects it. The two
 * strings are read directly, so each becomes null if its extra is absent.
 */
package com.calvolio.andr.server.match;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServerP2pFirstActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // This looks up ARouter's serialization service on every injection. The three fields below are
    // filled only from plain Intent extras.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServerP2pFirstActivity substitute = (ServerP2pFirstActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("extra_user_id");
    substitute.from = substitute.getIntent().getStringExtra("extra_from");
    // The field's current value is the default, so a missing extra leaves showAvatar unchanged.
    substitute.showAvatar = substitute.getIntent().getBooleanExtra("extra_show_avatar", substitute.showAvatar);
  }
}
