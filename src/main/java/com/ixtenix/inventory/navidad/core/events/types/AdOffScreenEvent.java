package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

/**
 * An SDK generated event that occurs when page closes and the ad is no longer on the specified parent.
 */
public class AdOffScreenEvent extends AdEvent {

    /**
     * @param adUnit                        The ad unit the advertisement belongs to.
     */
    public AdOffScreenEvent(AdUnits adUnit){

        // Only the event id, group and ad unit are set here. The network, selection, adapter
        // order, message, payload and request timestamp are all null.
        super(AdEventIds.AD_OFF_SCREEN.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                null,
                null,
                null,
                null,
                null,
                null,
                true
        );
    }
}
