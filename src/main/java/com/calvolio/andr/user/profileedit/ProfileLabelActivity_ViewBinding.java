/*
 * Binds each view field of ProfileLabelActivity to its id in the layout and sends clicks on the
 * back and save views to onViewClicked. unbind clears the fields and detaches both listeners, and
 * it can run only once.
 */
package com.calvolio.andr.user.profileedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.user.R;

public class ProfileLabelActivity_ViewBinding implements Unbinder {
  private ProfileLabelActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View imgBackView;

  private View llNextView;

  @UiThread
  public ProfileLabelActivity_ViewBinding(final ProfileLabelActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the exception names the field and method in this
    // description.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops a rapid second tap, so a double tap on back or save reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mTvTagNum = Utils.findRequiredViewAsType(source, R.id.tv_tag_num, "field 'mTvTagNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'mLlNext' and method 'onViewClicked'");
    target.mLlNext = Utils.castView(view, R.id.ll_next, "field 'mLlNext'", LinearLayout.class);
    llNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.flowLabel = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLabel'", WDFlowLayout.class);
    target.mTvNumTip = Utils.findRequiredViewAsType(source, R.id.tv_num_tip, "field 'mTvNumTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileLabelActivity target = this.target;
    // Calling unbind a second time throws, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mTvNext = null;
    target.mTvTagNum = null;
    target.mLlNext = null;
    target.mToolbar = null;
    target.mTvTitle = null;
    target.flowLabel = null;
    target.mTvNumTip = null;

    // Removing the listeners stops the views from holding references to the activity through this
    // binding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    llNextView.setOnClickListener(null);
    llNextView = null;
  }
}
