package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

/**
 * An SDK generated event that occurs when page is drawn for the user.
 */
public class AdOnScreenEvent extends AdEvent {

    /**
     * @param adUnit                        The ad unit the advertisement belongs to.
     */
    public AdOnScreenEvent(AdUnits adUnit) {

        // Like the off-screen event, this carries no selection, network or payload. Only the ad
        // unit id tells one on-screen event from another.
        super(AdEventIds.AD_ON_SCREEN.getId(),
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
