/*
 * Checks on each touch event whether the text can scroll up or down. If it can, it asks the parent
 * not to intercept until the gesture ends.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A multi-line EditText inside a scrolling page: while the finger is on it and its text can
 * scroll, the parent is kept from taking the gesture, so the text scrolls instead of the page.
 */
public class WDScrollEditText extends AppCompatEditText {

    public WDScrollEditText(Context context) {
        super(context);
    }

    public WDScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // This is asked again on every event while the text can scroll, since a parent clears
            // its disallow flag at the start of each new gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The request is released on UP or CANCEL, so the next gesture starts with the
                // parent free to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }
}
