/*
 * Binds PoAccAdvertActivity's views. It looks up tv_time and img_bg in the source view, failing if
 * either is missing or of the wrong type, and stores them in the activity's fields. Clicks on
 * tv_time go through a debouncing listener to onViewClicked. unbind clears the fields and the
 * listener and may run only once.
 */
package com.calvolio.andr.popon.activity.accsplash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoAccAdvertActivity_ViewBinding implements Unbinder {
  private PoAccAdvertActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View viewTvTime;

  @UiThread
  public PoAccAdvertActivity_ViewBinding(final PoAccAdvertActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onViewClicked'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    viewTvTime = view;
    // ButterKnife's debouncing listener drops extra clicks arriving in quick succession, which
    // limits double calls to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoAccAdvertActivity target = this.target;
    // A second unbind throws, because the target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mImgBg = null;

    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
  }
}
