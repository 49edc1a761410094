/*
 * Stores default native ad results. Retrieval is delegated unchanged to BaseAdStorageController,
 * and the dismissed-event hook is overridden to do nothing.
 */
package com.ixtenix.inventory.navidad.ads.natives.defaultad;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

/**
 * AdUnitResult storage controller for Native ads.
 *
 */
public class DefaultNativeAdStorageController extends BaseAdStorageController<DefaultNativeAdUnitResult> {

    /**
     * Narrows the return type to DefaultNativeAdUnitResult; the comparator passed in decides which
     * stored result comes back.
     */
    @Override
    public DefaultNativeAdUnitResult retrieveAdResult(AdUnitResultComparator<DefaultNativeAdUnitResult> adUnitResultComparator) {

        return super.retrieveAdResult(adUnitResultComparator);
    }

    @Override
    protected void fireDismissedEvent(AdAdapter adAdapter, long revenue) {
        // native ads dispatch no dismissed event
    }
}
