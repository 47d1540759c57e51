/*
 * Checks the post editor's guards before publishing. With no title it toasts a title request. With
 * a title but no picture it toasts a message and stays open. In neither case does a creup request
 * reach the server. No answers are registered, since nothing should be sent.
 */
package com.calvolio.andr.tribe.tribepost;

import static com.calvolio.andr.tribe.TribeTesting.latestToast;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribePostEditActivityTest {

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** A post needs a title and then a picture in it; publishing without either stays on the page and says what is missing. */
    @Test
    public void publishingWithoutTitleOrPictureSendsNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribePostEditActivity.start(from, "t1");
        TribePostEditActivity activity = openStarted(TribePostEditActivity.class);

        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("Please enter a title", latestToast());
        // Runs the main-looper work queued by the first refusal before the second tap.
        TribeTesting.idle();

        ((EditText) activity.findViewById(R.id.et_title)).setText("My first post");
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("Insert", latestToast());
        assertFalse(activity.isFinishing());
        // Zero creup requests proves both refusals happened before anything was sent.
        assertEquals(0, api.requests("calvolio_clan2c_api/v1/tribe/post/creup").size());
        TribeTesting.idle();
    }
}
