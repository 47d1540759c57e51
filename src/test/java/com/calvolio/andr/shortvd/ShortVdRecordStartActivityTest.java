/*
 * Drives the recording screen under Robolectric by clicking its controls and advancing the main
 * looper's virtual clock, then checks what the screen shows and what it passes to the preview
 * screen. Each test builds the activity from an intent and idles one second before the first
 * click. A section is recorded by two clicks on the record button with idled seconds between them.
 * Before every test, the shared helper grants permissions and resets the static click flag. The
 * countdown test also waits on the application's work looper, because each tick goes from that
 * thread to the main thread and back.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;

import com.calvolio.andr.shortvd.record.ShortVdRecordStartActivity;
import com.calvolio.andr.shortvd.record.ShortvdPreviewActivity;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortVdRecordStartActivityTest {

    /**
     * Runs before every test. Granting camera, audio and storage also resets ButterKnife's static
     * click flag, so a click left pending by an earlier test cannot swallow the first click here.
     */
    @Before
    public void grant() {
        ShortVdTesting.grantCameraAndStorage();
    }

    private static void idleFor(long seconds) {
        // Converts seconds to milliseconds. For example, idleFor(2) moves the paused main looper
        // clock forward 2000 ms and runs every task that falls due in that span.
        ShortVdTesting.idleFor(seconds * 1000);
    }

    /** The countdown ticks on the work thread and sets its label on the main thread, one second at a time. */
    private static void countdownFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            idleFor(1);
            // Waits in real time, up to the helper's 10 s limit, until the work looper's queue has
            // drained, so the tick posted to the work thread has been handled.
            ShortVdTesting.awaitTrue("the work thread", () -> WDApplication.getInstance().getWorkLooper().getQueue().isIdle());
            // Runs the label update that the work thread posted back to the main looper. Without
            // it the label would lag one tick behind the loop.
            ShortVdTesting.idleFor(0);
        }
    }

    @Test
    public void recordsTwoSectionsWithFilterAndOpensThePreviewWithTheJoinedVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVdRecordStartActivity.class)
                .putExtra("extra_tribe_id", "t1");
        ShortVdRecordStartActivity activity = Robolectric.buildActivity(ShortVdRecordStartActivity.class, intent).setup().get();
        idleFor(1);
        View record = activity.findViewById(R.id.rela_record_start);
        // Record is enabled as soon as the screen is up. Next stays hidden because no section
        // exists yet.
        assertTrue(record.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.img_next).getVisibility());

        // a first section of 2 s is too short to go on; a second of 2 s more is enough
        record.performClick();
        // The click above starts recording, two virtual seconds pass, and the next click stops it,
        // which gives a first section of 2 s.
        idleFor(2);
        record.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_next).getVisibility());
        // One idle second between sections, then a second 2 s section brings the total to 4 s,
        // enough to show next.
        idleFor(1);
        record.performClick();
        idleFor(2);
        record.performClick();
        idleFor(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_next).getVisibility());

        activity.findViewById(R.id.img_next).performClick();
        idleFor(1);
        // Pops the intent the screen started when next was tapped; it must target the preview
        // screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortvdPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", next.getStringExtra("extra_tribe_id"));
        // The test never picks a filter, so this code is the one the screen sends when the user
        // chooses nothing.
        assertEquals("SkinNatural_4", next.getStringExtra("filtercode"));
        PLMediaFile video = new PLMediaFile(next.getStringExtra("MP4_PATH"));
        // The joined file holds two 2 s sections, so its length must fall between 4000 and 4999
        // ms, leaving under a second of slack for timing.
        assertTrue(video.getDurationMs() >= 4000 && video.getDurationMs() < 5000);
        // The default of true makes a missing extra fail. False marks the video as recorded rather
        // than picked from the device.
        assertFalse(next.getBooleanExtra("extra_is_local", true));
        assertNotNull(next.getStringExtra("MP4_PATH"));
    }

    @Test
    public void deletingTheLastSectionDropsBelowTheMinimumAndHidesNext() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVdRecordStartActivity.class);
        // This test builds the intent without a tribe id, since it never reaches the preview.
        ShortVdRecordStartActivity activity = Robolectric.buildActivity(ShortVdRecordStartActivity.class, intent).setup().get();
        idleFor(1);
        View record = activity.findViewById(R.id.rela_record_start);
        record.performClick();
        idleFor(2);
        record.performClick();
        idleFor(1);
        record.performClick();
        idleFor(2);
        record.performClick();
        idleFor(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_next).getVisibility());

        // Delete asks first through a dialog fragment. The test takes it to be the only fragment,
        // at index 0.
        activity.findViewById(R.id.img_delete).performClick();
        idleFor(1);
        WDCustomDialogFrg confirm = (WDCustomDialogFrg) activity.getSupportFragmentManager().getFragments().get(0);
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        idleFor(1);
        // one 2 s section is left: below the 3 s minimum, so "next" goes and the local videos come back
        assertEquals(View.GONE, activity.findViewById(R.id.img_next).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_native).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_delete).getVisibility());
        // The label shows whole seconds of what is left: 4 s recorded minus the deleted 2 s
        // section gives "2 '".
        assertEquals("2 '", ((TextView) activity.findViewById(R.id.tv_record_time)).getText().toString());
    }

    @Test
    public void aDelayedStartTappedAgainDuringTheCountdownDoesNotRecord() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVdRecordStartActivity.class);
        ShortVdRecordStartActivity activity = Robolectric.buildActivity(ShortVdRecordStartActivity.class, intent).setup().get();
        idleFor(1);
        // Turning on the delay first makes the record click start a countdown instead of
        // recording.
        activity.findViewById(R.id.img_delay).performClick();
        idleFor(1);
        View record = activity.findViewById(R.id.rela_record_start);
        record.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_time_down).getVisibility());
        countdownFor(1);
        // A second tap one tick into the countdown must not start recording. Four more ticks then
        // run the countdown out.
        record.performClick();
        countdownFor(4);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_time_down).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_close).getVisibility());
        // Close is back and delete is hidden, so no section was recorded.
        assertEquals(View.GONE, activity.findViewById(R.id.img_delete).getVisibility());
    }

    @Test
    public void stickersAreFetchedOnTheFirstTapAndWornOnTheSecondAndBeautyFollowsItsSlider() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVdRecordStartActivity.class);
        ShortVdRecordStartActivity activity = Robolectric.buildActivity(ShortVdRecordStartActivity.class, intent).setup().get();
        idleFor(1);
        // Opens the sticker panel, whose list fills from the sticker groups.
        activity.findViewById(R.id.ll_magic).performClick();
        idleFor(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_bottom_tiezi).getVisibility());
        RecyclerView stickers = activity.findViewById(R.id.rv_tiezhi);
        assertEquals(4, stickers.getAdapter().getItemCount()); // "none" and the three groups of the sticker list
        // Position 1 is the first real group. It starts with its download icon showing because it
        // has not been fetched yet.
        View cat = stickers.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, cat.findViewById(R.id.iv_download).getVisibility());

        // The first tap only downloads: the icon goes away, but the item is not selected.
        cat.performClick();
        idleFor(1);
        assertEquals(View.GONE, cat.findViewById(R.id.iv_download).getVisibility());
        assertFalse(stickers.findViewHolderForAdapterPosition(1).itemView.isSelected());
        // The holder is looked up again rather than reusing cat, so the click and the check hit
        // whatever holder is bound at position 1 now.
        stickers.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleFor(1);
        assertTrue(stickers.findViewHolderForAdapterPosition(1).itemView.isSelected());
        // Clearing the sticker moves the selection back to position 0, the "none" item.
        activity.findViewById(R.id.img_tiezhi_clear).performClick();
        idleFor(1);
        assertTrue(stickers.findViewHolderForAdapterPosition(0).itemView.isSelected());

        // beauty starts at 50% once the camera is ready; the slider sets it
        activity.findViewById(R.id.rela_meiyan_tips).performClick();
        idleFor(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_meiyan_content).getVisibility());
        assertEquals("50%", ((TextView) activity.findViewById(R.id.tv_meiyan_pro)).getText().toString());
        ((SeekBar) activity.findViewById(R.id.sbar_meiyan)).setProgress(70);
        assertEquals("70%", ((TextView) activity.findViewById(R.id.tv_meiyan_pro)).getText().toString());
    }
}
