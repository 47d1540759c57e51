/*
 * Connects MatchLevelsFrgment's view fields and click handler to the inflated layout, and undoes
 * that on unbind. The constructor looks up each view by id in source, assigns it to the matching
 * fragment field, and installs a debouncing click listener on the three rows and on close and
 * confirm, each forwarding to onViewClicked. It keeps its own references to those five clickable
 * views, so unbind can detach their listeners after it nulls the fragment's fields. A binding can
 * be unbound only once.
 */
package com.calvolio.andr.server.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class MatchLevelsFrgment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null and uses that to detect a second call.
   */
  private MatchLevelsFrgment target;

  /**
   * Clickable views are kept here because close and confirm have no fragment field, and the row
   * fields are cleared before their listeners are removed.
   */
  private View viewRelaType1;

  private View viewRelaType2;

  private View viewRelaType3;

  private View viewImgClose;

  private View viewImgConfirm;

  /**
   * Each required lookup fails with an error naming the field when its id is absent or has the
   * wrong type, so construction finishes only if the layout has all 20 ids.
   */
  @UiThread
  public MatchLevelsFrgment_ViewBinding(final MatchLevelsFrgment target, View source) {
    this.target = target;

    View view;
    target.mImgTypeIcon1 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_1, "field 'mImgTypeIcon1'", ImageView.class);
    target.mTvTypeName1 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_1, "field 'mTvTypeName1'", TextView.class);
    target.mImgTypeIconSel1 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_sel_1, "field 'mImgTypeIconSel1'", ImageView.class);
    target.mTvTypeNameSel1 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_sel_1, "field 'mTvTypeNameSel1'", TextView.class);
    target.mTvTypePc1 = Utils.findRequiredViewAsType(source, R.id.tv_type_pc_1, "field 'mTvTypePc1'", TextView.class);
    // Each row view is looked up once, then serves as both the typed field (checked by castView)
    // and the click target.
    view = Utils.findRequiredView(source, R.id.rela_type_1, "field 'mRelaType1' and method 'onViewClicked'");
    target.mRelaType1 = Utils.castView(view, R.id.rela_type_1, "field 'mRelaType1'", RelativeLayout.class);
    viewRelaType1 = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, then
    // passes the View on so onViewClicked can dispatch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImgTypeIcon2 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_2, "field 'mImgTypeIcon2'", ImageView.class);
    target.mTvTypeName2 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_2, "field 'mTvTypeName2'", TextView.class);
    target.mImgTypeIconSel2 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_sel_2, "field 'mImgTypeIconSel2'", ImageView.class);
    target.mTvTypeNameSel2 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_sel_2, "field 'mTvTypeNameSel2'", TextView.class);
    target.mTvTypePc2 = Utils.findRequiredViewAsType(source, R.id.tv_type_pc_2, "field 'mTvTypePc2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_type_2, "field 'mRelaType2' and method 'onViewClicked'");
    target.mRelaType2 = Utils.castView(view, R.id.rela_type_2, "field 'mRelaType2'", RelativeLayout.class);
    viewRelaType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImgTypeIcon3 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_3, "field 'mImgTypeIcon3'", ImageView.class);
    target.mTvTypeName3 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_3, "field 'mTvTypeName3'", TextView.class);
    target.mImgTypeIconSel3 = Utils.findRequiredViewAsType(source, R.id.img_type_icon_sel_3, "field 'mImgTypeIconSel3'", ImageView.class);
    target.mTvTypeNameSel3 = Utils.findRequiredViewAsType(source, R.id.tv_type_name_sel_3, "field 'mTvTypeNameSel3'", TextView.class);
    target.mTvTypePc3 = Utils.findRequiredViewAsType(source, R.id.tv_type_pc_3, "field 'mTvTypePc3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_type_3, "field 'mRelaType3' and method 'onViewClicked'");
    target.mRelaType3 = Utils.castView(view, R.id.rela_type_3, "field 'mRelaType3'", RelativeLayout.class);
    viewRelaType3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Close and confirm have no fragment field; only their click listener is wired.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_confirm, "method 'onViewClicked'");
    viewImgConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchLevelsFrgment target = this.target;
    // A second call throws; target is cleared first so a repeat can be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a layout that is being
    // released.
    target.mImgTypeIcon1 = null;
    target.mTvTypeName1 = null;
    target.mImgTypeIconSel1 = null;
    target.mTvTypeNameSel1 = null;
    target.mTvTypePc1 = null;
    target.mRelaType1 = null;
    target.mImgTypeIcon2 = null;
    target.mTvTypeName2 = null;
    target.mImgTypeIconSel2 = null;
    target.mTvTypeNameSel2 = null;
    target.mTvTypePc2 = null;
    target.mRelaType2 = null;
    target.mImgTypeIcon3 = null;
    target.mTvTypeName3 = null;
    target.mImgTypeIconSel3 = null;
    target.mTvTypeNameSel3 = null;
    target.mTvTypePc3 = null;
    target.mRelaType3 = null;

    // Removing the listeners stops the views from calling back into the fragment after unbind.
    viewRelaType1.setOnClickListener(null);
    viewRelaType1 = null;
    viewRelaType2.setOnClickListener(null);
    viewRelaType2 = null;
    viewRelaType3.setOnClickListener(null);
    viewRelaType3 = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewImgConfirm.setOnClickListener(null);
    viewImgConfirm = null;
  }
}
