/*
 * Looks up each view the activity needs inside a source view by resource id, checks it against the
 * expected widget type, and stores it in the activity's fields. It also sends clicks on the cancel
 * text view to the activity's onViewClicked. The constructor does every lookup and sets the
 * listener in one pass. unbind undoes this by nulling each field the constructor set and removing
 * the listener. The activity reference and the cancel view are the state shared between the two,
 * so unbind must come after construction and can succeed only once.
 */
package com.calvolio.andr.server.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.server.R;

public class ServerConnectCourseAActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which treats null here as the sign that the
   * bindings are already cleared.
   */
  private ServerConnectCourseAActivity activity;

  /**
   * The same object stored in mTvCancel, kept here so unbind can remove its click listener.
   */
  private View cancelView;

  @UiThread
  public ServerConnectCourseAActivity_ViewBinding(final ServerConnectCourseAActivity activity,
      View source) {
    this.activity = activity;

    View view;
    activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mCtlName = Utils.findRequiredViewAsType(source, R.id.ctl_name, "field 'mCtlName'", ConstraintLayout.class);
    activity.mLLLng = Utils.findRequiredViewAsType(source, R.id.ll_lng, "field 'mLLLng'", LinearLayout.class);
    activity.mImgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'mImgLine'", ImageView.class);
    activity.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    activity.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    activity.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    activity.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    activity.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    // Stored as a plain View, so no widget type is checked for this id.
    activity.mVLineCountry = Utils.findRequiredView(source, R.id.v_line_country, "field 'mVLineCountry'");
    activity.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    activity.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    activity.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    activity.mTvCourseFrom = Utils.findRequiredViewAsType(source, R.id.tv_course_from, "field 'mTvCourseFrom'", TextView.class);
    activity.mTvResTitle = Utils.findRequiredViewAsType(source, R.id.tv_res_title, "field 'mTvResTitle'", TextView.class);
    activity.mYh = Utils.findRequiredViewAsType(source, R.id.yh, "field 'mYh'", YHRichEditor.class);
    activity.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    activity.mTvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'mTvNetwork'", TextView.class);
    // Fetched once as a plain View so the same reference can be cast into mTvCancel and also given
    // the listener; the description names both the field and the method, so a missing id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    activity.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so
    // onViewClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The anonymous listener captures the constructor's activity parameter, so the view holds
        // a reference to the activity until the listener is removed.
        activity.onViewClicked(clicked);
      }
    });
    activity.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    activity.mTvPopcoinTips = Utils.findRequiredViewAsType(source, R.id.tv_popcoin_tips, "field 'mTvPopcoinTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerConnectCourseAActivity activity = this.activity;
    // A second call throws here because the first call already set the field to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTvTitle = null;
    activity.mToolbar = null;
    activity.mCtlName = null;
    activity.mLLLng = null;
    activity.mImgLine = null;
    activity.mCivAvatar = null;
    activity.mImgLevel = null;
    activity.mImgSex = null;
    activity.mTvNickname = null;
    activity.mTvCountry = null;
    activity.mVLineCountry = null;
    activity.mImgNative = null;
    activity.mImgSecond = null;
    activity.mTvSecondTips = null;
    activity.mTvCourseFrom = null;
    activity.mTvResTitle = null;
    activity.mYh = null;
    activity.mPb = null;
    activity.mTvNetwork = null;
    activity.mTvCancel = null;
    activity.mTvStatus = null;
    activity.mTvPopcoinTips = null;

    // Removing the listener drops the captured activity reference from the view, which then no
    // longer keeps the activity reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
