package com.ixtenix.inventory.renderer.plugins.settings;

import android.os.Handler;
import android.os.Looper;

import com.ixtenix.inventory.renderer.view.impl.video.stopwatch.StopWatchTimer;
import com.ixtenix.inventory.renderer.view.impl.video.stopwatch.StopWatchTimerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Each timed event gets a stopwatch, so time spent paused does not count; the event runs on the
 * main thread.
 */
public class PluginEventSettingsHelperImpl implements PluginEventSettingsHelper, StopWatchTimerCallback {

    private final PluginEventSettings pluginEventSettings;
    private final List<StopWatchTimer> timers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PluginEventSettingsHelperImpl(PluginEventSettings pluginEventSettings) {
        this.pluginEventSettings = pluginEventSettings;
    }

    @Override
    public void startTimerForRunnable(int afterSeconds, Runnable runnable) {
        StopWatchTimer timer = new StopWatchTimer(this, "plugin-event");
        synchronized (timers) {
            timers.add(timer);
        }
        timer.start(afterSeconds * 1000L, true, runnable);
    }

    @Override
    public void stopTimers() {
        synchronized (timers) {
            for (StopWatchTimer timer : timers) {
                timer.stop();
            }
        }
    }

    @Override
    public void resumeTimers() {
        synchronized (timers) {
            for (StopWatchTimer timer : timers) {
                timer.resume();
            }
        }
    }

    @Override
    public void timeLimitReached(StopWatchTimer stopWatchTimer, boolean isTimeLimitReached, Runnable runnable) {
        synchronized (timers) {
            timers.remove(stopWatchTimer);
        }
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }
}
