package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * An SDK generated event that occurs when advertisement was requested.
 */
public class AdRequested extends AdEvent {

    /**
     * @param adUnit                The ad unit the advertisement belongs to.
     * @param adNetwork             Specifies which ad provider is generating the advertisement.
     * @param selectionId           The ad selection in which ad unit was loaded.
     * @param adapterOrder          Specifies order in which the adapters are tried to generate the
     *                              first load failure advertisement.
     * @param bidFloor              Bidding-floor is the minimum bid price at which a bid can be placed.
     * @param onRequestTimestamp    Unix Epoch time when the ad request call is being executed.
     * @param adNetworkId           Unique identifier of the ad provider.
     * @param adEventUtil           Used to get adRequested json event data.
     */
    public AdRequested(AdUnits adUnit,
                       String adNetwork,
                       Long selectionId,
                       int adapterOrder,
                       String adNetworkId,
                       Long onRequestTimestamp,
                       Boolean bidFloor,
                       AdEventUtil adEventUtil){

        // The bid floor flag is passed as a Boolean and goes only into the JSON payload along with
        // the network id and request timestamp. The start-request timestamp is not set for
        // requests.
        super(
                AdEventIds.AD_REQUESTED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                adNetwork,
                selectionId,
                (long)adapterOrder,
                null,
                adEventUtil.getAdRequestedJsonData(adNetworkId, onRequestTimestamp, bidFloor),
                null,
                true
        );
    }
}
