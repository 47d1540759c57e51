/*
 * A RecyclerView that claims horizontal drags: it records the touch point on ACTION_DOWN and, on
 * any move whose horizontal distance from that point exceeds the vertical one, intercepts and
 * passes a disallow-intercept request up to its parents. Other moves keep the RecyclerView
 * decision, and ACTION_UP is never intercepted.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WDScrollRecyclerView extends RecyclerView {

    public WDScrollRecyclerView(Context context) {
        super(context);
    }

    public WDScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WDScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float lastX;
    private float lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // super runs first on every event, so RecyclerView keeps tracking the gesture even when
        // its result is overridden below.
        boolean shouldUseSuper = super.onInterceptTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = Math.abs(e.getX() - lastX);
                final float deltaY = Math.abs(e.getY() - lastY);
                // The last point is not updated on moves, so distances are from the down point; a
                // move 30 px right and 10 px down gives 30 > 10 and the gesture is claimed.
                if (deltaX > 0.0f || deltaY > 0) {
                    if (deltaX > deltaY) {
                        requestDisallowInterceptTouchEvent(true);
                        shouldUseSuper = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The lift is never intercepted, so the up event of a tap still reaches the child
                // under it.
                shouldUseSuper = false;
        }
        return shouldUseSuper;
    }


}
