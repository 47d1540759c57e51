/*
 * Connects the activity's view fields to the inflated layout in ButterKnife style. The constructor
 * finds each required view by id, casts it and assigns it to the target. It also wires tv_cancel
 * to a debouncing listener that calls onViewClicked. unbind clears those fields and the listener,
 * and until then this object keeps the target.
 */
package com.calvolio.andr.server.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class ServerConnectFrdLightAActivity_ViewBinding implements Unbinder {
  private ServerConnectFrdLightAActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View cancelView;

  @UiThread
  public ServerConnectFrdLightAActivity_ViewBinding(final ServerConnectFrdLightAActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mTvCourseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerConnectFrdLightAActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mCivAvatar = null;
    target.mTvNickname = null;
    target.mTvCourseTitle = null;
    target.mTvCancel = null;
    target.mTvStatus = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
