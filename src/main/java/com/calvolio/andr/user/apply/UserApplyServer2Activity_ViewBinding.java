/*
 * Binds the widgets of the `UserApplyServer2Activity` layout to the activity's fields and routes
 * their taps to the activity. The constructor runs once per layout: each required id is looked up
 * under `source`, cast to the field's widget type and stored on the target. Clickable widgets also
 * get a debouncing listener and are remembered in the `viewN` fields. `unbind()` reverses this by
 * clearing every target field and detaching every listener. It must be called at most once, after
 * the constructor has finished.
 */
package com.calvolio.andr.user.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

/**
 * Every listener here forwards to the single `target.onViewClicked(View)`, so that method must
 * tell the taps apart, presumably by the view's id. Adding or removing a clickable id means
 * changing the constructor, one `viewN` field and `unbind()` together.
 */
public class UserApplyServer2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first `unbind()`; `unbind()` uses null as its "already
   * cleared" marker.
   */
  private UserApplyServer2Activity target;

  // Views with click listeners, kept so unbind() can detach them
  private View view2;
  /**
   * Assigned in the constructor in lookup order, from `view2` (`tv_add`) to `view23` (`rl_lv`).
   * `unbind()` dereferences each one without a null check, so it relies on the constructor having
   * completed.
   */
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;
  private View view8;
  private View view9;
  private View view10;
  private View view11;
  private View view12;
  private View view13;
  private View view14;
  private View view15;
  private View view16;
  private View view17;
  private View view18;
  private View view19;
  private View view20;
  private View view21;
  private View view22;
  private View view23;

  /**
   * Precondition: `source` must contain every id bound below. A missing id, or a view of the wrong
   * class, makes the ButterKnife `Utils` call throw, which aborts the constructor with the target
   * only partly bound.
   */
  @UiThread
  public UserApplyServer2Activity_ViewBinding(UserApplyServer2Activity target, View source) {
    this.target = target;

    // One local is reused for every clickable widget. Each value is copied into its own `viewN`
    // field before `view` is reassigned.
    View view;
    // `findRequiredViewAsType` does the lookup and the cast in one call. It is used for widgets
    // that get no listener; the description string only ends up in the exception message when the
    // lookup or cast fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    // For clickable widgets, the lookup and the cast are split so that the uncast `View` is still
    // at hand to receive the listener and to be stored.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onViewClicked'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    // Saved here because `unbind()` has no other reference through which to detach this listener.
    view2 = view;
    // `DebouncingOnClickListener` filters rapid repeat taps before calling `doClick`. The
    // anonymous class captures the constructor's `target` parameter, not the field, so clearing
    // `this.target` alone would not stop it from calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audio_duration, "field 'mTvAudioDuration' and method 'onViewClicked'");
    target.mTvAudioDuration = Utils.castView(view, R.id.tv_audio_duration, "field 'mTvAudioDuration'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_re_record, "field 'mTvReRecord' and method 'onViewClicked'");
    target.mTvReRecord = Utils.castView(view, R.id.tv_re_record, "field 'mTvReRecord'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The name field is bound for reading only: it gets no listener and is not kept in a `viewN`
    // field.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_male, "field 'mTvMale' and method 'onViewClicked'");
    target.mTvMale = Utils.castView(view, R.id.tv_male, "field 'mTvMale'", TextView.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_female, "field 'mTvFemale' and method 'onViewClicked'");
    target.mTvFemale = Utils.castView(view, R.id.tv_female, "field 'mTvFemale'", TextView.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The country text itself is not clickable; taps are handled by its row `rl_country`, bound
    // next.
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_country, "field 'mRlCountry' and method 'onViewClicked'");
    target.mRlCountry = Utils.castView(view, R.id.rl_country, "field 'mRlCountry'", RelativeLayout.class);
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id, "field 'mTvId' and method 'onViewClicked'");
    target.mTvId = Utils.castView(view, R.id.tv_id, "field 'mTvId'", TextView.class);
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_passport, "field 'mTvPassport' and method 'onViewClicked'");
    target.mTvPassport = Utils.castView(view, R.id.tv_passport, "field 'mTvPassport'", TextView.class);
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
    // The first picture group: the image `img_pic`, its row `rl_pic` and the card `one_pic` each
    // get their own listener, all calling the same handler.
    view = Utils.findRequiredView(source, R.id.img_pic, "field 'mImgPic' and method 'onViewClicked'");
    target.mImgPic = Utils.castView(view, R.id.img_pic, "field 'mImgPic'", ImageView.class);
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pic, "field 'mRlPic' and method 'onViewClicked'");
    target.mRlPic = Utils.castView(view, R.id.rl_pic, "field 'mRlPic'", RelativeLayout.class);
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_pic, "field 'mOnePic' and method 'onViewClicked'");
    target.mOnePic = Utils.castView(view, R.id.one_pic, "field 'mOnePic'", CardView.class);
    view12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The A-side picture group repeats the image, row and card pattern (`view13` to `view15`).
    view = Utils.findRequiredView(source, R.id.img_pic_a_side, "field 'mImgPicASide' and method 'onViewClicked'");
    target.mImgPicASide = Utils.castView(view, R.id.img_pic_a_side, "field 'mImgPicASide'", ImageView.class);
    view13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_a_side, "field 'mRlASide' and method 'onViewClicked'");
    target.mRlASide = Utils.castView(view, R.id.rl_a_side, "field 'mRlASide'", RelativeLayout.class);
    view14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_side, "field 'mASide' and method 'onViewClicked'");
    target.mASide = Utils.castView(view, R.id.a_side, "field 'mASide'", CardView.class);
    view15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The B-side group follows the same pattern with `view16` to `view18`.
    view = Utils.findRequiredView(source, R.id.img_pic_b_side, "field 'mImgPicBSide' and method 'onViewClicked'");
    target.mImgPicBSide = Utils.castView(view, R.id.img_pic_b_side, "field 'mImgPicBSide'", ImageView.class);
    view16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_b_side, "field 'mRlBSide' and method 'onViewClicked'");
    target.mRlBSide = Utils.castView(view, R.id.rl_b_side, "field 'mRlBSide'", RelativeLayout.class);
    view17 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_side, "field 'mBSide' and method 'onViewClicked'");
    target.mBSide = Utils.castView(view, R.id.b_side, "field 'mBSide'", CardView.class);
    view18 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container `two_pic` is bound without a listener, unlike the cards inside this section.
    target.mTwoPic = Utils.findRequiredViewAsType(source, R.id.two_pic, "field 'mTwoPic'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'mRlAdd' and method 'onViewClicked'");
    target.mRlAdd = Utils.castView(view, R.id.rl_add, "field 'mRlAdd'", RelativeLayout.class);
    view19 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'mTvApply' and method 'onViewClicked'");
    target.mTvApply = Utils.castView(view, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    view20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_audio, "field 'mImgAudio' and method 'onViewClicked'");
    target.mImgAudio = Utils.castView(view, R.id.img_audio, "field 'mImgAudio'", ImageView.class);
    view21 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only text views; the taps for this section go to the row `rl_learn`.
    target.mTvServeLng = Utils.findRequiredViewAsType(source, R.id.tv_serveLng, "field 'mTvServeLng'", TextView.class);
    target.mTvLearn = Utils.findRequiredViewAsType(source, R.id.tv_learn, "field 'mTvLearn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_learn, "field 'mRlLearn' and method 'onViewClicked'");
    target.mRlLearn = Utils.castView(view, R.id.rl_learn, "field 'mRlLearn'", RelativeLayout.class);
    view22 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The level tip, the level text and the arrow image are display-only; only the row `rl_lv`
    // below is clickable.
    target.mTvLvTip = Utils.findRequiredViewAsType(source, R.id.tv_lv_tip, "field 'mTvLvTip'", TextView.class);
    target.mTvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'mTvLv'", TextView.class);
    target.mImgTagArrow = Utils.findRequiredViewAsType(source, R.id.img_tag_arrow, "field 'mImgTagArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_lv, "field 'mRlLv' and method 'onViewClicked'");
    target.mRlLv = Utils.castView(view, R.id.rl_lv, "field 'mRlLv'", RelativeLayout.class);
    view23 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Tears down the bindings. A second call throws instead of silently repeating the work.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserApplyServer2Activity target = this.target;
    // `this.target` is null only after an earlier `unbind()`, so this turns a double call into an
    // explicit `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work below, so that even if a later step throws, a retry reports
    // "already cleared" instead of running again.
    this.target = null;

    // After this block the activity's widget fields are all null, so activity code running after
    // `unbind()` must not dereference them.
    target.mToolbar = null;
    target.mAppbar = null;
    target.mTvAdd = null;
    target.mTvAudioDuration = null;
    target.mTvReRecord = null;
    target.mEtName = null;
    target.mTvMale = null;
    target.mTvFemale = null;
    target.mTvCountry = null;
    target.mRlCountry = null;
    target.mTvId = null;
    target.mTvPassport = null;
    target.mEtNumber = null;
    target.mImgPic = null;
    target.mRlPic = null;
    target.mOnePic = null;
    target.mImgPicASide = null;
    target.mRlASide = null;
    target.mASide = null;
    target.mImgPicBSide = null;
    target.mRlBSide = null;
    target.mBSide = null;
    target.mTwoPic = null;
    target.mRlAdd = null;
    target.mTvApply = null;
    target.mImgAudio = null;
    target.mTvServeLng = null;
    target.mTvLearn = null;
    target.mRlLearn = null;
    target.mTvLvTip = null;
    target.mTvLv = null;
    target.mImgTagArrow = null;
    target.mRlLv = null;

    // Detaching is what actually stops taps from reaching `onViewClicked`, because each listener
    // holds its own reference to the activity. Nulling `viewN` afterwards drops this binding's
    // reference to the view.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;
    view13.setOnClickListener(null);
    view13 = null;
    view14.setOnClickListener(null);
    view14 = null;
    view15.setOnClickListener(null);
    view15 = null;
    view16.setOnClickListener(null);
    view16 = null;
    view17.setOnClickListener(null);
    view17 = null;
    view18.setOnClickListener(null);
    view18 = null;
    view19.setOnClickListener(null);
    view19 = null;
    view20.setOnClickListener(null);
    view20 = null;
    view21.setOnClickListener(null);
    view21 = null;
    view22.setOnClickListener(null);
    view22 = null;
    view23.setOnClickListener(null);
    view23 = null;
  }
}
