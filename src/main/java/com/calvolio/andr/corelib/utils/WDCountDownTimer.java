/*
 * Counts down on the main thread's Handler. start records an absolute end time and posts tick.
 * tick calls onTick with the time left and reposts itself until the time is up, then calls
 * onFinish once. State changes and callbacks run while holding the timer's monitor. The cancelled
 * flag is checked again after onTick, so a cancel from inside the callback ends the chain.
 */
package com.calvolio.andr.corelib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时 (like android.os.CountDownTimer; cancel() may be called from onTick)
 */
public abstract class WDCountDownTimer {

    private final long millisInFuture;
    private final long countdownInterval;
    /**
     * Absolute end time in elapsedRealtime, which keeps counting in deep sleep and does not jump
     * when the wall clock changes.
     */
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (WDCountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long start = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    if (cancelled) {
                        return;
                    }
                    // Subtracts the time onTick took so ticks stay on the interval grid: with a
                    // 1000 ms interval and 150 ms spent, the next delay is 850.
                    long delay = countdownInterval - (SystemClock.elapsedRealtime() - start);
                    // With less than one interval left, waits exactly until the end so the next
                    // run calls onFinish on time; 400 ms left waits 400.
                    if (millisLeft < countdownInterval) {
                        delay = millisLeft;
                    }
                    // If onTick took longer than an interval, whole missed ticks are skipped: 2300
                    // ms spent on a 1000 ms interval gives -1300, then -300, then 700.
                    while (delay < 0) {
                        delay += countdownInterval;
                    }
                    handler.postDelayed(this, delay);
                }
            }
        }
    };

    public WDCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final WDCountDownTimer start() {
        cancelled = false;
        // Removes a pending tick so a restart never runs two chains.
        handler.removeCallbacks(tick);
        // A zero or negative duration calls onFinish at once, on the calling thread, without any
        // onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // The first tick runs on the next loop pass, so the first onTick sees nearly the full
        // duration.
        handler.post(tick);
        return this;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
