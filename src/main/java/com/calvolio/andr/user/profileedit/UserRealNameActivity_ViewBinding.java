/*
 * Wires UserRealNameActivity's annotated fields to views in the given layout. Seven of the views
 * also get click listeners that forward to onViewClicked. The constructor looks up each id, casts
 * it to the field's type and assigns it. The clickable views are also kept here so that unbind can
 * detach their listeners. Unbind clears the target's view fields and the listeners, and calling it
 * a second time throws.
 */
package com.calvolio.andr.user.profileedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class UserRealNameActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is how a second unbind is detected.
   */
  private UserRealNameActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View imgBackView;

  private View tvNextView;

  private View tvAdd1View;

  private View tvAdd2View;

  private View tvAdd3View;

  private View tvIdView;

  private View tvPassportView;

  @UiThread
  public UserRealNameActivity_ViewBinding(UserRealNameActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener ignores further clicks on any of its bound views until the
    // main thread re-enables them. A fast double tap on next therefore does not start two upload
    // chains.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views are only read or shown by the activity, so they are bound by type and get no
    // listener.
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
    target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'mImg1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_1, "field 'mTvAdd1' and method 'onViewClicked'");
    target.mTvAdd1 = Utils.castView(view, R.id.tv_add_1, "field 'mTvAdd1'", TextView.class);
    tvAdd1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRelaAdd1 = Utils.findRequiredViewAsType(source, R.id.rela_add_1, "field 'mRelaAdd1'", RelativeLayout.class);
    target.mImg2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'mImg2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_2, "field 'mTvAdd2' and method 'onViewClicked'");
    target.mTvAdd2 = Utils.castView(view, R.id.tv_add_2, "field 'mTvAdd2'", TextView.class);
    tvAdd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRelaAdd2 = Utils.findRequiredViewAsType(source, R.id.rela_add_2, "field 'mRelaAdd2'", RelativeLayout.class);
    target.mImg3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'mImg3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_3, "field 'mTvAdd3' and method 'onViewClicked'");
    target.mTvAdd3 = Utils.castView(view, R.id.tv_add_3, "field 'mTvAdd3'", TextView.class);
    tvAdd3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRelaAdd3 = Utils.findRequiredViewAsType(source, R.id.rela_add_3, "field 'mRelaAdd3'", RelativeLayout.class);
    // The ID and passport tabs forward to the same handler, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_id, "field 'mTvID' and method 'onViewClicked'");
    target.mTvID = Utils.castView(view, R.id.tv_id, "field 'mTvID'", TextView.class);
    tvIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_passport, "field 'mTvPassport' and method 'onViewClicked'");
    target.mTvPassport = Utils.castView(view, R.id.tv_passport, "field 'mTvPassport'", TextView.class);
    tvPassportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImgBack = null;
    target.mTvNext = null;
    target.mEdtName = null;
    target.mEdtCode = null;
    target.mImg1 = null;
    target.mTvAdd1 = null;
    target.mRelaAdd1 = null;
    target.mImg2 = null;
    target.mTvAdd2 = null;
    target.mRelaAdd2 = null;
    target.mImg3 = null;
    target.mTvAdd3 = null;
    target.mRelaAdd3 = null;
    target.mTvID = null;
    target.mTvPassport = null;

    // Listeners are removed before the saved views are dropped, so the views no longer hold
    // callbacks into the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvAdd1View.setOnClickListener(null);
    tvAdd1View = null;
    tvAdd2View.setOnClickListener(null);
    tvAdd2View = null;
    tvAdd3View.setOnClickListener(null);
    tvAdd3View = null;
    tvIdView.setOnClickListener(null);
    tvIdView = null;
    tvPassportView.setOnClickListener(null);
    tvPassportView = null;
  }
}
