/*
 * Connects a DynamicCommentListActivity to the views of its layout and releases them later. The
 * constructor looks up each required view by id in the source view, casts it to the field's type
 * and stores it on the target. Two views also get debounced click listeners that forward to
 * target.onClick. Those two views are kept in fields so unbind can detach their listeners. unbind
 * works once only, because it clears the target reference first.
 */
package com.calvolio.andr.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DynamicCommentListActivity_ViewBinding implements Unbinder {
  private DynamicCommentListActivity target;

  private View tvInputView;

  /**
   * tv_connect has no field on the target, so this reference is the only handle for removing its
   * listener in unbind.
   */
  private View tvConnectView;

  @UiThread
  public DynamicCommentListActivity_ViewBinding(DynamicCommentListActivity target, View source) {
    this.target = target;

    View view;
    target.mRelaParent = Utils.findRequiredViewAsType(source, R.id.rela_parent, "field 'mRelaParent'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mImgSpeaker = Utils.findRequiredViewAsType(source, R.id.img_speaker, "field 'mImgSpeaker'", ImageView.class);
    target.mTvSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'mTvSpeaker'", TextView.class);
    target.mRelaSpeaker = Utils.findRequiredViewAsType(source, R.id.rela_speaker, "field 'mRelaSpeaker'", LinearLayout.class);
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    // This is fetched as a plain View first because it serves two uses: it hosts the click
    // listener, and after castView it fills the TextView field.
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'mTvInput' and method 'onClick'");
    target.mTvInput = Utils.castView(view, R.id.tv_input, "field 'mTvInput'", TextView.class);
    tvInputView = view;
    // The debouncing listener drops rapid repeat taps, so one burst does not run onClick several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onClick'");
    tvConnectView = view;
    // This shares target.onClick with tv_input, so the handler must tell the two apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicCommentListActivity target = this.target;
    // target is set to null just below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelaParent = null;
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mImgSpeaker = null;
    target.mTvSpeaker = null;
    target.mRelaSpeaker = null;
    target.mVLine = null;
    target.mTvInput = null;
    target.mLlNotNetwork = null;

    // The anonymous listeners capture target, so detaching them stops these views from keeping the
    // activity reachable.
    tvInputView.setOnClickListener(null);
    tvInputView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
  }
}
