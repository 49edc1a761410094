package com.ixtenix.inventory.renderer.plugins.schemes;

/**
 * The URL scheme through which a creative calls each plugin (mraid://close ...).
 */
public enum PluginSchemes {
    MRAID_PLUGIN("mraid"),
    VAST_PLUGIN("vast"),
    OM_PLUGIN("om");

    private final String scheme;

    PluginSchemes(String scheme) {
        this.scheme = scheme;
    }

    public boolean isEqualTo(String scheme) {
        // The match is case-insensitive, so "MRAID" matches; a null scheme matches nothing.
        return this.scheme.equalsIgnoreCase(scheme);
    }
}
