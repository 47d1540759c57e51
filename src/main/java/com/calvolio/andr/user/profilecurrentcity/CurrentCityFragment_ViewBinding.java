/*
 * Connects CurrentCityFragment's view fields to an inflated layout and sends clicks on the
 * load-fail text to the fragment's onClick; unbind undoes all of it. Every lookup is required, so
 * a layout missing any of the four ids fails when binding rather than leaving a null field.
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDLetterSidebar;
import com.calvolio.andr.user.R;

public class CurrentCityFragment_ViewBinding implements Unbinder {
  private CurrentCityFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View tvLoadFailView;

  @UiThread
  public CurrentCityFragment_ViewBinding(final CurrentCityFragment target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mSlideBar = Utils.findRequiredViewAsType(source, R.id.slide_bar, "field 'mSlideBar'", WDLetterSidebar.class);
    target.mTvOverlay = Utils.findRequiredViewAsType(source, R.id.tv_overlay, "field 'mTvOverlay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_load_fail, "field 'mTvLoadFail' and method 'onClick'");
    target.mTvLoadFail = Utils.castView(view, R.id.tv_load_fail, "field 'mTvLoadFail'", TextView.class);
    tvLoadFailView = view;
    // ButterKnife's debouncing listener drops clicks that follow too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentCityFragment target = this.target;
    // Unbinding a second time throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mSlideBar = null;
    target.mTvOverlay = null;
    target.mTvLoadFail = null;

    // Removing the listener stops a later tap from calling into the fragment after unbinding.
    tvLoadFailView.setOnClickListener(null);
    tvLoadFailView = null;
  }
}
