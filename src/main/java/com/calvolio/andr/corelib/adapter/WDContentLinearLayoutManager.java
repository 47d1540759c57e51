/*
 * Changes only the layout pass of LinearLayoutManager; both constructors pass their arguments
 * straight to the superclass.
 */
package com.calvolio.andr.corelib.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvolio.andr.corelib.utils.WDL;

/**
 * LinearLayoutManager for lists whose content changes under the RecyclerView: a layout pass that
 * meets an adapter out of step with its last notify ("Inconsistency detected") is logged and
 * skipped instead of crashing the screen; the next notify lays the list out again.
 */
public class WDContentLinearLayoutManager extends LinearLayoutManager {

    public WDContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WDContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            WDL.e("WDContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
