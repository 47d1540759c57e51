/*
 * Wraps ViewPager's intercept in a try, so an IllegalArgumentException thrown from it is swallowed
 * instead of ending the touch dispatch.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a multi-touch gesture on a zoomed image can make ViewPager's
 * intercept throw "pointerIndex out of range"; that gesture is then left to the child.
 */
public class WDHackyViewPager extends ViewPager {

    public WDHackyViewPager(Context context) {
        super(context);
    }

    public WDHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; any other exception still propagates.
            return false;
        }
    }
}
