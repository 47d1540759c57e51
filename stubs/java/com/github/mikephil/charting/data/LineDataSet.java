// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (not served by Maven
// Central): the entries of one line and how it is drawn; the stand-in keeps the colour and width it
// needs to draw the line and takes the rest as given.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The circle, highlight, fill and value setters have empty bodies here, so they change nothing,
 * unlike MPAndroidChart, where each of them alters how the line is drawn.
 */
public class LineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> entries;
    private final String label;
    private Mode mode = Mode.LINEAR;
    int color = 0xFF000000;
    float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getValues() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getColor() {
        return color;
    }

    public Mode getMode() {
        return mode;
    }

    /** Line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Line width. */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    /** Circle indicators on or off. */
    public void setDrawCircles(boolean enabled) {
    }

    public void setCircleRadius(float radius) {
    }

    /** Highlight indicators on or off. */
    public void setDrawHighlightIndicators(boolean enabled) {
    }

    /** Hole radius inside the circles. */
    public void setCircleHoleRadius(float radius) {
    }

    /** Filled area under the line on or off. */
    public void setDrawFilled(boolean enabled) {
    }

    /** Fill colour under the line. */
    public void setFillColor(int color) {
    }

    /** Value labels on or off. */
    public void setDrawValues(boolean enabled) {
    }

    /** Vertical highlight line on or off. */
    public void setDrawVerticalHighlightIndicator(boolean enabled) {
    }

    /** Horizontal highlight line on or off. */
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }
}
