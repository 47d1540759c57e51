/*
 * Custom view for recording progress. Break points are cumulative lengths in ms, one per finished
 * section. setCurrentState(START) records the clock, and the bar grows from the last break point
 * until PAUSE. onDraw scales all times to the view's width by totalTimeMs and keeps redrawing
 * every frame while recording.
 */
package com.calvolio.andr.shortvd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.calvolio.andr.shortvd.R;

import java.util.LinkedList;

/**
 * Recording progress in sections: the length recorded so far as a bar over the whole allowed length, a mark
 * at the end of each section and a mark at the shortest length that can be kept. While recording (START)
 * the bar grows with the clock from the last section's end.
 */
public class SectionProgressBar extends View {

    public enum State {
        START, PAUSE
    }

    private final Paint progressPaint = new Paint();
    private final Paint breakPaint = new Paint();
    private final Paint firstPointPaint = new Paint();
    private final LinkedList<Long> breakPoints = new LinkedList<>();
    private long totalTimeMs;
    private long firstPointTimeMs;
    private State state = State.PAUSE;
    /**
     * The uptime at the last setCurrentState call, used as the origin of the live growth.
     */
    private long stateStartedAt;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(getResources().getColor(R.color.clr_main));
        breakPaint.setColor(getResources().getColor(R.color.white));
        firstPointPaint.setColor(getResources().getColor(R.color.clr_bcbcbc));
    }

    public void setTotalTime(Context context, long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
        invalidate();
    }

    public void setFirstPointTime(long ms) {
        firstPointTimeMs = ms;
        invalidate();
    }

    /** Marks the end of a section at the given total length. */
    public void addBreakPointTime(long ms) {
        // Times are expected in increasing order, because the bar's base length is the last one
        // added.
        breakPoints.add(ms);
        invalidate();
    }

    public void removeLastBreakPoint() {
        if (!breakPoints.isEmpty()) breakPoints.removeLast();
        invalidate();
    }

    public boolean isRecorded() {
        return !breakPoints.isEmpty();
    }

    public void reset() {
        // The total and first-point times are kept; only the sections and the state are cleared.
        breakPoints.clear();
        state = State.PAUSE;
        invalidate();
    }

    public void setCurrentState(State state) {
        this.state = state;
        stateStartedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    /** The length the bar shows now. */
    public long getProgressTime() {
        // Example: with break points 3000 and 5000, START set 1200 ms ago and a total of 15000,
        // the bar shows 6200. In PAUSE it drops back to 5000 unless a break point was added. The
        // result is capped at the total when a total is set.
        long done = breakPoints.isEmpty() ? 0 : breakPoints.getLast();
        if (state == State.START) done += SystemClock.uptimeMillis() - stateStartedAt;
        return totalTimeMs > 0 ? Math.min(done, totalTimeMs) : done;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalTimeMs <= 0) return;
        // Example: a width of 300 px over 15000 ms gives 0.02 px per ms, so 6200 ms is 124 px.
        // With no total set, nothing is drawn.
        float perMs = getWidth() / (float) totalTimeMs;
        int h = getHeight();
        canvas.drawRect(0, 0, getProgressTime() * perMs, h, progressPaint);
        // At least 2 px and otherwise 2 dp, so the marks stay visible on low-density screens.
        float markWidth = Math.max(2f, getResources().getDisplayMetrics().density * 2);
        if (firstPointTimeMs > 0) {
            float x = firstPointTimeMs * perMs;
            canvas.drawRect(x, 0, x + markWidth, h, firstPointPaint);
        }
        for (long p : breakPoints) {
            float x = p * perMs;
            // Each break mark ends at its time, drawing to the left, while the first-point mark
            // starts at its time, drawing to the right.
            canvas.drawRect(x - markWidth, 0, x, h, breakPaint);
        }
        // Redrawing schedules the next frame only while recording, so the animation stops by
        // itself once the state is PAUSE.
        if (state == State.START) postInvalidateOnAnimation();
    }
}
