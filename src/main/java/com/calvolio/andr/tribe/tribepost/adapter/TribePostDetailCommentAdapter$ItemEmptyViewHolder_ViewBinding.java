/*
 * Fills the empty-placeholder holder's two view fields from the row view by resource id when
 * constructed, and nulls them on unbind so the holder drops its view references.
 */
package com.calvolio.andr.tribe.tribepost.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribePostDetailCommentAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private TribePostDetailCommentAdapter.ItemEmptyViewHolder target;

  @UiThread
  public TribePostDetailCommentAdapter$ItemEmptyViewHolder_ViewBinding(
      TribePostDetailCommentAdapter.ItemEmptyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another class, so a layout edit that drops an id breaks row creation.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribePostDetailCommentAdapter.ItemEmptyViewHolder target = this.target;
    // A second unbind throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
