/*
 * Bundles the ids of one selector run with its storage and size limit. Stop conditions such as
 * StorageFullCondition use it to compare the current storage size against maxStorageSize.
 */
package com.ixtenix.inventory.navidad.core.selection.context;

import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * One ad selector's run within a selection: its ids and the storage it fills.
 */
public class SelectionContext {

    private final long selectionId;
    private final String adSelectorId;
    private final AdStorageController<?> adStorageController;
    private final int maxStorageSize;

    public SelectionContext(long selectionId, String adSelectorId, AdStorageController<?> adStorageController, int maxStorageSize) {
        this.selectionId = selectionId;
        this.adSelectorId = adSelectorId;
        this.adStorageController = adStorageController;
        this.maxStorageSize = maxStorageSize;
    }

    public long getSelectionId() {
        return selectionId;
    }

    public String getAdSelectorId() {
        return adSelectorId;
    }

    /**
     * A null storage controller counts as empty, so storage-full then holds only when
     * maxStorageSize is 0 or less.
     */
    public int getStorageSize() {
        return adStorageController != null ? adStorageController.getStorageSize() : 0;
    }

    public int getMaxStorageSize() {
        return maxStorageSize;
    }
}
