/*
 * Binds the toolbar, the add placeholder and the avatar image into ProfileAvatarActivity's fields.
 * It routes clicks on the placeholder and the avatar to onViewClicked, which tells them apart by
 * id. unbind clears the fields and detaches both listeners, and it may run only once.
 */
package com.calvolio.andr.user.profileedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.user.R;

public class ProfileAvatarActivity_ViewBinding implements Unbinder {
  private ProfileAvatarActivity target;

  private View viewRlAdd;

  private View viewRivPic;

  @UiThread
  public ProfileAvatarActivity_ViewBinding(final ProfileAvatarActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Both clickable views are found first and then cast, so the same View can get its debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'mRlAdd' and method 'onViewClicked'");
    target.mRlAdd = Utils.castView(view, R.id.rl_add, "field 'mRlAdd'", RelativeLayout.class);
    viewRlAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.riv_pic, "field 'mRivPic' and method 'onViewClicked'");
    target.mRivPic = Utils.castView(view, R.id.riv_pic, "field 'mRivPic'", WDRoundAngleImageView.class);
    viewRivPic = view;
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
    ProfileAvatarActivity target = this.target;
    // A second unbind fails here instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRlAdd = null;
    target.mRivPic = null;

    // The saved views are used here because the activity's fields were just set to null.
    viewRlAdd.setOnClickListener(null);
    viewRlAdd = null;
    viewRivPic.setOnClickListener(null);
    viewRivPic = null;
  }
}
