/*
 * Binds the toolbar, tab strip, all-read text and pager of MsgSystemActivity from a root view into
 * the activity's fields and routes clicks on the all-read text to the activity's onViewClicked.
 * The constructor must run first; unbind then clears every field and detaches the listener, and it
 * can run only once.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class MsgSystemActivity_ViewBinding implements Unbinder {
  private MsgSystemActivity target;

  /**
   * Kept so that unbind can remove the click listener from this exact view after the activity's
   * field has been nulled.
   */
  private View tvAllReadView;

  @UiThread
  public MsgSystemActivity_ViewBinding(final MsgSystemActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_read, "field 'mTvAllRead' and method 'onViewClicked'");
    target.mTvAllRead = Utils.castView(view, R.id.tv_all_read, "field 'mTvAllRead'", TextView.class);
    tvAllReadView = view;
    // ButterKnife's debouncing listener drops further clicks posted before the current one
    // finishes, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSystemActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTab = null;
    target.mTvAllRead = null;
    target.mViewPager = null;

    // The listener is removed from the view and the reference dropped, so the anonymous listener
    // no longer holds the activity.
    tvAllReadView.setOnClickListener(null);
    tvAllReadView = null;
  }
}
