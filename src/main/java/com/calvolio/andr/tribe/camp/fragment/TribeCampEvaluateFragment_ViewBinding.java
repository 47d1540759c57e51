/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout: the constructor finds both required
 * views by id in the inflated layout and assigns the fields, and unbind sets them to null.
 */
package com.calvolio.andr.tribe.camp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeCampEvaluateFragment_ViewBinding implements Unbinder {
    private TribeCampEvaluateFragment target;

    @UiThread
    public TribeCampEvaluateFragment_ViewBinding(TribeCampEvaluateFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSrl = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSrl'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeCampEvaluateFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mSrl = null;
    }
}
