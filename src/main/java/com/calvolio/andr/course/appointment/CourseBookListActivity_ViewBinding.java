/*
 * Binds the toolbar and the fragment container of a CourseBookListActivity by id and clears them
 * on unbind. This binding sets up no click listeners.
 */
package com.calvolio.andr.course.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.course.R;

public class CourseBookListActivity_ViewBinding implements Unbinder {
  private CourseBookListActivity target;

  @UiThread
  public CourseBookListActivity_ViewBinding(CourseBookListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseBookListActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null before it clears the two
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFraContainer = null;
  }
}
