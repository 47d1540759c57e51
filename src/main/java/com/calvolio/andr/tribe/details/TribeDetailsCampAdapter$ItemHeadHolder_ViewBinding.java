/*
 * Wires the login head holder to its row view. The constructor looks up five views by id and casts
 * each to the holder's field type. unbind clears the holder reference first and then each field,
 * so the binding is single-use.
 */
package com.calvolio.andr.tribe.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailsCampAdapter$ItemHeadHolder_ViewBinding implements Unbinder {
  private TribeDetailsCampAdapter.ItemHeadHolder target;

  @UiThread
  public TribeDetailsCampAdapter$ItemHeadHolder_ViewBinding(
      TribeDetailsCampAdapter.ItemHeadHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing from
    // the row or the view has the wrong class, so a layout change fails at bind time.
    target.mImgLoginCover = Utils.findRequiredViewAsType(source, R.id.img_login_cover, "field 'mImgLoginCover'", ImageView.class);
    target.mTvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'mTvHint1'", TextView.class);
    target.mTvHin2 = Utils.findRequiredViewAsType(source, R.id.tv_hin2, "field 'mTvHin2'", TextView.class);
    target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
    target.mRlTribeLogin = Utils.findRequiredViewAsType(source, R.id.rl_tribe_login, "field 'mRlTribeLogin'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailsCampAdapter.ItemHeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgLoginCover = null;
    target.mTvHint1 = null;
    target.mTvHin2 = null;
    target.mTvBtn = null;
    target.mRlTribeLogin = null;
  }
}
