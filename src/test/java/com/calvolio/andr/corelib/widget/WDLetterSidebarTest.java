/*
 * Checks how WDLetterSidebar maps a touch's y position to a letter band. The listener is told a
 * letter only when the touched band changes. Points below the last band report nothing, and a new
 * press after release reports again.
 */
package com.calvolio.andr.corelib.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDLetterSidebarTest {

    /**
     * Sends one event at x = 10 and recycles it after dispatch.
     */
    private void touch(WDLetterSidebar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void slidingReportsEachNewLetterOnceAndATouchAfterReleaseReportsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WDLetterSidebar bar = new WDLetterSidebar(activity, null);
        final List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(new WDLetterSidebar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });
        // 27 bands (A-Z and #) of 10 px each.
        bar.layout(0, 0, 20, 270);

        touch(bar, MotionEvent.ACTION_DOWN, 5);
        // y = 8 is still in band 0 (A), so nothing new is reported.
        touch(bar, MotionEvent.ACTION_MOVE, 8);
        // y = 15 falls in band 1, which reports B.
        touch(bar, MotionEvent.ACTION_MOVE, 15);
        // y = 265 falls in the last band, 26, which reports "#".
        touch(bar, MotionEvent.ACTION_MOVE, 265);
        // y = 400 is past the bottom of the bar and reports nothing.
        touch(bar, MotionEvent.ACTION_MOVE, 400);
        touch(bar, MotionEvent.ACTION_UP, 400);
        // After release, a press at y = 255 falls in band 25 and reports Z.
        touch(bar, MotionEvent.ACTION_DOWN, 255);

        assertEquals("[A, B, #, Z]", letters.toString());
    }
}
