/*
 * Binds the select activity's toolbar, app bar, search text and fragment container from the given
 * root view, and sends clicks on the search text to onViewClicked. unbind undoes this and may run
 * only once; a second call finds the target cleared and throws.
 */
package com.calvolio.andr.tribe.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeSelectCamCouActActivity_ViewBinding implements Unbinder {
  private TribeSelectCamCouActActivity target;

  private View viewSearch;

  @UiThread
  public TribeSelectCamCouActActivity_ViewBinding(final TribeSelectCamCouActActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout, so a layout without one of
    // these views fails here rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    // The search view is kept so that unbind can remove its listener.
    viewSearch = view;
    // The debouncing listener drops clicks that come in quick succession, so a quick double tap
    // opens the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeSelectCamCouActActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mTvSearch = null;
    target.mFraContainer = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
