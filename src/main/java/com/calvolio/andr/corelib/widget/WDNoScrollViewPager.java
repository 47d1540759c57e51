/*
 * Turns off ViewPager's own touch handling. It also routes the one-argument setCurrentItem through
 * the two-argument form, using the stored smoothScroll flag.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that the user cannot swipe: pages change only through setCurrentItem, for example
 * from tabs. setSmoothScroll(false) makes setCurrentItem(int) jump instead of animating.
 */
public class WDNoScrollViewPager extends ViewPager {

    private boolean smoothScroll = true;

    public WDNoScrollViewPager(Context context) {
        super(context);
    }

    public WDNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Neither consuming nor intercepting touches lets them reach the page content, and
        // anything the content does not take goes back to the parent.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
