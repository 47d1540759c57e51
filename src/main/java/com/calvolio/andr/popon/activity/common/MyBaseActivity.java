/*
 * Base activity that hides the soft keyboard when a touch starts outside the focused text input.
 * On each ACTION_DOWN, dispatchTouchEvent asks isTouchInsideInput whether the touch falls inside
 * the current focus view's rectangle, then dispatches normally. Any other action goes straight to
 * the window and falls back to onTouchEvent.
 */
package com.calvolio.andr.popon.activity.common;

import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

/**
 * 具体描述：基类
 */
public abstract class MyBaseActivity extends WDBaseActivity {

    /**
     * 点击输入框以外的区域时收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A null focus, or focus on anything other than an EditText or TextInputLayout, counts
            // as outside, so the keyboard is hidden.
            if (!isTouchInsideInput(getCurrentFocus(), ev)) {
                WDKeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean isTouchInsideInput(View view, MotionEvent motionEvent) {
        if (view instanceof TextInputLayout || view instanceof EditText) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            // Touch coordinates at activity level are in window space, so they can be compared
            // with getLocationInWindow. The bounds are strict: a touch exactly on an edge counts
            // as outside.
            return motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom;
        }
        return false;
    }
}
