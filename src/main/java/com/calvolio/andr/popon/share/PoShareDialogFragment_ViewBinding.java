/*
 * Connects the share dialog fragment to its inflated layout. The constructor looks up each view by
 * id and assigns it to the fragment's field. For the twelve tappable entries it also installs a
 * debouncing listener that forwards to onViewClicked. It keeps its own reference to each tappable
 * view so that unbind can remove those listeners and null every field it set. ButterKnife.bind in
 * the fragment finds this class by name, and unbind may be called only once.
 */
package com.calvolio.andr.popon.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoShareDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private PoShareDialogFragment target;

  /**
   * The views with listeners are also held here, so unbind can still reach them after nulling the
   * fragment's fields.
   */
  private View viewPopon;

  private View viewFacebook;

  private View viewTwitter;

  private View viewWechat;

  private View viewWeibo;

  private View viewQq;

  private View viewWechatMoments;

  private View viewQqzone;

  private View viewQrCode;

  private View viewCopy;

  private View viewReport;

  private View viewCancel;

  /**
   * Any id missing from source makes findRequiredView throw with the quoted description, so the
   * layout must contain all fifteen ids.
   */
  @UiThread
  public PoShareDialogFragment_ViewBinding(final PoShareDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each block finds the view, casts it to TextView for the field, keeps it for unbind and
    // forwards clicks; castView fails with the description if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_popon, "field 'mTvPopon' and method 'onViewClicked'");
    target.mTvPopon = Utils.castView(view, R.id.tv_popon, "field 'mTvPopon'", TextView.class);
    viewPopon = view;
    // DebouncingOnClickListener ignores clicks that arrive before its pending reset runs on the
    // main thread, so a fast double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment's switch on the view id chooses the action, so every listener forwards the
        // same way.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_facebook, "field 'mTvFacebook' and method 'onViewClicked'");
    target.mTvFacebook = Utils.castView(view, R.id.tv_facebook, "field 'mTvFacebook'", TextView.class);
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_twitter, "field 'mTvTwitter' and method 'onViewClicked'");
    target.mTvTwitter = Utils.castView(view, R.id.tv_twitter, "field 'mTvTwitter'", TextView.class);
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat' and method 'onViewClicked'");
    target.mTvWechat = Utils.castView(view, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'mTvWeibo' and method 'onViewClicked'");
    target.mTvWeibo = Utils.castView(view, R.id.tv_weibo, "field 'mTvWeibo'", TextView.class);
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'mTvQq' and method 'onViewClicked'");
    target.mTvQq = Utils.castView(view, R.id.tv_qq, "field 'mTvQq'", TextView.class);
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_moments, "field 'mTvWechatMoments' and method 'onViewClicked'");
    target.mTvWechatMoments = Utils.castView(view, R.id.tv_wechat_moments, "field 'mTvWechatMoments'", TextView.class);
    viewWechatMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qqzone, "field 'mTvQqzone' and method 'onViewClicked'");
    target.mTvQqzone = Utils.castView(view, R.id.tv_qqzone, "field 'mTvQqzone'", TextView.class);
    viewQqzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qrcode, "field 'mTvQrCode' and method 'onViewClicked'");
    target.mTvQrCode = Utils.castView(view, R.id.tv_qrcode, "field 'mTvQrCode'", TextView.class);
    viewQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'mTvCopy' and method 'onViewClicked'");
    target.mTvCopy = Utils.castView(view, R.id.tv_copy, "field 'mTvCopy'", TextView.class);
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onViewClicked'");
    target.mTvReport = Utils.castView(view, R.id.tv_report, "field 'mTvReport'", TextView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Divider lines and the title get no listener, so unbind only nulls their fields.
    target.mViewTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mViewTop'");
    target.mVLineQrcode = Utils.findRequiredView(source, R.id.v_line_qrcode, "field 'mVLineQrcode'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Target is read and cleared first, so a second call hits the check and throws before touching
    // released views.
    PoShareDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views of a destroyed layout.
    target.mTvPopon = null;
    target.mTvFacebook = null;
    target.mTvTwitter = null;
    target.mTvWechat = null;
    target.mTvWeibo = null;
    target.mTvQq = null;
    target.mTvWechatMoments = null;
    target.mTvQqzone = null;
    target.mTvQrCode = null;
    target.mTvCopy = null;
    target.mTvReport = null;
    target.mTvCancel = null;
    target.mViewTop = null;
    target.mVLineQrcode = null;
    target.mTvTitle = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the fragment.
    viewPopon.setOnClickListener(null);
    viewPopon = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWechatMoments.setOnClickListener(null);
    viewWechatMoments = null;
    viewQqzone.setOnClickListener(null);
    viewQqzone = null;
    viewQrCode.setOnClickListener(null);
    viewQrCode = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
