/*
 * Connects each view of one order-card row to its field on an OrderTakingAdapter.ItemViewHolder,
 * and later clears those fields again. The constructor looks up every view by id inside the source
 * view and assigns it to the holder. unbind first drops the holder reference and then sets the
 * same fields back to null. Because of that order, a second unbind call fails the null check and
 * throws.
 */
package com.calvolio.andr.server.receive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class OrderTakingAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this object filled. It is set in the constructor and cleared by
   * unbind, and its being null is the only sign that the bindings are already gone.
   */
  private OrderTakingAdapter.ItemViewHolder holder;

  /**
   * Runs on the UI thread. Each lookup searches below source, so source must be the inflated row
   * layout that contains all of these ids.
   */
  @UiThread
  public OrderTakingAdapter$ItemViewHolder_ViewBinding(OrderTakingAdapter.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws when the id is not found or the view is not of the given
    // class. The quoted text names the field in that exception's message, so a broken layout fails
    // here rather than later with a null field.
    holder.mTvTypeTips = Utils.findRequiredViewAsType(source, R.id.tv_type_tips, "field 'mTvTypeTips'", TextView.class);
    holder.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    holder.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    holder.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    holder.mCtlName = Utils.findRequiredViewAsType(source, R.id.ctl_name, "field 'mCtlName'", ConstraintLayout.class);
    holder.mTvNative = Utils.findRequiredViewAsType(source, R.id.tv_native, "field 'mTvNative'", TextView.class);
    holder.mTvLearn = Utils.findRequiredViewAsType(source, R.id.tv_learn, "field 'mTvLearn'", TextView.class);
    holder.mTvLng = Utils.findRequiredViewAsType(source, R.id.tv_lng, "field 'mTvLng'", TextView.class);
    holder.mTvLngLevel = Utils.findRequiredViewAsType(source, R.id.tv_lng_level, "field 'mTvLngLevel'", TextView.class);
    holder.mLlLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLlLevel'", LinearLayout.class);
    holder.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    holder.mRelaChatpalContent = Utils.findRequiredViewAsType(source, R.id.rela_chatpal_content, "field 'mRelaChatpalContent'", RelativeLayout.class);
    holder.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    holder.mTvPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_popcoin, "field 'mTvPopcoin'", TextView.class);
    holder.mLlPopcoin = Utils.findRequiredViewAsType(source, R.id.ll_popcoin, "field 'mLlPopcoin'", LinearLayout.class);
    holder.mTvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'mTvRefuse'", TextView.class);
    holder.mTvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'mTvAccept'", TextView.class);
    holder.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    holder.mCtlStatus = Utils.findRequiredViewAsType(source, R.id.ctl_status, "field 'mCtlStatus'", ConstraintLayout.class);
  }

  /**
   * Subclasses that override this must call the super version, as the CallSuper annotation
   * requires, so that these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local first because the field is set to null below, while the local
    // is still needed to clear the views.
    OrderTakingAdapter.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the views so that any later call sees null and throws,
    // instead of clearing twice.
    this.holder = null;

    // Nulls each field set in the constructor, in the same order, so the holder no longer points
    // at the views. Code that uses these fields after unbind gets null.
    holder.mTvTypeTips = null;
    holder.mCivAvatar = null;
    holder.mTvNickname = null;
    holder.mImgSex = null;
    holder.mCtlName = null;
    holder.mTvNative = null;
    holder.mTvLearn = null;
    holder.mTvLng = null;
    holder.mTvLngLevel = null;
    holder.mLlLevel = null;
    holder.mTvDesc = null;
    holder.mRelaChatpalContent = null;
    holder.mTvCourse = null;
    holder.mTvPopcoin = null;
    holder.mLlPopcoin = null;
    holder.mTvRefuse = null;
    holder.mTvAccept = null;
    holder.mTvStatus = null;
    holder.mCtlStatus = null;
  }
}
