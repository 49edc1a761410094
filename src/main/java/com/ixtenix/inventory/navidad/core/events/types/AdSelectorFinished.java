package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * Reports the end of an ad selection. The stop cause goes in the message slot, and the selector id
 * goes in the JSON payload.
 */
public class AdSelectorFinished extends AdEvent {

    /**
     * @param adUnit        The ad unit the advertisement belongs to.
     * @param selectionId   The ad selection in which ad unit was loaded.
     * @param selectorId    Specifies which ad selector was used.
     */
    public AdSelectorFinished(AdUnits adUnit,
                              Long selectionId,
                              String adselectorstopcause,
                              String selectorId,
                              AdEventUtil adEventUtil){

        // No network or adapter order is set, because this event describes the selector as a whole
        // and not one adapter.
        super(AdEventIds.AD_SELECTOR_FINISHED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                null,
                selectionId,
                null,
                adselectorstopcause,
                adEventUtil.getAdSelectorFinishedJsonData(selectorId),
                null,
                true
        );
    }
}
