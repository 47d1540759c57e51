/*
 * Binding class for the crop activity: it fills the activity's view fields from the layout and
 * routes the four buttons to its onClick. The constructor looks up each required view, casts it to
 * the field type and installs a debouncing listener. It keeps each clickable view so unbind can
 * detach the listeners and clear both the fields and the target.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.widget.photo.ClipImageLayout;

public class WDIconCropImageActivity_ViewBinding implements Unbinder {
  private WDIconCropImageActivity target;

  private View tvCancelView;
  private View tvSaveView;
  private View tvSaveTopView;
  private View imgCancelView;

  @UiThread
  public WDIconCropImageActivity_ViewBinding(WDIconCropImageActivity target) {
    // Uses the window decor view as the search root, so every bound id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WDIconCropImageActivity_ViewBinding(final WDIconCropImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw if an id is missing or has the wrong type, putting the
    // quoted field description in the message.
    target.mImgModifyAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_modify_avatar_image, "field 'mImgModifyAvatarImage'", ClipImageLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvModifyAvatarCancel' and method 'onClick'");
    target.mTvModifyAvatarCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvModifyAvatarCancel'", TextView.class);
    tvCancelView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvModifyAvatarSave' and method 'onClick'");
    target.mTvModifyAvatarSave = Utils.castView(view, R.id.tv_save, "field 'mTvModifyAvatarSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_top, "field 'mTvSaveTop' and method 'onClick'");
    target.mTvSaveTop = Utils.castView(view, R.id.tv_save_top, "field 'mTvSaveTop'", TextView.class);
    tvSaveTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'mImgCancel' and method 'onClick'");
    target.mImgCancel = Utils.castView(view, R.id.img_cancel, "field 'mImgCancel'", ImageView.class);
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WDIconCropImageActivity target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled first to mark the binding
    // as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgModifyAvatarImage = null;
    target.mTvModifyAvatarCancel = null;
    target.mTvModifyAvatarSave = null;
    target.mTvSaveTop = null;
    target.mImgCancel = null;

    // Listeners are removed so the views no longer reach back to the activity through the
    // anonymous listener classes.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvSaveTopView.setOnClickListener(null);
    tvSaveTopView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
