/*
 * Attaches the menu popup's six row views to its fields and routes a tap on any of them to its
 * single onViewClicked, then detaches everything on unbind. Each row is found by id, which fails
 * at once if the inflated layout lacks it. It is then cast to TextView, stored on the target, and
 * kept here so its listener can be removed later. The popup's own handler splits the taps between
 * its two listener interfaces by view id.
 */
package com.calvolio.andr.tribe.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeMenuPopupWindow_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value marks the bindings as already released.
   */
  private TribeMenuPopupWindow target;

  /**
   * Kept only for unbind. This field and the five below each hold one clickable row.
   */
  private View viewTvTop;

  private View viewTvDelete;

  private View viewTvReport;

  private View viewTvRank;

  private View viewTvSetting;

  private View viewTvFeedback;

  @UiThread
  public TribeMenuPopupWindow_ViewBinding(final TribeMenuPopupWindow target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception if tv_top is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_top, "field 'tvTop' and method 'onViewClicked'");
    // castView fails if the found view is not a TextView, with this description in the message.
    target.tvTop = Utils.castView(view, R.id.tv_top, "field 'tvTop'", TextView.class);
    viewTvTop = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    viewTvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rank, "field 'tvRank' and method 'onViewClicked'");
    target.tvRank = Utils.castView(view, R.id.tv_rank, "field 'tvRank'", TextView.class);
    viewTvRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    viewTvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'onViewClicked'");
    target.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    viewTvFeedback = view;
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
    TribeMenuPopupWindow target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target fields keeps the popup from reaching these views after unbind.
    target.tvTop = null;
    target.tvDelete = null;
    target.tvReport = null;
    target.tvRank = null;
    target.tvSetting = null;
    target.tvFeedback = null;

    // Each listener is removed before its reference is dropped, so the views stop pointing back at
    // the popup.
    viewTvTop.setOnClickListener(null);
    viewTvTop = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvReport.setOnClickListener(null);
    viewTvReport = null;
    viewTvRank.setOnClickListener(null);
    viewTvRank = null;
    viewTvSetting.setOnClickListener(null);
    viewTvSetting = null;
    viewTvFeedback.setOnClickListener(null);
    viewTvFeedback = null;
  }
}
