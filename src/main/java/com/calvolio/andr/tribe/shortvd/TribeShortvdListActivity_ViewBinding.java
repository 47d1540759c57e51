/*
 * Connects the short-video list activity to its layout. The constructor looks up nine required
 * views by id, stores them in the activity's fields and routes taps on the connect text to
 * onViewClicked. unbind reverses this once, clearing the fields and the click listener; a second
 * call throws.
 */
package com.calvolio.andr.tribe.shortvd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeShortvdListActivity_ViewBinding implements Unbinder {
  private TribeShortvdListActivity target;

  private View tvConnectView;

  @UiThread
  public TribeShortvdListActivity_ViewBinding(final TribeShortvdListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvButton'", TextView.class);
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    // The connect view is looked up once, cast for the field and kept in tvConnectView so that
    // unbind can detach its listener. Clicks go through a debouncing listener, so rapid repeated
    // taps do not each reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'mTvConnect' and method 'onViewClicked'");
    target.mTvConnect = Utils.castView(view, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    tvConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeShortvdListActivity target = this.target;
    // The target is nulled on the first unbind, so a repeated unbind fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRv = null;
    target.mTvEmpty = null;
    target.mTvButton = null;
    target.mFraEmptyText = null;
    target.mTvNoNetworkTip = null;
    target.mTvConnect = null;
    target.mLlNotNetwork = null;
    target.mSrl = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
  }
}
