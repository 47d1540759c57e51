/*
 * Connects a VideoCommentDialog to the views inside a given root view. The constructor looks up
 * each view by its resource id and stores it in a field of the dialog. For nine of those views it
 * also installs a click listener that forwards to the dialog's single onViewClicked method. The
 * binding keeps its own references to those nine views so that unbind can later remove their
 * listeners. Call unbind once after construction: it clears the dialog's view fields and the
 * binding's own references, and any later call throws.
 */
package com.calvolio.andr.video.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.video.R;

public class VideoCommentDialog_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound flag: it is non-null from construction until the first unbind,
   * which sets it to null.
   */
  private VideoCommentDialog target;

  /**
   * Only the views that got a click listener are kept here, because unbind must detach those
   * listeners. Views bound without a listener need no such reference.
   */
  private View imgRecordingView;
  private View imgRecordView;
  private View imgPlayStopView;
  private View tvCancelView;
  private View tvConfirmView;
  private View imgPicDeleteView;
  private View imgSendView;
  private View imgAudioBmView;
  private View imgPicBmView;

  /**
   * Every id must be present under source. findRequiredView fails with an IllegalStateException
   * whose message includes the quoted description if a view is missing, and castView fails if the
   * view is not of the given class. Run this on the UI thread, as the annotation states.
   */
  @UiThread
  public VideoCommentDialog_ViewBinding(final VideoCommentDialog target, View source) {
    this.target = target;

    target.mTvRecoedDuration = Utils.findRequiredViewAsType(source, R.id.tv_recoed_duration, "field 'mTvRecoedDuration'", TextView.class);
    // Shared scratch variable: each clickable view is looked up into it, cast into the dialog's
    // field, remembered in the matching field above, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_recording, "field 'mImgRecording' and method 'onViewClicked'");
    target.mImgRecording = Utils.castView(view, R.id.img_recording, "field 'mImgRecording'", ImageView.class);
    imgRecordingView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a quick double tap calls onViewClicked once. All nine views call the same
    // method, so onViewClicked has to tell them apart by clickedView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_record, "field 'mImgRecord' and method 'onViewClicked'");
    target.mImgRecord = Utils.castView(view, R.id.img_record, "field 'mImgRecord'", ImageView.class);
    imgRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // A view that needs no click handler is found and cast in one step, and the binding keeps no
    // reference to it.
    target.mFrRecord = Utils.findRequiredViewAsType(source, R.id.fr_record, "field 'mFrRecord'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_play_stop, "field 'mImgPlayStop' and method 'onViewClicked'");
    target.mImgPlayStop = Utils.castView(view, R.id.img_play_stop, "field 'mImgPlayStop'", ImageView.class);
    imgPlayStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These two layouts and the reply text views are bound as fields only. The dialog changes them
    // itself and gets no callbacks from them.
    target.mRelaRecord = Utils.findRequiredViewAsType(source, R.id.rela_record, "field 'mRelaRecord'", RelativeLayout.class);
    target.mRelaContent = Utils.findRequiredViewAsType(source, R.id.rela_content, "field 'mRelaContent'", RelativeLayout.class);
    target.mTvReplyTips = Utils.findRequiredViewAsType(source, R.id.tv_reply_tips, "field 'mTvReplyTips'", TextView.class);
    target.mTvReplyAt = Utils.findRequiredViewAsType(source, R.id.tv_reply_at, "field 'mTvReplyAt'", TextView.class);
    target.mImgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'mImgPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_pic_delete, "field 'mImgPicDelete' and method 'onViewClicked'");
    target.mImgPicDelete = Utils.castView(view, R.id.img_pic_delete, "field 'mImgPicDelete'", ImageView.class);
    imgPicDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The text input has no listener here, so any send action comes from the img_send click, not
    // from an editor action on this field.
    target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'mEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_send, "field 'mImgSend' and method 'onViewClicked'");
    target.mImgSend = Utils.castView(view, R.id.img_send, "field 'mImgSend'", ImageView.class);
    imgSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_audio_bm, "field 'mImgAudioBm' and method 'onViewClicked'");
    target.mImgAudioBm = Utils.castView(view, R.id.img_audio_bm, "field 'mImgAudioBm'", ImageView.class);
    imgAudioBmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pic_bm, "field 'mImgPicBm' and method 'onViewClicked'");
    target.mImgPicBm = Utils.castView(view, R.id.img_pic_bm, "field 'mImgPicBm'", ImageView.class);
    imgPicBmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Subclasses that override this must call super, as the annotation requires, or the listeners
   * and references below are never released.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoCommentDialog target = this.target;
    // A second unbind finds target already null and throws, so the code below runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The flag is cleared before the fields are touched, so if any later step throws, a retry
    // still fails fast instead of running the cleanup twice.
    this.target = null;

    // After this the dialog's view fields are null. Any dialog code that runs later must not use
    // them without a null check.
    target.mTvRecoedDuration = null;
    target.mImgRecording = null;
    target.mImgRecord = null;
    target.mFrRecord = null;
    target.mImgPlayStop = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;
    target.mRelaRecord = null;
    target.mRelaContent = null;
    target.mTvReplyTips = null;
    target.mTvReplyAt = null;
    target.mImgPic = null;
    target.mImgPicDelete = null;
    target.mEdt = null;
    target.mImgSend = null;
    target.mImgAudioBm = null;
    target.mImgPicBm = null;

    // Each anonymous listener holds the dialog. Removing them breaks the link from the views back
    // to the dialog and stops a late click from calling onViewClicked on a dialog whose fields are
    // now null.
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
    imgPicDeleteView.setOnClickListener(null);
    imgPicDeleteView = null;
    imgSendView.setOnClickListener(null);
    imgSendView = null;
    imgAudioBmView.setOnClickListener(null);
    imgAudioBmView = null;
    imgPicBmView.setOnClickListener(null);
    imgPicBmView = null;
  }
}
