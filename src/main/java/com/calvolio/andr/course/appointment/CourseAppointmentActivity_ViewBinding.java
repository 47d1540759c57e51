/*
 * Connects the activity's bound view fields and click handling to an inflated view tree. The
 * constructor finds each required view by id, casts it to the field's type and stores it on the
 * target. For the six clickable ids it also keeps the view and installs a debouncing listener that
 * forwards to onViewClicked. unbind undoes this: it drops the target, nulls every view field and
 * removes each stored click listener, and calling it a second time throws.
 */
package com.calvolio.andr.course.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.course.R;

public class CourseAppointmentActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private CourseAppointmentActivity target;

  /**
   * The six clickable views are kept here so that unbind can remove their listeners after the
   * activity's fields have been nulled.
   */
  private View appointmentView;

  private View operateView;

  private View appointment2View;

  private View classNowView;

  private View followView;

  private View operate1View;

  /**
   * Runs on the UI thread once the layout is inflated, because every lookup reads source's view
   * tree.
   */
  @UiThread
  public CourseAppointmentActivity_ViewBinding(CourseAppointmentActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found untyped first, so the same object can be
    // cast into the field and also given a listener.
    View view;
    // The description string names the field in the error raised when a required view is missing
    // or has the wrong type.
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_appointment, "field 'mTvAppointment' and method 'onViewClicked'");
    target.mTvAppointment = Utils.castView(view, R.id.tv_appointment, "field 'mTvAppointment'", TextView.class);
    appointmentView = view;
    // Butter Knife's debouncer ignores further clicks until its reset runs on the main thread, so
    // a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_operate, "field 'mCvOperate' and method 'onViewClicked'");
    target.mCvOperate = Utils.castView(view, R.id.cv_operate, "field 'mCvOperate'", CardView.class);
    operateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mClParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'mClParent'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_appointment2, "field 'mTvAppointment2' and method 'onViewClicked'");
    target.mTvAppointment2 = Utils.castView(view, R.id.tv_appointment2, "field 'mTvAppointment2'", TextView.class);
    appointment2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a click listener, unlike mCvOperate and mCvOperate1.
    target.mCvOperate2 = Utils.findRequiredViewAsType(source, R.id.cv_operate2, "field 'mCvOperate2'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tv_class_now, "field 'mTvClassNow' and method 'onViewClicked'");
    target.mTvClassNow = Utils.castView(view, R.id.tv_class_now, "field 'mTvClassNow'", TextView.class);
    classNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", WDCircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onViewClicked'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_operate1, "field 'mCvOperate1' and method 'onViewClicked'");
    target.mCvOperate1 = Utils.castView(view, R.id.cv_operate1, "field 'mCvOperate1'", CardView.class);
    operate1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFraFollow = Utils.findRequiredViewAsType(source, R.id.fra_follow, "field 'mFraFollow'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAppointmentActivity target = this.target;
    // A second unbind fails at once instead of clearing an activity that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that this object no longer holds the activity.
    this.target = null;

    // Nulling the fields releases the views that the activity holds.
    target.mImgCover = null;
    target.mTvTimes = null;
    target.mTvName = null;
    target.mToolbar = null;
    target.mToolbarLayout = null;
    target.mTab = null;
    target.mAppbar = null;
    target.mViewPager = null;
    target.mTvAppointment = null;
    target.mCvOperate = null;
    target.mClParent = null;
    target.mTvAppointment2 = null;
    target.mCvOperate2 = null;
    target.mTvClassNow = null;
    target.mAvatar = null;
    target.mTvUserName = null;
    target.mTvFollow = null;
    target.mCvOperate1 = null;
    target.mFraFollow = null;

    // Listeners are removed through the stored views, because the activity's fields were nulled
    // above.
    appointmentView.setOnClickListener(null);
    appointmentView = null;
    operateView.setOnClickListener(null);
    operateView = null;
    appointment2View.setOnClickListener(null);
    appointment2View = null;
    classNowView.setOnClickListener(null);
    classNowView = null;
    followView.setOnClickListener(null);
    followView = null;
    operate1View.setOnClickListener(null);
    operate1View = null;
  }
}
