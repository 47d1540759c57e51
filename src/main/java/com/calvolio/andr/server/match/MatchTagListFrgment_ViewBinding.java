/*
 * Connects MatchTagListFrgment's view fields to views found by id in the inflated layout. It also
 * routes clicks on the close and confirm images to the fragment's onViewClicked through debouncing
 * listeners. unbind reverses this by nulling the fragment's view fields and detaching both click
 * listeners, using the closeView and confirmView references kept for that purpose.
 */
package com.calvolio.andr.server.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class MatchTagListFrgment_ViewBinding implements Unbinder {
  private MatchTagListFrgment target;

  private View closeView;
  private View confirmView;

  @UiThread
  public MatchTagListFrgment_ViewBinding(final MatchTagListFrgment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_confirm, "field 'mImgConfirm' and method 'onViewClicked'");
    target.mImgConfirm = Utils.castView(view, R.id.img_confirm, "field 'mImgConfirm'", ImageView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchTagListFrgment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgClose = null;
    target.mTvTitle = null;
    target.mImgConfirm = null;
    target.mRv = null;

    // Removing the listeners drops the views' hold on the fragment through the click callbacks.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
