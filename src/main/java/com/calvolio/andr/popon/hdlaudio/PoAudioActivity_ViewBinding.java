/*
 * ButterKnife binding for PoAudioActivity: the constructor finds each annotated view inside the
 * source view, assigns it to the activity's field, and attaches debounced click listeners that
 * forward to onViewClicked. unbind reverses this by clearing the fields and detaching the
 * listeners. The three clickable views are kept in fields so that unbind can reach them. Every
 * lookup is required, so a missing id or a view of the wrong type fails at bind time with a
 * message naming the field.
 */
package com.calvolio.andr.popon.hdlaudio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoAudioActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the marker that bindings are already gone.
   */
  private PoAudioActivity target;

  private View imgControlView;

  private View imgLastView;

  private View imgNextView;

  @UiThread
  public PoAudioActivity_ViewBinding(final PoAudioActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    // The view is found and cast in two steps because the plain View reference is also kept and
    // given the click listener below.
    view = Utils.findRequiredView(source, R.id.img_control, "field 'mImgControl' and method 'onViewClicked'");
    target.mImgControl = Utils.castView(view, R.id.img_control, "field 'mImgControl'", ImageView.class);
    imgControlView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onViewClicked runs at most once per
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_last, "field 'mImgLast' and method 'onViewClicked'");
    target.mImgLast = Utils.castView(view, R.id.img_last, "field 'mImgLast'", ImageView.class);
    imgLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'mImgNext' and method 'onViewClicked'");
    target.mImgNext = Utils.castView(view, R.id.img_next, "field 'mImgNext'", ImageView.class);
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'mTvTime1'", TextView.class);
    target.mTvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'mTvTime2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoAudioActivity target = this.target;
    // A second unbind throws instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mTvTitle = null;
    target.mImgCover = null;
    target.mImgControl = null;
    target.mImgLast = null;
    target.mImgNext = null;
    target.mTvTime1 = null;
    target.mTvTime2 = null;

    // Removing the listener drops the anonymous class, which captures target, so the view no
    // longer holds the activity.
    imgControlView.setOnClickListener(null);
    imgControlView = null;
    imgLastView.setOnClickListener(null);
    imgLastView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
  }
}
