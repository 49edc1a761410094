/*
 * Per-bidder entry held in RtbAdapterPayload's bidders map, read by Jackson from short JSON keys
 * into a network id, a list of renderer ids and a free-form settings map. No field has an
 * initializer, so any absent key leaves that field null.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class RtbBidderPayload {

    @JsonProperty("n")
    private String networkId;

    @JsonProperty("rPAAIs")
    private List<String> rendererIds;

    /**
     * Values are typed Object, so Jackson fills them with whatever JSON types appear, such as
     * nested maps, lists, strings, numbers or booleans.
     */
    @JsonProperty("iRC")
    private Map<String, Object> interstitialRenderingControlMap;


    public RtbBidderPayload() {
    }

    public RtbBidderPayload(String networkId,
                            List<String> rendererIds,
                            Map<String, Object> interstitialRenderingControlMap) {
        this.networkId = networkId;
        this.rendererIds = rendererIds;
        this.interstitialRenderingControlMap = interstitialRenderingControlMap;
    }

    public List<String> getRendererIds() {
        return rendererIds;
    }

    public String getNetworkId() {
        return networkId;
    }

    public Map<String, Object> getInterstitialRenderingControlMap() {
        return interstitialRenderingControlMap;
    }
}
