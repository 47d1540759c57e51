/*
 * Drives the local-video picker over a fake media store. One test picks two clips and checks their
 * order numbers, the joined duration, and the intent to the trim screen. The other checks that a
 * clip under three seconds is refused. Before each test, permissions are granted and a fresh
 * provider holding a 5000 ms and a 6000 ms video is installed.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.shortvd.local.ShortvdSelectLocalVideoActivity;
import com.calvolio.andr.shortvd.record.ShortvdVideoTrimActivity;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortvdSelectLocalVideoActivityTest {

    @Before
    public void videosOnTheDevice() throws Exception {
        ShortVdTesting.grantCameraAndStorage();
        ShortVdTesting.MediaStoreProvider.install();
        // Each added entry gets a real file of the given duration, so the picker can join them.
        ShortVdTesting.MediaStoreProvider.add(ShortVdTesting.video("beach.mp4", 5000), 5000);
        ShortVdTesting.MediaStoreProvider.add(ShortVdTesting.video("street.mp4", 6000), 6000);
    }

    /** Waits for the picker's background query to fill the grid. */
    private static RecyclerView loadedGrid(ShortvdSelectLocalVideoActivity activity) throws InterruptedException {
        View loading = activity.findViewById(R.id.pb_video_loading);
        // Polls at most 100 times, about 2 s of sleep plus idling, until the spinner is gone;
        // after that it returns anyway, and the grid assertions fail.
        for (int i = 0; i < 100 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            ShortVdTesting.idleFor(100);
        }
        // One more idle so the grid lays out and binds its rows.
        ShortVdTesting.idleFor(100);
        return activity.findViewById(R.id.rv_local_video);
    }

    /** Taps a control after the app's guard against double taps (800 ms) has passed. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(850);
        view.performClick();
        // Idles after the click so its updates are on screen before asserting.
        ShortVdTesting.idleFor(100);
    }

    @Test
    public void picksTwoVideosJoinsThemAndOpensTheTrimScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortvdSelectLocalVideoActivity.class)
                .putExtra("extra_tribe_id", "t1");
        ShortvdSelectLocalVideoActivity activity = Robolectric.buildActivity(ShortvdSelectLocalVideoActivity.class, intent).setup().get();
        RecyclerView grid = loadedGrid(activity);
        assertEquals(2, grid.getAdapter().getItemCount());

        tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sort));
        tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_sort));
        TextView place = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_sort);
        // Order numbers count picks from 1, so the second pick reads "2".
        assertEquals("2", place.getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_select_video)).getAdapter().getItemCount());
        // 5000 ms + 6000 ms = 11000 ms, shown as 00:11.
        assertEquals("Duration 00:11", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());

        tap(activity.findViewById(R.id.tv_next));
        Intent trim = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortvdVideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals("t1", trim.getStringExtra("extra_tribe_id"));
        // A default of 0 makes this fail if the extra is absent.
        assertEquals(1, trim.getShortExtra("from_btn_type", (short) 0));
        // The source path names the joined file, whose duration is the 11000 ms sum.
        assertEquals(11000, new PLMediaFile(trim.getStringExtra("SRC_MP4_PATH")).getDurationMs());
    }

    @Test
    public void clipsShorterThanThreeSecondsAreNotTaken() throws Exception {
        // The test relies on this fresh install listing only the 2000 ms clip, so position 0 below
        // is that clip.
        ShortVdTesting.MediaStoreProvider.install();
        ShortVdTesting.MediaStoreProvider.add(ShortVdTesting.video("blink.mp4", 2000), 2000);
        // Built without extras, so no tribe id is needed for the length check.
        ShortvdSelectLocalVideoActivity activity = Robolectric.buildActivity(ShortvdSelectLocalVideoActivity.class).setup().get();
        RecyclerView grid = loadedGrid(activity);
        tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sort));
        tap(activity.findViewById(R.id.tv_next));
        assertEquals("The video must be at least 3 seconds long", ShortVdTesting.latestToast());
        // Null means no screen was started after the refusal.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
