/*
 * Runs the plugin's timed events and parses its event options. startTimerForRunnable makes a
 * StopWatchTimer per event and keeps it in a list until timeLimitReached removes it and posts the
 * runnable to the main looper; stopTimers and resumeTimers act on every timer still waiting.
 * prepareSettingsWithDefaults rebuilds both maps and the defaulted set from the rendering control
 * map, and until it runs the getters return empty maps.
 */
package com.ixtenix.inventory.renderer.plugins.settings;

import android.os.Handler;
import android.os.Looper;

import android.app.Activity;

import com.ixtenix.inventory.renderer.core.ContextProvider;
import com.ixtenix.inventory.renderer.view.impl.video.stopwatch.StopWatchTimer;
import com.ixtenix.inventory.renderer.view.impl.video.stopwatch.StopWatchTimerCallback;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each timed event gets a stopwatch, so time spent paused does not count; the event runs on the
 * main thread.
 */
public class PluginEventSettingsHelperImpl implements PluginEventSettingsHelper, StopWatchTimerCallback {

    private final PluginEventSettings pluginEventSettings;
    private final List<StopWatchTimer> timers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<PluginEventSettingsOptions, Integer> eventIntSettings = new EnumMap<>(PluginEventSettingsOptions.class);
    private final Map<PluginEventSettingsOptions, String> eventStringSettings = new EnumMap<>(PluginEventSettingsOptions.class);
    private final Set<PluginEventSettingsOptions> defaultedOptions = EnumSet.noneOf(PluginEventSettingsOptions.class);

    public PluginEventSettingsHelperImpl(PluginEventSettings pluginEventSettings) {
        this.pluginEventSettings = pluginEventSettings;
    }

    @Override
    public void startTimerForRunnable(int afterSeconds, Runnable runnable) {
        StopWatchTimer timer = new StopWatchTimer(this, "plugin-event");
        // Every access to the list holds its lock, so a removal in timeLimitReached cannot
        // interleave with a stop or resume loop.
        synchronized (timers) {
            timers.add(timer);
        }
        // Seconds become milliseconds in long arithmetic, so 5 gives 5000 and large values do not
        // overflow an int.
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

    @Override
    public void prepareSettingsWithDefaults(String showCloseButtonAfterDefault, String enableClickAfterDefault) {
        // Clearing first makes a second call start over, so a value parsed earlier cannot linger
        // in the other map.
        eventIntSettings.clear();
        eventStringSettings.clear();
        defaultedOptions.clear();
        prepareSetting(PluginEventSettingsOptions.SHOW_CLOSE_BUTTON_AFTER, showCloseButtonAfterDefault);
        prepareSetting(PluginEventSettingsOptions.ENABLE_CLICK_AFTER, enableClickAfterDefault);
    }

    private void prepareSetting(PluginEventSettingsOptions option, String defaultValue) {
        // A key present with a null value counts as missing and takes the default.
        Object configured = pluginEventSettings.getOptions().get(option.key);
        String value;
        if (configured == null) {
            defaultedOptions.add(option);
            value = defaultValue;
        } else {
            value = String.valueOf(configured).trim();
        }
        // A missing option with a null default lands in neither map, though it still counts as
        // defaulted.
        if (value == null) {
            return;
        }
        // A configured 10 or " 10 " parses to 10, while "10.5" or "complete" fails parseInt and is
        // kept as text.
        try {
            eventIntSettings.put(option, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            eventStringSettings.put(option, value);
        }
    }

    @Override
    public Map<PluginEventSettingsOptions, Integer> getEventIntSettingsMap() {
        return eventIntSettings;
    }

    @Override
    public Map<PluginEventSettingsOptions, String> getEventStringSettingsMap() {
        return eventStringSettings;
    }

    @Override
    public boolean isEventSettingUsingDefaultValue(PluginEventSettingsOptions option) {
        return defaultedOptions.contains(option);
    }

    @Override
    public Runnable runOnUiThread(Runnable runnable, ContextProvider contextProvider) {
        return () -> {
            // The activity is looked up when the runnable runs, not when it is built; if there is
            // none, the main handler runs it instead.
            Activity activity = contextProvider.getActivity();
            if (activity != null) {
                activity.runOnUiThread(runnable);
            } else {
                mainHandler.post(runnable);
            }
        };
    }
}
