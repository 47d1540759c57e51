/*
 * Base activity that intercepts each touch at ACTION_DOWN. If the press is outside the focused
 * text field, or nothing has focus, the soft keyboard is hidden, and the event is then dispatched
 * as usual.
 */
package com.calvolio.andr.tribe;

import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

/**
 * Base of the tribe screens: a press outside the focused text field hides the soft keyboard.
 */
public abstract class TribeBaseActivity extends WDBaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInsideInput(getCurrentFocus(), ev)) {
                WDKeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Events other than DOWN go straight to the window and then to onTouchEvent, the same
        // steps Activity takes, without passing through the superclass's dispatchTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean isTouchInsideInput(View focus, MotionEvent ev) {
        // A null focus fails both instanceof checks, so it counts as outside and the keyboard is
        // hidden.
        if (focus instanceof TextInputLayout || focus instanceof EditText) {
            int[] location = {0, 0};
            focus.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // The touch and the view location are both in window coordinates. The bounds are
            // strict, so a press exactly on an edge counts as outside.
            return ev.getX() > left && ev.getX() < left + focus.getWidth()
                    && ev.getY() > top && ev.getY() < top + focus.getHeight();
        }
        return false;
    }
}
