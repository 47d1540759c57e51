/*
 * Connects TribeEventActivity to its layout. The constructor finds fourteen views by id in source,
 * checks each one's type and stores it in the activity's fields. It also attaches a click listener
 * to six of them, and every one of those listeners forwards to the single target.onViewClicked.
 * unbind undoes this once: it clears the activity's fields and then detaches the six listeners.
 * The constructor is marked to run on the UI thread, and a second unbind throws.
 */
package com.calvolio.andr.tribe.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.tribe.R;

public class TribeEventActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, and a null here is how a repeated unbind
   * call is detected.
   */
  private TribeEventActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners after the activity's
   * own fields have been nulled.
   */
  private View imgBackView;
  private View imgShareView;
  private View tvLeftView;
  private View tvRightView;
  private View tvSingleView;
  private View tvShowQrView;

  @UiThread
  public TribeEventActivity_ViewBinding(TribeEventActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this field-and-method description if the id is
    // absent. A layout missing any clickable id therefore breaks construction instead of leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it. The same view is
    // also kept in imgBackView for unbind.
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // processed on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call this same method with the clicked view, so onViewClicked has to
        // tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    // Views without a click method are looked up and type-checked in one call and are not
    // remembered by the binding.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.img_share, "field 'mImgShare' and method 'onViewClicked'");
    target.mImgShare = Utils.castView(view, R.id.img_share, "field 'mImgShare'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'mTvLeft' and method 'onViewClicked'");
    target.mTvLeft = Utils.castView(view, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single, "field 'mTvSingle' and method 'onViewClicked'");
    target.mTvSingle = Utils.castView(view, R.id.tv_single, "field 'mTvSingle'", TextView.class);
    tvSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_showqr, "field 'mTvShowQr' and method 'onViewClicked'");
    target.mTvShowQr = Utils.castView(view, R.id.tv_showqr, "field 'mTvShowQr'", TextView.class);
    tvShowQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
    target.mFraLeft = Utils.findRequiredViewAsType(source, R.id.fra_left, "field 'mFraLeft'", FrameLayout.class);
    target.mFraRight = Utils.findRequiredViewAsType(source, R.id.fra_right, "field 'mFraRight'", FrameLayout.class);
    target.mFraSingle = Utils.findRequiredViewAsType(source, R.id.fra_single, "field 'mFraSingle'", FrameLayout.class);
    target.mFraShowqr = Utils.findRequiredViewAsType(source, R.id.fra_showqr, "field 'mFraShowqr'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeEventActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the activity before it clears the activity's fields.
    this.target = null;

    target.mImgBack = null;
    target.mTab = null;
    target.mImgShare = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mTvSingle = null;
    target.mTvShowQr = null;
    target.mClBottom = null;
    target.mFraLeft = null;
    target.mFraRight = null;
    target.mFraSingle = null;
    target.mFraShowqr = null;

    // Listeners are removed through the stored views rather than the activity's fields, because
    // those fields were nulled just above. Each stored view is then dropped as well.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvSingleView.setOnClickListener(null);
    tvSingleView = null;
    tvShowQrView.setOnClickListener(null);
    tvShowQrView = null;
  }
}
