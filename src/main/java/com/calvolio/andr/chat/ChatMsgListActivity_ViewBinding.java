/*
 * Binds ChatMsgListActivity's toolbar field to the R.id.toolbar view under source, and clears it
 * again on unbind().
 */
package com.calvolio.andr.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatMsgListActivity_ViewBinding implements Unbinder {
  private ChatMsgListActivity target;

  @UiThread
  public ChatMsgListActivity_ViewBinding(ChatMsgListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMsgListActivity target = this.target;
    // Clearing target first means a second unbind() throws here, so each instance releases the
    // toolbar only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
