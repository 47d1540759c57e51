/*
 * A ButterKnife-style binder for CourseTestDetailActivity. The constructor looks up every required
 * view by id in the source view, casts it and stores it in the activity's fields. The two button
 * views also get debouncing click listeners, which both forward to target.onViewClicked, so that
 * method has to tell them apart by view id. The binder keeps those two views so unbind() can
 * remove the listeners. unbind() clears the activity's fields and may run only once.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.course.R;

public class CourseTestDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value means the bindings are already
   * released.
   */
  private CourseTestDetailActivity target;

  /**
   * Kept only so unbind() can detach the click listener from the same view instance.
   */
  private View tvButtonView;

  private View tvButtonContinueView;

  @UiThread
  public CourseTestDetailActivity_ViewBinding(final CourseTestDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The quoted text names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The view is looked up once and used both for the field and for the listener. The description
    // names both so a failure reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButtonView = view;
    // A debouncing listener ignores repeated clicks that arrive in quick succession, so one tap
    // doesn't run onViewClicked twice.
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
    // The field spelled tvAnwser is bound to the id tv_answer. Renaming either side means changing
    // this lookup.
    target.tvAnwser = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnwser'", TextView.class);
    target.rlAnswer = Utils.findRequiredViewAsType(source, R.id.rl_answer, "field 'rlAnswer'", RelativeLayout.class);
    target.nestType34 = Utils.findRequiredViewAsType(source, R.id.nest_type_3_4, "field 'nestType34'", NestedScrollView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
    target.mFrameLayoutAnswer = Utils.findRequiredViewAsType(source, R.id.fra_answer, "field 'mFrameLayoutAnswer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTestDetailActivity target = this.target;
    // The target is taken and cleared first, so a second unbind() call fails here instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity no longer refers to views from the released layout.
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
    target.tvAnwser = null;
    target.rlAnswer = null;
    target.nestType34 = null;
    target.tvType = null;
    target.imgType = null;
    target.mFrameLayoutAnswer = null;

    // Removing the listeners breaks the link from each view back to target through the anonymous
    // listener classes.
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
    tvButtonContinueView.setOnClickListener(null);
    tvButtonContinueView = null;
  }
}
