/*
 * On every touch-down it checks whether the touch fell inside the focused view when that view is a
 * text field, and hides the keyboard otherwise, before normal dispatch. Other events go to the
 * window first and then to onTouchEvent.
 */
package com.calvolio.andr.course;

import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

/**
 * 课程基类：点击输入框以外的地方收起键盘
 */
public abstract class CourseBaseActivity extends WDBaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // With no focused view the check fails, so the keyboard is hidden then too.
            if (!isTouchInsideInput(v, ev)) {
                WDKeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean isTouchInsideInput(View v, MotionEvent ev) {
        if (v instanceof TextInputLayout || v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are compared with strict signs, so a touch exactly on an edge counts as
            // outside.
            return ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
        }
        return false;
    }
}
