package com.ixtenix.inventory.renderer.view.impl.video.stopwatch;

/**
 * Told when a stopwatch reaches its limit; isTimeLimitReached is false when the limit was zero or
 * less and nothing was timed.
 */
public interface StopWatchTimerCallback {

    /**
     * Gets the timer itself, so one callback can serve several timers.
     */
    void timeLimitReached(StopWatchTimer stopWatchTimer, boolean isTimeLimitReached, Runnable runnable);
}
