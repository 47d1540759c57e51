/*
 * Binds the tribe details activity's layout: the constructor looks up each required view in the
 * given root, assigns the typed views into the activity's fields and attaches debounced click
 * listeners that all lead into the activity's single onViewClicked handler. Views that carry a
 * click handler are also kept in this object's own fields so unbind can later detach their
 * listeners. unbind may run only once: it clears the activity's view fields and every listener set
 * here, and a second call throws.
 */
package com.calvolio.andr.tribe.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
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

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.tribe.R;

public class TribeDetailsV2Activity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private TribeDetailsV2Activity target;

  /**
   * Clickable views held only so unbind can remove their listeners. The ll_* and tv_creat_* ones,
   * and tv_connect, have no matching field on the activity, so these fields are the only
   * references kept to them.
   */
  private View imgCoverView;

  private View imgAnnouncementTipsView;

  private View tvFollowView;

  private View tvDescView;

  private View tvShortvdNumView;

  private View imgAddView;

  private View tvHin2View;

  private View tvBtnView;

  private View llServerView;

  private View llFansView;

  private View llLivenessView;

  private View llServer2View;

  private View llFans2View;

  private View llLiveness2View;

  private View tvCreatShortvdView;

  private View tvCreatPostView;

  private View tvCreatNoticeView;

  private View tvConnectView;

  /**
   * Must run on the UI thread with source being the inflated layout root. Butter Knife's Utils
   * throws IllegalStateException, with the given field or method text in its message, when an id
   * is absent from source or the view has the wrong class. A layout missing any of these ids
   * therefore fails here rather than later with a null field.
   */
  @UiThread
  public TribeDetailsV2Activity_ViewBinding(TribeDetailsV2Activity target, View source) {
    this.target = target;

    target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
    // Reused for each clickable view: the view is found once as a plain View, cast for the
    // activity's field, remembered for unbind, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_cover, "field 'mImgCover' and method 'onViewClicked'");
    target.mImgCover = Utils.castView(view, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    imgCoverView = view;
    // DebouncingOnClickListener uses one flag shared by all its instances and drops further clicks
    // until the main thread re-enables it. A quick double tap on any of these views therefore
    // reaches onViewClicked once. The anonymous class captures the constructor's target parameter,
    // not the field, so only removing the listener in unbind releases the activity from it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One handler serves every clickable view. The activity receives the clicked view and has
        // to tell the cases apart from it.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_announcement_tips, "field 'mImgAnnouncementTips' and method 'onViewClicked'");
    target.mImgAnnouncementTips = Utils.castView(view, R.id.img_announcement_tips, "field 'mImgAnnouncementTips'", ImageView.class);
    imgAnnouncementTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onViewClicked'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvOrgTips = Utils.findRequiredViewAsType(source, R.id.tv_org_tips, "field 'mTvOrgTips'", TextView.class);
    // No class check is made for this view, so any View subclass in the layout is accepted.
    target.mVOrgLine = Utils.findRequiredView(source, R.id.v_org_line, "field 'mVOrgLine'");
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc' and method 'onViewClicked'");
    target.mTvDesc = Utils.castView(view, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    tvDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvServerNum = Utils.findRequiredViewAsType(source, R.id.tv_server_num, "field 'mTvServerNum'", TextView.class);
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mTvLivenessNum = Utils.findRequiredViewAsType(source, R.id.tv_liveness_num, "field 'mTvLivenessNum'", TextView.class);
    target.mLlMember = Utils.findRequiredViewAsType(source, R.id.ll_member, "field 'mLlMember'", LinearLayout.class);
    target.mLlCrt = Utils.findRequiredViewAsType(source, R.id.ll_crt, "field 'mLlCrt'", LinearLayout.class);
    // The member and count views exist in two sets, the second with _2 ids. Both sets are bound
    // independently, so the layout must contain both.
    target.mLlMember2 = Utils.findRequiredViewAsType(source, R.id.ll_member_2, "field 'mLlMember2'", LinearLayout.class);
    target.mTvServerNum2 = Utils.findRequiredViewAsType(source, R.id.tv_server_num_2, "field 'mTvServerNum2'", TextView.class);
    target.mTvFansNum2 = Utils.findRequiredViewAsType(source, R.id.tv_fans_num_2, "field 'mTvFansNum2'", TextView.class);
    target.mTvLivenessNum2 = Utils.findRequiredViewAsType(source, R.id.tv_liveness_num_2, "field 'mTvLivenessNum2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shortvd_num, "field 'mTvShortvdNum' and method 'onViewClicked'");
    target.mTvShortvdNum = Utils.castView(view, R.id.tv_shortvd_num, "field 'mTvShortvdNum'", TextView.class);
    tvShortvdNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvShortvd = Utils.findRequiredViewAsType(source, R.id.rv_shortvd, "field 'mRvShortvd'", RecyclerView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mVLineTab = Utils.findRequiredView(source, R.id.v_line_tab, "field 'mVLineTab'");
    // Cast to the corelib WDNoScrollViewPager class, so the layout must declare that class for
    // view_pager or the cast check throws.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.img_add, "field 'mImgAdd' and method 'onViewClicked'");
    target.mImgAdd = Utils.castView(view, R.id.img_add, "field 'mImgAdd'", ImageView.class);
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
    target.mTvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'mTvHint1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hin2, "field 'mTvHin2' and method 'onViewClicked'");
    target.mTvHin2 = Utils.castView(view, R.id.tv_hin2, "field 'mTvHin2'", TextView.class);
    tvHin2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'mTvBtn' and method 'onViewClicked'");
    target.mTvBtn = Utils.castView(view, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlTribeLogin = Utils.findRequiredViewAsType(source, R.id.rl_tribe_login, "field 'mRlTribeLogin'", RelativeLayout.class);
    target.mRecyclerCamp = Utils.findRequiredViewAsType(source, R.id.recycler_camp, "field 'mRecyclerCamp'", RecyclerView.class);
    target.mTvTabPost = Utils.findRequiredViewAsType(source, R.id.tv_tab_post, "field 'mTvTabPost'", TextView.class);
    // From here on the views are bound only for their click handler. Their description text names
    // just the method, and nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.ll_server, "method 'onViewClicked'");
    llServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onViewClicked'");
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_liveness, "method 'onViewClicked'");
    llLivenessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_server_2, "method 'onViewClicked'");
    llServer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans_2, "method 'onViewClicked'");
    llFans2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_liveness_2, "method 'onViewClicked'");
    llLiveness2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_creat_shortvd, "method 'onViewClicked'");
    tvCreatShortvdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_creat_post, "method 'onViewClicked'");
    tvCreatPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_creat_notice, "method 'onViewClicked'");
    tvCreatNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    tvConnectView = view;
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
    TribeDetailsV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field writes, so the null check above catches a second call even if a
    // later step throws partway through.
    this.target = null;

    // After this the activity's view fields read as null, so activity code touching them after
    // unbind must handle null.
    target.mRelaAll = null;
    target.mImgCover = null;
    target.mImgAnnouncementTips = null;
    target.mTvTitle = null;
    target.mTvFollow = null;
    target.mTvId = null;
    target.mTvOrgTips = null;
    target.mVOrgLine = null;
    target.mTvDesc = null;
    target.mTvServerNum = null;
    target.mTvFansNum = null;
    target.mTvLivenessNum = null;
    target.mLlMember = null;
    target.mLlCrt = null;
    target.mLlMember2 = null;
    target.mTvServerNum2 = null;
    target.mTvFansNum2 = null;
    target.mTvLivenessNum2 = null;
    target.mTvShortvdNum = null;
    target.mRvShortvd = null;
    target.mTab = null;
    target.mVLineTab = null;
    target.mViewPager = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mCoordinatorLayout = null;
    target.mAppbarLayout = null;
    target.mImgAdd = null;
    target.mFraTips = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mSwl = null;
    target.mTvHint1 = null;
    target.mTvHin2 = null;
    target.mTvBtn = null;
    target.mRlTribeLogin = null;
    target.mRecyclerCamp = null;
    target.mTvTabPost = null;

    // Removing each listener drops the anonymous listener and, with it, its captured reference to
    // the activity. The local reference is then released as well.
    imgCoverView.setOnClickListener(null);
    imgCoverView = null;
    imgAnnouncementTipsView.setOnClickListener(null);
    imgAnnouncementTipsView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvDescView.setOnClickListener(null);
    tvDescView = null;
    tvShortvdNumView.setOnClickListener(null);
    tvShortvdNumView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    tvHin2View.setOnClickListener(null);
    tvHin2View = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
    llServerView.setOnClickListener(null);
    llServerView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llLivenessView.setOnClickListener(null);
    llLivenessView = null;
    llServer2View.setOnClickListener(null);
    llServer2View = null;
    llFans2View.setOnClickListener(null);
    llFans2View = null;
    llLiveness2View.setOnClickListener(null);
    llLiveness2View = null;
    tvCreatShortvdView.setOnClickListener(null);
    tvCreatShortvdView = null;
    tvCreatPostView.setOnClickListener(null);
    tvCreatPostView = null;
    tvCreatNoticeView.setOnClickListener(null);
    tvCreatNoticeView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
  }
}
