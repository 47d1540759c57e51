/*
 * Connects TribeCampCreateRoleActivity's annotated view fields to views found by id under the
 * given root, and clears them again in unbind. The constructor needs the layout already in place,
 * because each lookup fails unless a view with that id and type exists.
 */
package com.calvolio.andr.tribe.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeCampCreateRoleActivity_ViewBinding implements Unbinder {
  private TribeCampCreateRoleActivity target;

  @UiThread
  public TribeCampCreateRoleActivity_ViewBinding(TribeCampCreateRoleActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once: the first call drops the activity reference, so a second call
    // finds it null and throws IllegalStateException.
    TribeCampCreateRoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mTvTip = null;
    target.mEtName = null;
    target.mRv = null;
  }
}
