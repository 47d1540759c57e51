/*
 * Connects the withdrawal result activity to its layout. The constructor looks up each annotated
 * view in the given root, casts it and stores it in the activity's package-visible fields. It also
 * attaches a click listener to the confirm view that calls the activity's onClick. unbind reverses
 * this by clearing the fields and the listener, and it may run only once per binding.
 */
package com.calvolio.andr.popon.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoWalletWithdrawResultActivity_ViewBinding implements Unbinder {
  private PoWalletWithdrawResultActivity target;

  /**
   * Kept so that unbind can detach the click listener attached in the constructor.
   */
  private View confirmView;

  @UiThread
  public PoWalletWithdrawResultActivity_ViewBinding(final PoWalletWithdrawResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required. The description string names the field or method in the error
    // raised when the id is missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mImgFirst = Utils.findRequiredViewAsType(source, R.id.img_first, "field 'mImgFirst'", ImageView.class);
    target.mTvFirstTitle = Utils.findRequiredViewAsType(source, R.id.tv_first_title, "field 'mTvFirstTitle'", TextView.class);
    target.mTvFirstContent = Utils.findRequiredViewAsType(source, R.id.tv_first_content, "field 'mTvFirstContent'", TextView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    target.mTvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'mTvSecondTitle'", TextView.class);
    target.mTvSecondContent = Utils.findRequiredViewAsType(source, R.id.tv_second_content, "field 'mTvSecondContent'", TextView.class);
    target.mImgThird = Utils.findRequiredViewAsType(source, R.id.img_third, "field 'mImgThird'", ImageView.class);
    target.mTvThirdTitle = Utils.findRequiredViewAsType(source, R.id.tv_third_title, "field 'mTvThirdTitle'", TextView.class);
    target.mTvThirdContent = Utils.findRequiredViewAsType(source, R.id.tv_third_content, "field 'mTvThirdContent'", TextView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    // The debouncing listener drops clicks that follow too closely after one it has already
    // handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoWalletWithdrawResultActivity target = this.target;
    // A second unbind throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mImgFirst = null;
    target.mTvFirstTitle = null;
    target.mTvFirstContent = null;
    target.mImgSecond = null;
    target.mTvSecondTitle = null;
    target.mTvSecondContent = null;
    target.mImgThird = null;
    target.mTvThirdTitle = null;
    target.mTvThirdContent = null;
    target.mLayoutContent = null;

    // Removing the listener means the view no longer holds this binding or, through it, the
    // activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
