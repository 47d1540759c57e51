/*
 * Connects the fragment's fields to views found in a given view tree and sends clicks on the close
 * button and the network hint to onViewClicked. The constructor does all lookups and listener
 * setup at once; unbind undoes them by clearing the fields and both click listeners.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoSomeoneAudioListFrgment_ViewBinding implements Unbinder {
  private VideoSomeoneAudioListFrgment target;

  private View imgCloseView;

  private View tvNetworkView;

  /**
   * Each lookup is required, so a missing id or a view of the wrong type fails here, naming the
   * field in the error.
   */
  @UiThread
  public VideoSomeoneAudioListFrgment_ViewBinding(final VideoSomeoneAudioListFrgment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    // Kept so unbind can remove its click listener.
    imgCloseView = view;
    // DebouncingOnClickListener drops a click arriving right after another, so a quick double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRelaTitle = Utils.findRequiredViewAsType(source, R.id.rela_title, "field 'mRelaTitle'", RelativeLayout.class);
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_network, "field 'mTvNetWork' and method 'onViewClicked'");
    target.mTvNetWork = Utils.castView(view, R.id.tv_network, "field 'mTvNetWork'", TextView.class);
    tvNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  /**
   * Works once: a second call throws because the first cleared target; afterwards every bound
   * field of the fragment is null.
   */
  @CallSuper
  @Override
  public void unbind() {
    VideoSomeoneAudioListFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgClose = null;
    target.mRelaTitle = null;
    target.mVLine = null;
    target.mRv = null;
    target.mSrl = null;
    target.mTvNetWork = null;
    target.mTvEmpty = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    tvNetworkView.setOnClickListener(null);
    tvNetworkView = null;
  }
}
