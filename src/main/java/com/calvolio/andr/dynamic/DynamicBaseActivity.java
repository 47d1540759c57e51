/*
 * Hides the soft keyboard when a touch starts anywhere outside the currently focused text input,
 * then dispatches the touch as usual.
 */
package com.calvolio.andr.dynamic;

import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

/**
 * 动态基类
 */

public class DynamicBaseActivity extends WDBaseActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A null focus or a focus that is not an input counts as outside, so the keyboard is
            // hidden.
            if (!isTouchInsideInput(v, event)) {
                WDKeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    private boolean isTouchInsideInput(View view, MotionEvent event) {
        if ((view instanceof TextInputLayout) || (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            // The bounds are strict: with left 100 and width 200, an x of 100 or 300 counts as
            // outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
