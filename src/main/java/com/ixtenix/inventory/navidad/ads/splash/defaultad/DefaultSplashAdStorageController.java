/*
 * Storage controller for DEFAULT_SPLASH results. Retrieval is left to the base class, and the
 * dismissed event is turned off for this unit.
 */
package com.ixtenix.inventory.navidad.ads.splash.defaultad;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

import java.util.List;

public class DefaultSplashAdStorageController extends BaseAdStorageController<DefaultSplashAdUnitResult> {

    /**
     * Both retrieve methods only delegate to super, narrowing the element type to
     * DefaultSplashAdUnitResult.
     */
    @Override
    public DefaultSplashAdUnitResult retrieveAdResult(AdUnitResultComparator<DefaultSplashAdUnitResult> unitResultComparator) {
        return super.retrieveAdResult(unitResultComparator);
    }

    @Override
    public List<DefaultSplashAdUnitResult> retrieveAdResults(AdUnitResultComparator<DefaultSplashAdUnitResult> unitResultComparator) {
        return super.retrieveAdResults(unitResultComparator);
    }

    /**
     * The override is empty, so no dismissed event is fired for this storage, whatever adapter or
     * value is passed in.
     */
    @Override
    protected void fireDismissedEvent(AdAdapter adAdapter, long l) {

    }
}
