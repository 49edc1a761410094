package com.ixtenix.inventory.navidad.core.display.stopwatch;

/**
 * Told when a StopWatchTimer's time interval has passed.
 */
public interface StopWatchTimerCallback {

    /**
     * @param runAsync true when called from the timer's own thread
     */
    void timeLimitReached(boolean runAsync);
}
