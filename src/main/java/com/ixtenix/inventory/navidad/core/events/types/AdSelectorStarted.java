package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * Sent once a selection has at least one adapter, before the concrete selector runs. It is paired
 * with AdSelectorFinished at the end.
 */
public class AdSelectorStarted extends AdEvent {

    /**
     * @param adUnit            The ad unit the advertisement belongs to.
     * @param selectionId       Consistent across an ad selection sequence.
     * @param selectorId        Specifies which ad selector will be used.
     * @param adEventUtil       Used to get ads selection started json event data.
     */
    public AdSelectorStarted(AdUnits adUnit,
                             Long selectionId,
                             String selectorId,
                             AdEventUtil adEventUtil){

        // The message slot is null because a successful start has no cause to report.
        super(AdEventIds.AD_SELECTOR_STARTED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                null,
                selectionId,
                null,
                null,
                adEventUtil.getAdSelectorStartedDataJson(selectorId),
                null,
                true
        );
    }
}
