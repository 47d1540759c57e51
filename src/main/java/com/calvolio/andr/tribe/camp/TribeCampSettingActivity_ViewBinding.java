/*
 * Binds TribeCampSettingActivity's toolbar, app bar and three setting rows from the inflated view,
 * and routes each row's clicks into onViewClicked. The constructor looks up each required view and
 * keeps the three clickable rows so that unbind can detach their listeners. unbind clears every
 * field the constructor set.
 */
package com.calvolio.andr.tribe.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeCampSettingActivity_ViewBinding implements Unbinder {
  private TribeCampSettingActivity target;

  /**
   * The row views are kept apart from the target's fields because unbind nulls the target first
   * and must still remove these listeners afterwards.
   */
  private View baseInfoView;

  private View roleManageView;

  private View changeNicknameView;

  @UiThread
  public TribeCampSettingActivity_ViewBinding(final TribeCampSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    // findRequiredView throws if the id is absent, so the layout must contain all five ids. The
    // description string names the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.rl_base_info, "field 'mRlBaseInfo' and method 'onViewClicked'");
    target.mRlBaseInfo = Utils.castView(view, R.id.rl_base_info, "field 'mRlBaseInfo'", RelativeLayout.class);
    baseInfoView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the main thread
    // re-enables clicks, so a double tap starts the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_role_manage, "field 'mRlRoleManage' and method 'onViewClicked'");
    target.mRlRoleManage = Utils.castView(view, R.id.rl_role_manage, "field 'mRlRoleManage'", RelativeLayout.class);
    roleManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_nickname, "field 'mRlChangeNickname' and method 'onViewClicked'");
    target.mRlChangeNickname = Utils.castView(view, R.id.rl_change_nickname, "field 'mRlChangeNickname'", RelativeLayout.class);
    changeNicknameView = view;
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
    TribeCampSettingActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mRlBaseInfo = null;
    target.mRlRoleManage = null;
    target.mRlChangeNickname = null;

    // Removing the listeners stops the anonymous callbacks, which hold the activity, from keeping
    // it reachable through the views.
    baseInfoView.setOnClickListener(null);
    baseInfoView = null;
    roleManageView.setOnClickListener(null);
    roleManageView = null;
    changeNicknameView.setOnClickListener(null);
    changeNicknameView = null;
  }
}
