package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * A client-side event sent when the app asks an ad unit to show an ad.
 */
public class AdShow extends AdEvent {

    public AdShow(AdUnits adUnit) {
        // Carries only the ad unit. No network, selection or timing goes with a show request.
        super(AdEventIds.AD_SHOW.getId(), AdEventGroupIds.NAVIDAD.getId(), adUnit.getId(),
                null, null, null, null, null, null, true);
    }
}
