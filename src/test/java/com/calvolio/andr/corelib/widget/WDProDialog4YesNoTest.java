/*
 * Checks that both buttons of WDProDialog4YesNo close the dialog and call their own callback. The
 * message, OK and cancel texts come from the builder. Each part of the test uses a freshly built
 * and shown dialog, and both dialogs record into one shared list.
 */
package com.calvolio.andr.corelib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDProDialog4YesNoTest {

    /**
     * Builds and shows a new dialog each time; all of them add to the events list the caller
     * passes in.
     */
    private WDProDialog4YesNo show(Activity activity, final List<String> events) {
        WDProDialog4YesNo dialog = new WDProDialog4YesNo.Builder(activity)
                .setMessage("Delete this comment?").setOkStr("Delete").setCancelStr("Keep")
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        events.add("confirm");
                    }

                    @Override
                    public void doCancle() {
                        events.add("cancel");
                    }
                }).build();
        dialog.show();
        return dialog;
    }

    @Test
    public void eachButtonClosesTheDialogAndReportsItsChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();

        // The first dialog is used only for OK.
        WDProDialog4YesNo first = show(activity, events);
        assertEquals("Delete this comment?", ((TextView) first.findViewById(R.id.tv_message)).getText().toString());
        TextView ok = first.findViewById(R.id.tv_ok);
        assertEquals("Delete", ok.getText().toString());
        // OK calls doConfirm and dismisses the dialog.
        ok.performClick();
        assertFalse(first.isShowing());

        // A second dialog is needed because the first one is already dismissed.
        WDProDialog4YesNo second = show(activity, events);
        TextView cancel = second.findViewById(R.id.tv_cancle);
        assertEquals("Keep", cancel.getText().toString());
        // Cancel calls doCancle and dismisses the dialog.
        cancel.performClick();
        assertFalse(second.isShowing());

        // Each dialog reported exactly one choice, in the order the buttons were pressed.
        assertEquals("[confirm, cancel]", events.toString());
    }
}
