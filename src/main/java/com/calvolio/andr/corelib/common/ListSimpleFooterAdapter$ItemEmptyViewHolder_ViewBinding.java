/*
 * Connects an ItemEmptyViewHolder to the views of its inflated layout, and releases them again.
 * The constructor looks up three views by id in the source view. It assigns each one to a holder
 * field, and fails if a view is missing or is of another type.
 */
package com.calvolio.andr.corelib.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class ListSimpleFooterAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private ListSimpleFooterAdapter.ItemEmptyViewHolder target;

  @UiThread
  public ListSimpleFooterAdapter$ItemEmptyViewHolder_ViewBinding(
      ListSimpleFooterAdapter.ItemEmptyViewHolder target, View source) {
    this.target = target;

    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvEmptyButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvEmptyButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSimpleFooterAdapter.ItemEmptyViewHolder target = this.target;
    // A binding can be cleared only once. A second unbind call throws, because target is nulled
    // before the holder fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
    target.mTvEmptyButton = null;
  }
}
