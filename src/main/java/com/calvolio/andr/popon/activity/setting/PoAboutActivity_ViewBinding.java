/*
 * Binds PoAboutActivity's seven view fields and routes clicks from six views to its onClick. Each
 * clickable view is looked up once, cast into its activity field where one exists, and kept in a
 * private field. Each then gets a DebouncingOnClickListener that forwards to target.onClick. The
 * sinaweibo view has a listener but no activity field. unbind nulls the activity fields, then
 * detaches each listener and drops the stored views, so later clicks no longer reach the activity.
 */
package com.calvolio.andr.popon.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoAboutActivity_ViewBinding implements Unbinder {
  private PoAboutActivity target;

  /**
   * These private view fields exist so that unbind can remove the click listeners set in the
   * constructor.
   */
  private View viewWhatPopin;

  private View viewPrivatePolicy;

  private View viewTermsService;

  private View viewFacebook;

  private View viewTwitter;

  /**
   * The weibo view is held only here, because the activity has no field for it.
   */
  private View viewSinaweibo;

  @UiThread
  public PoAboutActivity_ViewBinding(final PoAboutActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    // findRequiredView fails if the id is missing, and castView then checks that the view is a
    // TextView; the description string names both the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.tv_what_popin, "field 'mTvWhatPopin' and method 'onClick'");
    target.mTvWhatPopin = Utils.castView(view, R.id.tv_what_popin, "field 'mTvWhatPopin'", TextView.class);
    viewWhatPopin = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so
    // rapid repeated taps do not open several web pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_policy, "field 'mTvPrivatePolicy' and method 'onClick'");
    target.mTvPrivatePolicy = Utils.castView(view, R.id.tv_private_policy, "field 'mTvPrivatePolicy'", TextView.class);
    viewPrivatePolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_service, "field 'mTvTermsService' and method 'onClick'");
    target.mTvTermsService = Utils.castView(view, R.id.tv_terms_service, "field 'mTvTermsService'", TextView.class);
    viewTermsService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_facebook, "field 'mTvFacebook' and method 'onClick'");
    target.mTvFacebook = Utils.castView(view, R.id.tv_facebook, "field 'mTvFacebook'", TextView.class);
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_twitter, "field 'mTvTwitter' and method 'onClick'");
    target.mTvTwitter = Utils.castView(view, R.id.tv_twitter, "field 'mTvTwitter'", TextView.class);
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only the click handler needs this view, so it is found but not cast or assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_sinaweibo, "method 'onClick'");
    viewSinaweibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoAboutActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvVersion = null;
    target.mTvWhatPopin = null;
    target.mTvPrivatePolicy = null;
    target.mTvTermsService = null;
    target.mTvFacebook = null;
    target.mTvTwitter = null;

    // Each listener is removed before its reference is dropped, so later clicks on these views no
    // longer call into the activity.
    viewWhatPopin.setOnClickListener(null);
    viewWhatPopin = null;
    viewPrivatePolicy.setOnClickListener(null);
    viewPrivatePolicy = null;
    viewTermsService.setOnClickListener(null);
    viewTermsService = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewSinaweibo.setOnClickListener(null);
    viewSinaweibo = null;
  }
}
