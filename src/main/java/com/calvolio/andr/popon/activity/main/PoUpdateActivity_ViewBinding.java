/*
 * Connects PoUpdateActivity's annotated fields and its onClick method to the views of the inflated
 * layout. The constructor finds each view by id in source and assigns it to the matching field.
 * For tv_i_know and tv_load_fail it also installs a DebouncingOnClickListener that forwards to
 * target.onClick. unbind reverses this by nulling the fields and removing both listeners.
 */
package com.calvolio.andr.popon.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoUpdateActivity_ViewBinding implements Unbinder {
  private PoUpdateActivity target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after the target's
   * fields have been set to null.
   */
  private View tvIKnowView;

  private View tvLoadFailView;

  @UiThread
  public PoUpdateActivity_ViewBinding(final PoUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
    target.mTvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mTvNew'", TextView.class);
    target.mTvNewVer = Utils.findRequiredViewAsType(source, R.id.tv_new_ver, "field 'mTvNewVer'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView throws an exception naming this field and method if the layout has no
    // tv_i_know view, and castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_i_know, "field 'mTvIKnow' and method 'onClick'");
    target.mTvIKnow = Utils.castView(view, R.id.tv_i_know, "field 'mTvIKnow'", TextView.class);
    tvIKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_load_fail, "field 'mTvLoadFail' and method 'onClick'");
    target.mTvLoadFail = Utils.castView(view, R.id.tv_load_fail, "field 'mTvLoadFail'", TextView.class);
    tvLoadFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoUpdateActivity target = this.target;
    // A null target marks the bindings as cleared, so a second unbind throws instead of running on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgLogo = null;
    target.mTvNew = null;
    target.mTvNewVer = null;
    target.mRecyclerView = null;
    target.mTvIKnow = null;
    target.mTvLoadFail = null;
    target.mProgressBar = null;

    tvIKnowView.setOnClickListener(null);
    tvIKnowView = null;
    tvLoadFailView.setOnClickListener(null);
    tvLoadFailView = null;
  }
}
