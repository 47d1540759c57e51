/*
 * Binds the views of FollowFollowActivity's layout into its fields and forwards clicks on the
 * search text and the clear icon to its onViewClicked. Each lookup throws if its id is absent or
 * the view has another type, so the layout must contain every id used here. unbind undoes the
 * binding once, and a second call throws.
 */
package com.calvolio.andr.user.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class FollowFollowActivity_ViewBinding implements Unbinder {
  private FollowFollowActivity target;

  /**
   * Both click targets are kept so unbind can detach their listeners; the clear icon is bound only
   * for its click, so this is its sole reference.
   */
  private View viewTvSearch;

  private View viewImgClear;

  @UiThread
  public FollowFollowActivity_ViewBinding(final FollowFollowActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The search text is looked up once and serves both the field and the click listener; the cast
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    viewTvSearch = view;
    // Clicks pass through a debouncing listener, so a repeat click that arrives before its reset
    // runs on the main thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
    target.mFraContainerSearch = Utils.findRequiredViewAsType(source, R.id.fra_container_search, "field 'mFraContainerSearch'", FrameLayout.class);
    target.mFraContainerSearchTribe = Utils.findRequiredViewAsType(source, R.id.fra_container_search_tribe, "field 'mFraContainerSearchTribe'", FrameLayout.class);
    target.mRelaSearchAll = Utils.findRequiredViewAsType(source, R.id.rela_search_all, "field 'mRelaSearchAll'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "method 'onViewClicked'");
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFollowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the check above rejects any later unbind call.
    this.target = null;

    target.mToolbar = null;
    target.mTab = null;
    target.mViewPager = null;
    target.mTvSearch = null;
    target.mEdtSearch = null;
    target.mFraContainerSearch = null;
    target.mFraContainerSearchTribe = null;
    target.mRelaSearchAll = null;

    // Listeners are removed last, through the binding's own references, because the activity's
    // fields are already null here.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
  }
}
