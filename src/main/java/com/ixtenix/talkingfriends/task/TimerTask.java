package com.ixtenix.talkingfriends.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs {@link #runTask()} on the main thread over and over, each run the set delay after the one
 * before, from {@link #start()} until {@link #stop()}. The delay may be changed while it runs,
 * also from inside runTask.
 */
public abstract class TimerTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile so a delay set from another thread is seen by the next tick.
     */
    private volatile long delayMs;
    private boolean running;
    private volatile boolean completed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Drops a tick that still runs after stop().
            if (!running) {
                return;
            }
            runTask();
            // runTask may have stopped the timer
            if (running) {
                // The delay is read after runTask, so one set inside it applies at once; with 100
                // ms delay and 30 ms work, starts are 130 ms apart.
                handler.postDelayed(this, delayMs);
            }
        }
    };

    protected abstract void runTask();

    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    /** The first run comes after one delay; starting a running timer does nothing. */
    public void start() {
        // Without this, a second tick chain would be posted and the rate doubled.
        if (running) {
            return;
        }
        running = true;
        completed = false;
        // The first run waits one delay; a delay of 0 runs it on the next pass of the main loop.
        handler.postDelayed(tick, delayMs);
    }

    /** True once the timer was stopped, until it is started again. */
    public boolean isCompleted() {
        return completed;
    }

    public void stop() {
        running = false;
        completed = true;
        handler.removeCallbacks(tick);
    }
}
