package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * An SDK generated event that occurs when an advertisement is loaded.
 */
public class AdLoaded extends AdEvent {

    /**
     * @param adUnit                        The ad unit the advertisement belongs to.
     * @param adNetwork                     Specifies which ad provider is generating the advertisement.
     * @param selectionId                   The ad selection in which ad unit was loaded.
     * @param adapterOrder                  Specifies order in which the adapters are tried to generate the
     *                                      first load failure advertisement.
     * @param onScreeTimeStamp              Unix Epoch time when the page is drawn for the user.
     * @param onStartRequestTimeStamp       Unix Epoch time when the ad request was started.
     */
    public AdLoaded(AdUnits adUnit,
                    String adNetwork,
                    Long selectionId,
                    int adapterOrder,
                    String adNetworkId,
                    Long onScreeTimeStamp,
                    Long onStartRequestTimeStamp,
                    AdEventUtil adEventUtil) {

        // No error message is passed, so that argument is null. The network id and on-screen
        // timestamp are carried only in the JSON payload.
        super(
                AdEventIds.AD_LOADED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                adNetwork,
                selectionId,
                (long)adapterOrder,
                null,
                adEventUtil.getAdLoadedJsonData(adNetworkId, onScreeTimeStamp),
                onStartRequestTimeStamp,
                true
        );
    }
}
