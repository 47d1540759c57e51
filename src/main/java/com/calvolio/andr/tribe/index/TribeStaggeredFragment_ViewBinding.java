/*
 * Attaches the fragment's views by id: the refresh layout, the list, the tips frame, the
 * empty-state image and texts, and the goto text, whose clicks reach the fragment's onViewClicked
 * through a debouncing listener. unbind may run only once; afterwards the fragment's view fields
 * are null and the goto view holds no listener.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeStaggeredFragment_ViewBinding implements Unbinder {
  private TribeStaggeredFragment target;

  /**
   * Kept so unbind can remove the click listener, which captures target and would otherwise keep
   * the fragment reachable through the view.
   */
  private View clickedView;

  @UiThread
  public TribeStaggeredFragment_ViewBinding(final TribeStaggeredFragment target, View source) {
    this.target = target;

    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mLLEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLLEmpty'", LinearLayout.class);
    target.mImgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'mImgEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvEmptyWeb = Utils.findRequiredViewAsType(source, R.id.tv_empty_web, "field 'mTvEmptyWeb'", TextView.class);
    // The lookup is split from the cast so the same view serves both as the field and as the click
    // source.
    View view = Utils.findRequiredView(source, R.id.tv_goto, "field 'mTvGo' and method 'onViewClicked'");
    target.mTvGo = Utils.castView(view, R.id.tv_goto, "field 'mTvGo'", TextView.class);
    clickedView = view;
    // The debouncing listener drops clicks that come too soon after an earlier one before calling
    // onViewClicked.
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
    TribeStaggeredFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwl = null;
    target.mRv = null;
    target.mFraTips = null;
    target.mLLEmpty = null;
    target.mImgEmpty = null;
    target.mTvEmpty = null;
    target.mTvEmptyWeb = null;
    target.mTvGo = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
