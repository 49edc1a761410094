package com.ixtenix.inventory.navidad.adapters.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.Map;

/**
 * An adapter that takes part in the auction: loading it asks the bidders for a bid, and a loaded
 * one holds the winning bid.
 */
public interface RtbAdAdapter extends AdAdapter {

    /**
     * The bidders of this adapter's payload keyed by bidder name; null when the payload has none.
     */
    Map<String, RtbBidderPayload> getRtbBidderPayloadMap();

    /**
     * The winning bid of the last load; null before a load answered.
     */
    RtbContext getRtbContext();
}
