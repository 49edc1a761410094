/*
 * Gives each analytics event constant a fixed hyphenated string id through getId. getId returns
 * that string, not the constant name, so renaming a constant leaves the id unchanged, while
 * editing a string changes it.
 */
package com.ixtenix.inventory.navidad.core.events;

/**
 * Enum containing all names of the events
 */
public enum AdEventIds {

    AD_SELECTION_STARTED("ad-selection-started"),
    AD_SELECTION_START_FAILED("ad-selection-start-failed"),

    AD_SELECTOR_STARTED("ad-selector-started"),
    AD_SELECTOR_START_FAILED("ad-selector-start-failed"),
    AD_REQUESTED("ad-requested"),
    AD_REQUEST_FILTERED("ad-request-filtered"),
    AD_LOADED("ad-loaded"),
    AD_LOAD_FAILED("ad-load-failed"),
    AD_SELECTOR_STOPPED("ad-selector-stopped"),
    AD_SELECTOR_FINISHED("ad-selector-finished"),
    AD_RETRIEVED("ad-retrieved"),

    AD_SHOWN("ad-shown"),
    AD_SHOWN_CALLBACK("ad-shown-callback"),
    AD_SHOW_FAILED("ad-show-failed"),
    AD_CLICKED("ad-clicked"),
    AD_SHOW("ad-show"),
    AD_COMPLETED("ad-completed"),
    AD_DISMISSED("ad-dismissed"),

    /**
     * These preload events mirror the requested, filtered, loaded and load-failed events above,
     * but for preloads.
     */
    AD_PRELOAD_REQUESTED("ad-preload-requested"),
    AD_PRELOAD_REQUEST_FILTERED("ad-preload-request-filtered"),
    AD_PRELOAD_LOADED("ad-preload-loaded"),
    AD_PRELOAD_LOAD_FAILED("ad-preload-load-failed"),

    AD_FACTORY_LOAD_FAILED("ad-factory-load-failed"),

    AD_ON_SCREEN("ad-on-screen"),
    AD_OFF_SCREEN("ad-off-screen"),

    CRASH("crash");

    /**
     * Fixed at construction; getId only reads it.
     */
    private String id;

    AdEventIds(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
