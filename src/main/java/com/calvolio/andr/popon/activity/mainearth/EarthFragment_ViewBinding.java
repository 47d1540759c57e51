/*
 * Binds EarthFragment's view fields to the views found in a root view, and routes clicks on seven
 * views to the fragment's single onViewClicked handler. The constructor performs every lookup and
 * attaches the listeners at once. unbind undoes all of this exactly once: it clears the fragment's
 * fields and detaches every listener it attached.
 */
package com.calvolio.andr.popon.activity.mainearth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gongwen.marqueen.MarqueeView;
import com.calvolio.andr.popon.R;

public class EarthFragment_ViewBinding implements Unbinder {
  private EarthFragment target;

  /**
   * Each of these seven fields keeps a clickable view so unbind can remove its listener. Four of
   * them (now, explore, now-tutor, explore-tutor) are bound only for clicks and have no fragment
   * field.
   */
  private View searchView;

  private View scanView;

  private View downView;

  private View nowView;

  private View exploreView;

  private View nowTutorView;

  private View exploreTutorView;

  /**
   * Butter Knife's required lookups throw when an id is missing or the view has a different type,
   * so the layout and the fragment's fields must agree.
   */
  @UiThread
  public EarthFragment_ViewBinding(final EarthFragment target, View source) {
    this.target = target;

    target.mWhilyglobelFl = Utils.findRequiredViewAsType(source, R.id.whilyglobel_fl, "field 'mWhilyglobelFl'", FrameLayout.class);
    target.mWhilyglobelFlBg = Utils.findRequiredViewAsType(source, R.id.whilyglobel_fl_bg, "field 'mWhilyglobelFlBg'", ImageView.class);
    // For the views bound to both a field and a click, one lookup serves both: findRequiredView,
    // then castView into the field.
    View view;
    view = Utils.findRequiredView(source, R.id.img_search, "field 'mSearch' and method 'onViewClicked'");
    target.mSearch = Utils.castView(view, R.id.img_search, "field 'mSearch'", ImageView.class);
    searchView = view;
    // The debouncing listener suppresses rapid repeat clicks. Every handler calls the same
    // onViewClicked, which must tell the views apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_navbar_scan, "field 'mImgNavbarScan' and method 'onViewClicked'");
    target.mImgNavbarScan = Utils.castView(view, R.id.img_navbar_scan, "field 'mImgNavbarScan'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mToolbarEarth = Utils.findRequiredViewAsType(source, R.id.toolbar_earth, "field 'mToolbarEarth'", Toolbar.class);
    target.mRelaToolbar = Utils.findRequiredViewAsType(source, R.id.rela_toolbar, "field 'mRelaToolbar'", RelativeLayout.class);
    target.mCtl = Utils.findRequiredViewAsType(source, R.id.ctl, "field 'mCtl'", CoordinatorLayout.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.mTvMatch = Utils.findRequiredViewAsType(source, R.id.tv_match, "field 'mTvMatch'", TextView.class);
    target.mImgRadio = Utils.findRequiredViewAsType(source, R.id.img_radio, "field 'mImgRadio'", ImageView.class);
    target.mRelaChatpal = Utils.findRequiredViewAsType(source, R.id.rela_chatpal, "field 'mRelaChatpal'", RelativeLayout.class);
    target.mRelaTutor = Utils.findRequiredViewAsType(source, R.id.rela_tutor, "field 'mRelaTutor'", RelativeLayout.class);
    target.mMarqueeview = Utils.findRequiredViewAsType(source, R.id.marqueeview, "field 'mMarqueeview'", MarqueeView.class);
    target.mRecyclerViewAct = Utils.findRequiredViewAsType(source, R.id.reclerview_activity, "field 'mRecyclerViewAct'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_down, "field 'mImgDowm' and method 'onViewClicked'");
    target.mImgDowm = Utils.castView(view, R.id.img_down, "field 'mImgDowm'", ImageView.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mImgShake = Utils.findRequiredViewAsType(source, R.id.img_shake, "field 'mImgShake'", ImageView.class);
    // Bound only for its click; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.rela_now, "method 'onViewClicked'");
    nowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_explore, "method 'onViewClicked'");
    exploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_now_tutor, "method 'onViewClicked'");
    nowTutorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_explore_tutor, "method 'onViewClicked'");
    exploreTutorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw, so unbind can run only once per binding. It
   * nulls all seventeen fragment view fields and then removes the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    EarthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWhilyglobelFl = null;
    target.mWhilyglobelFlBg = null;
    target.mSearch = null;
    target.mImgNavbarScan = null;
    target.mToolbarEarth = null;
    target.mRelaToolbar = null;
    target.mCtl = null;
    target.mScrollview = null;
    target.mTvMatch = null;
    target.mImgRadio = null;
    target.mRelaChatpal = null;
    target.mRelaTutor = null;
    target.mMarqueeview = null;
    target.mRecyclerViewAct = null;
    target.mImgDowm = null;
    target.mTab = null;
    target.mImgShake = null;

    // The anonymous listeners hold the fragment as target, so detaching them drops that reference
    // from the view hierarchy.
    searchView.setOnClickListener(null);
    searchView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    downView.setOnClickListener(null);
    downView = null;
    nowView.setOnClickListener(null);
    nowView = null;
    exploreView.setOnClickListener(null);
    exploreView = null;
    nowTutorView.setOnClickListener(null);
    nowTutorView = null;
    exploreTutorView.setOnClickListener(null);
    exploreTutorView = null;
  }
}
