/*
 * Checks that dragging the crop frame's bottom-right corner to the frame's centre saves a smaller
 * image. A 400x400 red PNG is written to a temporary file, and its path is passed to
 * WDCropImageActivity. The test then drives the first child of the crop frame with raw touch
 * events and presses save. It reads only the size of the file named in the result intent.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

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
public class WDCropImageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void draggingACornerCropsThatPart() throws Exception {
        File photo = tmp.newFile("photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        // Quality 100 is ignored for PNG, which is lossless, so the file keeps exactly 400x400
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent().putExtra("extra_image_path", photo.getPath());
        WDCropImageActivity activity = Robolectric.buildActivity(WDCropImageActivity.class, intent).setup().get();
        FrameLayout frame = activity.findViewById(R.id.fl_crop);
        WDCropImageActivity.CropView cropView = (WDCropImageActivity.CropView) frame.getChildAt(0);
        // Giving the view the bitmap's 400x400 size places the crop frame over the image before
        // its rect is read.
        cropView.layout(0, 0, 400, 400);
        // Copies the rect so the touch points below stay fixed even if the view's rect changes
        // during the drag.
        RectF r = new RectF(cropView.getCropRect());
        // drag the bottom right corner half way back to the top left one
        long t = SystemClock.uptimeMillis();
        // All three events share the same down and event time and have no meta state; only the
        // action and the point differ.
        cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.right, r.bottom, 0));
        // The centre of a 320-wide frame is 160 from its left edge, so moving the right edge there
        // leaves 160 on each side.
        cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY(), 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        activity.findViewById(R.id.tv_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("extra_image_path");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read into opts; no pixels are decoded.
        BitmapFactory.decodeFile(path, opts);
        // the frame starts at 320x320 of 400x400 and is halved
        assertEquals(160, opts.outWidth);
        assertEquals(160, opts.outHeight);
        // Save also finishes the screen after setting the result.
        assertTrue(activity.isFinishing());
    }
}
