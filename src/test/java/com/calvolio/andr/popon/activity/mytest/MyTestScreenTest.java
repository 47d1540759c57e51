package com.calvolio.andr.popon.activity.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.find.TribeFeedFlowFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyTestScreenTest extends PoponTestBase {

    private static boolean swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * No screen of the app opens it: started by its manifest entry, it hosts the tribe feed and takes a swipe across
     * its container.
     */
    @Test
    public void opensTheFeedAndTakesSwipes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoMyTestActivity.class);
        PoMyTestActivity activity = Robolectric.buildActivity(PoMyTestActivity.class, intent).setup().get();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fra_container) instanceof TribeFeedFlowFragment);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_test)).getText().toString());
        View container = activity.findViewById(R.id.fra_container);
        assertTrue(swipe(container, 100, 300));
    }
}
