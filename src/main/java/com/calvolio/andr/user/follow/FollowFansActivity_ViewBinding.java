/*
 * Wires an inflated view tree into the fields of a FollowFansActivity and routes clicks on the
 * search text and on the clear icon to its onViewClicked. The constructor looks up each view by id
 * and throws if one is missing or has the wrong type. unbind reverses that work and may run only
 * once per binding.
 */
package com.calvolio.andr.user.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class FollowFansActivity_ViewBinding implements Unbinder {
  private FollowFansActivity target;

  /**
   * Both click targets are kept here so unbind can detach their listeners; the clear icon has no
   * field on the activity, so this is its only reference.
   */
  private View viewTvSearch;

  private View viewImgClear;

  @UiThread
  public FollowFansActivity_ViewBinding(final FollowFansActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    viewTvSearch = view;
    // The debouncing listener ignores a repeat click that arrives before its reset has run on the
    // main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
    target.mFraContainerSearch = Utils.findRequiredViewAsType(source, R.id.fra_container_search, "field 'mFraContainerSearch'", FrameLayout.class);
    target.mRelaSearchAll = Utils.findRequiredViewAsType(source, R.id.rela_search_all, "field 'mRelaSearchAll'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "method 'onViewClicked'");
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansActivity target = this.target;
    // Because target is cleared just below, a second unbind call hits this check and throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvSearch = null;
    target.mFraContainer = null;
    target.mEdtSearch = null;
    target.mFraContainerSearch = null;
    target.mRelaSearchAll = null;

    // Listeners are removed through the binding's own references, since the activity's fields are
    // already null at this point.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
  }
}
