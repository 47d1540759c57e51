/*
 * A NestedScrollView that takes a gesture away from its children once the finger has moved farther
 * vertically than the system touch slop, so a vertical drag that starts on a child scrolls this
 * view. The down position is stored on ACTION_DOWN and checked on each later ACTION_MOVE.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class WDRVNestedScrollView extends NestedScrollView {

    /**
     * Scaled touch slop in pixels from the view configuration; every constructor sets it.
     */
    private int mTouchSlop;

    public WDRVNestedScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public WDRVNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public WDRVNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int downX;
    private int downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Only the vertical distance from the down point is checked; with a slop of 16 px
                // a 17 px move intercepts, while a 16 px move is still passed to super.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }
        // Down events, short moves and all other actions reach NestedScrollView, so its own scroll
        // tracking keeps working.
        return super.onInterceptTouchEvent(ev);
    }
}
