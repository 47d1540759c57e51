/*
 * Connects the empty-state holder to its inflated row. The constructor looks up three required
 * child views by id and stores them on the holder, and unbind clears them again. ButterKnife.bind
 * in the holder's constructor reaches this class, so the fields are set as soon as the holder
 * exists.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class MsgDynamicAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private MsgDynamicAdapter.ItemEmptyViewHolder target;

  @UiThread
  public MsgDynamicAdapter$ItemEmptyViewHolder_ViewBinding(
      MsgDynamicAdapter.ItemEmptyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and the
    // quoted field name appears in that error.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvEmptyButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvEmptyButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgDynamicAdapter.ItemEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
    target.mTvEmptyButton = null;
  }
}
