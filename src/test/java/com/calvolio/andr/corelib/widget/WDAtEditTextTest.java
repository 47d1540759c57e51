/*
 * Checks that WDAtEditText inserts "@name " at the cursor and keeps a list of mentioned ids. The
 * list is read back through getAtList, and a mention whose text has been removed from the field is
 * dropped from it.
 */
package com.calvolio.andr.corelib.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDAtEditTextTest {

    /**
     * Collects the id of each mention in the order getAtList returns them.
     */
    private String ids(WDAtEditText edit) {
        List<String> ids = new ArrayList<>();
        for (WDIdentify identify : edit.getAtList()) {
            ids.add(identify.id);
        }
        return ids.toString();
    }

    @Test
    public void mentionsGoInAtTheCursorAndDropOutWhenTheirTextIsDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WDAtEditText edit = new WDAtEditText(activity, null);
        edit.setText("Nice post ");
        // The mention is inserted at the cursor, so the cursor is put at the end first.
        edit.setSelection(edit.length());

        // This inserts "@Anna " with a trailing space, which is why the later text "and " needs no
        // space before it.
        edit.addAtContent("u1", "Anna");
        edit.getText().append("and ");
        edit.setSelection(edit.length());
        edit.addAtContent("u2", "Ben");
        assertEquals("Nice post @Anna and @Ben ", edit.getText().toString());
        assertEquals("[u1, u2]", ids(edit));

        // Replacing the whole text without "@Anna " drops u1, while u2 remains because "@Ben " is
        // still present.
        edit.setText(edit.getText().toString().replace("@Anna ", ""));
        assertEquals("[u2]", ids(edit));
    }
}
