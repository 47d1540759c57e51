/*
 * Binds the views of UserServerIntroduceActivity's layout to the activity's fields, and sends
 * clicks on the camera, again, next and record-play views to its one onViewClicked method. The
 * constructor finds each id under the source view and casts it to the field's type. The four
 * clickable views are also kept here so that unbind can detach their listeners. unbind nulls every
 * field it set and may run only once per binding, because target is cleared on the first call.
 */
package com.calvolio.andr.user.serverlevel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserServerIntroduceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private UserServerIntroduceActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View cameraView;

  private View againView;

  private View nextView;

  private View recordPlayView;

  @UiThread
  public UserServerIntroduceActivity_ViewBinding(UserServerIntroduceActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, makes the lookup fail at once with the quoted
    // field name in the message, rather than leaving a null field.
    target.mSurfaceview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'mSurfaceview'", SurfaceView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mIvVideoBg = Utils.findRequiredViewAsType(source, R.id.iv_video_bg, "field 'mIvVideoBg'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Clickable views are fetched untyped first, so one instance can be cast into the field,
    // stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'mIvCamera' and method 'onViewClicked'");
    target.mIvCamera = Utils.castView(view, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    cameraView = view;
    // The debouncing listener suppresses rapid repeat clicks. The clicked view is passed through,
    // so the shared onViewClicked can tell which of the four was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPbProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress_bar, "field 'mPbProgressBar'", ProgressBar.class);
    target.mTvRedTip = Utils.findRequiredViewAsType(source, R.id.tv_red_tip, "field 'mTvRedTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_again, "field 'mTvAgain' and method 'onViewClicked'");
    target.mTvAgain = Utils.castView(view, R.id.tv_again, "field 'mTvAgain'", TextView.class);
    againView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_record_play, "field 'mImgRecordPlay' and method 'onViewClicked'");
    target.mImgRecordPlay = Utils.castView(view, R.id.img_record_play, "field 'mImgRecordPlay'", ImageView.class);
    recordPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCtVideoTime = Utils.findRequiredViewAsType(source, R.id.ct_video_time, "field 'mCtVideoTime'", Chronometer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserServerIntroduceActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceview = null;
    target.mVideoView = null;
    target.mIvVideoBg = null;
    target.mToolbar = null;
    target.mIvCamera = null;
    target.mPbProgressBar = null;
    target.mTvRedTip = null;
    target.mTvAgain = null;
    target.mTvNext = null;
    target.mImgRecordPlay = null;
    target.mCtVideoTime = null;

    // Each listener is removed before its stored view is nulled; swapping a pair would dereference
    // null.
    cameraView.setOnClickListener(null);
    cameraView = null;
    againView.setOnClickListener(null);
    againView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    recordPlayView.setOnClickListener(null);
    recordPlayView = null;
  }
}
