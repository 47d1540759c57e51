/*
 * Connects the fragment's two tab TextViews and its pager to views found in the inflated layout.
 * It routes clicks on both TextViews to onViewClicked through debouncing listeners. unbind
 * reverses all of this and may run only once, because a second call throws IllegalStateException.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.tribe.R;

public class TribeUserShowFragment_ViewBinding implements Unbinder {
  private TribeUserShowFragment target;

  /**
   * Kept so unbind can remove the click listener from this view after the fragment's own fields
   * are cleared.
   */
  private View tvCreatView;

  private View tvServerView;

  @UiThread
  public TribeUserShowFragment_ViewBinding(final TribeUserShowFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent from the layout. The message names both the field and the click
    // method that depend on this view.
    view = Utils.findRequiredView(source, R.id.tv_creat, "field 'mTvCreat' and method 'onViewClicked'");
    target.mTvCreat = Utils.castView(view, R.id.tv_creat, "field 'mTvCreat'", TextView.class);
    tvCreatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server, "field 'mTvServer' and method 'onViewClicked'");
    target.mTvServer = Utils.castView(view, R.id.tv_server, "field 'mTvServer'", TextView.class);
    tvServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeUserShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other fields makes any later unbind call reach the throw above.
    this.target = null;

    target.mTvCreat = null;
    target.mTvServer = null;
    target.mViewPager = null;

    tvCreatView.setOnClickListener(null);
    tvCreatView = null;
    tvServerView.setOnClickListener(null);
    tvServerView = null;
  }
}
