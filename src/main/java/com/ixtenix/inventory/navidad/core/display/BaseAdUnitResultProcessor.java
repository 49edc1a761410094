package com.ixtenix.inventory.navidad.core.display;

import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;

/**
 * Hands a result's state change to the storage, which tells its observers (e.g. the selector
 * that reloads once the storage is empty).
 */
public class BaseAdUnitResultProcessor<T extends AdUnitResult<?>> implements AdUnitResultProcessor<T> {

    protected final AdStorageController<T> adStorageController;

    public BaseAdUnitResultProcessor(AdStorageController<T> adStorageController) {
        this.adStorageController = adStorageController;
    }

    @Override
    public void onUpdateAdUnitResult(T adUnitResult) {
        // Passes the result on unchanged. A subclass that overrides this and still wants the
        // storage observers told must call this.
        adStorageController.onUpdateAdUnitResult(adUnitResult);
    }
}
