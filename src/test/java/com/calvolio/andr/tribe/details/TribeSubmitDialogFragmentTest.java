/*
 * Follows a tutor application made from the tribe detail screen. Tapping the add icon opens a
 * popup, and its apply entry starts TribeApplyServerActivity. An OK result from that screen brings
 * up a note dialog that counts down and closes itself. The test sets curUserIdentity on the app's
 * user info before the screen opens and resets it afterwards. After six seconds of looper time the
 * note is gone, and the popup shows the pending entry in place of apply.
 */
package com.calvolio.andr.tribe.details;

import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeSubmitDialogFragmentTest {

    private ApiServer api;
    private ActivityController<TribeDetailsV2Activity> detailScreen;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // Set before the screen is built, and reset to 0 in tearDown so the value does not stay
        // set for later tests.
        WDApplication.getInstance().getUserInfo().curUserIdentity = 0x02;
        // The creator is u2, and member and pending are both false, so the popup offers the apply
        // entry.
        api.setResponse("calvolio_clan2c_api/v1/tribe/detail", "{\"code\":200,\"result\":{\"tribe\":{\"id\":\"t7\","
                + "\"name\":\"Chinese Corner\",\"creator\":\"u2\",\"presentAct\":{\"tribeId\":\"t7\",\"member\":false,\"pending\":false}}}}");
        api.setResponse("calvolio_clan2c_api/v1/tribe_flow/tribe/page", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        if (detailScreen != null) detailScreen.destroy(); // its bus subscription would answer later tests' events
        WDApplication.getInstance().getUserInfo().curUserIdentity = 0;
        TribeTesting.stopApi(api);
    }

    /** Back from a sent tutor application, the tribe shows a counting note that closes itself; the add button then says it is pending. */
    @Test
    public void aSentApplicationShowsTheCountdownNoteAndMarksItPending() {
        ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", "t7").navigation();
        detailScreen = Robolectric.buildActivity(TribeDetailsV2Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TribeDetailsV2Activity activity = detailScreen.get();
        waitFor(() -> "Chinese Corner".equals(text(activity.getWindow().getDecorView(), R.id.tv_title)));

        activity.findViewById(R.id.img_add).performClick();
        // The popup shows only after queued main-thread work runs, so the looper is idled before
        // the popup is looked up.
        TribeTesting.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_apply).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(TribeApplyServerActivity.class.getName(), apply.getComponent().getClassName());
        // receiveResult hands RESULT_OK back as if the apply screen had returned, and that result
        // is what brings up the note.
        shadowOf(activity).receiveResult(apply, Activity.RESULT_OK, null);
        TribeTesting.idle();

        // The note is found under the fragment tag "_dialogFragment", which is the tag the screen
        // shows it with.
        DialogFragment note = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("_dialogFragment");
        assertEquals("Back to details (5s)", text(note.getDialog().getWindow().getDecorView(), R.id.tv_back));
        // Six seconds covers the five-second count shown above plus a margin, so by then the note
        // has removed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("_dialogFragment"));

        // The detail stub still says pending is false, so the pending entry seen here comes from
        // the screen's own state after the result, not from the server.
        activity.findViewById(R.id.img_add).performClick();
        View pending = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_apply_ing).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.tv_apply).getVisibility());
    }
}
