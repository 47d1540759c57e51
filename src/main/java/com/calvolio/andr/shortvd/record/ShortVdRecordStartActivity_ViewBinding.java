/*
 * Connects a recording screen's layout to its activity: the constructor looks up each required
 * view by resource id, checks its type, stores it in a field of the target activity, and attaches
 * a debounced click listener to the fourteen views that react to taps. Every one of those
 * listeners forwards to the single target.onViewClicked(View), so the activity tells them apart by
 * the clicked view. The binder keeps its own reference to each clickable view so that unbind() can
 * later detach the listeners and clear the activity's fields. The constructor must run once,
 * before the activity uses any bound field, and unbind() at most once after it.
 */
package com.calvolio.andr.shortvd.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.view.FocusIndicatorView;
import com.calvolio.andr.shortvd.view.SectionProgressBar;

/**
 * Implements ButterKnife's Unbinder, so an owner holding this object as an Unbinder can release
 * all bindings with one unbind() call without knowing the concrete class.
 */
public class ShortVdRecordStartActivity_ViewBinding implements Unbinder {
  /**
   * Target activity whose fields are filled in. unbind() sets it to null, so a null value also
   * marks the bindings as already cleared.
   */
  private ShortVdRecordStartActivity activity;

  /**
   * This and the other view* fields hold only the fourteen views given click listeners. unbind()
   * needs them to remove those listeners after it has already nulled the activity's own fields.
   */
  private View viewImgClose;

  private View viewImgSwitchCamera;

  private View viewImgFlashlight;

  private View viewImgDelay;

  private View viewImgFilter;

  private View viewLlMagic;

  private View viewImgDelete;

  private View viewRelaRecordStart;

  private View viewImgNext;

  private View viewLlNative;

  private View viewImgTiezhiClear;

  private View viewRelaFilterTips;

  private View viewRelaMeiyanTips;

  private View viewRelaMeixingTips;

  /**
   * Runs on the UI thread because it touches views. Binding fails fast: a missing id or a view of
   * the wrong class throws while binding, so later code can rely on every bound field being
   * non-null until unbind().
   */
  @UiThread
  public ShortVdRecordStartActivity_ViewBinding(final ShortVdRecordStartActivity target,
      View source) {
    this.activity = target;

    // Scratch variable reused for each clickable view. It holds the plain View long enough to cast
    // it, keep it in a view* field and attach the listener.
    View view;
    // findRequiredViewAsType combines the lookup and the type check. The quoted description only
    // names the field in the exception message if the id is absent from source or the view has
    // another class.
    target.mFlGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.fl_gl_surface_view, "field 'mFlGlSurfaceView'", FrameLayout.class);
    target.mFocusIndicator = Utils.findRequiredViewAsType(source, R.id.focus_indicator, "field 'mFocusIndicator'", FocusIndicatorView.class);
    target.mProRecord = Utils.findRequiredViewAsType(source, R.id.pro_record, "field 'mProRecord'", SectionProgressBar.class);
    // Clickable views are fetched untyped first and cast on the next line. The same View object is
    // then both stored in the activity field and given the listener, and the description names
    // both the field and the handler for error messages.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    // Kept so unbind() can clear this view's listener even after target.mImgClose has been set to
    // null.
    viewImgClose = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // step has run on the main thread. A fast double tap on this or any other bound button
    // therefore reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind() removes the listener.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_switch_camera, "field 'mImgSwitchCamera' and method 'onViewClicked'");
    target.mImgSwitchCamera = Utils.castView(view, R.id.img_switch_camera, "field 'mImgSwitchCamera'", ImageView.class);
    viewImgSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The label next to a button is bound only as a field and gets no listener, so tapping the
    // text does nothing through this binder.
    target.mTvSwitchCamera = Utils.findRequiredViewAsType(source, R.id.tv_switch_camera, "field 'mTvSwitchCamera'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_flashlight, "field 'mImgFlashlight' and method 'onViewClicked'");
    target.mImgFlashlight = Utils.castView(view, R.id.img_flashlight, "field 'mImgFlashlight'", ImageView.class);
    viewImgFlashlight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvFlashlightTips = Utils.findRequiredViewAsType(source, R.id.tv_flashlight_tips, "field 'mTvFlashlightTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_delay, "field 'mImgDelay' and method 'onViewClicked'");
    target.mImgDelay = Utils.castView(view, R.id.img_delay, "field 'mImgDelay'", ImageView.class);
    viewImgDelay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvDelayTips = Utils.findRequiredViewAsType(source, R.id.tv_delay_tips, "field 'mTvDelayTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_filter, "field 'mImgFilter' and method 'onViewClicked'");
    target.mImgFilter = Utils.castView(view, R.id.img_filter, "field 'mImgFilter'", ImageView.class);
    viewImgFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvFilterTips = Utils.findRequiredViewAsType(source, R.id.tv_filter_tips, "field 'mTvFilterTips'", TextView.class);
    // Container views such as this one are bound as typed fields, presumably so the activity can
    // show, hide or resize them. The binder itself only assigns them.
    target.mRelaOpt = Utils.findRequiredViewAsType(source, R.id.rela_opt, "field 'mRelaOpt'", RelativeLayout.class);
    target.mTvTimeDown = Utils.findRequiredViewAsType(source, R.id.tv_time_down, "field 'mTvTimeDown'", TextView.class);
    target.mTvFilterName = Utils.findRequiredViewAsType(source, R.id.tv_filter_name, "field 'mTvFilterName'", TextView.class);
    target.mTvDetectFaceTip = Utils.findRequiredViewAsType(source, R.id.tv_detect_face_tip, "field 'mTvDetectFaceTip'", TextView.class);
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_magic, "field 'mLlMagic' and method 'onViewClicked'");
    target.mLlMagic = Utils.castView(view, R.id.ll_magic, "field 'mLlMagic'", LinearLayout.class);
    viewLlMagic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'mImgDelete' and method 'onViewClicked'");
    target.mImgDelete = Utils.castView(view, R.id.img_delete, "field 'mImgDelete'", ImageView.class);
    viewImgDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The record image itself has no listener. Taps on the record control are handled through the
    // enclosing layout bound on the next lines, so the whole area responds and not just the image.
    target.mImgRecordStart = Utils.findRequiredViewAsType(source, R.id.img_record_start, "field 'mImgRecordStart'", ImageView.class);
    // As with the other clickable layouts, the listener sits on a RelativeLayout rather than an
    // ImageView. onViewClicked therefore receives this container, and its id is what the activity
    // matches on.
    view = Utils.findRequiredView(source, R.id.rela_record_start, "field 'mRelaRecordStart' and method 'onViewClicked'");
    target.mRelaRecordStart = Utils.castView(view, R.id.rela_record_start, "field 'mRelaRecordStart'", RelativeLayout.class);
    viewRelaRecordStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'mImgNext' and method 'onViewClicked'");
    target.mImgNext = Utils.castView(view, R.id.img_next, "field 'mImgNext'", ImageView.class);
    viewImgNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_native, "field 'mLlNative' and method 'onViewClicked'");
    target.mLlNative = Utils.castView(view, R.id.ll_native, "field 'mLlNative'", LinearLayout.class);
    viewLlNative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlRecordBottom = Utils.findRequiredViewAsType(source, R.id.ll_record_bottom, "field 'mLlRecordBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_tiezhi_clear, "field 'mImgTiezhiClear' and method 'onViewClicked'");
    target.mImgTiezhiClear = Utils.castView(view, R.id.img_tiezhi_clear, "field 'mImgTiezhiClear'", ImageView.class);
    viewImgTiezhiClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvTiezhi = Utils.findRequiredViewAsType(source, R.id.rv_tiezhi, "field 'mRvTiezhi'", RecyclerView.class);
    target.mRelaBottomTiezi = Utils.findRequiredViewAsType(source, R.id.rela_bottom_tiezi, "field 'mRelaBottomTiezi'", RelativeLayout.class);
    // Divider-style views are bound with findRequiredView and no cast, so their fields are typed
    // as plain View and any View subclass in the layout is accepted.
    target.mVLineTiezhi = Utils.findRequiredView(source, R.id.v_line_tiezhi, "field 'mVLineTiezhi'");
    target.mVLineFilterMm = Utils.findRequiredView(source, R.id.v_line_filter_mm, "field 'mVLineFilterMm'");
    target.mTvFilters = Utils.findRequiredViewAsType(source, R.id.tv_filters, "field 'mTvFilters'", TextView.class);
    target.mVLineFilters = Utils.findRequiredView(source, R.id.v_line_filters, "field 'mVLineFilters'");
    // The three *_tips layouts are clickable headers for the filter, meiyan and meixing panels.
    // Each forwards to the same onViewClicked handler as the toolbar buttons.
    view = Utils.findRequiredView(source, R.id.rela_filter_tips, "field 'mRelaFilterTips' and method 'onViewClicked'");
    target.mRelaFilterTips = Utils.castView(view, R.id.rela_filter_tips, "field 'mRelaFilterTips'", RelativeLayout.class);
    viewRelaFilterTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mRvFilter'", RecyclerView.class);
    target.mRelaFilterContent = Utils.findRequiredViewAsType(source, R.id.rela_filter_content, "field 'mRelaFilterContent'", RelativeLayout.class);
    target.mTvMeiyan = Utils.findRequiredViewAsType(source, R.id.tv_meiyan, "field 'mTvMeiyan'", TextView.class);
    target.mVLineMeiyan = Utils.findRequiredView(source, R.id.v_line_meiyan, "field 'mVLineMeiyan'");
    view = Utils.findRequiredView(source, R.id.rela_meiyan_tips, "field 'mRelaMeiyanTips' and method 'onViewClicked'");
    target.mRelaMeiyanTips = Utils.castView(view, R.id.rela_meiyan_tips, "field 'mRelaMeiyanTips'", RelativeLayout.class);
    viewRelaMeiyanTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMeiyanPro = Utils.findRequiredViewAsType(source, R.id.tv_meiyan_pro, "field 'mTvMeiyanPro'", TextView.class);
    target.mImgMeiyanProTips = Utils.findRequiredViewAsType(source, R.id.img_meiyan_pro_tips, "field 'mImgMeiyanProTips'", ImageView.class);
    // Only the SeekBar's type is checked here. No seek listener is attached by this binder, so
    // progress handling must be set up by the activity after binding.
    target.mSbarMeiyan = Utils.findRequiredViewAsType(source, R.id.sbar_meiyan, "field 'mSbarMeiyan'", SeekBar.class);
    target.mRelaMeiyanContent = Utils.findRequiredViewAsType(source, R.id.rela_meiyan_content, "field 'mRelaMeiyanContent'", RelativeLayout.class);
    target.mTvMeixing = Utils.findRequiredViewAsType(source, R.id.tv_meixing, "field 'mTvMeixing'", TextView.class);
    target.mVLineMeixing = Utils.findRequiredView(source, R.id.v_line_meixing, "field 'mVLineMeixing'");
    view = Utils.findRequiredView(source, R.id.rela_meixing_tips, "field 'mRelaMeixingTips' and method 'onViewClicked'");
    target.mRelaMeixingTips = Utils.castView(view, R.id.rela_meixing_tips, "field 'mRelaMeixingTips'", RelativeLayout.class);
    viewRelaMeixingTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMeixingPro = Utils.findRequiredViewAsType(source, R.id.tv_meixing_pro, "field 'mTvMeixingPro'", TextView.class);
    target.mImgMeixingProTips = Utils.findRequiredViewAsType(source, R.id.img_meixing_pro_tips, "field 'mImgMeixingProTips'", ImageView.class);
    target.mSbarMeixing = Utils.findRequiredViewAsType(source, R.id.sbar_meixing, "field 'mSbarMeixing'", SeekBar.class);
    target.mRelaMeixingContent = Utils.findRequiredViewAsType(source, R.id.rela_meixing_content, "field 'mRelaMeixingContent'", RelativeLayout.class);
    target.mLlBottomRootTop = Utils.findRequiredViewAsType(source, R.id.ll_bottom_root_top, "field 'mLlBottomRootTop'", LinearLayout.class);
    // Last lookup. If any earlier required view were missing, the constructor would have thrown
    // before reaching this line, leaving the activity partly bound.
    target.mRelaBottomRoot = Utils.findRequiredViewAsType(source, R.id.rela_bottom_root, "field 'mRelaBottomRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before the field is cleared. The rest of the method still
    // needs it to null the activity's fields.
    ShortVdRecordStartActivity target = this.activity;
    // A second unbind() call finds activity already null and throws instead of silently doing
    // nothing. Callers must therefore unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work so the guard above trips on any later call. A call made
    // after this point fails immediately rather than clearing fields a second time.
    this.activity = null;

    // Setting each bound field to null drops the activity's references to the view tree. After
    // this, using any of these fields in the activity gives a NullPointerException instead of
    // touching views that are no longer shown.
    target.mFlGlSurfaceView = null;
    target.mFocusIndicator = null;
    target.mProRecord = null;
    target.mImgClose = null;
    target.mImgSwitchCamera = null;
    target.mTvSwitchCamera = null;
    target.mImgFlashlight = null;
    target.mTvFlashlightTips = null;
    target.mImgDelay = null;
    target.mTvDelayTips = null;
    target.mImgFilter = null;
    target.mTvFilterTips = null;
    target.mRelaOpt = null;
    target.mTvTimeDown = null;
    target.mTvFilterName = null;
    target.mTvDetectFaceTip = null;
    target.mTvRecordTime = null;
    target.mLlMagic = null;
    target.mImgDelete = null;
    target.mImgRecordStart = null;
    target.mRelaRecordStart = null;
    target.mImgNext = null;
    target.mLlNative = null;
    target.mLlRecordBottom = null;
    target.mImgTiezhiClear = null;
    target.mRvTiezhi = null;
    target.mRelaBottomTiezi = null;
    target.mVLineTiezhi = null;
    target.mVLineFilterMm = null;
    target.mTvFilters = null;
    target.mVLineFilters = null;
    target.mRelaFilterTips = null;
    target.mRvFilter = null;
    target.mRelaFilterContent = null;
    target.mTvMeiyan = null;
    target.mVLineMeiyan = null;
    target.mRelaMeiyanTips = null;
    target.mTvMeiyanPro = null;
    target.mImgMeiyanProTips = null;
    target.mSbarMeiyan = null;
    target.mRelaMeiyanContent = null;
    target.mTvMeixing = null;
    target.mVLineMeixing = null;
    target.mRelaMeixingTips = null;
    target.mTvMeixingPro = null;
    target.mImgMeixingProTips = null;
    target.mSbarMeixing = null;
    target.mRelaMeixingContent = null;
    target.mLlBottomRootTop = null;
    target.mRelaBottomRoot = null;

    // Removing the listener matters because each anonymous listener holds target. Leaving it set
    // would let the detached view keep the activity alive. The call relies on the view* field
    // still being non-null, which holds after one successful constructor and no earlier unbind().
    viewImgClose.setOnClickListener(null);
    // Nulled after the listener is removed, so the binder itself also stops referencing the view.
    viewImgClose = null;
    viewImgSwitchCamera.setOnClickListener(null);
    viewImgSwitchCamera = null;
    viewImgFlashlight.setOnClickListener(null);
    viewImgFlashlight = null;
    viewImgDelay.setOnClickListener(null);
    viewImgDelay = null;
    viewImgFilter.setOnClickListener(null);
    viewImgFilter = null;
    viewLlMagic.setOnClickListener(null);
    viewLlMagic = null;
    viewImgDelete.setOnClickListener(null);
    viewImgDelete = null;
    viewRelaRecordStart.setOnClickListener(null);
    viewRelaRecordStart = null;
    viewImgNext.setOnClickListener(null);
    viewImgNext = null;
    viewLlNative.setOnClickListener(null);
    viewLlNative = null;
    viewImgTiezhiClear.setOnClickListener(null);
    viewImgTiezhiClear = null;
    viewRelaFilterTips.setOnClickListener(null);
    viewRelaFilterTips = null;
    viewRelaMeiyanTips.setOnClickListener(null);
    viewRelaMeiyanTips = null;
    // The last of the fourteen listener removals. The clickable views bound in the constructor and
    // the pairs cleared here must stay in step: adding a clickable view means adding a view*
    // field, a listener and a matching pair of lines here.
    viewRelaMeixingTips.setOnClickListener(null);
    viewRelaMeixingTips = null;
  }
}
