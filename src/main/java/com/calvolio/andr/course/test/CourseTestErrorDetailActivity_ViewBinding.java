/*
 * Binds CourseTestErrorDetailActivity to its layout. The constructor looks up each required view
 * by id in the source view, casts it to its declared type and stores it in a field of the
 * activity. It does this for the activity's toolbar, the progress row, the error hint and the
 * answer views, among others. The two button views also get debouncing click listeners that both
 * call target.onViewClicked. The binder keeps those views so unbind() can detach them. unbind()
 * clears the target and all bound fields, and it throws if it is called again.
 */
package com.calvolio.andr.course.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.course.R;

public class CourseTestErrorDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). The null check in unbind() relies on this.
   */
  private CourseTestErrorDetailActivity target;

  /**
   * The same View object that carries the listener, kept so unbind() can remove that listener.
   */
  private View tvButtonView;

  private View tvButtonContinueView;

  @UiThread
  public CourseTestErrorDetailActivity_ViewBinding(final CourseTestErrorDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the layout lacks the id or the view
    // has a different class. A layout change that drops any of these ids breaks the screen at bind
    // time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Looked up as a plain View first so that one reference can serve as the field, as the
    // listener holder and as the stored view.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButtonView = view;
    // Clicks are debounced, so rapid double taps reach onViewClicked only once. Both buttons share
    // that handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button_continue, "field 'tvButtonContinue' and method 'onViewClicked'");
    target.tvButtonContinue = Utils.castView(view, R.id.tv_button_continue, "field 'tvButtonContinue'", TextView.class);
    tvButtonContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", WDFlowLayout.class);
    target.flowLayout2 = Utils.findRequiredViewAsType(source, R.id.flowLayout2, "field 'flowLayout2'", WDFlowLayout.class);
    target.tvAnwserTip = Utils.findRequiredViewAsType(source, R.id.tv_anwser_tip, "field 'tvAnwserTip'", TextView.class);
    target.rlAnswer = Utils.findRequiredViewAsType(source, R.id.rl_answer, "field 'rlAnswer'", RelativeLayout.class);
    target.nestType34 = Utils.findRequiredViewAsType(source, R.id.nest_type_3_4, "field 'nestType34'", NestedScrollView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // tvHint is bound to the id tv_error_hint, so the field name and the id differ.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'tvHint'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
    target.mFrameLayoutAnswer = Utils.findRequiredViewAsType(source, R.id.fra_answer, "field 'mFrameLayoutAnswer'", FrameLayout.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    // This binder binds the id tv_answer to a field named tvAnswer.
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTestErrorDetailActivity target = this.target;
    // Guards against a double unbind: the first call nulls this.target, so a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so views from the old layout are no longer
    // reachable through the activity.
    target.toolbar = null;
    target.appbar = null;
    target.progressBar = null;
    target.tvCurrent = null;
    target.recyclerView = null;
    target.tvButton = null;
    target.tvButtonContinue = null;
    target.tvTotal = null;
    target.tvTitle = null;
    target.flowLayout = null;
    target.flowLayout2 = null;
    target.tvAnwserTip = null;
    target.rlAnswer = null;
    target.nestType34 = null;
    target.tvType = null;
    target.tvHint = null;
    target.imgType = null;
    target.mFrameLayoutAnswer = null;
    target.llProgress = null;
    target.tvAnswer = null;

    // The stored views are used here because the target's fields were just nulled. Clearing the
    // listeners drops their references to the activity.
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
    tvButtonContinueView.setOnClickListener(null);
    tvButtonContinueView = null;
  }
}
