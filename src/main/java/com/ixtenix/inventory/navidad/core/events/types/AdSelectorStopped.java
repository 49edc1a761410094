package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * Sent when one or more stop conditions are met. The cause is the id of the first active condition
 * chosen by BaseAdSelector.
 */
public class AdSelectorStopped extends AdEvent {

    /**
     * @param adUnit        The ad unit the advertisement belongs to.
     * @param selectionId   The ad selection in which ad unit was loaded.
     * @param selectorId    Specifies which ad selector was stopped.
     */
    public AdSelectorStopped(AdUnits adUnit,
                             Long selectionId,
                             String adselectorstopcause,
                             String selectorId,
                             AdEventUtil adEventUtil){

        // The selector id comes from the selector type's back-end id, not from any per-instance
        // value.
        super(AdEventIds.AD_SELECTOR_STOPPED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                null,
                selectionId,
                null,
                adselectorstopcause,
                adEventUtil.getAdSelectorStoppedJsonData(selectorId),
                null,
                true
        );
    }
}
