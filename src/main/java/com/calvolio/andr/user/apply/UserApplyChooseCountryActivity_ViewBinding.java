/*
 * Assigns the picker activity's view fields from views found by id in the inflated layout, and
 * clears them again on unbind. ButterKnife's findRequired lookups fail at bind time if an id is
 * missing or the view has another type.
 */
package com.calvolio.andr.user.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserApplyChooseCountryActivity_ViewBinding implements Unbinder {
  private UserApplyChooseCountryActivity target;

  @UiThread
  public UserApplyChooseCountryActivity_ViewBinding(UserApplyChooseCountryActivity target,
      View source) {
    this.target = target;

    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    target.mRlclick = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mRlclick'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserApplyChooseCountryActivity target = this.target;
    // unbind may run only once: a second call finds target already null and throws. Nulling the
    // fields stops the activity from holding its views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewLine = null;
    target.mContainer = null;
    target.mEdtSearch = null;
    target.mImgSearch = null;
    target.mRlclick = null;
  }
}
