/*
 * Wires VideoSpearkActivity's view fields to the views in its layout and sends taps on the back
 * image to the activity's onViewClicked. The constructor must run on the UI thread after the
 * activity's views exist. unbind later clears the fields and detaches the click listener, and may
 * be called only once.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.external.videoui.NicePLVideoPlayer;

public class VideoSpearkActivity_ViewBinding implements Unbinder {
  private VideoSpearkActivity target;

  /**
   * Kept only so unbind can remove the click listener it was given.
   */
  private View imgBackView;

  @UiThread
  public VideoSpearkActivity_ViewBinding(final VideoSpearkActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first because the same reference serves both as the field value and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener ignores a tap that arrives right after one it has just handled, so a
    // quick double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitleTips = Utils.findRequiredViewAsType(source, R.id.tv_title_tips, "field 'mTvTitleTips'", TextView.class);
    target.mRvText = Utils.findRequiredViewAsType(source, R.id.rv_text, "field 'mRvText'", RecyclerView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", NicePLVideoPlayer.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'mTvNetWork'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSpearkActivity target = this.target;
    // Guards against a second unbind; the target is cleared right after so the guard holds from
    // then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mTvTitleTips = null;
    target.mRvText = null;
    target.mVideoPlayer = null;
    target.mProgressBar = null;
    target.mTvNetWork = null;

    // Removing the listener drops its captured reference to the activity, so the back view no
    // longer keeps the activity reachable.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
