/*
 * Binds the widgets of the `UserChooseLanguageActivity` layout, including two `RecyclerView` lists
 * and a bottom sheet, to the activity's fields. The constructor looks up each required id under
 * `source`, casts it and assigns it to the target. Clickable ids also get a debouncing listener
 * that forwards to `target.onViewClicked`, and those views are kept in `view2` to `view7`.
 * `unbind()`, callable once, nulls the fields and detaches those listeners.
 */
package com.calvolio.andr.user.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserChooseLanguageActivity_ViewBinding implements Unbinder {
  private UserChooseLanguageActivity target;

  // Views with click listeners, kept so unbind() can detach them
  private View view2;
  /**
   * Filled in constructor order: `img_back`, `tv_enterapp`, `rl_native`, `rl_learn`, `rl_lv` and
   * then `tv_tag_ok`. `unbind()` dereferences all of them unchecked.
   */
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;

  /**
   * A missing id or a wrong widget class throws from `Utils`, leaving the target partly bound.
   */
  @UiThread
  public UserChooseLanguageActivity_ViewBinding(UserChooseLanguageActivity target, View source) {
    this.target = target;

    View view;
    // The back image is clickable and shares the common handler, so `onViewClicked` must branch on
    // the view to act on it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id `tv_enterapp` fills the field `mTvNext`. Renaming either one in the layout or the
    // activity requires updating both the lookup and the description string here.
    view = Utils.findRequiredView(source, R.id.tv_enterapp, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_enterapp, "field 'mTvNext'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The toolbar, arrow image and native-language text are display-only; taps go to the row
    // `rl_native` below.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImgNativeArrow = Utils.findRequiredViewAsType(source, R.id.img_native_arrow, "field 'mImgNativeArrow'", ImageView.class);
    target.mTvNative = Utils.findRequiredViewAsType(source, R.id.tv_native, "field 'mTvNative'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_native, "field 'mRlNative' and method 'onViewClicked'");
    target.mRlNative = Utils.castView(view, R.id.rl_native, "field 'mRlNative'", RelativeLayout.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLearn = Utils.findRequiredViewAsType(source, R.id.tv_learn, "field 'mTvLearn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_learn, "field 'mRlLearn' and method 'onViewClicked'");
    target.mRlLearn = Utils.castView(view, R.id.rl_learn, "field 'mRlLearn'", RelativeLayout.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLvTip = Utils.findRequiredViewAsType(source, R.id.tv_lv_tip, "field 'mTvLvTip'", TextView.class);
    target.mTvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'mTvLv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_lv, "field 'mRlLv' and method 'onViewClicked'");
    target.mRlLv = Utils.castView(view, R.id.rl_lv, "field 'mRlLv'", RelativeLayout.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound with `findRequiredView` and no cast, so any view class at `view_line` is accepted as
    // long as the field can hold a plain `View`.
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mRecyclerTag = Utils.findRequiredViewAsType(source, R.id.recycler_tag, "field 'mRecyclerTag'", RecyclerView.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'mBottomSheet'", NestedScrollView.class);
    target.mTvServeLng = Utils.findRequiredViewAsType(source, R.id.tv_serveLng, "field 'mTvServeLng'", TextView.class);
    // The mask is bound the same way, without a type check and without a listener, even though it
    // overlays the screen.
    target.mMask = Utils.findRequiredView(source, R.id.mask_view, "field 'mMask'");
    target.mTvTagNumTip = Utils.findRequiredViewAsType(source, R.id.tv_tag_num_tip, "field 'mTvTagNumTip'", TextView.class);
    // The confirm button for the tag sheet is the last clickable view, stored in `view7`.
    view = Utils.findRequiredView(source, R.id.tv_tag_ok, "field 'mTvTagOk' and method 'onViewClicked'");
    target.mTvTagOk = Utils.castView(view, R.id.tv_tag_ok, "field 'mTvTagOk'", TextView.class);
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLangTip = Utils.findRequiredViewAsType(source, R.id.tv_lang_tip, "field 'mTvLangTip'", TextView.class);
  }

  /**
   * A second call throws because `this.target` is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserChooseLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call, even after a failure further down, reports "already
    // cleared".
    this.target = null;

    target.mImgBack = null;
    target.mTvNext = null;
    target.mToolbar = null;
    target.mImgNativeArrow = null;
    target.mTvNative = null;
    target.mRlNative = null;
    target.mTvLearn = null;
    target.mRlLearn = null;
    target.mTvLvTip = null;
    target.mTvLv = null;
    target.mRlLv = null;
    target.mViewLine = null;
    target.mRecycler = null;
    target.mRecyclerTag = null;
    target.mBottomSheet = null;
    target.mTvServeLng = null;
    target.mMask = null;
    target.mTvTagNumTip = null;
    target.mTvTagOk = null;
    target.mTvLangTip = null;

    // Detaching matters because each listener captured the activity directly; without this step,
    // taps after `unbind()` would still reach `onViewClicked`.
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
  }
}
