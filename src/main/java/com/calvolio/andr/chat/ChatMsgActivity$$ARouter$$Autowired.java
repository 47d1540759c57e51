/*
 * Copies ChatMsgActivity's launch Intent extras into its fields when ARouter injects the activity.
 */
package com.calvolio.andr.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatMsgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ChatMsgActivity, or the cast throws ClassCastException.
    ChatMsgActivity substitute = (ChatMsgActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("extra_userid");
    substitute.userName = substitute.getIntent().getStringExtra("extra_username");
    substitute.userHead = substitute.getIntent().getStringExtra("extra_userhead");
    // Boolean extras fall back to the field's current value. Missing string extras set their
    // fields to null.
    substitute.canSend = substitute.getIntent().getBooleanExtra("extra_can_send", substitute.canSend);
    substitute.isServiceSession = substitute.getIntent().getBooleanExtra("extra_is_ss", substitute.isServiceSession);
    substitute.chatType = substitute.getIntent().getStringExtra("extra_chat_type");
  }
}
