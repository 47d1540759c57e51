/*
 * Connects ChatWordsListFragment's view fields and its onViewClicked handler to an inflated
 * layout, and undoes the connection on unbind. The constructor looks up each required view by id,
 * assigns the fragment's fields, and installs debouncing click listeners on the no-network tip and
 * the add entry, both of which call onViewClicked. unbind nulls the fields, removes both listeners
 * and allows only one call.
 */
package com.calvolio.andr.chat.commonwords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.chat.R;

public class ChatWordsListFragment_ViewBinding implements Unbinder {
  private ChatWordsListFragment target;

  /**
   * Kept so unbind can remove their click listeners.
   */
  private View tvNoNetworkTipView;
  private View relaAddView;

  @UiThread
  public ChatWordsListFragment_ViewBinding(final ChatWordsListFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or a view of the wrong type, fails here with the quoted description.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    // This view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_no_network_tip, "field 'mTvNoNetworTips' and method 'onViewClicked'");
    target.mTvNoNetworTips = Utils.castView(view, R.id.tv_no_network_tip, "field 'mTvNoNetworTips'", TextView.class);
    tvNoNetworkTipView = view;
    // The debouncing listener filters rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'mTvEmptyTips'", TextView.class);
    // Only a click target, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.rela_add, "method 'onViewClicked'");
    relaAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatWordsListFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRv = null;
    target.mFraTips = null;
    target.mProBar = null;
    target.mTvNoNetworTips = null;
    target.mTvEmptyTips = null;

    tvNoNetworkTipView.setOnClickListener(null);
    tvNoNetworkTipView = null;
    relaAddView.setOnClickListener(null);
    relaAddView = null;
  }
}
