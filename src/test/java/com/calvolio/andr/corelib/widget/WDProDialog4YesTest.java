/*
 * Checks the one-button dialog WDProDialog4Yes. With setCancelTouchOut(false), back does not close
 * it and only OK does, calling doConfirm. By default back closes it without calling any listener.
 * The IOkClickListener form of setListener hears OK. One builder can build several dialogs.
 */
package com.calvolio.andr.corelib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvolio.andr.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDProDialog4YesTest {

    @Test
    public void withoutCancelTouchOutOnlyTheButtonClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        WDProDialog4Yes dialog = new WDProDialog4Yes.Builder(activity)
                .setMessage("The session has ended").setCancelTouchOut(false).setOkStr("OK")
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        events.add("confirm");
                    }
                }).build();
        dialog.show();

        // Back is ignored, so the dialog is still showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // OK both calls doConfirm and dismisses the dialog.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", events.toString());
    }

    @Test
    public void byDefaultBackClosesItAndOkClickListenerHearsTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // setListener also takes the IOkClickListener form, which has a single okClick method.
        WDProDialog4Yes.Builder builder = new WDProDialog4Yes.Builder(activity).setMessage("Saved")
                .setListener(new WDProDialog4Yes.IOkClickListener() {
                    @Override
                    public void okClick() {
                        events.add("ok");
                    }
                });
        // The same builder is used twice, and each build() returns a separate dialog.
        WDProDialog4Yes dismissed = builder.build();
        dismissed.show();
        // With default settings back dismisses the dialog, and okClick is not called.
        dismissed.onBackPressed();
        assertFalse(dismissed.isShowing());

        WDProDialog4Yes confirmed = builder.build();
        confirmed.show();
        confirmed.findViewById(R.id.tv_ok).performClick();
        assertFalse(confirmed.isShowing());
        // Only the OK press of the second dialog was recorded, so the back press called no
        // listener.
        assertEquals("[ok]", events.toString());
    }
}
