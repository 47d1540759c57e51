/*
 * Base activity that hides the soft keyboard when a touch starts outside the focused text field,
 * and offers registerAppReceiver for broadcast registration across Android versions.
 * dispatchTouchEvent runs the check on ACTION_DOWN before normal dispatch. Other events go
 * straight to the window and then to onTouchEvent.
 */
package com.calvolio.andr.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

/**
 * Desc: 服务类的方法编写定向类，为各服务类提供功能型标准接口和相关公用方法
 */

public abstract class ServerBaseActivity extends WDBaseActivity {

    /**
     * Registers a receiver for the app's own broadcasts; from Android 13 on other apps cannot
     * send to it.
     */
    protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A null focus, or a focused view that is not an EditText or TextInputLayout, counts
            // as outside, so the keyboard is hidden.
            if (!isTouchInsideEditable(v, ev)) {
                WDKeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-down events go to the window first and fall back to onTouchEvent when the window
        // does not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean isTouchInsideEditable(View v, MotionEvent ev) {
        if (v instanceof TextInputLayout || v instanceof EditText) {
            int[] location = {0, 0};
            // Window coordinates, the same frame as the event coordinates the activity receives.
            v.getLocationInWindow(location);

            int x = location[0];
            int y = location[1];
            int bottom = v.getHeight() + y;
            int right = v.getWidth() + x;

            // Edges are exclusive. A view at (100, 200) sized 300x80 counts a touch as inside only
            // for x strictly between 100 and 400 and y strictly between 200 and 280.
            if (ev.getX() > x && ev.getX() < right && ev.getY() > y && ev.getY() < bottom) {
                return true;
            }
        }
        return false;
    }
}
