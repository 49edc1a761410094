package com.ixtenix.inventory.navidad.core.storage.observers;

/**
 * What observers of the storage and of the client lifecycle are told.
 */
public enum AdObserverActions {
    /**
     * Storage and lifecycle updates share this enum, so an observer must check which kind it got.
     */
    AD_UNIT_RESULT_ADDED_TO_STORAGE,
    AD_UNIT_RESULT_STATE_CHANGED,
    CLIENT_LIFECYCLE_PAUSE,
    CLIENT_LIFECYCLE_RESUME
}
