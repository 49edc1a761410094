/*
 * Builds the analytics event for a failed show by handing AdEvent fixed show-failed and navidad
 * ids and the ad's details. The reason takes the slot where AdRetrieved puts the strategy id. The
 * error message goes into the JSON with the selector id and request id.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * Sent when a retrieved ad could not be shown.
 */
public class AdShowFailed extends AdEvent {

    public AdShowFailed(AdUnits adUnit,
                        String adNetwork,
                        Long selectionId,
                        String reason,
                        String adSelectorId,
                        Long requestId,
                        Long elapsedTime,
                        AdEventUtil adEventUtil,
                        String errorMessage) {
        // No adapter order is sent here; that argument is null.
        super(AdEventIds.AD_SHOW_FAILED.getId(), AdEventGroupIds.NAVIDAD.getId(), adUnit.getId(),
                adNetwork, selectionId, null, reason,
                adEventUtil.getAdShowFailedJsonData(adSelectorId, requestId, errorMessage), elapsedTime, true);
    }
}
