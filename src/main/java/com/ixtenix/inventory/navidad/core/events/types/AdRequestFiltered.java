package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * An SDK generated event that occurs when advertisement request is filtered out.
 */
public class AdRequestFiltered extends AdEvent {

    /**
     * @param adUnit                The ad unit the advertisement belongs to.
     * @param adNetwork             Specifies which ad provider is generating the advertisement.
     * @param selectionId           The ad selection in which ad unit was loaded.
     * @param adapterOrder          Specifies order in which the adapters are tried to generate the
     *                              first load failure advertisement.
     * @param adapterName           Is used to inform why the advertisement has not been requested.
     * @param filterName            Is used to inform where exactly the advertisement request is blocked.
     * @param onRequestTimestamp    Unix Epoch time when the ad request call is being executed.
     * @param adEventUtil           Used to get adRequestFiltered json event data.
     */
    public AdRequestFiltered(AdUnits adUnit,
                             String adNetwork,
                             Long selectionId,
                             int adapterOrder,
                             String adapterName,
                             String filterName,
                             Long onRequestTimestamp,
                             AdEventUtil adEventUtil){

        // The adapter name fills the message slot that other events use for an error text. The
        // filter name and request timestamp go into the JSON payload. The start-request timestamp
        // is null here.
        super(
                AdEventIds.AD_REQUEST_FILTERED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                adNetwork,
                selectionId,
                (long)adapterOrder,
                adapterName,
                adEventUtil.getAdRequestFilteredJsonData(filterName, onRequestTimestamp),
                null,
                true
        );
    }
}
