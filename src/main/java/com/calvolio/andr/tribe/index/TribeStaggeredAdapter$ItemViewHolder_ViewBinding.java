/*
 * Attaches the seven views of the adapter's tribe-card holder (cover image, title, id, member
 * count, tags and the two follow texts) by id from the inflated card view, and releases them in
 * unbind. The constructor must run on the UI thread with a view that contains every one of these
 * ids, or the lookup throws.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeStaggeredAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TribeStaggeredAdapter.ItemViewHolder target;

  @UiThread
  public TribeStaggeredAdapter$ItemViewHolder_ViewBinding(TribeStaggeredAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'mTvMemberNum'", TextView.class);
    target.mTvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'mTvTags'", TextView.class);
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    target.mTvFollowEd = Utils.findRequiredViewAsType(source, R.id.tv_follow_ed, "field 'mTvFollowEd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeStaggeredAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first means any later unbind call hits the check above and throws;
    // nulling each field then drops the holder's references to the card's views.
    this.target = null;

    target.mImgCover = null;
    target.mTvTitle = null;
    target.mTvId = null;
    target.mTvMemberNum = null;
    target.mTvTags = null;
    target.mTvFollow = null;
    target.mTvFollowEd = null;
  }
}
