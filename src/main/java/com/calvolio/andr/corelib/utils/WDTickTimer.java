/*
 * A pausable one-second timer whose mode is fixed by the total given to the constructor. Above 0
 * it counts leftSecond down; otherwise it counts elapsedSecond up. A single Runnable on the
 * main-thread Handler re-posts itself while running is true. start, pause, resume and cancel only
 * flip that flag and add or remove the pending post, and leftSecond survives pause and cancel.
 */
package com.calvolio.andr.corelib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 可暂停的秒计时 (main thread, once a second):
 * with a total above 0, start() counts the left seconds down (the total, or what resetLeftSecond
 * set) and calls onTick(left), then onFinish() at 0; startTotal() counts down from the total.
 * With a total of 0, start() counts elapsed seconds up (onTick(1), onTick(2), ...) until cancel().
 */
public abstract class WDTickTimer {

    private static final long INTERVAL = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int totalSecond;
    private int leftSecond;
    private int elapsedSecond;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // With a total of 0 or less, onTick receives 1, 2, 3 and so on, once a second.
            if (totalSecond <= 0) {
                elapsedSecond++;
                onTick(elapsedSecond);
            } else {
                // The decrement comes before the call. With 3 seconds left the calls are onTick(2)
                // at 1s, onTick(1) at 2s, then onTick(0) and onFinish at 3s; the starting value
                // itself is never passed to onTick.
                leftSecond--;
                if (leftSecond <= 0) {
                    leftSecond = 0;
                    running = false;
                    onTick(0);
                    onFinish();
                    return;
                }
                onTick(leftSecond);
            }
            if (running) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public WDTickTimer(int totalSecond) {
        this.totalSecond = totalSecond;
        this.leftSecond = totalSecond;
    }

    public abstract void onTick(int second);

    public abstract void onFinish();

    public void resetLeftSecond(int leftSecond) {
        this.leftSecond = leftSecond;
    }

    public void start() {
        handler.removeCallbacks(tick);
        // The first tick comes one interval after start, not at once. elapsedSecond restarts at 0
        // but leftSecond is kept, so start carries on a countdown from where it stopped.
        elapsedSecond = 0;
        running = true;
        handler.postDelayed(tick, INTERVAL);
    }

    public void startTotal() {
        leftSecond = totalSecond;
        start();
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        // Only a stopped timer is resumed. The counts continue from their current values, and the
        // first tick comes a full interval later.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, INTERVAL);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
