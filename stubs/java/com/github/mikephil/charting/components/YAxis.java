// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (not served by Maven
// Central): a vertical axis; the stand-in keeps the minimum it needs to scale the line.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class YAxis extends ComponentBase {
    /**
     * Stays NaN until set, where MPAndroidChart's axis returns its computed minimum.
     */
    float axisMinimum = Float.NaN;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Grid lines on or off. */
    public void setDrawGridLines(boolean enabled) {
    }

    /** Dashed grid lines. */
    public void setGridDashedLine(DashPathEffect effect) {
    }

    /** Zero line on or off. */
    public void setDrawZeroLine(boolean enabled) {
    }

    /** Axis line on or off. */
    public void setDrawAxisLine(boolean enabled) {
    }
}
