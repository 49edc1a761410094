package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * Sent instead of a started event when a selection cannot begin. BaseAdSelector sends it when
 * there are no adapters, with the reason taken from AdSelectorResults.NO_ADAPTERS.
 */
public class AdSelectorStartFailed extends AdEvent {

    /**
     * @param adUnit            The ad unit the advertisement belongs to.
     * @param selectionId       Consistent across an ad selection sequence.
     * @param selectorId        Specifies which ad selector will be used.
     * @param adselectorstopcause  Specifies reason which ad selector failed to start.
     * @param adEventUtil       Used to get ads selection start failed json event data.
     */
    public AdSelectorStartFailed(AdUnits adUnit,
                                 Long selectionId,
                                 String selectorId,
                                 String adselectorstopcause,
                                 AdEventUtil adEventUtil){

        // The failure reason takes the message slot. The network and adapter order stay null.
        super(
                AdEventIds.AD_SELECTOR_START_FAILED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                null,
                selectionId,
                null,
                adselectorstopcause,
                adEventUtil.getAdSelectorStartFailedDataJson(selectorId),
                null,
                true
        );
    }
}
