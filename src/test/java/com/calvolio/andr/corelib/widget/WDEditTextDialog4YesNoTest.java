/*
 * Checks WDEditTextDialog4YesNo, a dialog with one input field. The builder sets the OK text, the
 * hint and an input length of 5. OK passes the field's text to doConfirmWithContent and leaves the
 * dialog open. Cancel calls doCancle and closes it.
 */
package com.calvolio.andr.corelib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDEditTextDialog4YesNoTest {

    @Test
    public void typedTextReachesConfirmAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        WDEditTextDialog4YesNo dialog = new WDEditTextDialog4YesNo.Builder(activity)
                .setOkStr("Send").setHinStr("Your name").setInnputLength(5)
                .setListener(new WDEditTextDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        events.add("cancel");
                    }

                    @Override
                    public void doConfirmWithContent(String inputStr) {
                        events.add("ok:" + inputStr);
                    }
                }).build();
        dialog.show();

        EditText input = dialog.findViewById(R.id.edittext_dialog);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        assertEquals("Send", ok.getText().toString());
        assertEquals("Your name", input.getHint().toString());
        // "Lisa Marie" is 10 characters; with the cap of 5 the field keeps "Lisa ", including the
        // trailing space.
        input.setText("Lisa Marie");
        ok.performClick();
        // Confirming reports the text but leaves the dialog showing.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        // The confirm entry shows the text cut to 5 characters, and cancel comes after it.
        assertEquals("[ok:Lisa , cancel]", events.toString());
    }
}
