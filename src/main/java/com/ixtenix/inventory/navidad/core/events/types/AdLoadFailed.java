package com.ixtenix.inventory.navidad.core.events.types;

import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;

/**
 * An SDK generated event that occurs when In-house service or bidders fail to load an advertisement.
 */
public class AdLoadFailed extends AdEvent {

    /**
     * @param adUnit                        The ad unit the advertisement belongs to.
     * @param adNetwork                     Specifies which ad provider is generating the advertisement.
     * @param selectionId                   The ad selection in which ad unit was loaded.
     * @param adapterOrder                  Specifies order in which the adapters are tried to generate the
     *                                      first load failure advertisement.
     * @param errorMessage                  Specifies error message (if any) from ad provider.
     * @param adNetworkId                   Unique identifier of the ad provider.
     * @param onScreeTimeStamp              Unix Epoch time when the page is drawn for the user.
     * @param onStartRequestTimeStamp       Unix Epoch time when the ad request was started.
     * @param errorCode                     A code specifying on which ad provider error occurs.
     */
    public AdLoadFailed(AdUnits adUnit,
                        String adNetwork,
                        Long selectionId,
                        int adapterOrder,
                        String errorMessage,
                        String adNetworkId,
                        Long onScreeTimeStamp,
                        Long onStartRequestTimeStamp,
                        AdEventUtil adEventUtil,
                        String errorCode) {

        // The adapter order is widened from int to long to fit the base event field. For example,
        // adapter order 2 becomes 2L.
        super(
                AdEventIds.AD_LOAD_FAILED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                adUnit.getId(),
                adNetwork,
                selectionId,
                (long)adapterOrder,
                errorMessage,
                adEventUtil.getAdLoadFailedJsonData(adNetworkId, onScreeTimeStamp, errorCode),
                onStartRequestTimeStamp,
                true
        );
    }
}
