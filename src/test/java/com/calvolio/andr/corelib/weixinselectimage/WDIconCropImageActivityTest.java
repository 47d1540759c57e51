/*
 * Checks that WDIconCropImageActivity opens for a readable photo and that pressing save right away
 * returns a written file. The source is a 400x300 PNG that is not square, written to a temporary
 * folder. No crop gesture is made, so only the existence and non-zero length of the output are
 * asserted, not its size.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calvolio.andr.corelib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDIconCropImageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savingTheCropReturnsTheIconFile() throws Exception {
        File photo = tmp.newFile("photo.png");
        // A non-square source makes the screen handle an image whose sides differ.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // as WDBaseActivity opens it for the first picked image
        Intent intent = new Intent().putExtra("extra_image_path", photo.getPath());
        WDIconCropImageActivity activity = Robolectric.buildActivity(WDIconCropImageActivity.class, intent).setup().get();
        // the photo could be read: the screen stays open for cropping
        assertFalse(activity.isFinishing());
        // Saving with no crop gesture uses whatever crop the screen starts with.
        activity.findViewById(R.id.tv_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The output path comes back under the same "extra_image_path" key that carried the input
        // path.
        File icon = new File(shadowOf(activity).getResultIntent().getStringExtra("extra_image_path"));
        // Only checks that a non-empty file exists at that path; its pixels and dimensions are not
        // checked.
        assertTrue(icon.isFile() && icon.length() > 0);
        assertTrue(activity.isFinishing());
    }
}
