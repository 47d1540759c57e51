/*
 * ButterKnife view binding for TribeDetailCampFragment. The constructor looks up each bound id in
 * the inflated view and assigns it to the fragment's field, and unbind nulls those fields again.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.calvolio.andr.tribe.details.fragment;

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
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailCampFragment_ViewBinding implements Unbinder {
  private TribeDetailCampFragment target;

  @UiThread
  public TribeDetailCampFragment_ViewBinding(TribeDetailCampFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another view type, naming the field
    // from this description string in the error.
    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mLLEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLLEmpty'", LinearLayout.class);
    target.mImgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'mImgEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvEmptyWeb = Utils.findRequiredViewAsType(source, R.id.tv_empty_web, "field 'mTvEmptyWeb'", TextView.class);
    target.mTvGo = Utils.findRequiredViewAsType(source, R.id.tv_goto, "field 'mTvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailCampFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the check above.
    this.target = null;

    target.mSwl = null;
    target.mRv = null;
    target.mFraTips = null;
    target.mLLEmpty = null;
    target.mImgEmpty = null;
    target.mTvEmpty = null;
    target.mTvEmptyWeb = null;
    target.mTvGo = null;
  }
}
