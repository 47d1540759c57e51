/*
 * Connects TribeMainFragment to its layout. The constructor assigns the toolbar, pager and tab
 * views to the fragment's fields and routes taps on the search and tips images to onViewClicked.
 * unbind clears those fields and listeners, and it may run only once.
 */
package com.calvolio.andr.popon.activity.maintribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.popon.R;

public class TribeMainFragment_ViewBinding implements Unbinder {
  private TribeMainFragment target;

  private View viewImgToolSearch;

  private View viewImgToolTips;

  @UiThread
  public TribeMainFragment_ViewBinding(final TribeMainFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all three views.
    target.mToolbarMain = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbarMain'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.img_tool_search, "method 'onViewClicked'");
    viewImgToolSearch = view;
    // The debouncing listener drops a tap that arrives before an earlier one has been handled, so
    // a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tool_tips, "method 'onViewClicked'");
    viewImgToolTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeMainFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarMain = null;
    target.mViewPager = null;
    target.mTab = null;

    // Listeners are removed so the image views no longer refer to the fragment.
    viewImgToolSearch.setOnClickListener(null);
    viewImgToolSearch = null;
    viewImgToolTips.setOnClickListener(null);
    viewImgToolTips = null;
  }
}
