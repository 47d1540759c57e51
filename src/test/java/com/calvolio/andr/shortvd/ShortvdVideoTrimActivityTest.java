/*
 * Exercises the trim screen on a 10000 ms video made fresh in @Before, after permissions are
 * granted. The first test drags the right handle half the body's width to the left and checks the
 * length drop from 00:10 to 00:05. It then checks that save opens the preview with a local file of
 * about 5 s. The second test shows the save button's two paths. Without from_btn_type, the whole
 * clip is returned as a SectionItem with result code 2. With from_btn_type 1 and a range that is
 * too short, nothing is started and the result stays cancelled.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.bean.SectionItem;
import com.calvolio.andr.shortvd.record.ShortvdPreviewActivity;
import com.calvolio.andr.shortvd.record.ShortvdVideoTrimActivity;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortvdVideoTrimActivityTest {

    /**
     * Path of the video made in aVideo, read by both tests as the SRC_MP4_PATH extra and compared
     * with the returned section's path.
     */
    private String source;

    @Before
    public void aVideo() throws Exception {
        ShortVdTesting.grantCameraAndStorage();
        source = ShortVdTesting.video("holiday.mp4", 10000);
    }

    /**
     * Builds the screen through create, start and resume. It then idles the main looper for 500
     * ms, so work the screen posted while starting has run before the tests read tv_durat or
     * v_body's width.
     */
    private static ShortvdVideoTrimActivity open(Intent intent) {
        ShortvdVideoTrimActivity activity = Robolectric.buildActivity(ShortvdVideoTrimActivity.class, intent).setup().get();
        ShortVdTesting.idleFor(500);
        return activity;
    }

    /** Drags a handle of the range selector sideways by dx pixels and lets it go. */
    private static void drag(View handle, float dx) {
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and are stamped 0, 50 and 100 ms after it. Only x
        // changes: from 100 to 100 + dx. For example, dx = -540 takes the move and the release to
        // x = -440.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
        // Lets the updates posted by the release run, so the shown length has changed before the
        // caller reads it.
        ShortVdTesting.idleFor(100);
    }

    @Test
    public void dragsTheEndToTheMiddleAndOpensThePreviewOfTheTrimmedVideo() {
        ShortvdVideoTrimActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ShortvdVideoTrimActivity.class)
                .putExtra("SRC_MP4_PATH", source).putExtra("from_btn_type", (short) 1).putExtra("extra_tribe_id", "t1"));
        TextView length = activity.findViewById(R.id.tv_durat);
        assertEquals("00:10", length.getText().toString());
        View body = activity.findViewById(R.id.v_body);

        // Minus half of v_body's width moves the end from 10 s to about 5 s. With a 1080 px body,
        // for example, the handle moves -540 px.
        drag(activity.findViewById(R.id.img_handler_right), -body.getWidth() / 2f);
        assertEquals("00:05", length.getText().toString());

        activity.findViewById(R.id.tv_save).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortvdPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("extra_is_local", false));
        // Reads the duration of the file actually written, not the screen's numbers. Anything
        // within 100 ms of 5000 passes, and the message shows the measured value.
        long trimmed = new PLMediaFile(preview.getStringExtra("MP4_PATH")).getDurationMs();
        assertTrue("trimmed " + trimmed, trimmed >= 4900 && trimmed <= 5100);
    }

    @Test
    public void aRangeUnderTheMinimumIsRefusedAndAPickedClipReturnsItsSection() {
        // from the picker's strip (not the "next" button): the whole clip comes back as a section
        ShortvdVideoTrimActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ShortvdVideoTrimActivity.class)
                .putExtra("SRC_MP4_PATH", source).putExtra("extra_tribe_id", "t1"));
        // The intent has no from_btn_type, so save returns a section instead of opening the
        // preview.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        SectionItem section = (SectionItem) shadowOf(activity).getResultIntent().getSerializableExtra("section_item");
        // An end minus start of 10000 ms shows the untouched range spans the whole clip.
        assertEquals(10000, section.getmEndTime() - section.getmStartTime());
        assertEquals(source, section.getmVideoOriPath());

        ShortVdTesting.clicksEnabled();
        // for "next", 2 s of 10 s is shorter than the 3 s minimum
        activity = open(new Intent(RuntimeEnvironment.getApplication(), ShortvdVideoTrimActivity.class)
                .putExtra("SRC_MP4_PATH", source).putExtra("from_btn_type", (short) 1));
        View body = activity.findViewById(R.id.v_body);
        // Taking 0.8 of the width off the end leaves 2 s of the 10 s (10 × 0.2).
        drag(activity.findViewById(R.id.img_handler_right), -body.getWidth() * 0.8f);
        activity.findViewById(R.id.tv_save).performClick();
        // Refusal shows as two things: no started activity, and a result code still at
        // RESULT_CANCELED, the value an activity has when setResult was never called.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
