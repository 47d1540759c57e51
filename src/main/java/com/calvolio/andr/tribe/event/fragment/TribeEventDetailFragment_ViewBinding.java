/*
 * Looks up each view of the event detail fragment's layout in the given root view and stores it in
 * the matching field of the target fragment, then unbind nulls those fields again. The map and
 * contact images are also kept in private fields here. Each gets a debouncing click listener that
 * forwards to the fragment's single onViewClicked method, which must tell them apart by the view
 * passed in. The constructor runs once per view tree, and unbind may run only once: a second call
 * finds the target already cleared and throws.
 */
package com.calvolio.andr.tribe.event.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.tribe.R;

public class TribeEventDetailFragment_ViewBinding implements Unbinder {
  private TribeEventDetailFragment target;

  /**
   * Kept so unbind can detach this view's click listener. The fragment's own imgMap field is
   * cleared separately.
   */
  private View imgMapView;

  private View imgContactView;

  @UiThread
  public TribeEventDetailFragment_ViewBinding(final TribeEventDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvEventReportTime = Utils.findRequiredViewAsType(source, R.id.tv_event_report_time, "field 'tvEventReportTime'", TextView.class);
    target.tvEventStartTime = Utils.findRequiredViewAsType(source, R.id.tv_event_start_time, "field 'tvEventStartTime'", TextView.class);
    target.tvEventPlace = Utils.findRequiredViewAsType(source, R.id.tv_event_place, "field 'tvEventPlace'", TextView.class);
    // Fetched as a plain View first so the same reference can be cast into the typed field and
    // also given the listener. A missing view makes the lookup throw, with the quoted description
    // in the message.
    view = Utils.findRequiredView(source, R.id.img_map, "field 'imgMap' and method 'onViewClicked'");
    target.imgMap = Utils.castView(view, R.id.img_map, "field 'imgMap'", ImageView.class);
    imgMapView = view;
    // The debouncing listener drops clicks that come right after an accepted one, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEventMaster = Utils.findRequiredViewAsType(source, R.id.tv_event_master, "field 'tvEventMaster'", TextView.class);
    target.tvEventContactName = Utils.findRequiredViewAsType(source, R.id.tv_event_contact_name, "field 'tvEventContactName'", TextView.class);
    target.tvEventContact = Utils.findRequiredViewAsType(source, R.id.tv_event_contact, "field 'tvEventContact'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_contact, "field 'imgContact' and method 'onViewClicked'");
    target.imgContact = Utils.castView(view, R.id.img_contact, "field 'imgContact'", ImageView.class);
    imgContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View because no cast type is requested for it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvIntroTip = Utils.findRequiredViewAsType(source, R.id.tv_intro_tip, "field 'tvIntroTip'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiprefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.richeditor = Utils.findRequiredViewAsType(source, R.id.richeditor, "field 'richeditor'", YHRichEditor.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeEventDetailFragment target = this.target;
    // The target is read into a local and the field is nulled before anything else, so a repeated
    // unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.tvTitle = null;
    target.tvNum = null;
    target.tvEventReportTime = null;
    target.tvEventStartTime = null;
    target.tvEventPlace = null;
    target.imgMap = null;
    target.tvEventMaster = null;
    target.tvEventContactName = null;
    target.tvEventContact = null;
    target.imgContact = null;
    target.viewLine = null;
    target.tvIntroTip = null;
    target.swipeRefreshLayout = null;
    target.richeditor = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous listener classes.
    imgMapView.setOnClickListener(null);
    imgMapView = null;
    imgContactView.setOnClickListener(null);
    imgContactView = null;
  }
}
