/*
 * Binds the views of a layout to fields of ServerConnectManualBActivity, routes the refuse and
 * accept buttons to the activity's onViewClicked, and releases all of this on unbind. The
 * constructor looks up each view by resource id inside the source view. It keeps the two clickable
 * views so that unbind can remove their listeners later. unbind can succeed only once per binding,
 * because it clears target, and a second call throws IllegalStateException.
 */
package com.calvolio.andr.server.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class ServerConnectManualBActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, where it is set to null; a null value means the
   * bindings are already cleared.
   */
  private ServerConnectManualBActivity target;

  /**
   * Kept only so unbind can detach the click listener placed on the refuse view.
   */
  private View refuseView;

  /**
   * Kept only so unbind can detach the click listener placed on the accept view.
   */
  private View acceptView;

  @UiThread
  public ServerConnectManualBActivity_ViewBinding(final ServerConnectManualBActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's Utils throws if the id is absent from source or the view is not of the
    // requested class. The quoted text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTypeTips = Utils.findRequiredViewAsType(source, R.id.tv_type_tips, "field 'mTvTypeTips'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    target.mCtlName = Utils.findRequiredViewAsType(source, R.id.ctl_name, "field 'mCtlName'", ConstraintLayout.class);
    target.mTvNative = Utils.findRequiredViewAsType(source, R.id.tv_native, "field 'mTvNative'", TextView.class);
    target.mTvLearn = Utils.findRequiredViewAsType(source, R.id.tv_learn, "field 'mTvLearn'", TextView.class);
    target.mTvLng = Utils.findRequiredViewAsType(source, R.id.tv_lng, "field 'mTvLng'", TextView.class);
    target.mTvLngLevel = Utils.findRequiredViewAsType(source, R.id.tv_lng_level, "field 'mTvLngLevel'", TextView.class);
    target.mLlLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLlLevel'", LinearLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mRelaChatpalContent = Utils.findRequiredViewAsType(source, R.id.rela_chatpal_content, "field 'mRelaChatpalContent'", RelativeLayout.class);
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_popcoin, "field 'mTvPopcoin'", TextView.class);
    target.mLlPopcoin = Utils.findRequiredViewAsType(source, R.id.ll_popcoin, "field 'mLlPopcoin'", LinearLayout.class);
    // Looked up as a plain View first, so one reference can be cast into the field and also given
    // a listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'mTvRefuse' and method 'onViewClicked'");
    target.mTvRefuse = Utils.castView(view, R.id.tv_refuse, "field 'mTvRefuse'", TextView.class);
    refuseView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs, so a fast double tap dispatches one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both buttons call the same handler, which has to tell them apart by the clicked view.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accept, "field 'mTvAccept' and method 'onViewClicked'");
    target.mTvAccept = Utils.castView(view, R.id.tv_accept, "field 'mTvAccept'", TextView.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mCtlStatus = Utils.findRequiredViewAsType(source, R.id.ctl_status, "field 'mCtlStatus'", ConstraintLayout.class);
    target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be cleared first while the activity's fields are still
    // reachable.
    ServerConnectManualBActivity target = this.target;
    // Stops a second unbind, since the activity fields were already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views, so the activity no longer keeps them
    // reachable after unbinding.
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mTvTypeTips = null;
    target.mCivAvatar = null;
    target.mTvNickname = null;
    target.mImgSex = null;
    target.mCtlName = null;
    target.mTvNative = null;
    target.mTvLearn = null;
    target.mTvLng = null;
    target.mTvLngLevel = null;
    target.mLlLevel = null;
    target.mTvDesc = null;
    target.mRelaChatpalContent = null;
    target.mTvCourse = null;
    target.mTvPopcoin = null;
    target.mLlPopcoin = null;
    target.mTvRefuse = null;
    target.mTvAccept = null;
    target.mTvStatus = null;
    target.mCtlStatus = null;
    target.mTvTopic = null;

    // Removes the listeners, whose anonymous classes capture target, before the view references
    // themselves are dropped.
    refuseView.setOnClickListener(null);
    refuseView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
