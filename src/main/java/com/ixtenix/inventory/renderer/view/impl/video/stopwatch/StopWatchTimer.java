/*
 * Tracks how long a countdown has run and reports to a callback once a time limit passes, using
 * one java.util.Timer thread per instance. start cancels any pending task, records the limit and
 * schedules a TimerTask for it; stop adds the running interval to elapsedTime; resume schedules
 * only what is left of the limit. Elapsed time builds up in slices: each update adds now minus
 * startTime and then resets startTime, so repeated reads while running never count the same
 * interval twice.
 */
package com.ixtenix.inventory.renderer.view.impl.video.stopwatch;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StopWatchTimer {

    private final Logger log = LoggerFactory.getLogger("O7InvRen");

    private String timerThreadName;
    private StopWatchTimerCallback stopWatchTimerCallback;
    private TimerTask timerTask;
    private Timer timer;
    private long elapsedTime;
    private long startTime;
    private boolean isRunning;
    private Runnable runnable;
    private long initialTimeLimit;

    /**
     * Shared by all instances so each Timer thread gets its own suffix, e.g. "name-0", then
     * "name-1".
     */
    private static final AtomicInteger nextSerialNumber = new AtomicInteger(0);

    public StopWatchTimer(StopWatchTimerCallback stopWatchTimerCallback, String timerThreadName) {
        this.stopWatchTimerCallback = stopWatchTimerCallback;
        this.timerThreadName = timerThreadName;
        // Creating a java.util.Timer starts its background thread right away.
        this.timer = new Timer(timerThreadName + "-" + serialNumber());
    }

    private static int serialNumber() {
        return nextSerialNumber.getAndIncrement();
    }

    public synchronized void start(long elapsedTime, boolean clear) {
        start(elapsedTime, clear, null);
    }

    public synchronized void start(long elapsedTime, boolean clear, Runnable runnable) {
        // Stopping first cancels any task from an earlier run, so it cannot fire, and banks the
        // running slice before an optional clear.
        stop();
        this.initialTimeLimit = elapsedTime;
        this.runnable = runnable;

        if (clear) {
            clear();
        }

        // A zero or negative limit schedules nothing: the callback runs at once on the caller's
        // thread with false, and the watch stays stopped.
        if (elapsedTime <= 0) {
            stopWatchTimerCallback.timeLimitReached(this, false, runnable);
            return;
        }

        if (!isRunning) {
            isRunning = true;
            this.startTime = System.currentTimeMillis();
            startTimer(elapsedTime, runnable);
        }
    }

    public synchronized void stop() {
        cancelTimer();
        if (isRunning) {
            updateElapsedTime();
            isRunning = false;
        }
    }

    public synchronized void resume() {
        if (!isRunning) {
            // Remaining time is the limit minus elapsed, floored at zero; e.g. limit 5000 and
            // elapsed 3200 schedule 1800 ms, and an overrun schedules 0 so the task fires
            // immediately.
            long resumeTime = Math.max(0, initialTimeLimit - getElapsedTime());
            isRunning = true;
            startTime = System.currentTimeMillis();
            startTimer(resumeTime, runnable);
        }
    }

    protected synchronized void clear() {
        elapsedTime = 0;
        startTime = System.currentTimeMillis();
        isRunning = false;
    }

    public synchronized long getElapsedTime() {
        updateElapsedTime();
        log.debug("Timer elapsed time {} milliseconds", elapsedTime);
        return this.elapsedTime;
    }

    /**
     * Leaves the watch stopped; a later resume counts down from this value.
     */
    public synchronized void setElapsedTime(long elapsedTime) {
        stop();
        this.elapsedTime = elapsedTime;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Example: startTime 1000, now 1400 adds 400 to elapsedTime and moves startTime to 1400;
     * nothing changes while stopped.
     */
    private synchronized void updateElapsedTime() {
        if (isRunning) {
            elapsedTime += System.currentTimeMillis() - startTime;
            startTime = System.currentTimeMillis();
        }
    }

    protected synchronized void startTimer(long scheduledTime, Runnable runnable) {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; the last slice is banked before the watch is marked
                // stopped, and true tells the callback the limit came from the timer.
                updateElapsedTime();
                isRunning = false;
                stopWatchTimerCallback.timeLimitReached(StopWatchTimer.this, true, runnable);
            }
        };
        timer.schedule(timerTask, scheduledTime);
    }

    private synchronized void cancelTimer() {
        if (timerTask != null) {
            // Cancelling only stops a run that has not happened yet; the task reference is kept,
            // and cancelling it again has no effect.
            timerTask.cancel();
        }
    }

    /**
     * Example: timeLoop 10000 with 2500 elapsed gives 7500; the result goes negative once elapsed
     * exceeds timeLoop.
     */
    public long calculateRemainingTimeMillis(long timeLoop) {
        return timeLoop - getElapsedTime();
    }

    public String getTimerThreadName() {
        return timerThreadName;
    }
}
