/*
 * Finds the two views of the empty-state row by resource id, stores them on an
 * ItemEmptyViewHolder, and clears them again in unbind.
 */
package com.calvolio.andr.server.explore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class ExploreServerAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private ExploreServerAdapter.ItemEmptyViewHolder target;

  @UiThread
  public ExploreServerAdapter$ItemEmptyViewHolder_ViewBinding(ExploreServerAdapter.ItemEmptyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the inflated layout or the
    // view is of another class, so the layout must contain both ids.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExploreServerAdapter.ItemEmptyViewHolder target = this.target;
    // Unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
