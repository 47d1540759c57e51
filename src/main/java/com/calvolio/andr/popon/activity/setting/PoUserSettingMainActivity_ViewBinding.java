/*
 * Wires PoUserSettingMainActivity's fields and click handling to views found under a root view, in
 * the Butter Knife binding style. The constructor looks up each required view, assigns typed
 * fields on the activity, and attaches debounced click listeners that all call
 * target.onViewClicked, so that one method must tell the ten clickable views apart by id. Views
 * that get a listener are also kept in private fields so that unbind can detach them later. unbind
 * must run once after binding: it clears the activity's fields and every listener, and a second
 * call throws IllegalStateException.
 */
package com.calvolio.andr.popon.activity.setting;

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

import com.calvolio.andr.popon.R;

public class PoUserSettingMainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value here marks the bindings as already
   * cleared.
   */
  private PoUserSettingMainActivity target;

  /**
   * This field and the nine view fields after it exist so that unbind can remove each click
   * listener. Where the activity also needs the view, it gets a typed field of its own.
   */
  private View imgArrowSoundView;

  private View imgArrowVibrateView;

  private View imgArrowLocationView;

  private View rlChangePwdView;

  private View rlClearView;

  private View rlGiftCardsView;

  private View rlFeedbackView;

  private View rlAboutView;

  private View rlSupportView;

  private View rlLogOutView;

  @UiThread
  public PoUserSettingMainActivity_ViewBinding(final PoUserSettingMainActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view in turn. Its value is copied into a per-view field before it
    // is overwritten.
    View view;
    // Butter Knife's required lookups throw, naming the field, if the id is missing under source
    // or the view has the wrong type. The layout must therefore contain every id bound here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // A view that is both a field and a click target is found once as a plain View, then cast for
    // the field, and the listener is attached to the same view.
    view = Utils.findRequiredView(source, R.id.img_arrow_sound, "field 'mImgArrowSound' and method 'onViewClicked'");
    target.mImgArrowSound = Utils.castView(view, R.id.img_arrow_sound, "field 'mImgArrowSound'", ImageView.class);
    imgArrowSoundView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous click's
    // re-enable post has run on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_arrow_vibrate, "field 'mImgArrowVibrate' and method 'onViewClicked'");
    target.mImgArrowVibrate = Utils.castView(view, R.id.img_arrow_vibrate, "field 'mImgArrowVibrate'", ImageView.class);
    imgArrowVibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_arrow_location, "field 'mImgArrowLocation' and method 'onViewClicked'");
    target.mImgArrowLocation = Utils.castView(view, R.id.img_arrow_location, "field 'mImgArrowLocation'", ImageView.class);
    imgArrowLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_pwd, "field 'mRlChangePwd' and method 'onViewClicked'");
    target.mRlChangePwd = Utils.castView(view, R.id.rl_change_pwd, "field 'mRlChangePwd'", RelativeLayout.class);
    rlChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views are bound as fields only, with no click handling, so unbind just nulls them.
    target.mTvChangePwd = Utils.findRequiredViewAsType(source, R.id.tv_change_pwd, "field 'mTvChangePwd'", TextView.class);
    target.mVLinePwd = Utils.findRequiredView(source, R.id.v_line_pwd, "field 'mVLinePwd'");
    // From here on, each view only triggers onViewClicked. The activity has no field for it, so
    // this class holds the only reference.
    view = Utils.findRequiredView(source, R.id.rl_clear, "method 'onViewClicked'");
    rlClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gift_cards, "method 'onViewClicked'");
    rlGiftCardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_support, "method 'onViewClicked'");
    rlSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_log_out, "method 'onViewClicked'");
    rlLogOutView = view;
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
    // The activity is copied to a local before the field is cleared, so the rest of unbind can
    // still reach it.
    PoUserSettingMainActivity target = this.target;
    // Guards against a second unbind. It works because the field is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.mToolbar = null;
    target.mImgArrowSound = null;
    target.mImgArrowVibrate = null;
    target.mImgArrowLocation = null;
    target.mRlChangePwd = null;
    target.mTvChangePwd = null;
    target.mVLinePwd = null;

    // Each listener is removed before its field is nulled, because the anonymous listeners capture
    // the activity and would otherwise keep it reachable from the views.
    imgArrowSoundView.setOnClickListener(null);
    imgArrowSoundView = null;
    imgArrowVibrateView.setOnClickListener(null);
    imgArrowVibrateView = null;
    imgArrowLocationView.setOnClickListener(null);
    imgArrowLocationView = null;
    rlChangePwdView.setOnClickListener(null);
    rlChangePwdView = null;
    rlClearView.setOnClickListener(null);
    rlClearView = null;
    rlGiftCardsView.setOnClickListener(null);
    rlGiftCardsView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlSupportView.setOnClickListener(null);
    rlSupportView = null;
    rlLogOutView.setOnClickListener(null);
    rlLogOutView = null;
  }
}
