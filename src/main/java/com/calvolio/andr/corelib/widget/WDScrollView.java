/*
 * A ScrollView that reports its vertical scroll offset to one optional listener after each scroll
 * change.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class WDScrollView extends ScrollView {
    /**
     * Holds at most one listener; a new one replaces the old, and null stops the reports.
     */
    private OnScrollListener onScrollListener;

    public interface OnScrollListener{
        void onScroll(int scrollY);
    }

    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    public WDScrollView(Context context) {
        this(context, null);
    }

    public WDScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener){
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets t, the new scroll Y in pixels, after the base class has handled the
        // change; horizontal values are not passed on.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

}
