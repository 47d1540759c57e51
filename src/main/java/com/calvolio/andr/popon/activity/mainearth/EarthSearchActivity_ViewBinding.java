/*
 * Connects the activity's view fields to layout views by id and sends clicks on the clear icon,
 * the history clear text and the cancel button to onViewClicked. unbind undoes this by nulling the
 * fields and removing the three click listeners.
 */
package com.calvolio.andr.popon.activity.mainearth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
import com.calvolio.andr.popon.R;

public class EarthSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EarthSearchActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View viewImgClear;

  private View viewHistoryClear;

  private View viewCancel;

  @UiThread
  public EarthSearchActivity_ViewBinding(final EarthSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
    target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
    viewImgClear = view;
    // A debouncing listener drops rapid repeat taps before calling onViewClicked, so a double tap
    // cannot run a clear or cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_history_clear, "field 'mTvHistoryClear' and method 'onViewClicked'");
    target.mTvHistoryClear = Utils.castView(view, R.id.tv_history_clear, "field 'mTvHistoryClear'", TextView.class);
    viewHistoryClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayHistoryType = Utils.findRequiredViewAsType(source, R.id.lay_history_type, "field 'mLayHistoryType'", WDFlowLayout.class);
    target.mRelaHistory = Utils.findRequiredViewAsType(source, R.id.rela_history, "field 'mRelaHistory'", RelativeLayout.class);
    target.mRelaTips = Utils.findRequiredViewAsType(source, R.id.rela_tips, "field 'mRelaTips'", RelativeLayout.class);
    target.mRvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'mRvHot'", RecyclerView.class);
    target.mLlHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'mLlHot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewCancel = view;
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
    EarthSearchActivity target = this.target;
    // Calling unbind twice throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtSearch = null;
    target.mImgClear = null;
    target.mTab = null;
    target.mViewPager = null;
    target.mTvHistoryClear = null;
    target.mLayHistoryType = null;
    target.mRelaHistory = null;
    target.mRelaTips = null;
    target.mRvHot = null;
    target.mLlHot = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
    viewHistoryClear.setOnClickListener(null);
    viewHistoryClear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
