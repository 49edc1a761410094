package com.ixtenix.inventory.navidad.core.storage;

/**
 * Life of a stored ad result: loaded and READY, DISPLAYED while shown, ENDING/COMPLETED when its
 * show ends, EXPIRED when it may no longer be shown.
 */
public enum AdUnitResultStates {
    /**
     * Declaration order is the sort order used by the state comparator, so reordering changes
     * which result comes first.
     */
    READY,
    DISPLAYED,
    ENDING,
    COMPLETED,
    EXPIRED
}
