/*
 * Looks up the reader count text and the recycler in the given root view, stores them in the
 * target fragment's fields, and nulls them on unbind. Either lookup throws if its view is missing
 * or of another type, and unbind throws if it is called a second time.
 */
package com.calvolio.andr.tribe.event.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeEventRegisterListFragment_ViewBinding implements Unbinder {
  private TribeEventRegisterListFragment target;

  @UiThread
  public TribeEventRegisterListFragment_ViewBinding(TribeEventRegisterListFragment target,
      View source) {
    this.target = target;

    target.tvReaderNum = Utils.findRequiredViewAsType(source, R.id.tv_reader_num, "field 'tvReaderNum'", TextView.class);
    target.mRecyclerViewReceiver = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerViewReceiver'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeEventRegisterListFragment target = this.target;
    // The target is nulled right after this check, which is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReaderNum = null;
    target.mRecyclerViewReceiver = null;
  }
}
