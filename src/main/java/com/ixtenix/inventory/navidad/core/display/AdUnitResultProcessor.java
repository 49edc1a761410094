package com.ixtenix.inventory.navidad.core.display;

/**
 * Takes the state changes a display controller makes to a shown ad result.
 */
public interface AdUnitResultProcessor<T> {

    /**
     * Receives a result after the display controller changed its state.
     */
    void onUpdateAdUnitResult(T adUnitResult);
}
