/*
 * Binds the empty-state holder's two views by id from the inflated row and nulls them on unbind:
 * the container whose visibility onBindViewHolder toggles, and the text view for the message.
 * unbind may be called only once; a second call throws IllegalStateException.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeFeedAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private TribeFeedAdapter.ItemEmptyViewHolder target;

  @UiThread
  public TribeFeedAdapter$ItemEmptyViewHolder_ViewBinding(TribeFeedAdapter.ItemEmptyViewHolder target,
      View source) {
    this.target = target;

    // Throws when the holder is created if the layout lacks this id.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeFeedAdapter.ItemEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
