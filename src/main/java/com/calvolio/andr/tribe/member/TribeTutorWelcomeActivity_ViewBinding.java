/*
 * Wires a welcome activity's close, create and later views to its fields and routes their taps to
 * one handler, then undoes all of it on unbind. The constructor looks up each required view in the
 * source hierarchy and casts it into the target's field. It keeps the three clickable views so
 * unbind can detach their listeners. Unbind clears the target first, so a second call fails fast.
 */
package com.calvolio.andr.tribe.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeTutorWelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private TribeTutorWelcomeActivity target;

  private View viewImgClose;

  private View viewTvCreate;

  private View viewTvLater;

  @UiThread
  public TribeTutorWelcomeActivity_ViewBinding(final TribeTutorWelcomeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message if the id is absent, so a
    // layout missing img_close fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    viewImgClose = view;
    // The debouncing listener drops rapid repeat taps. All three views share target.onViewClicked,
    // which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    viewTvCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_later, "field 'tvLater' and method 'onViewClicked'");
    target.tvLater = Utils.castView(view, R.id.tv_later, "field 'tvLater'", TextView.class);
    viewTvLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeTutorWelcomeActivity target = this.target;
    // Guards against a double unbind: the second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvContent = null;
    target.tvCreate = null;
    target.tvLater = null;

    // Detaching the listeners drops the anonymous classes' references to target, so the activity
    // is no longer reachable through these views.
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewTvCreate.setOnClickListener(null);
    viewTvCreate = null;
    viewTvLater.setOnClickListener(null);
    viewTvLater = null;
  }
}
