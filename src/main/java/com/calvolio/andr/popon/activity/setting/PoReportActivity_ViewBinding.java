/*
 * Connects PoReportActivity's views for ButterKnife. The constructor looks up each required view
 * by id in source and stores it in the activity's fields; a missing view or one of the wrong type
 * makes it fail. It also wires tv_commit clicks to onViewClicked through a debouncing listener.
 * unbind clears those fields and the click listener; a second call throws IllegalStateException
 * because the first call sets target to null.
 */
package com.calvolio.andr.popon.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDScrollEditText;
import com.calvolio.andr.popon.R;

/**
 * 自动生成，不要修改
 */
public class PoReportActivity_ViewBinding implements Unbinder {
  private PoReportActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field has been cleared.
   */
  private View commitView;

  @UiThread
  public PoReportActivity_ViewBinding(final PoReportActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", WDScrollEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", WDNoScrollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    commitView = view;
    // DebouncingOnClickListener drops repeated taps that come in quick succession, so
    // onViewClicked needs no fast-double-click check of its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRvReport = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'mRvReport'", RecyclerView.class);
    target.tvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'tvPicCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoReportActivity target = this.target;
    // Guards against unbinding twice; target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEdtContent = null;
    target.mRecyclerView = null;
    target.mTvCommit = null;
    target.mRvReport = null;
    target.tvPicCount = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
