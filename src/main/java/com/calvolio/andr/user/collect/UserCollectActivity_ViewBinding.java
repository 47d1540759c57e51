/*
 * Connects UserCollectActivity's annotated fields to views in the inflated layout and sends clicks
 * on the back image to onViewClicked. The constructor looks up each required view by id and type.
 * unbind clears the fields and the listener. Only one unbind is allowed, because a second call
 * finds target null and throws.
 */
package com.calvolio.andr.user.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;

public class UserCollectActivity_ViewBinding implements Unbinder {
  private UserCollectActivity target;

  private View imgBackView;

  @UiThread
  public UserCollectActivity_ViewBinding(final UserCollectActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error ButterKnife raises when the id is missing from
    // the layout, and names both the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // The view is kept so that unbind can remove its click listener later.
    imgBackView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has moved
    // on, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes the check above reject any later unbind.
    this.target = null;

    target.imgBack = null;
    target.mTab = null;
    target.toolbar = null;
    target.mViewPager = null;

    // Removing the listener drops the reference that the anonymous listener holds to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
