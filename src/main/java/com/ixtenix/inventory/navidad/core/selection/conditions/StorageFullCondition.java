package com.ixtenix.inventory.navidad.core.selection.conditions;

import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;

/**
 * Stops the selection once the storage holds as many loaded ads as the selector may keep.
 */
public class StorageFullCondition implements StopCondition {

    @Override
    public boolean isStopped(SelectionContext selectionContext) {
        // Uses >= so a storage already over the limit also stops. With the waterfall's limit of 1,
        // a single stored ad stops it.
        return selectionContext.getStorageSize() >= selectionContext.getMaxStorageSize();
    }

    @Override
    public boolean isStoppedWithFill() {
        return true;
    }

    @Override
    public StopConditions getName() {
        return StopConditions.STORAGE_FULL;
    }
}
