/*
 * Binds ChatMsgActivity's view fields to views found under a source view, and routes clicks on ten
 * views to the activity's onViewClicked. The constructor looks up each id and stores it in the
 * matching activity field. Each clickable view is also kept in a private field so that unbind can
 * detach its listener. unbind clears the activity fields and those listeners, and may run only
 * once per binding: a second call throws.
 */
package com.calvolio.andr.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;

public class ChatMsgActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as cleared.
   */
  private ChatMsgActivity target;

  /**
   * Each private View field below exists only so unbind can remove that view's click listener
   * later.
   */
  private View imgMsgOptOpenView;

  private View imgMsgCWordsView;

  private View imgMsgAudioView;

  private View imgMsgMoreView;

  private View imgMsgSendView;

  private View tvCourseView;

  private View tvActivityView;

  private View tvTrainingView;

  private View tvCallView;

  private View tvPicView;

  /**
   * Every required id must exist under source with the expected type, or construction fails before
   * later fields are bound.
   */
  @UiThread
  public ChatMsgActivity_ViewBinding(final ChatMsgActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up first, then cast into the activity field.
    View view;
    // The quoted description is used in the error message when the id is missing or the view has
    // another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mLlGroupAvatar = Utils.findRequiredViewAsType(source, R.id.ll_group_avatar, "field 'mLlGroupAvatar'", LinearLayout.class);
    target.mRelaGroupAvatar = Utils.findRequiredViewAsType(source, R.id.rela_group_avatar, "field 'mRelaGroupAvatar'", RelativeLayout.class);
    target.mImgSpeaker = Utils.findRequiredViewAsType(source, R.id.img_speaker, "field 'mImgSpeaker'", ImageView.class);
    target.mTvSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'mTvSpeaker'", TextView.class);
    target.mRelaSpeaker = Utils.findRequiredViewAsType(source, R.id.rela_speaker, "field 'mRelaSpeaker'", LinearLayout.class);
    // Clickable views need two steps because the same view is stored both in the activity field
    // and in the private field used for unbinding.
    view = Utils.findRequiredView(source, R.id.img_msg_opt_open, "field 'mImgMsgOptOpen' and method 'onViewClicked'");
    target.mImgMsgOptOpen = Utils.castView(view, R.id.img_msg_opt_open, "field 'mImgMsgOptOpen'", ImageView.class);
    imgMsgOptOpenView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share this one handler, so onViewClicked must tell them apart by the
        // id of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_msg_cwords, "field 'mImgMsgCWords' and method 'onViewClicked'");
    target.mImgMsgCWords = Utils.castView(view, R.id.img_msg_cwords, "field 'mImgMsgCWords'", ImageView.class);
    imgMsgCWordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_msg_audio, "field 'mImgMsgAudio' and method 'onViewClicked'");
    target.mImgMsgAudio = Utils.castView(view, R.id.img_msg_audio, "field 'mImgMsgAudio'", ImageView.class);
    imgMsgAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_msg_more, "field 'mImgMsgMore' and method 'onViewClicked'");
    target.mImgMsgMore = Utils.castView(view, R.id.img_msg_more, "field 'mImgMsgMore'", ImageView.class);
    imgMsgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The message input is bound as a field only. It gets no click handler here.
    target.mEdtMsg = Utils.findRequiredViewAsType(source, R.id.edt_msg, "field 'mEdtMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_msg_send, "field 'mImgMsgSend' and method 'onViewClicked'");
    target.mImgMsgSend = Utils.castView(view, R.id.img_msg_send, "field 'mImgMsgSend'", ImageView.class);
    imgMsgSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fields from here to mLlAll are plain lookups with no listeners, so unbind only nulls
    // them.
    target.mRelaMsgEdt = Utils.findRequiredViewAsType(source, R.id.rela_msg_edt, "field 'mRelaMsgEdt'", RelativeLayout.class);
    target.mFraRecordContainer = Utils.findRequiredViewAsType(source, R.id.fra_record_container, "field 'mFraRecordContainer'", FrameLayout.class);
    target.mFraMoreContainer = Utils.findRequiredViewAsType(source, R.id.fra_more_container, "field 'mFraMoreContainer'", LinearLayout.class);
    target.mFraCWordsContainer = Utils.findRequiredViewAsType(source, R.id.fra_cwords_container, "field 'mFraCWordsContainer'", FrameLayout.class);
    target.mLlChatTool = Utils.findRequiredViewAsType(source, R.id.ll_chat_tool, "field 'mLlChatTool'", LinearLayout.class);
    target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_course, "field 'mTvCourse' and method 'onViewClicked'");
    target.mTvCourse = Utils.castView(view, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    tvCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity, "field 'mTvActivity' and method 'onViewClicked'");
    target.mTvActivity = Utils.castView(view, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
    tvActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_training, "field 'mTvTraining' and method 'onViewClicked'");
    target.mTvTraining = Utils.castView(view, R.id.tv_training, "field 'mTvTraining'", TextView.class);
    tvTrainingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelaServer = Utils.findRequiredViewAsType(source, R.id.rela_server, "field 'mRelaServer'", RelativeLayout.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    // The call view follows the same pattern: its field, private field and listener are all set
    // together.
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'mTvCall' and method 'onViewClicked'");
    target.mTvCall = Utils.castView(view, R.id.tv_call, "field 'mTvCall'", TextView.class);
    tvCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelaCwords = Utils.findRequiredViewAsType(source, R.id.rela_cwords, "field 'mRelaCwords'", RelativeLayout.class);
    target.mRvCwords = Utils.findRequiredViewAsType(source, R.id.rv_cwords, "field 'mRvCwords'", RecyclerView.class);
    // tv_pic gets a click handler but no activity field, so its description names only the method.
    view = Utils.findRequiredView(source, R.id.tv_pic, "method 'onViewClicked'");
    tvPicView = view;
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
    ChatMsgActivity target = this.target;
    // A second unbind on the same binding throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, with a local copy used below, so the binding is marked cleared
    // before the fields are reset.
    this.target = null;

    // After this point the activity's bound fields are null, and any code that reads them must
    // expect that.
    target.mToolbar = null;
    target.mAppbar = null;
    target.mRv = null;
    target.mLlGroupAvatar = null;
    target.mRelaGroupAvatar = null;
    target.mImgSpeaker = null;
    target.mTvSpeaker = null;
    target.mRelaSpeaker = null;
    target.mImgMsgOptOpen = null;
    target.mImgMsgCWords = null;
    target.mImgMsgAudio = null;
    target.mImgMsgMore = null;
    target.mEdtMsg = null;
    target.mImgMsgSend = null;
    target.mRelaMsgEdt = null;
    target.mFraRecordContainer = null;
    target.mFraMoreContainer = null;
    target.mFraCWordsContainer = null;
    target.mLlChatTool = null;
    target.mLlAll = null;
    target.mTvCourse = null;
    target.mTvActivity = null;
    target.mTvTraining = null;
    target.mRelaServer = null;
    target.mCivAvatar = null;
    target.mImgLevel = null;
    target.mTvCountry = null;
    target.mImgNative = null;
    target.mTvSecondTips = null;
    target.mImgSecond = null;
    target.mTvCall = null;
    target.mRelaCwords = null;
    target.mRvCwords = null;

    // Removing each listener stops the views from holding click handlers that still point at the
    // activity. The private field is nulled afterwards.
    imgMsgOptOpenView.setOnClickListener(null);
    imgMsgOptOpenView = null;
    imgMsgCWordsView.setOnClickListener(null);
    imgMsgCWordsView = null;
    imgMsgAudioView.setOnClickListener(null);
    imgMsgAudioView = null;
    imgMsgMoreView.setOnClickListener(null);
    imgMsgMoreView = null;
    imgMsgSendView.setOnClickListener(null);
    imgMsgSendView = null;
    tvCourseView.setOnClickListener(null);
    tvCourseView = null;
    tvActivityView.setOnClickListener(null);
    tvActivityView = null;
    tvTrainingView.setOnClickListener(null);
    tvTrainingView = null;
    tvCallView.setOnClickListener(null);
    tvCallView = null;
    // tvPicView has no activity field to clear, so only its listener and private reference are
    // dropped.
    tvPicView.setOnClickListener(null);
    tvPicView = null;
  }
}
