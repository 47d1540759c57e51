/*
 * Intercepts touches at the activity level: on each ACTION_DOWN it checks whether the touch lands
 * inside the focused EditText or TextInputLayout and hides the soft keyboard if not, then
 * dispatches as usual.
 */
package com.calvolio.andr.user;

import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

/**
 * 该类主要是为了键盘弹出后点击其他地方键盘收回
 */
public abstract class UserBaseActivity extends WDBaseActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View currentFocus;
        // Only the down event is checked, so a drag that starts inside the input and moves out
        // does not close the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            currentFocus = this.getCurrentFocus();
            if (!isTouchInsideInput(currentFocus, ev)) {
                WDKeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 其他事件先交给窗口分发，未消费时交给 onTouchEvent
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 根据当前的焦点view，和 motionEvent 对象就可以算出他点击的坐标是否在当前的view内
    private boolean isTouchInsideInput(View currentFocus, MotionEvent ev) {
        // A null focus or any other focused view counts as outside, so the keyboard is hidden.
        if (currentFocus instanceof TextInputLayout || currentFocus instanceof EditText) {
            int[] location = {0, 0};
            currentFocus.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + currentFocus.getHeight();
            int right = left + currentFocus.getWidth();
            // The bounds are exclusive: with left 100 and width 200, right is 300, and a touch at
            // x = 300 counts as outside.
            return ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
        }
        return false;
    }
}
