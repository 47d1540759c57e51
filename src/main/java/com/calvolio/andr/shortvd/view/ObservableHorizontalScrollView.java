/*
 * HorizontalScrollView that detects when a scroll has stopped by sampling the scroll position.
 * Lifting the finger, or any scroll change while no finger is down (a fling), reposts a check 100
 * ms later. The check reports to the listener only when the position has not changed since its
 * previous sample, so the report comes at the earliest two samples after the last movement. isNew
 * tells the listener whether this stop differs from the last reported one.
 */
package com.calvolio.andr.shortvd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells its listener when a scroll has come to rest (finger lifted and no
 * more movement).
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollFinishedListener {
        /**
         * @param isFinised the scroll has stopped
         * @param isNew     the position differs from where the last scroll stopped
         */
        void onScrollChanged(ObservableHorizontalScrollView scrollView, int l, int t, boolean isFinised, boolean isNew);
    }

    private static final int CHECK_DELAY_MS = 100;
    private OnScrollFinishedListener listener;
    private boolean touching;
    /**
     * Starts at -1, so the first stop that is reported always counts as new.
     */
    private int lastStopX = -1;
    private final Runnable stopCheck = new Runnable() {
        private int lastX = -1;

        @Override
        public void run() {
            int x = getScrollX();
            // lastX is -1 after a report, so the first sample after one never matches and only
            // stores the position. A later sample that is unchanged reports the stop with
            // isFinised true. Any movement or a finger still down schedules another check.
            if (!touching && x == lastX) {
                lastX = -1;
                boolean isNew = x != lastStopX;
                lastStopX = x;
                if (listener != null) listener.onScrollChanged(ObservableHorizontalScrollView.this, x, getScrollY(), true, isNew);
            } else {
                lastX = x;
                postDelayed(this, CHECK_DELAY_MS);
            }
        }
    };

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollFinisedListener(OnScrollFinishedListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only DOWN and MOVE count as touching. UP, CANCEL and any other action start the stop
        // check.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (!touching) {
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, CHECK_DELAY_MS);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!touching) {
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, CHECK_DELAY_MS);
        }
    }
}
