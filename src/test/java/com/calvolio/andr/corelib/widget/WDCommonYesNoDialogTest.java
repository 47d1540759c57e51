/*
 * Checks the notice form of WDCommonYesNoDialog. The cancel button is hidden and the OK text is
 * custom. The dialog is made non-cancelable after building and before showing. Back does not close
 * it, and only OK both calls doConfirm and dismisses the dialog.
 */
package com.calvolio.andr.corelib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDCommonYesNoDialogTest {

    @Test
    public void noticeWithHiddenCancelConfirmsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        WDCommonYesNoDialog dialog = new WDCommonYesNoDialog.Builder(activity)
                .setTitle("Attention").setMessage("The call was rejected")
                .setCancelBtnVisibility(View.GONE).setOkStr("I know")
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        events.add("confirm");
                    }

                    @Override
                    public void doCancle() {
                        events.add("cancel");
                    }
                }).build();
        // Set after build() and before show(), so the assertion on back below shows that showing
        // the dialog does not reset it.
        dialog.setCancelable(false);
        dialog.show();

        assertEquals("Attention", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The cancel view is GONE, not just invisible, so it takes no space.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancle).getVisibility());
        // The caller's setCancelable(false) still holds once the dialog is shown.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // OK calls doConfirm and dismisses; doCancle is never called, so events holds only
        // "confirm".
        dialog.findViewById(R.id.tv_ok).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", events.toString());
    }
}
