package com.ixtenix.inventory.api.provider;

/**
 * Which O7Ads implementation the provider builds: the release one or the one with the debug
 * screen.
 */
public enum ImplementationMode {
    /**
     * MAIN is the release implementation, without the debug screen.
     */
    MAIN,
    DEBUG
}
