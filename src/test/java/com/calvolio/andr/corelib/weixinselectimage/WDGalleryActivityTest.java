/*
 * Checks the "preview_publish" mode of WDGalleryActivity. The same three paths are passed as both
 * the full list and the selected list, and the gallery opens on index 1. Unchecking a page removes
 * that path from the selection. The counter, the check box and the Done label follow the current
 * page and the selection count. Done returns the paths that are still selected, in their original
 * order.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WDGalleryActivityTest {

    @Test
    public void previewDropsTheUncheckedImage() {
        // A mutable ArrayList is needed because putStringArrayListExtra takes an ArrayList.
        ArrayList<String> images = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        // as the feedback screen opens it from its second picture
        Intent intent = new Intent()
                .putExtra("extra_type", "preview_publish")
                .putExtra("extra_index", 1)
                .putStringArrayListExtra("extra_image_urls", images)
                .putStringArrayListExtra("extra_image_selected_urls", images);
        WDGalleryActivity activity = Robolectric.buildActivity(WDGalleryActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView counter = activity.findViewById(R.id.tv_choose);
        CheckBox check = activity.findViewById(R.id.cb_select);
        // The index extra is zero-based, while the counter is one-based, so index 1 shows "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());
        assertTrue(check.isChecked());

        // Clicking the box unchecks b.jpg, the page being shown.
        check.performClick();
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
        // c.jpg was never unchecked, so the box is checked again on page 2.
        assertTrue(check.isChecked());
        TextView done = activity.findViewById(R.id.tv_confirm);
        // Two of the three images are still selected after b.jpg was dropped.
        assertEquals("Done (2/3)", done.getText().toString());
        done.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result comes back under WDBaseActivity.EXTRA_CHOOSE_PHONE, and the dropped b.jpg
        // leaves a gap but no change of order.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"), shadowOf(activity).getResultIntent()
                .getStringArrayListExtra(WDBaseActivity.EXTRA_CHOOSE_PHONE));
    }
}
