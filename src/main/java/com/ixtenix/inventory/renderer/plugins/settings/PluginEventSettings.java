package com.ixtenix.inventory.renderer.plugins.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Event options for a plugin (the ad config's rendering control map); empty means defaults.
 */
public class PluginEventSettings {

    private final Map<String, Object> options;

    public PluginEventSettings() {
        this(null);
    }

    public PluginEventSettings(Map<String, Object> options) {
        // The options are copied, so later changes to the caller's map do not show here. A null
        // map gives an empty one.
        this.options = options != null ? new HashMap<>(options) : new HashMap<>();
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}
