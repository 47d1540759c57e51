/*
 * Replaces only the height spec handed to RecyclerView's own measuring; the width spec passes
 * through unchanged.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView for use inside a scrolling parent: it measures to the full height of all its
 * rows, so it never scrolls by itself and the parent scrolls the whole page.
 */
public class WDNoScrollRecyclerView extends RecyclerView {

    public WDNoScrollRecyclerView(Context context) {
        super(context);
    }

    public WDNoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WDNoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
        // AT_MOST with this size lets the height grow to whatever the rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
