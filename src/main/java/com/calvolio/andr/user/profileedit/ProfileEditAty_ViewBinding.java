/*
 * Finds the views of a profile-editing layout, stores them in fields of a ProfileEditAty, and
 * sends clicks on twenty-one of them to that activity's single onViewClicked method. The
 * constructor looks up each view by resource ID under the given root and checks it against the
 * field's declared class. For each clickable view it also keeps an untyped reference in a private
 * field and attaches a debouncing listener. unbind undoes both halves: it first nulls every view
 * field it set on the activity, then detaches each listener through the kept references. The
 * constructor runs once, and unbind may follow at most once, because a second call throws.
 */
package com.calvolio.andr.user.profileedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.user.R;

/**
 * Implements butterknife's Unbinder, so the owner keeps this object after construction and calls
 * unbind when the views go away. The private View fields below hold the click targets, because the
 * activity's typed fields are already null by the time unbind detaches listeners.
 */
public class ProfileEditAty_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. It is non-null from construction until unbind, and unbind uses
   * its null value as the sign that the bindings were already cleared.
   */
  private ProfileEditAty target;

  /**
   * The same View object as target.mRlPhone, kept here so unbind can still clear its click
   * listener after the activity field has been set to null.
   */
  private View phoneRow;

  /**
   * Each row field from here to qualificationRow follows the same rule as phoneRow: it is set once
   * in the constructor and used and cleared only in unbind.
   */
  private View realNameRow;

  private View livingRow;

  private View avatarRow;

  private View nameRow;

  private View signatureRow;

  private View speechRow;

  private View learningGoalsRow;

  private View interestsRow;

  private View goodAtRow;

  private View albumRow;

  private View bindingRow;

  private View sexRow;

  private View birthdayRow;

  private View hometownRow;

  private View schoolRow;

  private View industryRow;

  private View occupationRow;

  /**
   * Unlike the other click targets, this holds the tv_connect TextView rather than a
   * RelativeLayout row, although unbind treats it the same way.
   */
  private View connectView;

  private View personalRecordRow;

  private View qualificationRow;

  /**
   * Must run on the main thread, as the annotation requires, because it reads the view tree and
   * installs listeners. Every lookup is required: if source has no view with a given ID, or the
   * view is not of the expected class, the Utils call throws IllegalStateException, and the
   * message quotes the descriptor string, for example "field 'mToolbar'". Fields assigned before
   * that point stay set on the activity.
   */
  @UiThread
  public ProfileEditAty_ViewBinding(ProfileEditAty target, View source) {
    // Saved only for unbind. The listeners below capture the constructor parameter instead, so
    // they keep calling this activity until unbind detaches them.
    this.target = target;

    // Reused scratch reference. For each clickable view it first holds the untyped result of
    // findRequiredView. That result is then cast for the activity field, saved in the matching
    // private field and given a listener.
    View view;
    // Display-only views use findRequiredViewAsType, which does the lookup and the type check in
    // one call and installs no listener.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    target.mTvSpeech = Utils.findRequiredViewAsType(source, R.id.tv_speech, "field 'mTvSpeech'", TextView.class);
    target.mTvLearningGoals = Utils.findRequiredViewAsType(source, R.id.tv_learning_goals, "field 'mTvLearningGoals'", TextView.class);
    target.mTvInterests = Utils.findRequiredViewAsType(source, R.id.tv_interests, "field 'mTvInterests'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mImgArrowPhone = Utils.findRequiredViewAsType(source, R.id.img_arrow_phone, "field 'mImgArrowPhone'", ImageView.class);
    // The descriptor names both the field and the handler, so if rl_phone is missing the error
    // message mentions both of its uses.
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'mRlPhone' and method 'onViewClicked'");
    // castView checks the same object against RelativeLayout. A layout that declares rl_phone as
    // some other class fails here, during binding, rather than later at first use.
    target.mRlPhone = Utils.castView(view, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    // Kept as a plain View because unbind only needs setOnClickListener, which every View has.
    phoneRow = view;
    // DebouncingOnClickListener shares one enabled flag across all of its instances and re-enables
    // it by posting to the main thread. So if two taps on any bound targets arrive before that
    // post runs, only the first reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every click target in this constructor forwards here with the clicked view itself, so
        // onViewClicked has to tell the rows apart from that view alone, for example by its ID.
        target.onViewClicked(clickedView);
      }
    });
    // The real-name text, its arrow and its clickable container follow the same pattern as the
    // phone row: look up, cast, store, then listen.
    target.mTvRealname = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'mTvRealname'", TextView.class);
    target.mImgArrowRealname = Utils.findRequiredViewAsType(source, R.id.img_arrow_realname, "field 'mImgArrowRealname'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_realname, "field 'mRlRealName' and method 'onViewClicked'");
    target.mRlRealName = Utils.castView(view, R.id.rl_realname, "field 'mRlRealName'", RelativeLayout.class);
    realNameRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These display fields for binding, sex, birthday, hometown and living are bound in a block.
    // Their rows get listeners later, except rl_living, which follows immediately. The order of
    // the lookups only decides which missing view is reported first.
    target.mTvBinding = Utils.findRequiredViewAsType(source, R.id.tv_binding, "field 'mTvBinding'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvHometown = Utils.findRequiredViewAsType(source, R.id.tv_hometown, "field 'mTvHometown'", TextView.class);
    target.mTvLiving = Utils.findRequiredViewAsType(source, R.id.tv_living, "field 'mTvLiving'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_living, "field 'mRlLiving' and method 'onViewClicked'");
    target.mRlLiving = Utils.castView(view, R.id.rl_living, "field 'mRlLiving'", RelativeLayout.class);
    livingRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // School, industry and occupation values are bound here without listeners; their containers
    // are bound and made clickable further down.
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mTvSchool'", TextView.class);
    target.mTvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'mTvIndustry'", TextView.class);
    target.mTvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'mTvOccupation'", TextView.class);
    // The content container, progress bar and no-network views get no listener, so only the
    // activity's own code changes or reacts to them.
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    // The avatar row's container receives the listener. The mCivAvatar image bound earlier as
    // WDCircleImageView gets none of its own.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'mRlAvatar' and method 'onViewClicked'");
    target.mRlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'mRlAvatar'", RelativeLayout.class);
    avatarRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Name tip, arrow and row. The text mTvName itself was bound near the top.
    target.mTvNameTips = Utils.findRequiredViewAsType(source, R.id.tv_name_tips, "field 'mTvNameTips'", TextView.class);
    target.mImgArrowName = Utils.findRequiredViewAsType(source, R.id.img_arrow_name, "field 'mImgArrowName'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_name, "field 'mRlName' and method 'onViewClicked'");
    target.mRlName = Utils.castView(view, R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
    nameRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The signature row follows the same shape, with its value text bound earlier as mTvSignature.
    target.mTvSignatureTips = Utils.findRequiredViewAsType(source, R.id.tv_signature_tips, "field 'mTvSignatureTips'", TextView.class);
    target.mImgArrowSignature = Utils.findRequiredViewAsType(source, R.id.img_arrow_signature, "field 'mImgArrowSignature'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_signature, "field 'mRlSignature' and method 'onViewClicked'");
    target.mRlSignature = Utils.castView(view, R.id.rl_signature, "field 'mRlSignature'", RelativeLayout.class);
    signatureRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Speech has a tip, a star text and an arrow. The star views bound for speech, good-at, real
    // name, sex and hometown are plain TextViews with no listener.
    target.mTvSpeechTips = Utils.findRequiredViewAsType(source, R.id.tv_speech_tips, "field 'mTvSpeechTips'", TextView.class);
    target.mTvSpeechStar = Utils.findRequiredViewAsType(source, R.id.tv_speech_star, "field 'mTvSpeechStar'", TextView.class);
    target.mImgArrowSpeech = Utils.findRequiredViewAsType(source, R.id.img_arrow_speech, "field 'mImgArrowSpeech'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_speech, "field 'mRlSpeech' and method 'onViewClicked'");
    target.mRlSpeech = Utils.castView(view, R.id.rl_speech, "field 'mRlSpeech'", RelativeLayout.class);
    speechRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The learning-goals row: its value text mTvLearningGoals was bound near the top, and its tip,
    // arrow and container come here.
    target.mTvLearningGoalsTips = Utils.findRequiredViewAsType(source, R.id.tv_learning_goals_tips, "field 'mTvLearningGoalsTips'", TextView.class);
    target.mImgArrowLearningGoals = Utils.findRequiredViewAsType(source, R.id.img_arrow_learning_goals, "field 'mImgArrowLearningGoals'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_learning_goals, "field 'mRlLearningGoals' and method 'onViewClicked'");
    target.mRlLearningGoals = Utils.castView(view, R.id.rl_learning_goals, "field 'mRlLearningGoals'", RelativeLayout.class);
    learningGoalsRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The interests row follows the same pattern as learning goals.
    target.mTvInterestsTips = Utils.findRequiredViewAsType(source, R.id.tv_interests_tips, "field 'mTvInterestsTips'", TextView.class);
    target.mImgArrowInterests = Utils.findRequiredViewAsType(source, R.id.img_arrow_interests, "field 'mImgArrowInterests'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_interests, "field 'mRlInterests' and method 'onViewClicked'");
    target.mRlInterests = Utils.castView(view, R.id.rl_interests, "field 'mRlInterests'", RelativeLayout.class);
    interestsRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Good-at is the one row whose tip, star, arrow and value text are all bound together directly
    // before its container. The tip field name is singular (mTvGoodAtTip), unlike the other Tips
    // fields.
    target.mTvGoodAtTip = Utils.findRequiredViewAsType(source, R.id.tv_good_at_tip, "field 'mTvGoodAtTip'", TextView.class);
    target.mTvGoodAtStar = Utils.findRequiredViewAsType(source, R.id.tv_good_at_star, "field 'mTvGoodAtStar'", TextView.class);
    target.mImgArrowGoodAt = Utils.findRequiredViewAsType(source, R.id.img_arrow_good_at, "field 'mImgArrowGoodAt'", ImageView.class);
    target.mTvGoodAt = Utils.findRequiredViewAsType(source, R.id.tv_good_at, "field 'mTvGoodAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_good_at, "field 'mRlGoodAt' and method 'onViewClicked'");
    target.mRlGoodAt = Utils.castView(view, R.id.rl_good_at, "field 'mRlGoodAt'", RelativeLayout.class);
    goodAtRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The album row binds its tip, arrow and value text, then its container with the shared
    // handler.
    target.mTvAlbumTips = Utils.findRequiredViewAsType(source, R.id.tv_album_tips, "field 'mTvAlbumTips'", TextView.class);
    target.mImgArrowAlbum = Utils.findRequiredViewAsType(source, R.id.img_arrow_album, "field 'mImgArrowAlbum'", ImageView.class);
    target.mTvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'mTvAlbum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_album, "field 'mRlAlbum' and method 'onViewClicked'");
    target.mRlAlbum = Utils.castView(view, R.id.rl_album, "field 'mRlAlbum'", RelativeLayout.class);
    albumRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Phone and real-name tips and the real-name star are bound here, after their rows were
    // already made clickable. This shows that a row's supporting views need not precede its
    // listener.
    target.mTvPhoneTips = Utils.findRequiredViewAsType(source, R.id.tv_phone_tips, "field 'mTvPhoneTips'", TextView.class);
    target.mTvRealnameTips = Utils.findRequiredViewAsType(source, R.id.tv_realname_tips, "field 'mTvRealnameTips'", TextView.class);
    target.mTvRealnameStar = Utils.findRequiredViewAsType(source, R.id.tv_realname_star, "field 'mTvRealnameStar'", TextView.class);
    // The binding row: tip and arrow, then the container, which is cast to RelativeLayout and
    // given the shared listener.
    target.mTvBindingTips = Utils.findRequiredViewAsType(source, R.id.tv_binding_tips, "field 'mTvBindingTips'", TextView.class);
    target.mImgArrowBinding = Utils.findRequiredViewAsType(source, R.id.img_arrow_binding, "field 'mImgArrowBinding'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_binding, "field 'mRlBinding' and method 'onViewClicked'");
    target.mRlBinding = Utils.castView(view, R.id.rl_binding, "field 'mRlBinding'", RelativeLayout.class);
    bindingRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The sex row, with a star view like speech and hometown.
    target.mTvSexTips = Utils.findRequiredViewAsType(source, R.id.tv_sex_tips, "field 'mTvSexTips'", TextView.class);
    target.mTvSexStar = Utils.findRequiredViewAsType(source, R.id.tv_sex_star, "field 'mTvSexStar'", TextView.class);
    target.mImgArrowSex = Utils.findRequiredViewAsType(source, R.id.img_arrow_sex, "field 'mImgArrowSex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'mRlSex' and method 'onViewClicked'");
    target.mRlSex = Utils.castView(view, R.id.rl_sex, "field 'mRlSex'", RelativeLayout.class);
    sexRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The birthday row, with a tip and arrow but no star view.
    target.mTvBirthdayTips = Utils.findRequiredViewAsType(source, R.id.tv_birthday_tips, "field 'mTvBirthdayTips'", TextView.class);
    target.mImgArrowBirthday = Utils.findRequiredViewAsType(source, R.id.img_arrow_birthday, "field 'mImgArrowBirthday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'mRlBirthday' and method 'onViewClicked'");
    target.mRlBirthday = Utils.castView(view, R.id.rl_birthday, "field 'mRlBirthday'", RelativeLayout.class);
    birthdayRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The hometown row, with tip, star and arrow.
    target.mTvHometownTips = Utils.findRequiredViewAsType(source, R.id.tv_hometown_tips, "field 'mTvHometownTips'", TextView.class);
    target.mTvHometownStar = Utils.findRequiredViewAsType(source, R.id.tv_hometown_star, "field 'mTvHometownStar'", TextView.class);
    target.mImgArrowHometown = Utils.findRequiredViewAsType(source, R.id.img_arrow_hometown, "field 'mImgArrowHometown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_hometown, "field 'mRlHometown' and method 'onViewClicked'");
    target.mRlHometown = Utils.castView(view, R.id.rl_hometown, "field 'mRlHometown'", RelativeLayout.class);
    hometownRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The living tip and arrow are bound here although the living row received its listener much
    // earlier. The school tip, arrow and row follow.
    target.mTvLivingTips = Utils.findRequiredViewAsType(source, R.id.tv_living_tips, "field 'mTvLivingTips'", TextView.class);
    target.mImgArrowLiving = Utils.findRequiredViewAsType(source, R.id.img_arrow_living, "field 'mImgArrowLiving'", ImageView.class);
    target.mTvSchoolTips = Utils.findRequiredViewAsType(source, R.id.tv_school_tips, "field 'mTvSchoolTips'", TextView.class);
    target.mImgArrowSchool = Utils.findRequiredViewAsType(source, R.id.img_arrow_school, "field 'mImgArrowSchool'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_school, "field 'mRlSchool' and method 'onViewClicked'");
    target.mRlSchool = Utils.castView(view, R.id.rl_school, "field 'mRlSchool'", RelativeLayout.class);
    schoolRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The industry row follows the same pattern as school.
    target.mTvIndustryTips = Utils.findRequiredViewAsType(source, R.id.tv_industry_tips, "field 'mTvIndustryTips'", TextView.class);
    target.mImgArrowIndustry = Utils.findRequiredViewAsType(source, R.id.img_arrow_industry, "field 'mImgArrowIndustry'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_industry, "field 'mRlIndustry' and method 'onViewClicked'");
    target.mRlIndustry = Utils.castView(view, R.id.rl_industry, "field 'mRlIndustry'", RelativeLayout.class);
    industryRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The occupation row is the last RelativeLayout row before the connect text.
    target.mTvOccupationTips = Utils.findRequiredViewAsType(source, R.id.tv_occupation_tips, "field 'mTvOccupationTips'", TextView.class);
    target.mImgArrowOccupation = Utils.findRequiredViewAsType(source, R.id.img_arrow_occupation, "field 'mImgArrowOccupation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_occupation, "field 'mRlOccupation' and method 'onViewClicked'");
    target.mRlOccupation = Utils.castView(view, R.id.rl_occupation, "field 'mRlOccupation'", RelativeLayout.class);
    occupationRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The connect target is cast to TextView, not RelativeLayout. A layout that uses another class
    // for tv_connect fails at this cast.
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'mTvConnect' and method 'onViewClicked'");
    target.mTvConnect = Utils.castView(view, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The personal-record row binds its tip, arrow and value text, then its container.
    target.mTvPersonalRecordTips = Utils.findRequiredViewAsType(source, R.id.tv_personal_record_tips, "field 'mTvPersonalRecordTips'", TextView.class);
    target.mImgArrowPersonalRecord = Utils.findRequiredViewAsType(source, R.id.img_arrow_personal_record, "field 'mImgArrowPersonalRecord'", ImageView.class);
    target.mTvPersonalRecord = Utils.findRequiredViewAsType(source, R.id.tv_personal_record, "field 'mTvPersonalRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_personal_record, "field 'mRlPersonalRecord' and method 'onViewClicked'");
    target.mRlPersonalRecord = Utils.castView(view, R.id.rl_personal_record, "field 'mRlPersonalRecord'", RelativeLayout.class);
    personalRecordRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These field names carry Rl in the middle to match their IDs, such as
    // tv_rl_qualification_tips, while the clickable container itself is rl_qualification.
    target.mTvRlQualificationTips = Utils.findRequiredViewAsType(source, R.id.tv_rl_qualification_tips, "field 'mTvRlQualificationTips'", TextView.class);
    target.mImgArrowRlQualification = Utils.findRequiredViewAsType(source, R.id.img_arrow_rl_qualification, "field 'mImgArrowRlQualification'", ImageView.class);
    target.mTvRlQualification = Utils.findRequiredViewAsType(source, R.id.tv_rl_qualification, "field 'mTvRlQualification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_qualification, "field 'mRlQualification' and method 'onViewClicked'");
    target.mRlQualification = Utils.castView(view, R.id.rl_qualification, "field 'mRlQualification'", RelativeLayout.class);
    qualificationRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // mViewX is bound with findRequiredView and no cast, so any View subclass satisfies it. It
    // still throws if view_x is absent.
    target.mViewX = Utils.findRequiredView(source, R.id.view_x, "field 'mViewX'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before this.target is nulled, so the assignments below still reach the
    // activity.
    ProfileEditAty target = this.target;
    // A second call finds target null and throws this clear message. Without the check, the second
    // call would fail later on the already-nulled row references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step threw, another call would report the
    // bindings as cleared instead of repeating the work.
    this.target = null;

    // Every activity field assigned in the constructor is nulled here, so the activity stops
    // referencing the layout's views. A field added to the constructor needs a matching line in
    // this list.
    target.mToolbar = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvSignature = null;
    target.mTvSpeech = null;
    target.mTvLearningGoals = null;
    target.mTvInterests = null;
    target.mTvPhone = null;
    target.mImgArrowPhone = null;
    target.mRlPhone = null;
    target.mTvRealname = null;
    target.mImgArrowRealname = null;
    target.mRlRealName = null;
    target.mTvBinding = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mTvHometown = null;
    target.mTvLiving = null;
    target.mRlLiving = null;
    target.mTvSchool = null;
    target.mTvIndustry = null;
    target.mTvOccupation = null;
    target.mLlContent = null;
    target.mProgressBar = null;
    target.mLlNotNetwork = null;
    target.mTvNoNetworkTip = null;
    target.mRlAvatar = null;
    target.mTvNameTips = null;
    target.mImgArrowName = null;
    target.mRlName = null;
    target.mTvSignatureTips = null;
    target.mImgArrowSignature = null;
    target.mRlSignature = null;
    target.mTvSpeechTips = null;
    target.mTvSpeechStar = null;
    target.mImgArrowSpeech = null;
    target.mRlSpeech = null;
    target.mTvLearningGoalsTips = null;
    target.mImgArrowLearningGoals = null;
    target.mRlLearningGoals = null;
    target.mTvInterestsTips = null;
    target.mImgArrowInterests = null;
    target.mRlInterests = null;
    target.mTvGoodAtTip = null;
    target.mTvGoodAtStar = null;
    target.mImgArrowGoodAt = null;
    target.mTvGoodAt = null;
    target.mRlGoodAt = null;
    target.mTvAlbumTips = null;
    target.mImgArrowAlbum = null;
    target.mTvAlbum = null;
    target.mRlAlbum = null;
    target.mTvPhoneTips = null;
    target.mTvRealnameTips = null;
    target.mTvRealnameStar = null;
    target.mTvBindingTips = null;
    target.mImgArrowBinding = null;
    target.mRlBinding = null;
    target.mTvSexTips = null;
    target.mTvSexStar = null;
    target.mImgArrowSex = null;
    target.mRlSex = null;
    target.mTvBirthdayTips = null;
    target.mImgArrowBirthday = null;
    target.mRlBirthday = null;
    target.mTvHometownTips = null;
    target.mTvHometownStar = null;
    target.mImgArrowHometown = null;
    target.mRlHometown = null;
    target.mTvLivingTips = null;
    target.mImgArrowLiving = null;
    target.mTvSchoolTips = null;
    target.mImgArrowSchool = null;
    target.mRlSchool = null;
    target.mTvIndustryTips = null;
    target.mImgArrowIndustry = null;
    target.mRlIndustry = null;
    target.mTvOccupationTips = null;
    target.mImgArrowOccupation = null;
    target.mRlOccupation = null;
    target.mTvConnect = null;
    target.mTvPersonalRecordTips = null;
    target.mImgArrowPersonalRecord = null;
    target.mTvPersonalRecord = null;
    target.mRlPersonalRecord = null;
    target.mTvRlQualificationTips = null;
    target.mImgArrowRlQualification = null;
    target.mTvRlQualification = null;
    target.mRlQualification = null;
    target.mViewX = null;

    // Nulling the fields is not enough. Each view still holds its listener, and each listener
    // captured the activity, so without this the view tree would keep the activity reachable and
    // could still call onViewClicked after unbind. The private copies are used because the
    // activity's typed fields are already null.
    phoneRow.setOnClickListener(null);
    phoneRow = null;
    realNameRow.setOnClickListener(null);
    realNameRow = null;
    livingRow.setOnClickListener(null);
    livingRow = null;
    avatarRow.setOnClickListener(null);
    avatarRow = null;
    nameRow.setOnClickListener(null);
    nameRow = null;
    signatureRow.setOnClickListener(null);
    signatureRow = null;
    speechRow.setOnClickListener(null);
    speechRow = null;
    learningGoalsRow.setOnClickListener(null);
    learningGoalsRow = null;
    interestsRow.setOnClickListener(null);
    interestsRow = null;
    goodAtRow.setOnClickListener(null);
    goodAtRow = null;
    albumRow.setOnClickListener(null);
    albumRow = null;
    bindingRow.setOnClickListener(null);
    bindingRow = null;
    sexRow.setOnClickListener(null);
    sexRow = null;
    birthdayRow.setOnClickListener(null);
    birthdayRow = null;
    hometownRow.setOnClickListener(null);
    hometownRow = null;
    schoolRow.setOnClickListener(null);
    schoolRow = null;
    industryRow.setOnClickListener(null);
    industryRow = null;
    occupationRow.setOnClickListener(null);
    occupationRow = null;
    // The connect text view is detached the same way as the rows, through its own saved reference.
    connectView.setOnClickListener(null);
    connectView = null;
    personalRecordRow.setOnClickListener(null);
    personalRecordRow = null;
    qualificationRow.setOnClickListener(null);
    // After this line every reference this object held is null, and the only thing it can still do
    // is throw from a repeated unbind.
    qualificationRow = null;
  }
}
