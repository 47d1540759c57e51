/*
 * Binds the views of the album screen into PersonalAlbumActivity's fields and routes clicks on the
 * upload and delete texts to its onViewClicked. The constructor looks up every view in source, and
 * unbind later clears those fields and detaches both listeners. unbind may run only once per
 * binding.
 */
package com.calvolio.andr.user.profileedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class PersonalAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null here marks a binding that has already been released.
   */
  private PersonalAlbumActivity target;

  /**
   * The upload view is kept here because unbind detaches its listener after the activity's fields
   * are already null.
   */
  private View viewTvUpload;

  private View viewTvDelete;

  @UiThread
  public PersonalAlbumActivity_ViewBinding(final PersonalAlbumActivity target, View source) {
    this.target = target;

    View view;
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    // The view is found first and cast separately because the same View object also receives the
    // click listener below.
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'mTvUpload' and method 'onViewClicked'");
    target.mTvUpload = Utils.castView(view, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    viewTvUpload = view;
    // Upload and delete both call the same onViewClicked, so the activity has to tell them apart
    // by view id. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mNoDataRl = Utils.findRequiredViewAsType(source, R.id.no_data_rl, "field 'mNoDataRl'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onViewClicked'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'mRlDelete'", RelativeLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAlbumActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHint = null;
    target.mTvUpload = null;
    target.mNoDataRl = null;
    target.mRecyclerView = null;
    target.mTvDelete = null;
    target.mRlDelete = null;
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;

    // Listeners are removed through the saved views, since the activity's own fields were nulled
    // above.
    viewTvUpload.setOnClickListener(null);
    viewTvUpload = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
  }
}
