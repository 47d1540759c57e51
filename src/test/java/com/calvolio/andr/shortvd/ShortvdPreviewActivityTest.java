/*
 * Takes a recorded clip through the preview screen: it opens the filter panel, picks the second
 * filter, and moves on. It then reads the intent for the publish screen to check that a filtered
 * copy was exported with the original duration and that the tribe id is passed along. Camera and
 * storage permissions are granted, and a 6000 ms test video is made before the activity is built.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.shortvd.record.ShortvdPreviewActivity;
import com.calvolio.andr.shortvd.record.ShortvdPublishActivity;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortvdPreviewActivityTest {

    @Test
    public void choosesAFilterAndGoesOnToPublishTheVideo() throws Exception {
        ShortVdTesting.grantCameraAndStorage();
        String video = ShortVdTesting.video("recorded.mp4", 6000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortvdPreviewActivity.class)
                .putExtra("MP4_PATH", video).putExtra("MP4_Duration", 6000L).putExtra("extra_tribe_id", "t1");
        ShortvdPreviewActivity activity = Robolectric.buildActivity(ShortvdPreviewActivity.class, intent).setup().get();
        // Gives the preview's setup time to run before the filter panel is touched.
        ShortVdTesting.idleFor(200);

        activity.findViewById(R.id.ll_filters).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_bottom_root).getVisibility());
        RecyclerView filters = activity.findViewById(R.id.rv_filter);
        // Filter rows bind only after a layout pass, so the holder at position 1 would still be
        // null without this wait.
        ShortVdTesting.idleFor(100);
        TextView second = filters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_text);
        assertEquals("Nostalgia", second.getText().toString());
        // Clicking the row, not just reading it, is what sets the filter name label checked next.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Nostalgia", ((TextView) activity.findViewById(R.id.tv_filter_name)).getText().toString());

        activity.findViewById(R.id.tv_next).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortvdPublishActivity.class.getName(), publish.getComponent().getClassName());
        // the chosen filter is exported first, so the exported clip is published, not the original
        String published = publish.getStringExtra("MP4_PATH");
        assertNotEquals(video, published);
        // The duration is read from the exported file itself, so a cut-short export fails here.
        assertEquals(6000, new PLMediaFile(published).getDurationMs());
        assertEquals("t1", publish.getStringExtra("extra_tribe_id"));
        // A default of true makes this fail when the extra is missing, so the preview must put
        // false explicitly.
        assertFalse(publish.getBooleanExtra("extra_is_local", true));
    }
}
