/*
 * Enumerates selection load error kinds, each holding a lowercase string label set by its
 * constructor.
 */
package com.ixtenix.inventory.navidad.core.selection;

public enum AdSelectionLoadErrors {

    NO_CONFIGURATION("no-configuration"),
    TIMEOUT("timeout"),
    OTHER("other");

    String loadError;

    private AdSelectionLoadErrors(String loadError) {
        this.loadError = loadError;
    }
}
