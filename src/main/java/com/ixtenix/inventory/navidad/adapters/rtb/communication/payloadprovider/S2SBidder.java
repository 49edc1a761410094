/*
 * Prepares an outgoing bid request for server-side bidding. It first sets the device's mobile
 * country and network code from the parameter provider. It then builds one small map holding the
 * device date and attaches it to the first impression's extension map, once under each configured
 * bidder name that contains a fixed substring. Entries already in that extension map are kept, and
 * only the matching bidder keys are added or overwritten. Asking this bidder for a winning context
 * always throws.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.payloadprovider;

import android.content.Context;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponse;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class S2SBidder implements RtbBidder {

    private RtbParameterProvider rtbParameterProvider;
    /**
     * Key under which the device date string is stored inside each matching bidder's entry.
     */
    private String DEVICE_DATE = "deviceDate";
    private Context context;
    /**
     * Keyed by bidder name; only the keys are read here, and the payload values are ignored.
     */
    private Map<String, RtbBidderPayload> rtbBidderPayloadMap;

    public S2SBidder(RtbParameterProvider rtbParameterProvider, Context context, Map<String, RtbBidderPayload> rtbBidderPayloadMap) {
        this.rtbParameterProvider = rtbParameterProvider;
        this.context = context;
        this.rtbBidderPayloadMap = rtbBidderPayloadMap;
    }

    @Override
    public RtbRequestPayload.Builder prepareRequestPayload(RtbRequestPayload.Builder payloadBuilder) {
        // Runs before the impression check, so the device code is set even when the request has no
        // impressions.
        payloadBuilder.getDevice().setMobileCountryCodeAndMobileNetworkCode(rtbParameterProvider.getMobileCountryCodeAndMobileNetworkCode(context));
        List<Impression> impressionList = payloadBuilder.getImpressions();
        if (impressionList != null && !impressionList.isEmpty()) {
            // A single map instance is shared by every matching bidder key, so a change made
            // through one entry shows up in all of them.
            Map<String, String> gameloftBidderPayload = new HashMap<>();
            gameloftBidderPayload.put(DEVICE_DATE, rtbParameterProvider.getDeviceDate());
            // Only the first impression is touched. The name match lowercases both sides with the
            // English locale, so keys that differ only in case match alike.
            if (impressionList.get(0).getExtensionMap() != null) {
                for (Map.Entry<String, RtbBidderPayload> bidderNameAndPayload : rtbBidderPayloadMap.entrySet()) {
                    if (bidderNameAndPayload.getKey().toLowerCase(Locale.ENGLISH).contains("Gameloft".toLowerCase(Locale.ENGLISH))) {
                        impressionList.get(0).getExtensionMap().put(bidderNameAndPayload.getKey(), gameloftBidderPayload);
                    }
                }
            } else {
                Map<String, Object> extensionMap = new HashMap<>();
                for (Map.Entry<String, RtbBidderPayload> bidderNameAndPayload : rtbBidderPayloadMap.entrySet()) {
                    if (bidderNameAndPayload.getKey().toLowerCase(Locale.ENGLISH).contains("Gameloft".toLowerCase(Locale.ENGLISH))) {
                        extensionMap.put(bidderNameAndPayload.getKey(), gameloftBidderPayload);
                    }
                }
                // The map is attached even when no bidder name matched, so the impression ends up
                // with an empty extension map rather than null.
                impressionList.get(0).setExtensionMap(extensionMap);
            }
        }
        return payloadBuilder;
    }

    @Override
    public RtbContext getWinningContext(RtbResponse rtbResponse) {
        // Callers must not use this bidder to pick a winner.
        throw new UnsupportedOperationException();
    }
}
