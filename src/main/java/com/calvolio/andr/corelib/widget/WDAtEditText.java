/*
 * An EditText that keeps a list of mentioned people alongside its text. The list only grows, and
 * getAtList filters it against the current text each time it is called.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment box that can mention people: addAtContent writes "@name " at the cursor and remembers
 * who was mentioned. getAtList returns the people whose "@name" is still in the text, in the
 * order they were added, so a mention the user deletes drops out.
 */
public class WDAtEditText extends AppCompatEditText {

    /**
     * Never cleared: people stay recorded after their mention is deleted and are only filtered out
     * in getAtList.
     */
    private final List<WDIdentify> mAtList = new ArrayList<>();

    public WDAtEditText(Context context) {
        super(context);
    }

    public WDAtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDAtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inserts "@name " in place of the current selection (or at the cursor) and records the person.
     * The same person is recorded once however often they are mentioned.
     */
    public void addAtContent(String id, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String atText = "@" + name + " ";
        Editable editable = getText();
        // The selection ends can be -1 when there is no cursor, and max clamps them to 0. The min
        // and max below put a backwards selection in order: start 8 and end 3 replace 3..8 and
        // leave the cursor at 3 plus the inserted length.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), atText);
        setSelection(Math.min(start, end) + atText.length());
        // Duplicates are checked by id only, after the text is inserted, so a repeat mention still
        // adds its text.
        for (WDIdentify identify : mAtList) {
            if (TextUtils.equals(identify.id, id)) {
                return;
            }
        }
        WDIdentify identify = new WDIdentify();
        identify.id = id;
        identify.name = name;
        mAtList.add(identify);
    }

    /**
     * The mentioned people whose "@name" still stands in the text.
     */
    public List<WDIdentify> getAtList() {
        String text = getText() == null ? "" : getText().toString();
        List<WDIdentify> result = new ArrayList<>();
        for (WDIdentify identify : mAtList) {
            // Looks for "@" plus the name anywhere in the text, without the trailing space.
            if (text.contains("@" + identify.name)) {
                result.add(identify);
            }
        }
        return result;
    }
}
