// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (not served by Maven
// Central): the horizontal axis with its position and label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis extends ComponentBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition position = XAxisPosition.TOP;
    private IndexAxisValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setValueFormatter(IndexAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Grid lines on or off. */
    public void setDrawGridLines(boolean enabled) {
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
    }
}
