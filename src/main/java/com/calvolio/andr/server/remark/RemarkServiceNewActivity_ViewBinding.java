/*
 * Uses ButterKnife helpers to copy the remark activity's layout views into the activity's fields
 * and to route six clickable views to its single onViewClicked handler. The constructor needs the
 * layout to be in place, because each lookup is required and fails when an id is absent or the
 * view has the wrong type. The six clickable views are also kept in this object's own fields so
 * that unbind can later detach their listeners. unbind reverses the constructor: it clears each
 * field set on the activity, then the listeners, and it may run only once.
 */
package com.calvolio.andr.server.remark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class RemarkServiceNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that is how a second unbind is
   * detected.
   */
  private RemarkServiceNewActivity target;

  /**
   * These views are kept only so unbind can remove the listeners set on them; views without a
   * click handler are not stored by the binding.
   */
  private View imgCloseView;
  private View imgShareView;
  private View tvFollowView;
  private View ivAudioPlayView;
  private View imgAudioDeleteView;
  private View tvCommitView;

  @UiThread
  public RemarkServiceNewActivity_ViewBinding(RemarkServiceNewActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    // The message names the field and the method, so an error for a missing id points at what
    // failed to bind.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    imgCloseView = view;
    // The debouncing wrapper drops clicks that arrive in quick succession, so a double tap runs
    // the handler once. All six listeners call the same onViewClicked, so that method has to tell
    // the views apart itself, for example by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'mImgShare' and method 'onViewClicked'");
    target.mImgShare = Utils.castView(view, R.id.img_share, "field 'mImgShare'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are looked up and cast in one call, and the binding does not
    // remember them.
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onViewClicked'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_popcoin, "field 'mTvPopcoin'", TextView.class);
    target.mTvDurationTips = Utils.findRequiredViewAsType(source, R.id.tv_duration_tips, "field 'mTvDurationTips'", TextView.class);
    target.mTvPopcoinTips = Utils.findRequiredViewAsType(source, R.id.tv_popcoin_tips, "field 'mTvPopcoinTips'", TextView.class);
    target.mCtlDuration = Utils.findRequiredViewAsType(source, R.id.ctl_duration, "field 'mCtlDuration'", ConstraintLayout.class);
    target.mRatbar = Utils.findRequiredViewAsType(source, R.id.ratbar, "field 'mRatbar'", AppCompatRatingBar.class);
    target.mTvAudioTips = Utils.findRequiredViewAsType(source, R.id.tv_audio_tips, "field 'mTvAudioTips'", TextView.class);
    target.mRelaAudioTips = Utils.findRequiredViewAsType(source, R.id.rela_audio_tips, "field 'mRelaAudioTips'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_audio_play, "field 'mImgAudioPlay' and method 'onViewClicked'");
    target.mImgAudioPlay = Utils.castView(view, R.id.iv_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    ivAudioPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mImgAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mImgAudioAnim'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_audio_delete, "field 'mImgAudioDelete' and method 'onViewClicked'");
    target.mImgAudioDelete = Utils.castView(view, R.id.img_audio_delete, "field 'mImgAudioDelete'", ImageView.class);
    imgAudioDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'mEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvSuccessTips = Utils.findRequiredViewAsType(source, R.id.tv_success_tips, "field 'mTvSuccessTips'", TextView.class);
    target.mTvSuccessTips2 = Utils.findRequiredViewAsType(source, R.id.tv_success_tips_2, "field 'mTvSuccessTips2'", TextView.class);
    // This is the only lookup without a type: the field takes a plain View, so no cast check is
    // done.
    target.mVLineClan = Utils.findRequiredView(source, R.id.v_line_clan, "field 'mVLineClan'");
    target.mTvClanTips = Utils.findRequiredViewAsType(source, R.id.tv_clan_tips, "field 'mTvClanTips'", TextView.class);
    target.mRvClan = Utils.findRequiredViewAsType(source, R.id.rv_clan, "field 'mRvClan'", RecyclerView.class);
    target.mRelaShareAll = Utils.findRequiredViewAsType(source, R.id.nsv_share_all, "field 'mRelaShareAll'", NestedScrollView.class);
    target.mImgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'mImgQrcode'", ImageView.class);
    target.mCivAvatarShare = Utils.findRequiredViewAsType(source, R.id.civ_avatar_share, "field 'mCivAvatarShare'", WDCircleImageView.class);
    target.mCivAvatarShareServer = Utils.findRequiredViewAsType(source, R.id.civ_avatar_share_server, "field 'mCivAvatarShareServer'", WDCircleImageView.class);
    target.mTvNameShare = Utils.findRequiredViewAsType(source, R.id.tv_name_share, "field 'mTvNameShare'", TextView.class);
    target.mTvNameShareServer = Utils.findRequiredViewAsType(source, R.id.tv_name_share_server, "field 'mTvNameShareServer'", TextView.class);
    target.mImgShareFree = Utils.findRequiredViewAsType(source, R.id.img_share_free, "field 'mImgShareFree'", ImageView.class);
    target.mImgLevelShare = Utils.findRequiredViewAsType(source, R.id.img_level_share, "field 'mImgLevelShare'", ImageView.class);
    target.mTvShare5Min = Utils.findRequiredViewAsType(source, R.id.tv_share_5_min, "field 'mTvShare5Min'", TextView.class);
    target.mTvShareImgTips3 = Utils.findRequiredViewAsType(source, R.id.tv_share_img_tips3, "field 'mTvShareImgTips3'", TextView.class);
  }

  /**
   * Call once on the UI thread before the activity is released; afterwards the activity's bound
   * fields are null, so code that reads them must not run.
   */
  @Override
  @CallSuper
  public void unbind() {
    RemarkServiceNewActivity target = this.target;
    // Clearing target before anything else makes a repeated call fail here with
    // IllegalStateException instead of working on fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree, so the activity no
    // longer keeps those views alive.
    target.mImgClose = null;
    target.mImgShare = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvFollow = null;
    target.mImgSex = null;
    target.mImgLevel = null;
    target.mImgNative = null;
    target.mImgSecond = null;
    target.mTvSecondTips = null;
    target.mTvDuration = null;
    target.mTvPopcoin = null;
    target.mTvDurationTips = null;
    target.mTvPopcoinTips = null;
    target.mCtlDuration = null;
    target.mRatbar = null;
    target.mTvAudioTips = null;
    target.mRelaAudioTips = null;
    target.mImgAudioPlay = null;
    target.mImgAudioAnim = null;
    target.mTvAudioTime = null;
    target.mImgAudioDelete = null;
    target.mEdt = null;
    target.mTvCommit = null;
    target.mTvSuccessTips = null;
    target.mTvSuccessTips2 = null;
    target.mVLineClan = null;
    target.mTvClanTips = null;
    target.mRvClan = null;
    target.mRelaShareAll = null;
    target.mImgQrcode = null;
    target.mCivAvatarShare = null;
    target.mCivAvatarShareServer = null;
    target.mTvNameShare = null;
    target.mTvNameShareServer = null;
    target.mImgShareFree = null;
    target.mImgLevelShare = null;
    target.mTvShare5Min = null;
    target.mTvShareImgTips3 = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener; the stored view reference is then dropped as well.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    ivAudioPlayView.setOnClickListener(null);
    ivAudioPlayView = null;
    imgAudioDeleteView.setOnClickListener(null);
    imgAudioDeleteView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
