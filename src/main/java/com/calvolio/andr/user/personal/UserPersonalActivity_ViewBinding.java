/*
 * Binds the views of the user profile layout into fields of UserPersonalActivity and sends taps on
 * seven of them to its onViewClicked method. The constructor looks up each id in source, checks
 * its type and stores it. Clickable views are also kept in this object so that unbind can detach
 * their listeners. unbind nulls every field the constructor set and removes those listeners, and
 * it may be called once only.
 */
package com.calvolio.andr.user.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;

/**
 * Holds the activity only from construction until unbind; a null target marks the binding as
 * cleared.
 */
public class UserPersonalActivity_ViewBinding implements Unbinder {
  private UserPersonalActivity target;

  /**
   * Clickable views kept here so unbind can remove their listeners; the activity's own fields are
   * nulled separately.
   */
  private View personPhotoView;
  private View chatView;
  private View followedView;
  private View followView;
  private View callView;
  private View audioView;
  private View connectView;

  /**
   * Must run on the main thread. Every lookup is required, so a layout that lacks any of these
   * ids, or holds a view of another type, makes the constructor throw with the quoted description
   * in the message.
   */
  @UiThread
  public UserPersonalActivity_ViewBinding(final UserPersonalActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found, cast to the field type, remembered and given
    // a listener.
    View view;
    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", WDCircleImageView.class);
    target.mImgLevel1 = Utils.findRequiredViewAsType(source, R.id.img_level_1, "field 'mImgLevel1'", ImageView.class);
    target.mImgLevel2 = Utils.findRequiredViewAsType(source, R.id.img_level_2, "field 'mImgLevel2'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    target.mTvFollowedNum = Utils.findRequiredViewAsType(source, R.id.tv_followed_num, "field 'mTvFollowedNum'", TextView.class);
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mTvAttendanceNum = Utils.findRequiredViewAsType(source, R.id.tv_attendance_num, "field 'mTvAttendanceNum'", TextView.class);
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    // The description names both a field and a method because this view is injected and also wired
    // for clicks.
    view = Utils.findRequiredView(source, R.id.tv_person_photo, "field 'mTvPersonPhoto' and method 'onViewClicked'");
    target.mTvPersonPhoto = Utils.castView(view, R.id.tv_person_photo, "field 'mTvPersonPhoto'", TextView.class);
    personPhotoView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap reaches onViewClicked
    // once; the activity tells the views apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvPersonPhoto = Utils.findRequiredViewAsType(source, R.id.rv_person_photo, "field 'mRvPersonPhoto'", RecyclerView.class);
    target.mLLAttendanceNum = Utils.findRequiredViewAsType(source, R.id.ll_attendance_num, "field 'mLLAttendanceNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_chat, "field 'mImgChat' and method 'onViewClicked'");
    target.mImgChat = Utils.castView(view, R.id.img_chat, "field 'mImgChat'", ImageView.class);
    chatView = view;
    // Each clickable view gets its own listener object, but all of them forward to the same
    // onViewClicked method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelaFollowAct = Utils.findRequiredViewAsType(source, R.id.rela_follow_act, "field 'mRelaFollowAct'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_ed, "field 'mTvFollowed' and method 'onViewClicked'");
    target.mTvFollowed = Utils.castView(view, R.id.tv_follow_ed, "field 'mTvFollowed'", TextView.class);
    followedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onViewClicked'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelaBottom = Utils.findRequiredViewAsType(source, R.id.rela_bottom, "field 'mRelaBottom'", RelativeLayout.class);
    // The call area is a LinearLayout, so castView checks for that type rather than TextView.
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'mLlCall' and method 'onViewClicked'");
    target.mLlCall = Utils.castView(view, R.id.ll_call, "field 'mLlCall'", LinearLayout.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    // rl_audio is the clickable container; the play icon and progress view inside it are bound
    // below without listeners.
    view = Utils.findRequiredView(source, R.id.rl_audio, "field 'mRlAudio' and method 'onViewClicked'");
    target.mRlAudio = Utils.castView(view, R.id.rl_audio, "field 'mRlAudio'", RelativeLayout.class);
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgAudioPlay = Utils.findRequiredViewAsType(source, R.id.img_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    target.mImgAudioLoad = Utils.findRequiredViewAsType(source, R.id.img_audio_load, "field 'mImgAudioLoad'", WDCirclePercentView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mCivAvatarSmall = Utils.findRequiredViewAsType(source, R.id.civ_avatar_small, "field 'mCivAvatarSmall'", WDCircleImageView.class);
    target.mTvNameSmall = Utils.findRequiredViewAsType(source, R.id.tv_name_small, "field 'mTvNameSmall'", TextView.class);
    // tv_connect is wired for clicks only and has no activity field, so it is never cast and any
    // View type is accepted.
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserPersonalActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, and the local copy is used for the nulling below.
    this.target = null;

    target.mSwl = null;
    target.mFraTips = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mToolbar = null;
    target.mAppbarLayout = null;
    target.mImgAvatar = null;
    target.mImgLevel1 = null;
    target.mImgLevel2 = null;
    target.mTvName = null;
    target.mImgSex = null;
    target.mTvFollowedNum = null;
    target.mTvFansNum = null;
    target.mTvAttendanceNum = null;
    target.mImgNative = null;
    target.mTvSecondTips = null;
    target.mImgSecond = null;
    target.mTvState = null;
    target.mTvSignature = null;
    target.mTvId = null;
    target.mTvPersonPhoto = null;
    target.mRvPersonPhoto = null;
    target.mLLAttendanceNum = null;
    target.mImgChat = null;
    target.mRelaFollowAct = null;
    target.mTvFollowed = null;
    target.mTvFollow = null;
    target.mRelaBottom = null;
    target.mLlCall = null;
    target.mTvPrice = null;
    target.mRlAudio = null;
    target.mImgAudioPlay = null;
    target.mImgAudioLoad = null;
    target.mViewPager = null;
    target.mTab = null;
    target.mCivAvatarSmall = null;
    target.mTvNameSmall = null;

    // Removing listeners stops these views from holding the anonymous listeners, which in turn
    // hold the activity.
    personPhotoView.setOnClickListener(null);
    personPhotoView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    followedView.setOnClickListener(null);
    followedView = null;
    followView.setOnClickListener(null);
    followView = null;
    callView.setOnClickListener(null);
    callView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    connectView.setOnClickListener(null);
    connectView = null;
  }
}
