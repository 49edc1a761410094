/*
 * Load states of an ad: loading, failed, loaded or empty.
 */
package com.ixtenix.inventory.navidad.settings.debugui;

public enum DebugAdStatus {
    LOADING,
    LOAD_FAILED,
    LOADED,
    EMPTY;

}
