/*
 * Checks that WDImagePagerActivity opens at the given image index and that its indicator follows
 * the pager. The paths are passed as a String array under "image_urls", and the start index under
 * "image_index". The indicator reads "current/total", counting from one.
 */
package com.calvolio.andr.corelib.weixinselectimage.imagepager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WDImagePagerActivityTest {

    @Test
    public void pagesThroughChatImages() {
        // as the chat screens open it: all images of the chat and the tapped one's index
        Intent intent = new Intent()
                .putExtra("image_urls", new String[]{"/sdcard/chat/1.jpg", "/sdcard/chat/2.jpg", "/sdcard/chat/3.jpg"})
                .putExtra("image_index", 1);
        WDImagePagerActivity activity = Robolectric.buildActivity(WDImagePagerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        TextView indicator = activity.findViewById(R.id.indicator);
        assertEquals(1, pager.getCurrentItem());
        // Page index 1 is shown as "2/3" because the indicator counts from one.
        assertEquals("2/3", indicator.getText().toString());

        // Moving forward and then back to page 0 checks that the indicator updates on every page
        // change, not just the first one.
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/3", indicator.getText().toString());
    }
}
