/*
 * Binds PrologueActivity's view fields and click handler to its layout, and undoes the binding on
 * unbind. The constructor finds each required view by id and fails with a message naming the field
 * when a view is missing or of the wrong type. It routes clicks on the back arrow, next button,
 * add area and re-record button to onViewClicked. Those four views are kept in fields so unbind
 * can remove their listeners.
 */
package com.calvolio.andr.user.profileedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class PrologueActivity_ViewBinding implements Unbinder {
  private PrologueActivity target;

  private View imgBackView;

  private View tvNextView;

  private View rlAddView;

  private View tvReRecordView;

  /**
   * Must run on the UI thread. The toolbar, add prompt and duration label get fields only and no
   * click handler.
   */
  @UiThread
  public PrologueActivity_ViewBinding(PrologueActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // Each click goes through a DebouncingOnClickListener, which passes the clicked view on to the
    // shared onViewClicked dispatcher.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'mRlAdd' and method 'onViewClicked'");
    target.mRlAdd = Utils.castView(view, R.id.rl_add, "field 'mRlAdd'", RelativeLayout.class);
    rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    target.mTvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'mTvAudioDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_re_record, "field 'mTvReRecord' and method 'onViewClicked'");
    target.mTvReRecord = Utils.castView(view, R.id.tv_re_record, "field 'mTvReRecord'", TextView.class);
    tvReRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Works only once: a second call throws IllegalStateException because target is already null. It
   * nulls the activity's view fields and removes the four click listeners, so the views stop
   * pointing at the activity. Overrides must call this method.
   */
  @CallSuper
  @Override
  public void unbind() {
    PrologueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImgBack = null;
    target.mTvNext = null;
    target.mRlAdd = null;
    target.mTvAdd = null;
    target.mTvAudioDuration = null;
    target.mTvReRecord = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    rlAddView.setOnClickListener(null);
    rlAddView = null;
    tvReRecordView.setOnClickListener(null);
    tvReRecordView = null;
  }
}
