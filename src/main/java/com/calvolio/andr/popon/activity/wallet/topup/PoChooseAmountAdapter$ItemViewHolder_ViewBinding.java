/*
 * Connects the six views of one top-up amount row to the matching fields of an ItemViewHolder and
 * later clears them. The constructor looks up each view by id under the row's root view and stores
 * it in the holder. unbind releases those references and can run only once for each binding.
 */
package com.calvolio.andr.popon.activity.wallet.topup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoChooseAmountAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PoChooseAmountAdapter.ItemViewHolder target;

  @UiThread
  public PoChooseAmountAdapter$ItemViewHolder_ViewBinding(PoChooseAmountAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is the description ButterKnife reports if a required view is missing
    // or has the wrong type.
    target.mRela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'mRela'", RelativeLayout.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvAmountTips = Utils.findRequiredViewAsType(source, R.id.tv_amount_tips, "field 'mTvAmountTips'", TextView.class);
    target.mLlAmount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'mLlAmount'", LinearLayout.class);
    target.mTvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
    target.mTvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOther'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoChooseAmountAdapter.ItemViewHolder target = this.target;
    // A second call finds target already null, because the line below cleared it, and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views, so the holder no longer keeps
    // the row's view tree reachable.
    target.mRela = null;
    target.mTvAmount = null;
    target.mTvAmountTips = null;
    target.mLlAmount = null;
    target.mTvActivity = null;
    target.mTvOther = null;
  }
}
