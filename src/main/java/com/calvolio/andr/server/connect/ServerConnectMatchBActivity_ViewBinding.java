/*
 * Assigns each bound view field of ServerConnectMatchBActivity from the view tree under source,
 * and clears those fields again on unbind. Binding should happen only after setContentView, as in
 * that activity's onCreate, because each lookup requires its id to exist and fails otherwise.
 * Unlike the A screen's binding, it attaches no click listeners, so there is no listener to
 * detach. This class keeps no view references of its own, only the target. unbind can run once: it
 * clears the target first, so a second call throws instead of nulling the fields again.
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
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class ServerConnectMatchBActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Its null state is what marks the bindings
   * as cleared.
   */
  private ServerConnectMatchBActivity target;

  @UiThread
  public ServerConnectMatchBActivity_ViewBinding(ServerConnectMatchBActivity target, View source) {
    this.target = target;

    // Each lookup also checks the view's type, so a layout that uses another widget class for an
    // id fails here rather than later.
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
    target.mTvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'mTvRefuse'", TextView.class);
    target.mTvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'mTvAccept'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mCtlStatus = Utils.findRequiredViewAsType(source, R.id.ctl_status, "field 'mCtlStatus'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerConnectMatchBActivity target = this.target;
    // A second unbind, or an unbind after the target is cleared, throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the view tree. Any use of these
    // fields after unbind will see null.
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
  }
}
