package com.ixtenix.inventory.renderer.plugins.settings;

/**
 * Runs a plugin's timed events; paused with the host.
 */
public interface PluginEventSettingsHelper {

    void startTimerForRunnable(int afterSeconds, Runnable runnable);

    void stopTimers();

    void resumeTimers();
}
