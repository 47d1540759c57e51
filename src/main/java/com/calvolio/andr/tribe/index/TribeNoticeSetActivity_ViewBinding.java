/*
 * Fills the notice-setting activity's toolbar, list and swipe-layout fields from the given root
 * view. ButterKnife's required lookups throw when an id is missing or the view has the wrong type.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeNoticeSetActivity_ViewBinding implements Unbinder {
  private TribeNoticeSetActivity target;

  @UiThread
  public TribeNoticeSetActivity_ViewBinding(TribeNoticeSetActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
  }

  /**
   * Nulls the fields so the activity stops holding the views. A second call throws because target
   * has already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TribeNoticeSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRv = null;
    target.mSwl = null;
  }
}
