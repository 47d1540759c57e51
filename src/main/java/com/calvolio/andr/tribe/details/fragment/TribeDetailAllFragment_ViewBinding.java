/*
 * Connects TribeDetailAllFragment's eight view fields to views in its inflated layout, and later
 * clears them. The constructor looks up each id in source with findRequiredViewAsType, which fails
 * if a view is missing or has another type. unbind drops the target first and then nulls every
 * field, so a second call throws.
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

public class TribeDetailAllFragment_ViewBinding implements Unbinder {
  private TribeDetailAllFragment target;

  @UiThread
  public TribeDetailAllFragment_ViewBinding(TribeDetailAllFragment target, View source) {
    this.target = target;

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
    TribeDetailAllFragment target = this.target;
    // The target is kept only until the first unbind, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this runs, fragment code that touches these fields would see null.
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
