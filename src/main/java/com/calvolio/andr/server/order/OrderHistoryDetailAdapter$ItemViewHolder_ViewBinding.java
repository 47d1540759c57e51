/*
 * Binds the thirteen views of a chat-message row onto an ItemViewHolder and clears them on unbind.
 * Each row has a left and a right copy of the avatar, text bubble and image bubble, so the adapter
 * can show one side and hide the other. Every id must exist in the inflated layout, or
 * construction throws with the field's name.
 */
package com.calvolio.andr.server.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.server.R;

public class OrderHistoryDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private OrderHistoryDetailAdapter.ItemViewHolder holder;

  /**
   * Runs on the main thread, with source being one inflated chat row. Each lookup searches only
   * that row's view tree.
   */
  @UiThread
  public OrderHistoryDetailAdapter$ItemViewHolder_ViewBinding(
      OrderHistoryDetailAdapter.ItemViewHolder holder, View source) {
    this.holder = holder;

    holder.mCivAvatarLeft = Utils.findRequiredViewAsType(source, R.id.civ_avatar_left, "field 'mCivAvatarLeft'", WDCircleImageView.class);
    holder.mCivAvatarRight = Utils.findRequiredViewAsType(source, R.id.civ_avatar_right, "field 'mCivAvatarRight'", WDCircleImageView.class);
    holder.mTvMsgLeft = Utils.findRequiredViewAsType(source, R.id.tv_msg_left, "field 'mTvMsgLeft'", TextView.class);
    holder.mRelaTextLeft = Utils.findRequiredViewAsType(source, R.id.rela_text_left, "field 'mRelaTextLeft'", RelativeLayout.class);
    // The image bubbles are cast to WDRoundAngleImageView, not to a plain ImageView like the other
    // image fields.
    holder.mRoundImgLeft = Utils.findRequiredViewAsType(source, R.id.round_img_left, "field 'mRoundImgLeft'", WDRoundAngleImageView.class);
    holder.mRelaImgLeft = Utils.findRequiredViewAsType(source, R.id.rela_img_left, "field 'mRelaImgLeft'", RelativeLayout.class);
    holder.mRelaMsgLeft = Utils.findRequiredViewAsType(source, R.id.rela_msg_left, "field 'mRelaMsgLeft'", RelativeLayout.class);
    holder.mTvMsgRight = Utils.findRequiredViewAsType(source, R.id.tv_msg_right, "field 'mTvMsgRight'", TextView.class);
    holder.mRelaTextRight = Utils.findRequiredViewAsType(source, R.id.rela_text_right, "field 'mRelaTextRight'", RelativeLayout.class);
    holder.mRoundImgRight = Utils.findRequiredViewAsType(source, R.id.round_img_right, "field 'mRoundImgRight'", WDRoundAngleImageView.class);
    holder.mRelaImgRight = Utils.findRequiredViewAsType(source, R.id.rela_img_right, "field 'mRelaImgRight'", RelativeLayout.class);
    holder.mRelaMsgRight = Utils.findRequiredViewAsType(source, R.id.rela_msg_right, "field 'mRelaMsgRight'", RelativeLayout.class);
    holder.mTvChatTime = Utils.findRequiredViewAsType(source, R.id.tv_chat_time, "field 'mTvChatTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field and then nulling it makes the first unbind succeed and any later call
    // throw "Bindings already cleared."
    OrderHistoryDetailAdapter.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // All thirteen fields assigned in the constructor are nulled here, so no view stays reachable
    // through the holder.
    holder.mCivAvatarLeft = null;
    holder.mCivAvatarRight = null;
    holder.mTvMsgLeft = null;
    holder.mRelaTextLeft = null;
    holder.mRoundImgLeft = null;
    holder.mRelaImgLeft = null;
    holder.mRelaMsgLeft = null;
    holder.mTvMsgRight = null;
    holder.mRelaTextRight = null;
    holder.mRoundImgRight = null;
    holder.mRelaImgRight = null;
    holder.mRelaMsgRight = null;
    holder.mTvChatTime = null;
  }
}
