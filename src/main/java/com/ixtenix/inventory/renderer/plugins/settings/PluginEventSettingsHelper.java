package com.ixtenix.inventory.renderer.plugins.settings;

import com.ixtenix.inventory.renderer.core.ContextProvider;

import java.util.Map;

/**
 * Runs a plugin's timed events; paused with the host.
 */
public interface PluginEventSettingsHelper {

    /**
     * Runs the runnable afterSeconds later. stopTimers pauses every pending timer and resumeTimers
     * continues them.
     */
    void startTimerForRunnable(int afterSeconds, Runnable runnable);

    void stopTimers();

    void resumeTimers();

    /**
     * Takes each option from the rendering control map, else the given default: a whole number
     * is seconds after the video starts, any other text the name of the video event to wait for.
     */
    void prepareSettingsWithDefaults(String showCloseButtonAfterDefault, String enableClickAfterDefault);

    /**
     * Options whose value was a whole number, e.g. 5. The other values are in the string map.
     */
    Map<PluginEventSettingsOptions, Integer> getEventIntSettingsMap();

    Map<PluginEventSettingsOptions, String> getEventStringSettingsMap();

    boolean isEventSettingUsingDefaultValue(PluginEventSettingsOptions option);

    /** A runnable that runs the given one on the activity's UI thread. */
    Runnable runOnUiThread(Runnable runnable, ContextProvider contextProvider);
}
