/*
 * Drives the cover-picking screen with a generated 6000 ms video. It checks that the screen lists
 * one thumbnail per second and starts with the first second's frame as the cover. It then checks
 * that tapping the third thumbnail changes the shown cover. Finally it checks that saving finishes
 * the screen with result code 2 and returns the path of a non-empty animated cover file at
 * ShortvdPaths.GIF_PATH.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.shortvd.record.ShortvdSettingCoverActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortvdSettingCoverActivityTest {

    /**
     * Reads the lowest byte of the top-left pixel of the bitmap in img_cover, which is the blue
     * channel of the ARGB value. On grey frames any channel gives the shade: 64 is the frame at
     * second 0 and 112 is the one at second 2 (64 + 2 × 24). The casts fail if img_cover holds
     * anything but a BitmapDrawable.
     */
    private static int coverShade(ShortvdSettingCoverActivity activity) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_cover)).getDrawable()).getBitmap();
        return shown.getPixel(0, 0) & 0xFF;
    }

    @Test
    public void picksTheThirdSecondAsCoverAndReturnsTheAnimatedCover() throws Exception {
        ShortVdTesting.grantCameraAndStorage();
        // the screens before this one (recording, trimming) have set up the app's density helper
        WDDensityUtil.getInstance(RuntimeEnvironment.getApplication());
        String video = ShortVdTesting.video("to_publish.mp4", 6000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortvdSettingCoverActivity.class)
                .putExtra("MP4_PATH", video).putExtra("position_select", -1);
        ShortvdSettingCoverActivity activity = Robolectric.buildActivity(ShortvdSettingCoverActivity.class, intent).setup().get();
        // The real sleep gives work running off the main thread time to finish. The idle then runs
        // whatever that work posted to the main looper, before the frame list and cover are read.
        Thread.sleep(200);
        ShortVdTesting.idleFor(200);
        RecyclerView frames = activity.findViewById(R.id.recycler_frame_list);
        // A 6000 ms video at one thumbnail a second gives 6 items, positions 0 to 5.
        assertEquals(6, frames.getAdapter().getItemCount());
        assertEquals(64, coverShade(activity));

        // the stand-in's frames are one shade of grey a second: 64, 88, 112, ...
        frames.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick();
        assertEquals(112, coverShade(activity));

        activity.findViewById(R.id.tv_save).performClick();
        // Saving writes the cover before the screen finishes, so this polls for at most 50 rounds
        // of 20 ms sleep plus 50 ms idling. If the screen has not finished by then, the result
        // assertions below fail.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShortVdTesting.idleFor(50);
        }
        assertEquals(2, shadowOf(activity).getResultCode());
        String cover = shadowOf(activity).getResultIntent().getStringExtra("gif_path");
        assertEquals(ShortVdPaths.GIF_PATH, cover);
        assertTrue(new File(cover).length() > 0);
    }
}
