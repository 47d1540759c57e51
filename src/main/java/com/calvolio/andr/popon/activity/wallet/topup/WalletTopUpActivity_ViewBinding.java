/*
 * Connects WalletTopUpActivity to its layout. The constructor finds each required view in source,
 * casts it into the activity's field, and routes clicks on five views to target.onClick. unbind
 * reverses this by nulling the fields and detaching the listeners, and it may run only once per
 * binding. The clickable views are also kept in fields here so unbind can still reach them after
 * the activity's fields are cleared.
 */
package com.calvolio.andr.popon.activity.wallet.topup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.popon.R;

public class WalletTopUpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks a binding that has already been cleared.
   */
  private WalletTopUpActivity target;

  private View viewTvTopup;

  private View viewImgPackup;

  private View viewTvTest;

  private View viewImgActivityBgNew;

  /**
   * rela_channel has a click handler but no activity field, so this is its only reference.
   */
  private View viewRelaChannel;

  /**
   * Every lookup is required: a missing id or a wrong view type throws, and the quoted description
   * naming the field or method goes into the message.
   */
  @UiThread
  public WalletTopUpActivity_ViewBinding(final WalletTopUpActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", WDNoScrollRecyclerView.class);
    target.mTvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'mTvChannel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_topup, "field 'mTvTopup' and method 'onClick'");
    target.mTvTopup = Utils.castView(view, R.id.tv_topup, "field 'mTvTopup'", TextView.class);
    viewTvTopup = view;
    // The debouncing listener drops rapid repeat clicks. All five views share target.onClick, so
    // onClick must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTopupSelect = Utils.findRequiredViewAsType(source, R.id.tv_topup_select, "field 'mTvTopupSelect'", TextView.class);
    target.mEdtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'mEdtAmount'", EditText.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_packup, "field 'mImgPackup' and method 'onClick'");
    target.mImgPackup = Utils.castView(view, R.id.img_packup, "field 'mImgPackup'", ImageView.class);
    viewImgPackup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRelaEdt = Utils.findRequiredViewAsType(source, R.id.rela_edt, "field 'mRelaEdt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'mTvTest' and method 'onClick'");
    target.mTvTest = Utils.castView(view, R.id.tv_test, "field 'mTvTest'", TextView.class);
    viewTvTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRelaActivity = Utils.findRequiredViewAsType(source, R.id.rela_activity, "field 'mRelaActivity'", RelativeLayout.class);
    target.mImgActivityBg = Utils.findRequiredViewAsType(source, R.id.img_activity_bg, "field 'mImgActivityBg'", ImageView.class);
    target.mTvHourTips = Utils.findRequiredViewAsType(source, R.id.tv_hour_tips, "field 'mTvHourTips'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvHour'", TextView.class);
    target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mTvMin'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
    target.mTvActivityItemTips = Utils.findRequiredViewAsType(source, R.id.tv_activity_item_tips, "field 'mTvActivityItemTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_activity_bg_new, "field 'mImgActivityBgNew' and method 'onClick'");
    target.mImgActivityBgNew = Utils.castView(view, R.id.img_activity_bg_new, "field 'mImgActivityBgNew'", ImageView.class);
    viewImgActivityBgNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Binds only the click method; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.rela_channel, "method 'onClick'");
    viewRelaChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletTopUpActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call is caught by the check above.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mTvChannel = null;
    target.mTvTopup = null;
    target.mTvTopupSelect = null;
    target.mEdtAmount = null;
    target.mSwipeRefreshLayout = null;
    target.mImgPackup = null;
    target.mRelaEdt = null;
    target.mTvTest = null;
    target.mRelaActivity = null;
    target.mImgActivityBg = null;
    target.mTvHourTips = null;
    target.mTvHour = null;
    target.mTvMin = null;
    target.mTvSecond = null;
    target.mTvActivityItemTips = null;
    target.mImgActivityBgNew = null;

    // Listeners are removed through the saved references, because the matching activity fields are
    // already null.
    viewTvTopup.setOnClickListener(null);
    viewTvTopup = null;
    viewImgPackup.setOnClickListener(null);
    viewImgPackup = null;
    viewTvTest.setOnClickListener(null);
    viewTvTest = null;
    viewImgActivityBgNew.setOnClickListener(null);
    viewImgActivityBgNew = null;
    viewRelaChannel.setOnClickListener(null);
    viewRelaChannel = null;
  }
}
