/*
 * Fills the fragment's five annotated view fields from its inflated layout and routes clicks on
 * the close icon and the comment text to onViewClicked. The constructor looks up each view by id,
 * failing if one is missing or of the wrong type. It keeps the two clickable views so that unbind
 * can detach their listeners. unbind nulls every bound field on the fragment and may run only
 * once.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoRemarkChildFragment_ViewBinding implements Unbinder {
  private VideoRemarkChildFragment target;

  private View imgCloseView;
  private View tvCommentView;

  @UiThread
  public VideoRemarkChildFragment_ViewBinding(final VideoRemarkChildFragment target, View source) {
    this.target = target;

    View view;
    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    imgCloseView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on close reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTlHead = Utils.findRequiredViewAsType(source, R.id.tl_head, "field 'mTlHead'", RelativeLayout.class);
    target.mRecyclerViewConmment = Utils.findRequiredViewAsType(source, R.id.recycler_view_conmment, "field 'mRecyclerViewConmment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'onViewClicked'");
    target.mTvComment = Utils.castView(view, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    tvCommentView = view;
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
    VideoRemarkChildFragment target = this.target;
    // A second call throws, so each binding must be unbound exactly once; onDestroyView does this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommentNum = null;
    target.mImgClose = null;
    target.mTlHead = null;
    target.mRecyclerViewConmment = null;
    target.mTvComment = null;

    // The listeners are cleared before the view references are dropped, so the views no longer
    // hold the fragment.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
  }
}
