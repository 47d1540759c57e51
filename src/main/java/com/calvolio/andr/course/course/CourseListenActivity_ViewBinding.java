/*
 * Connects the views of the listen screen's layout to the fields of a CourseListenActivity and
 * routes its clickable controls to that activity. The constructor looks up each view by id in the
 * given root and checks its type. It stores each view on the activity. For the thirteen clickable
 * views, it also keeps the view here and installs a debounced listener that forwards to the
 * activity's single onViewClicked(View) handler. unbind() reverses all of this once: it clears the
 * activity's fields, detaches every listener, drops the kept views, and throws if called again.
 */
package com.calvolio.andr.course.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.course.R;

public class CourseListenActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets it to null, and that null is how a second
   * unbind() is detected.
   */
  private CourseListenActivity target;

  /**
   * Clickable views are kept here as well as on the activity because unbind() must still reach
   * them to remove their listeners after the activity's fields have been nulled.
   */
  private View imgControlView;

  private View imgLastView;

  private View imgNextView;

  private View tvClockView;

  private View tvBack15View;

  private View tvForward15View;

  private View rlSpeedView;

  private View imgCallView;

  private View imgControlBottomView;

  private View imgClockBottomView;

  private View tvSpeedBottomView;

  private View imgBack15BottomView;

  private View imgForward15BottomView;

  /**
   * Must run on the main thread. Every lookup is required: if an id is missing from source or the
   * view has another type, the Utils call throws IllegalStateException with the quoted
   * description. Construction then stops partway and leaves the fields assigned before that point
   * set.
   */
  @UiThread
  public CourseListenActivity_ViewBinding(CourseListenActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view across its lookup, cast and listener setup.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    // Clickable views are found and cast in two steps so the untyped view can be kept in
    // imgControlView for unbind(). The description names both the field and the handler, so a
    // missing id reports both.
    view = Utils.findRequiredView(source, R.id.img_control, "field 'mImgControl' and method 'onViewClicked'");
    target.mImgControl = Utils.castView(view, R.id.img_control, "field 'mImgControl'", ImageView.class);
    imgControlView = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners. A click that
    // arrives before the previous one's re-enable has been posted back on the main thread is
    // dropped, so a quick double tap on any of these controls reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler, so the activity has to tell them apart by
        // v.getId(). The listener captures the constructor's target parameter rather than the
        // field, so this reference lasts until the listener is removed.
        target.onViewClicked(v);
      }
    });
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.richeditor, "field 'mRichEditor'", YHRichEditor.class);
    view = Utils.findRequiredView(source, R.id.img_last, "field 'mImgLast' and method 'onViewClicked'");
    target.mImgLast = Utils.castView(view, R.id.img_last, "field 'mImgLast'", ImageView.class);
    imgLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'mImgNext' and method 'onViewClicked'");
    target.mImgNext = Utils.castView(view, R.id.img_next, "field 'mImgNext'", ImageView.class);
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'mTvTime1'", TextView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SeekBar.class);
    target.mTvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'mTvTime2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clock, "field 'mTvClock' and method 'onViewClicked'");
    target.mTvClock = Utils.castView(view, R.id.tv_clock, "field 'mTvClock'", TextView.class);
    tvClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back15, "field 'mTvBack15' and method 'onViewClicked'");
    target.mTvBack15 = Utils.castView(view, R.id.tv_back15, "field 'mTvBack15'", TextView.class);
    tvBack15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The layout id and activity field are spelled tv_foward15 and mTvFoward15, while the holder
    // here is tvForward15View. The lookup only succeeds with the id exactly as the layout spells
    // it.
    view = Utils.findRequiredView(source, R.id.tv_foward15, "field 'mTvFoward15' and method 'onViewClicked'");
    target.mTvFoward15 = Utils.castView(view, R.id.tv_foward15, "field 'mTvFoward15'", TextView.class);
    tvForward15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_speed gets no listener here; the click for the speed control is installed on the rl_speed
    // layout below.
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_speed, "field 'mRlSpeed' and method 'onViewClicked'");
    target.mRlSpeed = Utils.castView(view, R.id.rl_speed, "field 'mRlSpeed'", RelativeLayout.class);
    rlSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.img_call, "field 'mImgCall' and method 'onViewClicked'");
    target.mImgCall = Utils.castView(view, R.id.img_call, "field 'mImgCall'", ImageView.class);
    imgCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bottom bar has its own time labels, seek bar and playback controls under _bottom ids.
    // These are separate views with their own fields and listeners.
    target.mTvTime1Bottom = Utils.findRequiredViewAsType(source, R.id.tv_time1_bottom, "field 'mTvTime1Bottom'", TextView.class);
    target.mSeekbarBottom = Utils.findRequiredViewAsType(source, R.id.seekbar_bottom, "field 'mSeekbarBottom'", SeekBar.class);
    target.mTvTime2Bottom = Utils.findRequiredViewAsType(source, R.id.tv_time2_bottom, "field 'mTvTime2Bottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_control_bottom, "field 'mImgControlBottom' and method 'onViewClicked'");
    target.mImgControlBottom = Utils.castView(view, R.id.img_control_bottom, "field 'mImgControlBottom'", ImageView.class);
    imgControlBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clock_bottom, "field 'mImgClockBottom' and method 'onViewClicked'");
    target.mImgClockBottom = Utils.castView(view, R.id.img_clock_bottom, "field 'mImgClockBottom'", ImageView.class);
    imgClockBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speed_bottom, "field 'mTvSpeedBottom' and method 'onViewClicked'");
    target.mTvSpeedBottom = Utils.castView(view, R.id.tv_speed_bottom, "field 'mTvSpeedBottom'", TextView.class);
    tvSpeedBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back15_bottom, "field 'mImgBack15Bottom' and method 'onViewClicked'");
    target.mImgBack15Bottom = Utils.castView(view, R.id.img_back15_bottom, "field 'mImgBack15Bottom'", ImageView.class);
    imgBack15BottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_forward15_bottom, "field 'mImgForward15Bottom' and method 'onViewClicked'");
    target.mImgForward15Bottom = Utils.castView(view, R.id.img_forward15_bottom, "field 'mImgForward15Bottom'", ImageView.class);
    imgForward15BottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mClBottom is bound without a listener. It is the last required lookup, so if it is absent
    // the failure comes only after every other field and listener is set.
    target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
  }

  /**
   * Releases the bindings exactly once; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    CourseListenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work makes a later unbind() fail at the check above.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so after unbinding the
    // views are no longer reachable through the activity.
    target.mToolbar = null;
    target.mTvTitle = null;
    target.mImgCover = null;
    target.mImgControl = null;
    target.mRichEditor = null;
    target.mImgLast = null;
    target.mImgNext = null;
    target.mTvTime1 = null;
    target.mSeekbar = null;
    target.mTvTime2 = null;
    target.mTvClock = null;
    target.mTvBack15 = null;
    target.mTvFoward15 = null;
    target.mTvSpeed = null;
    target.mRlSpeed = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mCoordinatorLayout = null;
    target.mImgCall = null;
    target.mTvTime1Bottom = null;
    target.mSeekbarBottom = null;
    target.mTvTime2Bottom = null;
    target.mImgControlBottom = null;
    target.mImgClockBottom = null;
    target.mTvSpeedBottom = null;
    target.mImgBack15Bottom = null;
    target.mImgForward15Bottom = null;
    target.mClBottom = null;

    // Removing each listener drops the anonymous listener and with it the activity it captured;
    // afterwards these views no longer call onViewClicked.
    imgControlView.setOnClickListener(null);
    imgControlView = null;
    imgLastView.setOnClickListener(null);
    imgLastView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    tvClockView.setOnClickListener(null);
    tvClockView = null;
    tvBack15View.setOnClickListener(null);
    tvBack15View = null;
    tvForward15View.setOnClickListener(null);
    tvForward15View = null;
    rlSpeedView.setOnClickListener(null);
    rlSpeedView = null;
    imgCallView.setOnClickListener(null);
    imgCallView = null;
    imgControlBottomView.setOnClickListener(null);
    imgControlBottomView = null;
    imgClockBottomView.setOnClickListener(null);
    imgClockBottomView = null;
    tvSpeedBottomView.setOnClickListener(null);
    tvSpeedBottomView = null;
    imgBack15BottomView.setOnClickListener(null);
    imgBack15BottomView = null;
    imgForward15BottomView.setOnClickListener(null);
    imgForward15BottomView = null;
  }
}
