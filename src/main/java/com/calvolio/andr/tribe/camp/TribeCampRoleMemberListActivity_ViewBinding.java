/*
 * Connects a TribeCampRoleMemberListActivity to its layout: it finds four views by id, stores them
 * in the activity's fields, and routes img_add clicks to onViewClicked through a debouncing
 * listener. unbind undoes this by clearing the fields and the listener, and it may run only once.
 */
package com.calvolio.andr.tribe.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeCampRoleMemberListActivity_ViewBinding implements Unbinder {
  private TribeCampRoleMemberListActivity target;

  private View imageAddView;

  @UiThread
  public TribeCampRoleMemberListActivity_ViewBinding(final TribeCampRoleMemberListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired lookup fails with an exception when its id is missing from the source view
    // or has the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_add, "field 'mImageAdd' and method 'onViewClicked'");
    target.mImageAdd = Utils.castView(view, R.id.img_add, "field 'mImageAdd'", ImageView.class);
    // The add view is kept here so unbind can remove its click listener later.
    imageAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeCampRoleMemberListActivity target = this.target;
    // A second call to unbind throws, because the target was cleared to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mFraContainer = null;
    target.mImageAdd = null;

    imageAddView.setOnClickListener(null);
    imageAddView = null;
  }
}
