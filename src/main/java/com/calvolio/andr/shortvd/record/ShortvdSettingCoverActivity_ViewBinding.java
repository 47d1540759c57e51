/*
 * Connects ShortvdSettingCoverActivity's layout to its fields and click handler the way
 * ButterKnife generated bindings do. The constructor looks up six views by id, stores them in the
 * activity's fields and routes clicks on the cancel and save views to onViewClicked. unbind
 * reverses all of it and may run only once per binding.
 */
package com.calvolio.andr.shortvd.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.view.ObservableHorizontalScrollView;

public class ShortvdSettingCoverActivity_ViewBinding implements Unbinder {
  private ShortvdSettingCoverActivity target;

  private View imgCancelView;

  private View tvSaveView;

  /**
   * Each Utils.findRequiredView call throws when the id is absent from source, and the quoted
   * string names the field or method in that error. A layout without any of these ids therefore
   * fails here instead of leaving a null field.
   */
  @UiThread
  public ShortvdSettingCoverActivity_ViewBinding(final ShortvdSettingCoverActivity target,
      View source) {
    this.target = target;

    View view;
    target.mScrollViewParent = Utils.findRequiredViewAsType(source, R.id.scroll_view_parent, "field 'mScrollViewParent'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableHorizontalScrollView.class);
    target.mFrameListParent = Utils.findRequiredViewAsType(source, R.id.recycler_parent, "field 'mFrameListParent'", RelativeLayout.class);
    target.mFrameList = Utils.findRequiredViewAsType(source, R.id.recycler_frame_list, "field 'mFrameList'", RecyclerView.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mPBCoverLoading = Utils.findRequiredViewAsType(source, R.id.pb_cover_loading, "field 'mPBCoverLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_cancel, "method 'onViewClicked'");
    // The clickable views are kept in fields only so that unbind can detach their listeners later.
    imgCancelView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap on cancel or save reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortvdSettingCoverActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollViewParent = null;
    target.mScrollView = null;
    target.mFrameListParent = null;
    target.mFrameList = null;
    target.mImgCover = null;
    target.mPBCoverLoading = null;

    // Detaching the listeners removes the anonymous classes that capture target, so the views no
    // longer reach the activity.
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
