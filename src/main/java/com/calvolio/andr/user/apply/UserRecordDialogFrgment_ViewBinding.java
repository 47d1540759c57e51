/*
 * Connects the dialog's layout to its view fields and sends clicks on six views to onViewClicked,
 * then undoes this in unbind. The constructor looks up each view by id and stores it in the
 * fragment. For each clickable view it also keeps its own reference, so unbind can remove that
 * view's listener. Each listener is a DebouncingOnClickListener, which ignores clicks that arrive
 * in quick succession across these views.
 */
package com.calvolio.andr.user.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserRecordDialogFrgment_ViewBinding implements Unbinder {
  private UserRecordDialogFrgment target;

  private View vTopView;
  private View imgRecordingView;
  private View imgRecordView;
  private View imgPlayStopView;
  private View tvCancelView;
  private View tvConfirmView;

  /**
   * findRequiredView throws when an id is missing, so the inflated layout must contain all ten
   * views looked up here.
   */
  @UiThread
  public UserRecordDialogFrgment_ViewBinding(final UserRecordDialogFrgment target, View source) {
    this.target = target;

    target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
    View view;
    view = Utils.findRequiredView(source, R.id.v_top, "field 'mVTop' and method 'onViewClicked'");
    target.mVTop = view;
    vTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRecoedDuration = Utils.findRequiredViewAsType(source, R.id.tv_recoed_duration, "field 'mTvRecoedDuration'", TextView.class);
    target.mTvRecoedHint = Utils.findRequiredViewAsType(source, R.id.tv_recoed_hint, "field 'mTvRecoedHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_recording, "field 'mImgRecording' and method 'onViewClicked'");
    // castView checks the view type and fails with the field name in its message if the view is
    // not an ImageView.
    target.mImgRecording = Utils.castView(view, R.id.img_recording, "field 'mImgRecording'", ImageView.class);
    imgRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_record, "field 'mImgRecord' and method 'onViewClicked'");
    target.mImgRecord = Utils.castView(view, R.id.img_record, "field 'mImgRecord'", ImageView.class);
    imgRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFrRecord = Utils.findRequiredViewAsType(source, R.id.fr_record, "field 'mFrRecord'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_play_stop, "field 'mImgPlayStop' and method 'onViewClicked'");
    target.mImgPlayStop = Utils.castView(view, R.id.img_play_stop, "field 'mImgPlayStop'", ImageView.class);
    imgPlayStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * May run only once, because a second call finds target null and throws. It clears the
   * fragment's view fields and removes every click listener, so the views no longer reach the
   * fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserRecordDialogFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVLineTop = null;
    target.mVTop = null;
    target.mTvRecoedDuration = null;
    target.mTvRecoedHint = null;
    target.mImgRecording = null;
    target.mImgRecord = null;
    target.mFrRecord = null;
    target.mImgPlayStop = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;

    vTopView.setOnClickListener(null);
    vTopView = null;
    imgRecordingView.setOnClickListener(null);
    imgRecordingView = null;
    imgRecordView.setOnClickListener(null);
    imgRecordView = null;
    imgPlayStopView.setOnClickListener(null);
    imgPlayStopView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
