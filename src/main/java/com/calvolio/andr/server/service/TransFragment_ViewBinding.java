/*
 * ButterKnife binding for TransFragment. The constructor looks up each of the five bound views by
 * id and assigns it to the matching fragment field, and unbind clears them again.
 * findRequiredViewAsType fails when an id is missing or has another view type, and its message
 * names the field.
 */
package com.calvolio.andr.server.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class TransFragment_ViewBinding implements Unbinder {
  private TransFragment target;

  @UiThread
  public TransFragment_ViewBinding(TransFragment target, View source) {
    this.target = target;

    target.mTvTransQuery = Utils.findRequiredViewAsType(source, R.id.tv_trans_query, "field 'mTvTransQuery'", TextView.class);
    target.mTvTransPhonetic = Utils.findRequiredViewAsType(source, R.id.tv_trans_phonetic, "field 'mTvTransPhonetic'", TextView.class);
    target.mTvTransContent = Utils.findRequiredViewAsType(source, R.id.tv_trans_content, "field 'mTvTransContent'", TextView.class);
    target.mTvTransSend = Utils.findRequiredViewAsType(source, R.id.tv_trans_send, "field 'mTvTransSend'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransFragment target = this.target;
    // A second unbind throws; clearing target first is what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.mTvTransQuery = null;
    target.mTvTransPhonetic = null;
    target.mTvTransContent = null;
    target.mTvTransSend = null;
    target.mProgressBar = null;
  }
}
