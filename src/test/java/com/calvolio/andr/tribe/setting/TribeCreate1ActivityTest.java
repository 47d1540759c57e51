/*
 * Follows a new tutor from the welcome screen into step one of tribe creation. There, a name and
 * an intro alone do not enable next. The cover area opens the album limited to one picture. Server
 * calls are not involved.
 */
package com.calvolio.andr.tribe.setting;

import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.member.TribeTutorWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeCreate1ActivityTest {

    /** A new tutor is welcomed into creating a tribe; step one needs a cover besides name and intro: with only the words, next stays off; the cover opens the album for one picture. */
    @Test
    public void nextWaitsForACoverPickedFromTheAlbum() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeTutorWelcomeActivity.start(from);
        TribeTutorWelcomeActivity welcome = openStarted(TribeTutorWelcomeActivity.class);
        welcome.findViewById(R.id.tv_create).performClick();
        // Choosing create closes the welcome screen as it opens step one.
        assertTrue(welcome.isFinishing());
        // Lets the queued start run before the started activity is looked up.
        com.calvolio.andr.tribe.TribeTesting.idle();
        TribeCreate1Activity activity = openStarted(TribeCreate1Activity.class);

        ((EditText) activity.findViewById(R.id.et_tribe_name)).setText("Polish for beginners");
        ((EditText) activity.findViewById(R.id.et_tribe_intro)).setText("We read short stories");
        // Name and intro are filled but no cover is picked, so next stays disabled.
        assertFalse(activity.findViewById(R.id.tv_next).isEnabled());

        activity.findViewById(R.id.fra_cover).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(WDAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The default of 0 makes the assertion fail if the limit extra is missing.
        assertEquals(1, album.getIntExtra("extra_max_image_num", 0));
        com.calvolio.andr.tribe.TribeTesting.idle();
    }
}
