/*
 * Holds one ad unit's storage controller for subclasses, which implement getAdDisplayStrategy and
 * build their strategies over it.
 */
package com.ixtenix.inventory.navidad.core.display;

import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;

/**
 * A display registry over one ad unit's storage.
 */
public abstract class BaseAdDisplayRegistry<T extends AdUnitResult<?>, U> implements AdDisplayRegistry<U> {

    /**
     * Protected and final, so subclasses can read it but cannot replace it.
     */
    protected final AdStorageController<T> adStorageController;

    public BaseAdDisplayRegistry(AdStorageController<T> adStorageController) {
        this.adStorageController = adStorageController;
    }
}
