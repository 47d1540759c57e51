/*
 * Checks WDActionSheetDialog built through its fluent builder. Each item in a list is added as a
 * child of lLayout_content, in order, and the listener is told a one-based position. Clicking an
 * item closes the sheet. The test reads the sheet through ShadowDialog, because the builder chain
 * does not return the Dialog.
 */
package com.calvolio.andr.corelib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDActionSheetDialogTest {

    @Test
    public void itemsAreNumberedFromOneAndAPickClosesTheSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picks = new ArrayList<>();
        // builder() is called before the setters, which then chain on its result and end with
        // show().
        new WDActionSheetDialog(activity).builder()
                .setCancelable(true)
                .setTitle("This number is on 2 accounts", 14.0F, 1, Color.BLACK)
                .addSheetItem(Arrays.asList("+86 138****0000", "+1 555****0100"), WDActionSheetDialog.SheetItemColor.Blue,
                        new WDActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                picks.add(which);
                            }
                        }).show();

        // This is the Dialog that show() just opened, picked up from Robolectric's record of
        // dialogs.
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout items = sheet.findViewById(R.id.lLayout_content);
        // Child 1 is the second number, so lLayout_content holds only the items, with no title row
        // before them.
        assertEquals("+1 555****0100", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();

        assertFalse(sheet.isShowing());
        // The second item, at child index 1, is reported as 2, so positions start at one.
        assertEquals("[2]", picks.toString());
    }
}
