package com.ixtenix.inventory.navidad.core.display;

import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

/**
 * Picks the ad to show from an ad unit's storage: by default the best ranked ad that is READY,
 * or none.
 */
public class BaseAdDisplayStrategy<T extends AdUnitResult<?>> {

    protected final AdStorageController<T> adStorageController;

    public BaseAdDisplayStrategy(AdStorageController<T> adStorageController) {
        this.adStorageController = adStorageController;
    }

    public T retrieveAd() {
        T best = adStorageController.retrieveAdResult(new AdUnitResultComparator<>());
        if (best == null || best.getState() != AdUnitResultStates.READY) {
            return null;
        }
        return best;
    }

    public AdDisplayStrategies getName() {
        return AdDisplayStrategies.BEST_RANK;
    }
}
