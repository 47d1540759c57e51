/*
 * Connects an empty-state row holder to four views inside a given row view, and later clears them.
 * The constructor fills each holder field by looking up its id in the source view and checking its
 * type. unbind() drops the holder reference and nulls the fields, and it works only once per
 * binding.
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

public class ListSimpleAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private ListSimpleAdapter.ItemEmptyViewHolder target;

  @UiThread
  public ListSimpleAdapter$ItemEmptyViewHolder_ViewBinding(ListSimpleAdapter.ItemEmptyViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails when the id is absent or the view has another type, and the quoted field
    // name appears in that error message.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvEmptyButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvEmptyButton'", TextView.class);
    target.mTvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'mTvClick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSimpleAdapter.ItemEmptyViewHolder target = this.target;
    // A second unbind() throws here, because the line below has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields is what makes any repeated unbind hit the
    // check above.
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
    target.mTvEmptyButton = null;
    target.mTvClick = null;
  }
}
