/*
 * Connects TribeCampDetailActivity's view fields to the views in its layout and sends clicks on
 * the tv_nums text and the img_chat image to the activity's onViewClicked. The constructor does
 * all lookups and listener setup. unbind undoes them, clearing every field and removing both click
 * listeners. This object keeps two view references only so that it can remove those listeners
 * later.
 */
package com.calvolio.andr.tribe.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.tribe.R;

public class TribeCampDetailActivity_ViewBinding implements Unbinder {
  private TribeCampDetailActivity target;

  /**
   * Kept so unbind can remove the tv_nums listener after the activity's own field has been set to
   * null.
   */
  private View tvNumsView;

  private View imgChatView;

  @UiThread
  public TribeCampDetailActivity_ViewBinding(TribeCampDetailActivity target, View source) {
    this.target = target;

    // Reused for the two clickable views: each is first found as a plain View so its listener can
    // be attached, then cast into the activity field.
    View view;
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nums, "field 'mTvNums' and method 'onViewClicked'");
    target.mTvNums = Utils.castView(view, R.id.tv_nums, "field 'mTvNums'", TextView.class);
    tvNumsView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks. Both clickable views
    // call the same onViewClicked and pass the clicked view as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
    // Two AppBarLayout fields differ only by one capital letter: mAppBarLayout is bound to appbar
    // and mAppbarLayout to appbar_layout.
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mImgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'mImgLine'", ImageView.class);
    target.mRvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRvMsg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_chat, "field 'mImgChat' and method 'onViewClicked'");
    target.mImgChat = Utils.castView(view, R.id.img_chat, "field 'mImgChat'", ImageView.class);
    imgChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvChatTips = Utils.findRequiredViewAsType(source, R.id.tv_chat_tips, "field 'mTvChatTips'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
    // Bound with findRequiredView and no cast, so mViewBottom is typed as a plain View.
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeCampDetailActivity target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCover = null;
    target.mTvTime = null;
    target.mTvName = null;
    target.mTvNums = null;
    target.mContainer = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mTabLayout = null;
    target.mAppbarLayout = null;
    target.mViewPager = null;
    target.mCoordinatorLayout = null;
    target.mImgLine = null;
    target.mRvMsg = null;
    target.mImgChat = null;
    target.mTvChatTips = null;
    target.mLlBottom = null;
    target.mTvBtn = null;
    target.mViewBottom = null;

    // Listeners are removed through the kept references because the activity fields were already
    // set to null above; without this, each view would keep a listener that still holds the
    // activity.
    tvNumsView.setOnClickListener(null);
    tvNumsView = null;
    imgChatView.setOnClickListener(null);
    imgChatView = null;
  }
}
