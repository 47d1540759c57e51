/*
 * Drives the settings screen's log-out row under Robolectric. The settings activity is started
 * from a plain caller activity, then the row and the dialog's confirming button are clicked. The
 * test then checks the session-destroy request, the splash launch and the cleared login id.
 */
package com.calvolio.andr.popon.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.accsplash.AccSplashsActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LogOutTest extends PoponTestBase {

    /** Log out, confirmed in its dialog: the server is told, the stored user is cleared, the splash opens. */
    @Test
    public void logOutClearsTheUserAndOpensTheSplash() throws Exception {
        // PoSettingActivity.start only records the launch on the caller's shadow, so that recorded
        // intent is replayed into buildActivity to give the settings screen the same extras a real
        // start would.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoSettingActivity.start(caller);
        Activity settings = Robolectric.buildActivity(PoSettingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        click(settings.findViewById(R.id.rl_log_out));
        // The latest dialog is the one the log-out click just showed, so the row must be clicked
        // first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the button labelled "confirm" (the labels of the two are swapped)
        click(dialog.findViewById(R.id.tv_cancle));

        assertEquals("u1", awaitRequests("/calvolio_uaas_api/v1/sessions/destroy", 1).get(0).form().get("userId"));
        // Idling the main looper for two seconds of virtual time lets delayed work after the
        // request run before the splash launch is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(AccSplashsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(WDApplication.getInstance().getLoginUserId()));
    }
}
