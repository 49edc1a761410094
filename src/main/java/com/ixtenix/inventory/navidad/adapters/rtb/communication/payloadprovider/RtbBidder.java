package com.ixtenix.inventory.navidad.adapters.rtb.communication.payloadprovider;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponse;

/**
 * One party of the auction request: it adds its fields to the request and picks the winning bid
 * from the response.
 */
public interface RtbBidder {

    /**
     * Takes and returns the builder, so calls for several bidders can be chained.
     */
    RtbRequestPayload.Builder prepareRequestPayload(RtbRequestPayload.Builder builder);

    /**
     * Picks this party's winning bid from the response.
     */
    RtbContext getWinningContext(RtbResponse rtbResponse);
}
