/*
 * Fills ChatMsgListActivity.extraType from the launching Intent's "extra_type" string extra, or
 * null if the extra is absent. It first fetches ARouter's SerializationService, then casts target,
 * so any other target type throws ClassCastException.
 */
package com.calvolio.andr.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ChatMsgListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    ChatMsgListActivity substitute = (ChatMsgListActivity)target;
    substitute.extraType = substitute.getIntent().getStringExtra("extra_type");
  }
}
