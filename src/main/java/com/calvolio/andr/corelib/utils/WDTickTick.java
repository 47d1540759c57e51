/*
 * A restartable countdown driven by one Runnable that re-posts itself to the main-thread Handler.
 * The running flag guards the callback, so cancel stops the chain even if a post is already
 * queued.
 */
package com.calvolio.andr.corelib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 秒倒计时: on the main thread, onTick(remaining seconds) once a second from the total down to 1,
 * then onFinish().
 */
public abstract class WDTickTick {

    private static final long INTERVAL = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int totalSecond;
    private int leftSecond;
    private boolean running;

    /**
     * With a total of 3 the calls are onTick(3) at once, onTick(2) after 1s, onTick(1) after 2s
     * and onFinish after 3s. A total of 0 or less goes straight to onFinish on the first run.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (leftSecond <= 0) {
                running = false;
                onFinish();
                return;
            }
            onTick(leftSecond);
            leftSecond--;
            // onTick may have called cancel, and in that case the chain stops here.
            if (running) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public WDTickTick(int totalSecond) {
        this.totalSecond = totalSecond;
    }

    public abstract void onTick(int second);

    public abstract void onFinish();

    public void start() {
        // Clearing any pending tick first keeps a restart from running two chains at once.
        cancel();
        leftSecond = totalSecond;
        running = true;
        handler.post(tick);
    }

    /**
     * Sets a new total and starts counting down from it.
     */
    public void startByTotalSecond(int totalSecond) {
        this.totalSecond = totalSecond;
        start();
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
