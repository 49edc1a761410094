package com.ixtenix.inventory.navidad.core.display.stopwatch;

import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A stopwatch with an alarm: it measures the time it has been running since its last reset and
 * calls back once the interval given to start() has passed. Starting again replaces the pending
 * alarm.
 */
public class StopWatchTimer {

    private final StopWatchTimerCallback callback;
    private final ScheduledExecutorService scheduler;
    private ScheduledFuture<?> pending;
    private long elapsedBeforeStartMillis = 0;
    /**
     * -1 means not running. Any other value is the elapsedRealtime of the last start or
     * setElapsedTime.
     */
    private long startedAtMillis = -1;

    public StopWatchTimer(StopWatchTimerCallback callback, String timerName) {
        this.callback = callback;
        this.scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, timerName);
            // A daemon thread, so a pending alarm never keeps the process alive.
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Arms the alarm for the interval; with resetElapsedTime the measured time starts again at 0,
     * else it goes on from what was measured so far.
     */
    public synchronized void start(long timeIntervalMillis, boolean resetElapsedTime) {
        cancelPending();
        long now = SystemClock.elapsedRealtime();
        if (resetElapsedTime) {
            elapsedBeforeStartMillis = 0;
        } else if (startedAtMillis >= 0) {
            // Folds the span run so far into the measured time before restarting. E.g. 3000 ms
            // measured plus 2000 ms running gives 5000 ms.
            elapsedBeforeStartMillis += now - startedAtMillis;
        }
        startedAtMillis = now;
        // A negative interval fires at once. The callback runs on the timer thread, hence true.
        pending = scheduler.schedule(() -> callback.timeLimitReached(true),
                Math.max(0, timeIntervalMillis), TimeUnit.MILLISECONDS);
    }

    /**
     * Cancels the alarm and stops measuring; the time measured so far is kept.
     */
    public synchronized void stop() {
        cancelPending();
        if (startedAtMillis >= 0) {
            elapsedBeforeStartMillis += SystemClock.elapsedRealtime() - startedAtMillis;
            startedAtMillis = -1;
        }
    }

    public synchronized long getElapsedTime() {
        long running = startedAtMillis >= 0 ? SystemClock.elapsedRealtime() - startedAtMillis : 0;
        return elapsedBeforeStartMillis + running;
    }

    /**
     * Sets the measured time, e.g. to bring a shown banner close to its refresh.
     */
    public synchronized void setElapsedTime(long elapsedTimeMillis) {
        elapsedBeforeStartMillis = elapsedTimeMillis;
        if (startedAtMillis >= 0) {
            // Restarts the running span, so time already running is not added on top of the new
            // value.
            startedAtMillis = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Time left of the interval after what has been measured; never below 0.
     */
    public long calculateRemainingTimeMillis(long timeIntervalMillis) {
        // E.g. an interval of 30000 ms after 12000 ms measured leaves 18000 ms.
        return Math.max(0, timeIntervalMillis - getElapsedTime());
    }

    private void cancelPending() {
        if (pending != null) {
            // false lets an alarm that is already running finish its callback.
            pending.cancel(false);
            pending = null;
        }
    }
}
