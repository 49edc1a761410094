/*
 * Stores default rewarded ad results. It keeps base-class retrieval and overrides the
 * dismissed-event hook with an empty body.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.BaseAdStorageController;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

/**
 * AdUnitResult storage controller for rewarded ads.
 */
public class DefaultRewardedAdStorageController extends BaseAdStorageController<DefaultRewardedAdUnitResult> {

    /**
     * Only narrows the return type to DefaultRewardedAdUnitResult; the comparator chooses the
     * result.
     */
    @Override
    public DefaultRewardedAdUnitResult retrieveAdResult(AdUnitResultComparator<DefaultRewardedAdUnitResult> adUnitResultComparator) {

        return super.retrieveAdResult(adUnitResultComparator);
    }

    /**
     * The empty body means storage fires no dismissed event for rewarded results, the same as the
     * native storage controller.
     */
    @Override
    protected void fireDismissedEvent(AdAdapter adAdapter, long revenue) {
    }
}
