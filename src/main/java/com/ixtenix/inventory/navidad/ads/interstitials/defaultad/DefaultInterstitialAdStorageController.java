/*
 * Storage controller for DEFAULT_INTERSTITIAL ad results. Storing and retrieving come from
 * BaseAdStorageController, typed here for default interstitial results, and the dismissed-event
 * hook is overridden with an empty body.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

import java.util.List;

/**
 * Storage controller for {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_INTERSTITIAL} ad unit type.
 * <p>
 * Provides a lower level interface to ad results maintenance.
 */
public class DefaultInterstitialAdStorageController extends BaseAdStorageController<DefaultInterstitialAdUnitResult> {

    /**
     * Uses the base class retrieval unchanged and only narrows the result type.
     */
    @Override
    public DefaultInterstitialAdUnitResult retrieveAdResult(AdUnitResultComparator<DefaultInterstitialAdUnitResult> comparator) {
        return super.retrieveAdResult(comparator);
    }

    /**
     * Returns the base class result list unchanged, typed for default interstitial results.
     */
    @Override
    public List<DefaultInterstitialAdUnitResult> retrieveAdResults(AdUnitResultComparator<DefaultInterstitialAdUnitResult> comparator) {
        return super.retrieveAdResults(comparator);
    }

    /**
     * Empty override, so no dismissed event leaves this class when it is invoked.
     */
    @Override
    protected void fireDismissedEvent(AdAdapter adAdapter, long adResultId) {

    }
}
