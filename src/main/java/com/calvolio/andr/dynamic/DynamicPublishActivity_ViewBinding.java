/*
 * Binds DynamicPublishActivity's view fields to views found by id in a source view, and routes
 * taps on the audio play, audio delete, picture, voice and permission views to the activity's
 * single onViewClicked. The constructor does all lookups at once, so every required id must exist
 * in the layout with the expected type or construction fails. The five clickable views are also
 * kept here so that unbind can detach their listeners. unbind must run at most once; it nulls the
 * activity's fields and the listeners, and a second call throws.
 */
package com.calvolio.andr.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;

public class DynamicPublishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect that bindings were
   * already cleared.
   */
  private DynamicPublishActivity target;

  /**
   * Held only so unbind can remove this view's click listener, since the activity field is nulled
   * first.
   */
  private View viewAudioPlay;

  private View viewAudioDelete;

  private View viewPicture;

  private View viewVoice;

  private View viewPermission;

  @UiThread
  public DynamicPublishActivity_ViewBinding(final DynamicPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", EditText.class);
    // The clickable views are fetched as plain View first so the same object can be cast into the
    // field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_audio_play, "field 'mImgAudioPlay' and method 'onViewClicked'");
    target.mImgAudioPlay = Utils.castView(view, R.id.iv_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    viewAudioPlay = view;
    // DebouncingOnClickListener drops a further tap that arrives before its re-enable, posted to
    // the main thread, has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share this method, so onViewClicked must tell them apart by the
        // id of v.
        target.onViewClicked(v);
      }
    });
    target.mImgAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mImgAudioAnim'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_audio_delete, "field 'mImgAudioDelete' and method 'onViewClicked'");
    target.mImgAudioDelete = Utils.castView(view, R.id.img_audio_delete, "field 'mImgAudioDelete'", ImageView.class);
    viewAudioDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlAudioAll = Utils.findRequiredViewAsType(source, R.id.ll_audio_all, "field 'mLlAudioAll'", LinearLayout.class);
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mRvImages'", WDNoScrollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_picture, "field 'mImgPicture' and method 'onViewClicked'");
    target.mImgPicture = Utils.castView(view, R.id.img_picture, "field 'mImgPicture'", ImageView.class);
    viewPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_voice, "field 'mImgVoice' and method 'onViewClicked'");
    target.mImgVoice = Utils.castView(view, R.id.img_voice, "field 'mImgVoice'", ImageView.class);
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvWordNum = Utils.findRequiredViewAsType(source, R.id.tv_word_num, "field 'mTvWordNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_permission, "field 'mTvPermission' and method 'onViewClicked'");
    target.mTvPermission = Utils.castView(view, R.id.tv_permission, "field 'mTvPermission'", TextView.class);
    viewPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFlayoutVideo = Utils.findRequiredViewAsType(source, R.id.flayout_video, "field 'mFlayoutVideo'", FrameLayout.class);
    target.mLayBottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'mLayBottom'", LinearLayout.class);
    target.mRelaAllContent = Utils.findRequiredViewAsType(source, R.id.rela_all_content, "field 'mRelaAllContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPublishActivity target = this.target;
    // Guards against a second unbind; the stored target is cleared right after, so any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer holds the activity even if a later
    // step throws.
    this.target = null;

    // After this, activity code that touches these fields gets null, so it must not use them after
    // unbind.
    target.mToolbar = null;
    target.mEdtContent = null;
    target.mImgAudioPlay = null;
    target.mImgAudioAnim = null;
    target.mTvAudioTime = null;
    target.mImgAudioDelete = null;
    target.mLlAudioAll = null;
    target.mRvImages = null;
    target.mImgPicture = null;
    target.mImgVoice = null;
    target.mTvWordNum = null;
    target.mTvPermission = null;
    target.mFlayoutVideo = null;
    target.mLayBottom = null;
    target.mRelaAllContent = null;

    // The anonymous listeners capture the activity, so removing them breaks the view-to-activity
    // reference chain.
    viewAudioPlay.setOnClickListener(null);
    viewAudioPlay = null;
    viewAudioDelete.setOnClickListener(null);
    viewAudioDelete = null;
    viewPicture.setOnClickListener(null);
    viewPicture = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewPermission.setOnClickListener(null);
    viewPermission = null;
  }
}
