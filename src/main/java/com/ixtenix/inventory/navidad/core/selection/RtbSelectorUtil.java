package com.ixtenix.inventory.navidad.core.selection;

import android.app.Activity;

import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 'RtbSelectorUtil' utility class is responsible for retrieving "rtb impression extension" data.
 *
 */
public class RtbSelectorUtil {

    /**
     * Collects the impression extensions of the data consumer adapters whose network has a bidder payload.
     *
     * @return map containing data for impression, or null if there is none
     */
    public Map<String, Object> getRtbImpressionExtension(Activity currentActivity, RtbAdAdapter rtbAdAdapter, List<AdAdapter> dspAdapters) {
        Map<String, RtbBidderPayload> rtbBidderPayloadMap = rtbAdAdapter.getRtbBidderPayloadMap();
        if (rtbBidderPayloadMap == null) {
            return null;
        }
        Map<String, Object> rtbExtensionMap = null;
        // For every bidder payload, the extensions of each data consumer adapter on the same
        // network are merged in; a later adapter overwrites keys already set.
        for (Map.Entry<String, RtbBidderPayload> entry : rtbAdAdapter.getRtbBidderPayloadMap().entrySet()) {
            RtbBidderPayload payload = entry.getValue();
            for (AdAdapter adapter : dspAdapters) {
                if (adapter instanceof RtbDataConsumerAdapter && payload.getNetworkId().equals(adapter.getAdNetworkName())) {
                    Map<String, Object> dspRtbExtensionMap = ((RtbDataConsumerAdapter) adapter).getRtbImpressionExtension(currentActivity);
                    // Adapters with no extension data add nothing, so the result stays null unless
                    // at least one of them returns entries.
                    if (dspRtbExtensionMap == null || dspRtbExtensionMap.isEmpty()) {
                        continue;
                    }
                    if (rtbExtensionMap == null) {
                        rtbExtensionMap = new HashMap<>();
                    }
                    rtbExtensionMap.putAll(dspRtbExtensionMap);
                }
            }
        }
        return rtbExtensionMap;
    }
}
