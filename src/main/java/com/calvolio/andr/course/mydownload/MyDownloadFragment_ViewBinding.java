/*
 * Binds MyDownloadFragment's view fields to views found by id in the inflated layout and sends
 * clicks on the pause and clear bars to onViewClicked through debouncing listeners. The
 * constructor does all lookups at once and throws if a required view is missing or has the wrong
 * type. unbind clears the same fields and listeners and may run only once.
 */
package com.calvolio.andr.course.mydownload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.course.R;

public class MyDownloadFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private MyDownloadFragment target;

  /**
   * The pause and clear views are kept so that unbind can detach their listeners.
   */
  private View viewRelaPause;

  private View viewRelaClear;

  @UiThread
  public MyDownloadFragment_ViewBinding(final MyDownloadFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another class; the
    // string names the field in that error.
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvButton'", TextView.class);
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvSizeTotal = Utils.findRequiredViewAsType(source, R.id.tv_size_total, "field 'mTvSizeTotal'", TextView.class);
    // rela_pause both fills mRelaPause and gets a click listener, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.rela_pause, "field 'mRelaPause' and method 'onViewClicked'");
    target.mRelaPause = Utils.castView(view, R.id.rela_pause, "field 'mRelaPause'", RelativeLayout.class);
    viewRelaPause = view;
    // Clicks go through ButterKnife's debouncing listener, which drops rapid repeat clicks before
    // they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // rela_clear has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.rela_clear, "method 'onViewClicked'");
    viewRelaClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDownloadFragment target = this.target;
    // A second unbind throws IllegalStateException because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPb = null;
    target.mRv = null;
    target.mTvEmpty = null;
    target.mTvButton = null;
    target.mFraEmptyText = null;
    target.mTvNoNetworkTip = null;
    target.mTvConnect = null;
    target.mLlNotNetwork = null;
    target.mTvSizeTotal = null;
    target.mRelaPause = null;
    target.mLlBottom = null;

    // Removes the listeners so that the views no longer call back into the fragment.
    viewRelaPause.setOnClickListener(null);
    viewRelaPause = null;
    viewRelaClear.setOnClickListener(null);
    viewRelaClear = null;
  }
}
