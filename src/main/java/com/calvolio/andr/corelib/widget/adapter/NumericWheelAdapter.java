/*
 * Computes each wheel item's text on demand from its index; only the bounds and the format are
 * stored.
 */
package com.calvolio.andr.corelib.widget.adapter;

import android.content.Context;

/**
 * Wheel items for the whole numbers minValue..maxValue, item 0 being minValue. A format such as
 * "%02d" pads the text, so 1..12 reads 01..12.
 */
public class NumericWheelAdapter {

    private Context context;
    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        // Both ends count, so 1..12 gives 12 items. A maxValue below minValue gives 0 or less, and
        // then getItemText always returns null.
        return maxValue - minValue + 1;
    }

    /**
     * Text of item index, or null outside 0..getItemsCount()-1.
     */
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // Example: minValue 1, index 4 and format "%02d" give the value 5, shown as 05.
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }
}
