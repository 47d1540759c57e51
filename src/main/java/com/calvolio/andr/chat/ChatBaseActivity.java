/*
 * Base for chat screens that hides the soft keyboard when a touch starts outside the focused text
 * field. dispatchTouchEvent checks only ACTION_DOWN, comparing the touch point with the focused
 * view's window bounds through isTouchInsideEditText. All events are still dispatched normally
 * afterwards.
 */
package com.calvolio.andr.chat;

import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

/**
 * Chat Base
 */
public abstract class ChatBaseActivity extends WDBaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View current = this.getCurrentFocus();
            // A null focus or a focused view that is not a text field counts as outside, so the
            // keyboard is hidden.
            if (!isTouchInsideEditText(current, event)) {
                WDKeyboardUtils.hideSoftInput(this);
            }
            // Down events continue through the normal dispatch, so the tapped view still receives
            // the touch.
            return super.dispatchTouchEvent(event);
        }
        // other events go to the window first, then to onTouchEvent
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * The bounds test is strict, so a touch exactly on an edge counts as outside. Example: a field
     * at left 10, top 100, 200 by 50 matches only when 10 < x < 210 and 100 < y < 150.
     */
    private boolean isTouchInsideEditText(View v, MotionEvent event) {
        if (!(v instanceof TextInputLayout) && !(v instanceof EditText)) {
            return false;
        }
        int[] leftTop = {0, 0};
        // 获取输入框当前的location位置
        v.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            // inside EditText
            return true;
        } else {
            return false;
        }
    }
}
