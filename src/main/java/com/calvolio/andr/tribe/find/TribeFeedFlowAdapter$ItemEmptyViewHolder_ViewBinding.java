/*
 * Generated ButterKnife binding for ItemEmptyViewHolder. The constructor looks up the empty
 * layout's container and text view by id in source and stores them in the holder, and unbind
 * clears them.
 */
package com.calvolio.andr.tribe.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeFeedFlowAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private TribeFeedFlowAdapter.ItemEmptyViewHolder target;

  @UiThread
  public TribeFeedFlowAdapter$ItemEmptyViewHolder_ViewBinding(
      TribeFeedFlowAdapter.ItemEmptyViewHolder target, View source) {
    this.target = target;

    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  /**
   * This may run only once, because a second call finds target already cleared and throws.
   * Clearing the fields drops the holder's references to the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    TribeFeedFlowAdapter.ItemEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
