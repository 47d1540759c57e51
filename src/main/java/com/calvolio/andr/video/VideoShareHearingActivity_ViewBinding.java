/*
 * Wires VideoShareHearingActivity's annotated fields to views under the given root and routes its
 * five share buttons to onViewClicked. The constructor looks up each required view and throws when
 * an id is absent or the view has the wrong type. It keeps the five clickable views so unbind can
 * detach their listeners. unbind works once: it clears the target reference first, so a second
 * call throws, then nulls every bound field and removes the listeners.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoShareHearingActivity_ViewBinding implements Unbinder {
  private VideoShareHearingActivity target;

  /**
   * This field and the four below are held only so unbind can remove each click listener; the
   * activity's own fields are nulled separately.
   */
  private View viewWechatMoments;

  private View viewWechat;

  private View viewWeibo;

  private View viewTwitter;

  private View viewFacebook;

  @UiThread
  public VideoShareHearingActivity_ViewBinding(final VideoShareHearingActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, cast into the typed field,
    // saved, then given a listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvLearnNum = Utils.findRequiredViewAsType(source, R.id.tv_learn_num, "field 'mTvLearnNum'", TextView.class);
    target.mTvLearnTime = Utils.findRequiredViewAsType(source, R.id.tv_learn_time, "field 'mTvLearnTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wechat_moments, "field 'mTvWechatMoments' and method 'onViewClicked'");
    target.mTvWechatMoments = Utils.castView(view, R.id.tv_wechat_moments, "field 'mTvWechatMoments'", TextView.class);
    viewWechatMoments = view;
    // The debouncing listener ignores further taps until the main thread has handled the first
    // one, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat' and method 'onViewClicked'");
    target.mTvWechat = Utils.castView(view, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'mTvWeibo' and method 'onViewClicked'");
    target.mTvWeibo = Utils.castView(view, R.id.tv_weibo, "field 'mTvWeibo'", TextView.class);
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_twitter, "field 'mTvTwitter' and method 'onViewClicked'");
    target.mTvTwitter = Utils.castView(view, R.id.tv_twitter, "field 'mTvTwitter'", TextView.class);
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_facebook, "field 'mTvFacebook' and method 'onViewClicked'");
    target.mTvFacebook = Utils.castView(view, R.id.tv_facebook, "field 'mTvFacebook'", TextView.class);
    viewFacebook = view;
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
    VideoShareHearingActivity target = this.target;
    // Guards against a second unbind; the target is read into a local before the field is cleared,
    // so its views can still be nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvLearnNum = null;
    target.mTvLearnTime = null;
    target.mTvWechatMoments = null;
    target.mTvWechat = null;
    target.mTvWeibo = null;
    target.mTvTwitter = null;
    target.mTvFacebook = null;

    // Removing the listeners stops the views from calling back into an activity whose bindings are
    // gone.
    viewWechatMoments.setOnClickListener(null);
    viewWechatMoments = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
  }
}
