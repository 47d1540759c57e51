/*
 * Copies the three launch extras of the Intent into the matching fields of the activity, keyed by
 * the names its Autowired annotations use. Either string becomes null when its extra is absent,
 * while the boolean keeps the field's current value as its default.
 */
package com.calvolio.andr.server.match;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MatchP2pNewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MatchP2pNewActivity substitute = (MatchP2pNewActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("extra_user_id");
    substitute.from = substitute.getIntent().getStringExtra("extra_from");
    substitute.showAvatar = substitute.getIntent().getBooleanExtra("extra_show_avatar", substitute.showAvatar);
  }
}
