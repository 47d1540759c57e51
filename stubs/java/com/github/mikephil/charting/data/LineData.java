// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData (not served by Maven
// Central): the data sets a LineChart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();
    float valueTextSize = 9f;
    int valueTextColor = 0xFF000000;

    public LineData() {
    }

    public void addDataSet(LineDataSet set) {
        dataSets.add(set);
    }

    /** Text size of the value labels. */
    public void setValueTextSize(float size) {
        // Only stored, where MPAndroidChart passes it on to every data set already added.
        valueTextSize = size;
    }

    /** Text colour of the value labels. */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            count += set.getValues().size();
        }
        return count;
    }
}
