/*
 * Connects TribeFeedFragment to its inflated layout. The constructor looks up each required view
 * by id, stores them in the fragment's view fields, and sends clicks on tv_connect and tv_goto to
 * onViewClicked through debounced listeners. unbind reverses this by clearing those fields and
 * listeners.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeFeedFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private TribeFeedFragment target;

  private View tvConnectView;

  private View tvGotoView;

  @UiThread
  public TribeFeedFragment_ViewBinding(final TribeFeedFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, if the layout lacks the id or the view
    // has a different type.
    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
    target.mRvTribe = Utils.findRequiredViewAsType(source, R.id.rv_tribe, "field 'mRvTribe'", RecyclerView.class);
    target.mRvFeed = Utils.findRequiredViewAsType(source, R.id.rv_feed, "field 'mRvFeed'", RecyclerView.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mLLEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLLEmpty'", LinearLayout.class);
    // The clickable views are kept so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    tvConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto, "method 'onViewClicked'");
    tvGotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeFeedFragment target = this.target;
    // Guards against unbinding twice: the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwl = null;
    target.mRvTribe = null;
    target.mRvFeed = null;
    target.mFraTips = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mLLEmpty = null;

    // Removing the listeners lets the views stop calling back into the fragment.
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
    tvGotoView.setOnClickListener(null);
    tvGotoView = null;
  }
}
