/*
 * Binds UserServerQuestionActivity's toolbar, question list, record controls, network panel and
 * progress bars to the activity's fields. Clicks on the again, next, record-play and network-tip
 * views go to its single onViewClicked method. Each lookup is checked for presence and class when
 * the binding is constructed. The four clickable views are remembered here because unbind must
 * clear their listeners; unbind also nulls every activity field and then refuses any further call.
 */
package com.calvolio.andr.user.serverlevel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.user.R;

public class UserServerQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind; a null value means the bindings are gone.
   */
  private UserServerQuestionActivity target;

  private View againView;

  private View nextView;

  private View recordPlayView;

  /**
   * Like the other three stored views, held solely so unbind can still reach it after the
   * activity's field is nulled.
   */
  private View networkTipView;

  @UiThread
  public UserServerQuestionActivity_ViewBinding(UserServerQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The list is found as the WDNoScrollRecyclerView class, so a plain RecyclerView under this id
    // would fail the type check.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", WDNoScrollRecyclerView.class);
    // The untyped lookup lets one view instance serve the field, the stored reference and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_again, "field 'mTvAgain' and method 'onViewClicked'");
    target.mTvAgain = Utils.castView(view, R.id.tv_again, "field 'mTvAgain'", TextView.class);
    againView = view;
    // All four listeners forward to the same handler and pass the clicked view, which is how the
    // handler knows which one was tapped.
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
    // The views from here through mProgressBar carry no click handling and are only assigned.
    target.mCtVideoTime = Utils.findRequiredViewAsType(source, R.id.ct_video_time, "field 'mCtVideoTime'", Chronometer.class);
    target.mRelaRecord = Utils.findRequiredViewAsType(source, R.id.rela_record, "field 'mRelaRecord'", RelativeLayout.class);
    target.mFraNetwork = Utils.findRequiredViewAsType(source, R.id.fra_network, "field 'mFraNetwork'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_network_tip, "field 'mTvNetwork' and method 'onViewClicked'");
    target.mTvNetwork = Utils.castView(view, R.id.tv_network_tip, "field 'mTvNetwork'", TextView.class);
    networkTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserServerQuestionActivity target = this.target;
    // Guards against a double unbind, which would otherwise reach the already-nulled stored views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRv = null;
    target.mTvAgain = null;
    target.mTvNext = null;
    target.mImgRecordPlay = null;
    target.mCtVideoTime = null;
    target.mRelaRecord = null;
    target.mFraNetwork = null;
    target.mProgressBar = null;
    target.mTvNetwork = null;

    // Each listener is detached before its stored view is nulled, since the reverse order would
    // call setOnClickListener on null.
    againView.setOnClickListener(null);
    againView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    recordPlayView.setOnClickListener(null);
    recordPlayView = null;
    networkTipView.setOnClickListener(null);
    networkTipView = null;
  }
}
