/*
 * Builds the analytics event for a closed ad by handing AdEvent fixed dismissed and navidad ids
 * plus the ad's details. AdEventUtil packs the selector id, request id and reward flag into JSON,
 * and the shown time fills the elapsed slot.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * Sent when a shown ad is closed; the elapsed time is how long it was shown.
 */
public class AdDismissed extends AdEvent {

    /**
     * adUnit and adEventUtil must be non-null, since both are dereferenced in the super call.
     */
    public AdDismissed(AdUnits adUnit,
                       String adNetwork,
                       Long selectionId,
                       int adapterOrder,
                       String adSelectorId,
                       Long requestId,
                       Long shownTime,
                       AdEventUtil adEventUtil,
                       Boolean giveReward) {
        super(AdEventIds.AD_DISMISSED.getId(), AdEventGroupIds.NAVIDAD.getId(), adUnit.getId(),
                adNetwork, selectionId, (long) adapterOrder, null,
                adEventUtil.getAdDismissedJsonData(adSelectorId, requestId, giveReward), shownTime, true);
    }
}
