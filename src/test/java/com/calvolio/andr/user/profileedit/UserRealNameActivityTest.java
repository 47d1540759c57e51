/*
 * Opens the real-name screen through its ARouter path and taps next after each field is filled in
 * turn. Each tap must give the same toast and send no request, because the card photos are never
 * supplied.
 */
package com.calvolio.andr.user.profileedit;

import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserRealNameActivityTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /** Name, number and the card photos are all needed before anything is uploaded or sent. */
    @Test
    public void realNameRouteAsksForEveryFieldBeforeSending() {
        // The router starts the activity from the application context, so the intent is read from
        // the application's shadow.
        ARouter.getInstance().build("/user/realname").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserRealNameActivity activity = Robolectric.buildActivity(UserRealNameActivity.class, intent).setup().get();

        tap(activity.findViewById(R.id.tv_next));
        assertEquals("Please fill in the information", UserTestSupport.toast());
        ((EditText) activity.findViewById(R.id.edt_name)).setText("Li Lei");
        tap(activity.findViewById(R.id.tv_next));
        assertEquals("Please fill in the information", UserTestSupport.toast());
        ((EditText) activity.findViewById(R.id.edt_code)).setText("E1234567");
        // Clearing the toasts recorded so far means the check that follows can only match a toast
        // shown by the last tap.
        org.robolectric.shadows.ShadowToast.reset();
        tap(activity.findViewById(R.id.tv_next));
        assertEquals("Please fill in the information", UserTestSupport.toast());
        // requests() with no path covers every request, so neither an upload nor a submission went
        // out.
        assertTrue(api.requests().isEmpty());
    }
}
