package com.ixtenix.inventory.navidad.core.display;

import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

/**
 * Picks the ad to show from an ad unit's storage: by default the best ranked one that has not
 * expired (the storage puts READY ads first), or none. Callers check its state: a splash that is
 * already DISPLAYED is what closeAd() looks for.
 */
public class BaseAdDisplayStrategy<T extends AdUnitResult<?>> {

    public final AdStorageController<T> adStorageController;

    public BaseAdDisplayStrategy(AdStorageController<T> adStorageController) {
        this.adStorageController = adStorageController;
    }

    public T retrieveAd() {
        // A new comparator on each call; the result may be null when no ad qualifies, so callers
        // check for null.
        return adStorageController.retrieveAdResult(new AdUnitResultComparator<>());
    }

    /**
     * Subclasses that pick differently should override this too, or they still report BEST_RANK.
     */
    public AdDisplayStrategies getName() {
        return AdDisplayStrategies.BEST_RANK;
    }
}
