/*
 * Fills the search activity's view fields and routes clicks from the clear icon, the history-clear
 * text and the cancel text to onViewClicked. Each click goes through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat taps. The three clickable views are kept in
 * fields so unbind can detach their listeners after clearing the activity's fields.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.tribe.R;

public class TribeSearchActivity_ViewBinding implements Unbinder {
  private TribeSearchActivity target;

  private View imgClearView;

  private View historyClearView;

  /**
   * Cancel has no field on the activity, so this is the only reference unbind can use to clear its
   * listener.
   */
  private View cancelView;

  @UiThread
  public TribeSearchActivity_ViewBinding(final TribeSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
    // findRequiredView followed by castView lets one lookup both fill the field and receive a
    // listener. The description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
    target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_history_clear, "field 'mTvHistoryClear' and method 'onViewClicked'");
    target.mTvHistoryClear = Utils.castView(view, R.id.tv_history_clear, "field 'mTvHistoryClear'", TextView.class);
    historyClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayHistoryType = Utils.findRequiredViewAsType(source, R.id.lay_history_type, "field 'mLayHistoryType'", WDFlowLayout.class);
    target.mRelaHistory = Utils.findRequiredViewAsType(source, R.id.rela_history, "field 'mRelaHistory'", RelativeLayout.class);
    target.mRvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'mRvHot'", RecyclerView.class);
    target.mLlHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'mLlHot'", LinearLayout.class);
    // Bound only for its click. The activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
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
    TribeSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtSearch = null;
    target.mImgClear = null;
    target.mRv = null;
    target.mSrl = null;
    target.mTvHistoryClear = null;
    target.mLayHistoryType = null;
    target.mRelaHistory = null;
    target.mRvHot = null;
    target.mLlHot = null;

    // Listeners are removed after the fields are nulled so these views stop calling into an
    // activity whose bindings are gone.
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    historyClearView.setOnClickListener(null);
    historyClearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
