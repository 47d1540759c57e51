/*
 * Binds the result screen's views to fields of a CourseAptResultActivity and clears them again.
 * The constructor looks up eight views in the given source view and stores them on the target. It
 * attaches debounced click listeners to the help icon, the contact text and the go-to-learn text,
 * and all three call the target's onViewClicked. unbind must run only once: it nulls the fields
 * and listeners, and a second call throws.
 */
package com.calvolio.andr.course.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.course.R;

public class CourseAptResultActivity_ViewBinding implements Unbinder {
  private CourseAptResultActivity target;

  /**
   * The three clickable views are kept here, apart from the target's fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View imgHelpView;

  private View tvContactView;

  private View tvGotoLearnView;

  @UiThread
  public CourseAptResultActivity_ViewBinding(final CourseAptResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, so every id bound here
    // must exist in the inflated layout. The description string is used only in that error
    // message.
    view = Utils.findRequiredView(source, R.id.img_help, "field 'mImgHelp' and method 'onViewClicked'");
    target.mImgHelp = Utils.castView(view, R.id.img_help, "field 'mImgHelp'", ImageView.class);
    imgHelpView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onViewClicked once. The
    // activity tells the three views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'mTvHint1'", TextView.class);
    target.mTvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'mTvHint2'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mTvCourseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'mTvContact' and method 'onViewClicked'");
    target.mTvContact = Utils.castView(view, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    tvContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto_learn, "field 'mTvGotoLearn' and method 'onViewClicked'");
    target.mTvGotoLearn = Utils.castView(view, R.id.tv_goto_learn, "field 'mTvGotoLearn'", TextView.class);
    tvGotoLearnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAptResultActivity target = this.target;
    // target is set to null just below, so a second unbind call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgHelp = null;
    target.mTvHint1 = null;
    target.mTvHint2 = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvCourseTitle = null;
    target.mTvContact = null;
    target.mTvGotoLearn = null;

    // The anonymous listeners hold the target, so they are detached from each view before the view
    // references are dropped.
    imgHelpView.setOnClickListener(null);
    imgHelpView = null;
    tvContactView.setOnClickListener(null);
    tvContactView = null;
    tvGotoLearnView.setOnClickListener(null);
    tvGotoLearnView = null;
  }
}
