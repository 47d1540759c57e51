/*
 * Connects VideoStudyActivity's annotated fields to views in its layout and sends clicks on the
 * three study rows to onViewClicked. The constructor fills every field, keeps the three clickable
 * views, and attaches a listener to each. unbind reverses all of this, and it may run only once.
 */
package com.calvolio.andr.video;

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

public class VideoStudyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind call fail.
   */
  private VideoStudyActivity target;

  /**
   * The three clickable row views are held here so unbind can detach their listeners after the
   * target's fields are cleared.
   */
  private View viewRelaWords;

  private View viewRelaHearing;

  private View viewRelaSpeaking;

  @UiThread
  public VideoStudyActivity_ViewBinding(final VideoStudyActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, so the layout must contain
    // every view bound below.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPeoJoin = Utils.findRequiredViewAsType(source, R.id.tv_peo_join, "field 'mTvPeoJoin'", TextView.class);
    // The view is looked up once and then used for both the field and the click listener. The
    // description names the field and the method so that a missing-view error mentions both.
    view = Utils.findRequiredView(source, R.id.rela_words, "field 'mRelaWords' and method 'onViewClicked'");
    target.mRelaWords = Utils.castView(view, R.id.rela_words, "field 'mRelaWords'", RelativeLayout.class);
    viewRelaWords = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come in while an earlier click
    // is still being dispatched, which keeps a quick double tap from starting a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvWordsTips = Utils.findRequiredViewAsType(source, R.id.tv_words_tips, "field 'mTvWordsTips'", TextView.class);
    target.mImgWordsTips = Utils.findRequiredViewAsType(source, R.id.img_words_tips, "field 'mImgWordsTips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rela_hearing, "field 'mRelaHearing' and method 'onViewClicked'");
    target.mRelaHearing = Utils.castView(view, R.id.rela_hearing, "field 'mRelaHearing'", RelativeLayout.class);
    viewRelaHearing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvHearingTips = Utils.findRequiredViewAsType(source, R.id.tv_hearing_tips, "field 'mTvHearingTips'", TextView.class);
    target.mImgHearingTips = Utils.findRequiredViewAsType(source, R.id.img_hearing_tips, "field 'mImgHearingTips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rela_speaking, "field 'mRelaSpeaking' and method 'onViewClicked'");
    target.mRelaSpeaking = Utils.castView(view, R.id.rela_speaking, "field 'mRelaSpeaking'", RelativeLayout.class);
    viewRelaSpeaking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSpeakingTips = Utils.findRequiredViewAsType(source, R.id.tv_speaking_tips, "field 'mTvSpeakingTips'", TextView.class);
    target.mImgSpeakingTips = Utils.findRequiredViewAsType(source, R.id.img_speaking_tips, "field 'mImgSpeakingTips'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoStudyActivity target = this.target;
    // A second call throws rather than touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImgCover = null;
    target.mTvTitle = null;
    target.mTvPeoJoin = null;
    target.mRelaWords = null;
    target.mTvWordsTips = null;
    target.mImgWordsTips = null;
    target.mRelaHearing = null;
    target.mTvHearingTips = null;
    target.mImgHearingTips = null;
    target.mRelaSpeaking = null;
    target.mTvSpeakingTips = null;
    target.mImgSpeakingTips = null;

    // The listeners are removed because the anonymous classes hold the target activity.
    viewRelaWords.setOnClickListener(null);
    viewRelaWords = null;
    viewRelaHearing.setOnClickListener(null);
    viewRelaHearing = null;
    viewRelaSpeaking.setOnClickListener(null);
    viewRelaSpeaking = null;
  }
}
