package com.ixtenix.inventory.renderer.plugins.settings;

/**
 * The timed plugin events a rendering control map may set: a number of seconds after the video
 * starts, or the name of the video event to wait for.
 */
public enum PluginEventSettingsOptions {
    SHOW_CLOSE_BUTTON_AFTER("showCloseButtonAfter"),
    ENABLE_CLICK_AFTER("enableClickAfter");

    /**
     * The key looked up in the rendering control map. The creative's config must spell it the same
     * way.
     */
    public final String key;

    PluginEventSettingsOptions(String key) {
        this.key = key;
    }
}
