/*
 * Binds the views of the activity's layout to the fields of CourseVideoActivity and routes taps on
 * the call button to onViewClicked. The constructor finds each required view by id and casts it to
 * its field's type. unbind reverses this: it nulls the fields and removes the click listener. The
 * binding can be used only once; a second unbind throws.
 */
package com.calvolio.andr.course.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.external.videoui.NicePLVideoPlayer;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.course.R;

public class CourseVideoActivity_ViewBinding implements Unbinder {
  private CourseVideoActivity target;

  private View imgCallView;

  @UiThread
  public CourseVideoActivity_ViewBinding(final CourseVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'mVideoPlayer'", NicePLVideoPlayer.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.richeditor, "field 'mRichEditor'", YHRichEditor.class);
    view = Utils.findRequiredView(source, R.id.img_call, "field 'mImgCall' and method 'onViewClicked'");
    target.mImgCall = Utils.castView(view, R.id.img_call, "field 'mImgCall'", ImageView.class);
    imgCallView = view;
    // The debouncing listener drops rapid repeat taps, so one tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseVideoActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.mTvTitle = null;
    target.mRichEditor = null;
    target.mImgCall = null;
    target.mToolbar = null;

    imgCallView.setOnClickListener(null);
    imgCallView = null;
  }
}
