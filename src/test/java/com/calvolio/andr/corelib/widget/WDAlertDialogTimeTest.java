/*
 * Checks the year-month-day picker dialog WDAlertDialogTime. The dialog starts from a bean set to
 * 2024-1-31. Each press of the complete button passes the current wheel values to the listener.
 * The month wheel is turned with raw touch drags. Moving to another month resets the day to 1, and
 * dragging past the first month stops at January.
 */
package com.calvolio.andr.corelib.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.appself.WDAlertDialogTimeBean;
import com.calvolio.andr.corelib.widget.wheelview.WheelVerticalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDAlertDialogTimeTest {

    /**
     * Sends one down, move and up gesture at x = 10, all stamped with the same time, so the wheel
     * sees one drag with no time between its steps.
     */
    private void drag(WheelVerticalView wheel, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {fromY, toY, toY};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], 10, ys[i], 0);
            wheel.dispatchTouchEvent(event);
            // Each event is recycled back to the MotionEvent pool once it has been dispatched.
            event.recycle();
        }
    }

    @Test
    public void draggingTheMonthUpOneRowPicksTheNextMonthAndRestartsTheDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WDAlertDialogTimeBean bean = new WDAlertDialogTimeBean();
        bean.setYear("2024");
        bean.setMon("1");
        bean.setDay("31");
        final List<String> picked = new ArrayList<>();
        WDAlertDialogTime dialog = new WDAlertDialogTime(activity, bean);
        dialog.setCompleteListener(new WDAlertDialogTime.ShareCompleteListener() {
            @Override
            public void timeComplete(WDAlertDialogTimeBean shareTime) {
                picked.add(shareTime.getYear() + "-" + shareTime.getMon() + "-" + shareTime.getDay());
            }
        });
        dialog.show();

        // The first press records the starting date unchanged, which gives "2024-1-31".
        dialog.findViewById(R.id.share_time_complete).performClick();
        // One row is 40 dp; dragging a little more than a row up brings the next month in.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                activity.getResources().getDisplayMetrics());
        // Moving up by one 40 dp row plus 2 px crosses the row boundary, so the wheel settles one
        // month on, giving "2024-2-1".
        drag((WheelVerticalView) dialog.findViewById(R.id.wheelmonth), 200, 200 - row - 2);
        dialog.findViewById(R.id.share_time_complete).performClick();
        // Dragging the other way past the first month stops at January.
        drag((WheelVerticalView) dialog.findViewById(R.id.wheelmonth), 200, 200 + row * 5);
        dialog.findViewById(R.id.share_time_complete).performClick();

        // The three presses are recorded in order: the start date, after the upward drag, and
        // after the downward drag.
        assertEquals("[2024-1-31, 2024-2-1, 2024-1-1]", picked.toString());
    }
}
