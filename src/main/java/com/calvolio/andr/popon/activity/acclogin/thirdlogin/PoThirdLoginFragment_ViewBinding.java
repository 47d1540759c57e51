/*
 * Connects the third-party login fragment's views to its fields and click handler. The constructor
 * finds the title and the Facebook, Google and Twitter images and stores them on the target. It
 * attaches listeners to those three images and to the QQ, WeChat and Weibo images, and all six
 * forward to target.onClick, which switches on the view id. The View fields hold each clicked
 * view, so unbind can detach every listener. unbind may be called only once and must come after
 * the constructor.
 */
package com.calvolio.andr.popon.activity.acclogin.thirdlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoThirdLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks bindings that have already been cleared.
   */
  private PoThirdLoginFragment target;

  private View viewImgFacebook;

  private View viewImgGoogle;

  private View viewImgTwitter;

  private View viewImgQq;

  private View viewImgWechat;

  private View viewImgWeibo;

  @UiThread
  public PoThirdLoginFragment_ViewBinding(final PoThirdLoginFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Facebook, Google and Twitter are both stored on the target, which onCreateView needs in
    // order to set their visibility, and given listeners. findRequiredView throws if the layout
    // lacks the id, and the description string names the binding in that error.
    view = Utils.findRequiredView(source, R.id.img_facebook, "field 'mImgFacebook' and method 'onClick'");
    target.mImgFacebook = Utils.castView(view, R.id.img_facebook, "field 'mImgFacebook'", ImageView.class);
    viewImgFacebook = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before calling doClick, which
    // forwards the view so onClick can tell the icons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_google, "field 'mImgGoogle' and method 'onClick'");
    target.mImgGoogle = Utils.castView(view, R.id.img_google, "field 'mImgGoogle'", ImageView.class);
    viewImgGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_twitter, "field 'mImgTwitter' and method 'onClick'");
    target.mImgTwitter = Utils.castView(view, R.id.img_twitter, "field 'mImgTwitter'", ImageView.class);
    viewImgTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // QQ, WeChat and Weibo get only a listener, because the fragment has no fields for them; their
    // references are kept just for unbind.
    view = Utils.findRequiredView(source, R.id.img_qq, "method 'onClick'");
    viewImgQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wechat, "method 'onClick'");
    viewImgWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_weibo, "method 'onClick'");
    viewImgWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoThirdLoginFragment target = this.target;
    // A second call throws before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the fragment's view references null after unbinding.
    target.mTvTitle = null;
    target.mImgFacebook = null;
    target.mImgGoogle = null;
    target.mImgTwitter = null;

    // Each listener is detached before its reference is dropped, so later clicks no longer reach
    // the fragment.
    viewImgFacebook.setOnClickListener(null);
    viewImgFacebook = null;
    viewImgGoogle.setOnClickListener(null);
    viewImgGoogle = null;
    viewImgTwitter.setOnClickListener(null);
    viewImgTwitter = null;
    viewImgQq.setOnClickListener(null);
    viewImgQq = null;
    viewImgWechat.setOnClickListener(null);
    viewImgWechat = null;
    viewImgWeibo.setOnClickListener(null);
    viewImgWeibo = null;
  }
}
