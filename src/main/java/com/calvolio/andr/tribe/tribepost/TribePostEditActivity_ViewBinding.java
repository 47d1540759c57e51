/*
 * Binds the views of the post editor screen into a TribePostEditActivity and wires their clicks.
 * The constructor looks up each view by id in `source`, assigns it to a field on the target, and
 * attaches a click listener to sixteen of them that forwards to the target's single
 * `onViewClicked(View)`. Each clickable view is also kept in a private field here, so that
 * `unbind()` can detach its listener after the target's own fields have been cleared. `unbind()`
 * nulls every bound field and clears every listener, and it can run only once per binding.
 */
package com.calvolio.andr.tribe.tribepost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.tribe.R;

public class TribePostEditActivity_ViewBinding implements Unbinder {
  /**
   * Held so `unbind()` can reach the target's fields; it is set to null at the start of
   * `unbind()`, and that null value is what marks the binding as already cleared.
   */
  private TribePostEditActivity target;

  /**
   * The sixteen `view*` fields hold the same instances that are assigned to the target's fields.
   * They are kept separately because `unbind()` nulls the target's fields before it removes the
   * listeners.
   */
  private View viewImgBold;

  private View viewImgItalics;

  private View viewImgEmphasis1;

  private View viewImgEmphasis2;

  private View viewImgEmphasis3;

  private View viewImgEmphasis4;

  private View viewImgShortNum;

  private View viewImgSortPoint;

  private View viewImgPop;

  private View viewTextStyle;

  private View viewImgImage;

  private View viewImgDeperate;

  private View viewImgUndo;

  private View viewImgRedo;

  private View viewBack;

  private View viewPublish;

  /**
   * Runs on the UI thread. `findRequiredView` and `findRequiredViewAsType` fail with an exception
   * if an id is absent from `source`, and `castView` fails if the view is not of the requested
   * class, so the layout must contain every id listed here with a matching type.
   */
  @UiThread
  public TribePostEditActivity_ViewBinding(TribePostEditActivity target, View source) {
    this.target = target;

    // This one local is reused for every clickable view: found, cast into the target field, stored
    // in the matching private field, then given its listener.
    View view;
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.webview_editor, "field 'editor'", YHRichEditor.class);
    // The debug strings passed to the lookup only appear in the exception message when the lookup
    // fails. For views that also get a listener, the string names both the field and
    // `onViewClicked`.
    view = Utils.findRequiredView(source, R.id.img_bold, "field 'mImgBold' and method 'onViewClicked'");
    target.mImgBold = Utils.castView(view, R.id.img_bold, "field 'mImgBold'", ImageView.class);
    viewImgBold = view;
    // `DebouncingOnClickListener` drops a click that arrives before the main thread has handled
    // the previous one. Every listener here calls the same target method, so the target must tell
    // the buttons apart by `v`, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_italics, "field 'mImgItalics' and method 'onViewClicked'");
    target.mImgItalics = Utils.castView(view, R.id.img_italics, "field 'mImgItalics'", ImageView.class);
    viewImgItalics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_emphasis1, "field 'mImgEmphasis1' and method 'onViewClicked'");
    target.mImgEmphasis1 = Utils.castView(view, R.id.img_emphasis1, "field 'mImgEmphasis1'", ImageView.class);
    viewImgEmphasis1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_emphasis2, "field 'mImgEmphasis2' and method 'onViewClicked'");
    target.mImgEmphasis2 = Utils.castView(view, R.id.img_emphasis2, "field 'mImgEmphasis2'", ImageView.class);
    viewImgEmphasis2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_emphasis3, "field 'mImgEmphasis3' and method 'onViewClicked'");
    target.mImgEmphasis3 = Utils.castView(view, R.id.img_emphasis3, "field 'mImgEmphasis3'", ImageView.class);
    viewImgEmphasis3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_emphasis4, "field 'mImgEmphasis4' and method 'onViewClicked'");
    target.mImgEmphasis4 = Utils.castView(view, R.id.img_emphasis4, "field 'mImgEmphasis4'", ImageView.class);
    viewImgEmphasis4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_short_num, "field 'mImgShortNum' and method 'onViewClicked'");
    target.mImgShortNum = Utils.castView(view, R.id.img_short_num, "field 'mImgShortNum'", ImageView.class);
    viewImgShortNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sort_point, "field 'mImgSortPoint' and method 'onViewClicked'");
    target.mImgSortPoint = Utils.castView(view, R.id.img_sort_point, "field 'mImgSortPoint'", ImageView.class);
    viewImgSortPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, so no private reference is kept and `unbind()` only nulls the
    // target field.
    target.mRlOperate2 = Utils.findRequiredViewAsType(source, R.id.rl_operate2, "field 'mRlOperate2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_pop, "field 'mImgPop' and method 'onViewClicked'");
    target.mImgPop = Utils.castView(view, R.id.img_pop, "field 'mImgPop'", ImageView.class);
    viewImgPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup id and the private field name differ from the target field name `mTvTextStyle`.
    // The view is still cast to `ImageView`, so that field must be declared with a type compatible
    // with it.
    view = Utils.findRequiredView(source, R.id.img_text_style, "field 'mTvTextStyle' and method 'onViewClicked'");
    target.mTvTextStyle = Utils.castView(view, R.id.img_text_style, "field 'mTvTextStyle'", ImageView.class);
    viewTextStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_image, "field 'mImgImage' and method 'onViewClicked'");
    target.mImgImage = Utils.castView(view, R.id.img_image, "field 'mImgImage'", ImageView.class);
    viewImgImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_deperate, "field 'mImgDeperate' and method 'onViewClicked'");
    target.mImgDeperate = Utils.castView(view, R.id.img_deperate, "field 'mImgDeperate'", ImageView.class);
    viewImgDeperate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_undo, "field 'mImgUndo' and method 'onViewClicked'");
    target.mImgUndo = Utils.castView(view, R.id.img_undo, "field 'mImgUndo'", ImageView.class);
    viewImgUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_redo, "field 'mImgRedo' and method 'onViewClicked'");
    target.mImgRedo = Utils.castView(view, R.id.img_redo, "field 'mImgRedo'", ImageView.class);
    viewImgRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like `mRlOperate2`, this container is bound without a click handler.
    target.mLlOperate1 = Utils.findRequiredViewAsType(source, R.id.ll_operate1, "field 'mLlOperate1'", LinearLayout.class);
    // Bound under id `tv_back` but cast to `ImageView`, while `tv_publish` below is cast to
    // `TextView`. Each cast must match the layout's actual view class.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'mTvPublish' and method 'onViewClicked'");
    target.mTvPublish = Utils.castView(view, R.id.tv_publish, "field 'mTvPublish'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup. If it throws, the listeners already attached above stay set, and no binding
    // object is returned to unbind them.
    target.mRelativeLayoutTools = Utils.findRequiredViewAsType(source, R.id.rl_tools, "field 'mRelativeLayoutTools'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribePostEditActivity target = this.target;
    // A second call throws here, because the first call set `this.target` to null on the next
    // line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before doing anything else, so a repeated call is detected even if a
    // later step throws.
    this.target = null;

    // Dropping the target's references lets the view hierarchy be collected while the activity
    // object is still reachable. Any use of these fields after `unbind()` will see null.
    target.mEtTitle = null;
    target.editor = null;
    target.mImgBold = null;
    target.mImgItalics = null;
    target.mImgEmphasis1 = null;
    target.mImgEmphasis2 = null;
    target.mImgEmphasis3 = null;
    target.mImgEmphasis4 = null;
    target.mImgShortNum = null;
    target.mImgSortPoint = null;
    target.mRlOperate2 = null;
    target.mImgPop = null;
    target.mTvTextStyle = null;
    target.mImgImage = null;
    target.mImgDeperate = null;
    target.mImgUndo = null;
    target.mImgRedo = null;
    target.mLlOperate1 = null;
    target.mTvBack = null;
    target.mTvPublish = null;
    target.mRelativeLayoutTools = null;

    // Each anonymous listener holds the constructor's `target` parameter. Removing the listeners
    // cuts the path from the views back to the activity, which nulling `this.target` alone does
    // not do.
    viewImgBold.setOnClickListener(null);
    viewImgBold = null;
    viewImgItalics.setOnClickListener(null);
    viewImgItalics = null;
    viewImgEmphasis1.setOnClickListener(null);
    viewImgEmphasis1 = null;
    viewImgEmphasis2.setOnClickListener(null);
    viewImgEmphasis2 = null;
    viewImgEmphasis3.setOnClickListener(null);
    viewImgEmphasis3 = null;
    viewImgEmphasis4.setOnClickListener(null);
    viewImgEmphasis4 = null;
    viewImgShortNum.setOnClickListener(null);
    viewImgShortNum = null;
    viewImgSortPoint.setOnClickListener(null);
    viewImgSortPoint = null;
    viewImgPop.setOnClickListener(null);
    viewImgPop = null;
    viewTextStyle.setOnClickListener(null);
    viewTextStyle = null;
    viewImgImage.setOnClickListener(null);
    viewImgImage = null;
    viewImgDeperate.setOnClickListener(null);
    viewImgDeperate = null;
    viewImgUndo.setOnClickListener(null);
    viewImgUndo = null;
    viewImgRedo.setOnClickListener(null);
    viewImgRedo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    // Last of the sixteen clickable views. Every private view field is nulled after its listener
    // is removed, so this binding keeps no views afterwards.
    viewPublish.setOnClickListener(null);
    viewPublish = null;
  }
}
