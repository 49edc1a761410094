/*
 * Builds the analytics event for an ad taken from storage by handing AdEvent fixed retrieved and
 * navidad ids, the ad's details and the display strategy id. The JSON payload holds only the
 * selector id and the request id.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * Sent when a display strategy takes an ad out of the storage to show it.
 */
public class AdRetrieved extends AdEvent {

    public AdRetrieved(AdUnits adUnit,
                       String adNetwork,
                       Long selectionId,
                       int adapterOrder,
                       String displayStrategyId,
                       String adSelectorId,
                       Long requestId,
                       Long elapsedTime,
                       AdEventUtil adEventUtil) {
        // adapterOrder is widened to long, and a null adUnit or adEventUtil throws here.
        super(AdEventIds.AD_RETRIEVED.getId(), AdEventGroupIds.NAVIDAD.getId(), adUnit.getId(),
                adNetwork, selectionId, (long) adapterOrder, displayStrategyId,
                adEventUtil.getAdRequestedJsonData(adSelectorId, requestId), elapsedTime, true);
    }
}
