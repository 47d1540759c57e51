// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (not served by Maven
// Central): a plain line chart view. It draws each data set as a polyline scaled to the view (or
// the no-data text), and a tap selects the entry nearest in x and tells the listener. The app
// calls notifyDataSetChanged() after setData: the stand-in recomputes the value range there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = 0xFF888888;
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener listener;
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Ignored here, like the other empty switches below; in MPAndroidChart these turn dragging,
     * zooming, the grid background, markers and highlighting on drag on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawMarkers(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    /** Recomputes the value range after the data changed. */
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        if (data == null) {
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            yMin = axisLeft.getAxisMinimum();
        }
    }

    /** Selects the entry of the first data set nearest to x and tells the listener. */
    public void highlightValue(float x) {
        if (data == null || data.getDataSets().isEmpty() || listener == null) {
            return;
        }
        Entry best = null;
        for (Entry e : data.getDataSets().get(0).getValues()) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        if (best == null) {
            listener.onNothingSelected();
        } else {
            listener.onValueSelected(best, new Highlight(best.getX(), best.getY(), 0));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        // Maps the tap across the whole view width and searches only the first data set, where
        // MPAndroidChart allows for the axis offsets and looks through every set.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            highlightValue(xMin + (xMax - xMin) * event.getX() / getWidth());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xRange = xMax > xMin ? xMax - xMin : 1f;
        float yRange = yMax > yMin ? yMax - yMin : 1f;
        // Only the lines are drawn, with no axes, legend, description, value labels or entry
        // circles, which MPAndroidChart draws by default.
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(3f);
            List<Entry> values = set.getValues();
            for (int i = 1; i < values.size(); i++) {
                Entry a = values.get(i - 1);
                Entry b = values.get(i);
                canvas.drawLine((a.getX() - xMin) / xRange * getWidth(), getHeight() - (a.getY() - yMin) / yRange * getHeight(),
                        (b.getX() - xMin) / xRange * getWidth(), getHeight() - (b.getY() - yMin) / yRange * getHeight(), paint);
            }
        }
    }
}
