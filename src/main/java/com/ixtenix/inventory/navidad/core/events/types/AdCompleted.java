/*
 * Builds the analytics event reported when an ad completes. It passes fixed event and group ids
 * plus the caller's data to the AdEvent constructor, and AdEventUtil builds the JSON payload from
 * the network id and the on-screen timestamp.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

public class AdCompleted extends AdEvent {

    public AdCompleted(AdUnits adUnit,
                       String adNetwork,
                       Long selectionId,
                       int adapterOrder,
                       String adNetworkId,
                       Long onScreeTimeStamp,
                       Long onStartRequestTimeStamp,
                       AdEventUtil adEventUtil) {

        // The error message is null and adapterOrder is widened to long. Unlike the sibling event
        // classes here, which all pass true, the final flag is false.
        super(AdEventIds.AD_COMPLETED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                adNetwork,
                selectionId,
                (long)adapterOrder,
                null,
                adEventUtil.getAdCompletedJsonData(adNetworkId, onScreeTimeStamp),
                onStartRequestTimeStamp,
                false
        );
    }
}
