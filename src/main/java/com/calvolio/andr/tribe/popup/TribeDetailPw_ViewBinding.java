/*
 * Connects the detail popup's five row views to its fields and routes taps on announcement, post
 * and apply to its onViewClicked, then reverses that on unbind. Only those three clickable views
 * are kept in fields here, since unbind needs them to remove their listeners. The divider and the
 * applying row are assigned to the target and simply nulled later.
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

public class TribeDetailPw_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private TribeDetailPw target;

  private View viewTvAnnouncement;

  private View viewTvPost;

  private View viewTvApply;

  @UiThread
  public TribeDetailPw_ViewBinding(final TribeDetailPw target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_announcement, "field 'tvAnnouncement' and method 'onViewClicked'");
    target.tvAnnouncement = Utils.castView(view, R.id.tv_announcement, "field 'tvAnnouncement'", TextView.class);
    viewTvAnnouncement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Assigned as a plain View, so no cast check applies to the divider.
    target.vLinePset = Utils.findRequiredView(source, R.id.v_line_post, "field 'vLinePset'");
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'onViewClicked'");
    target.tvPost = Utils.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
    viewTvPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onViewClicked'");
    target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
    viewTvApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound with a type check but without a click listener, so it has no view field here and
    // nothing to detach on unbind.
    target.tvApplyIng = Utils.findRequiredViewAsType(source, R.id.tv_apply_ing, "field 'tvApplyIng'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailPw target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnnouncement = null;
    target.vLinePset = null;
    target.tvPost = null;
    target.tvApply = null;
    target.tvApplyIng = null;

    // Removes the listeners so the views no longer hold the popup through target.
    viewTvAnnouncement.setOnClickListener(null);
    viewTvAnnouncement = null;
    viewTvPost.setOnClickListener(null);
    viewTvPost = null;
    viewTvApply.setOnClickListener(null);
    viewTvApply = null;
  }
}
