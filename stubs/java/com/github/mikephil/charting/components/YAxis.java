// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (not served by Maven
// Central): a vertical axis. The one-letter setters are the names the app's code calls (the
// library's shrunk names); the stand-in keeps the minimum it needs to scale the line.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class YAxis extends ComponentBase {
    float axisMinimum = Float.NaN;

    /** Axis minimum. */
    public void b(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Grid lines on or off. */
    public void b(boolean enabled) {
    }

    /** Dashed grid lines. */
    public void a(DashPathEffect effect) {
    }

    /** Zero line on or off. */
    public void c(boolean enabled) {
    }

    /** Axis line on or off. */
    public void a(boolean enabled) {
    }
}
