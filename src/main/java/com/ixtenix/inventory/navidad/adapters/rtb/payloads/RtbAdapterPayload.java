/*
 * Immutable carrier for a real-time-bidding adapter's configuration, filled by Jackson from JSON
 * whose short keys map onto fields through @JsonProperty, or built directly through the full
 * constructor. Jackson uses the no-argument constructor and writes only the keys present, so an
 * absent key keeps the field initializer's default. The raw OpenRTB request is kept as an untyped
 * JSON tree, and per-bidder settings are nested as RtbBidderPayload values.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads;

import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonProperty;

public class RtbAdapterPayload {

    @JsonProperty("t")
    private boolean testMode = false;

    @JsonProperty("rSU")
    private String serverUrl = null;

    @JsonProperty("vPs")
    private int hbValidPeriodSeconds = 0;

    /**
     * Stays 10 when the key is missing from the JSON, unlike the other numeric fields, which
     * default to 0.
     */
    @JsonProperty("aRT")
    private int adRequestTimeoutSeconds = 10;

    /**
     * Keyed by string; null, not empty, when the key is absent.
     */
    @JsonProperty("bCs")
    private Map<String, RtbBidderPayload> bidders = null;

    @JsonProperty("kvtT")
    private double priceThreshold = 0.0;

    /**
     * Held as a generic JsonNode tree, so any request shape deserializes without a dedicated
     * class.
     */
    @JsonProperty("bR")
    private JsonNode openRtbRequest = null;

    @JsonProperty("omE")
    private boolean omEnabled = false;

    @JsonProperty("rHANU")
    private String eventTrackingUrl = null;

    /**
     * Needed by Jackson, which then sets the annotated private fields directly because there are
     * no setters.
     */
    public RtbAdapterPayload() {
    }

    public RtbAdapterPayload(boolean testMode,
                             String serverUrl,
                             int hbValidPeriodSeconds,
                             int adRequestTimeoutSeconds,
                             Map<String, RtbBidderPayload> bidders,
                             double priceThreshold,
                             JsonNode openRtbRequest,
                             boolean omEnabled,
                             String eventTrackingUrl) {
        this.testMode = testMode;
        this.serverUrl = serverUrl;
        this.hbValidPeriodSeconds = hbValidPeriodSeconds;
        this.adRequestTimeoutSeconds = adRequestTimeoutSeconds;
        this.bidders = bidders;
        this.priceThreshold = priceThreshold;
        this.openRtbRequest = openRtbRequest;
        this.omEnabled = omEnabled;
        this.eventTrackingUrl = eventTrackingUrl;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public int getHbValidPeriodSeconds() {
        return hbValidPeriodSeconds;
    }

    /**
     * Returns the stored map reference, so changes made through it are visible to every holder of
     * this payload.
     */
    public Map<String, RtbBidderPayload> getBidders() {
        return bidders;
    }

    public int getAdRequestTimeoutSeconds() {
        return adRequestTimeoutSeconds;
    }

    public double getPriceThreshold() {
        return priceThreshold;
    }

    public JsonNode getOpenRtbRequest() {
        return openRtbRequest;
    }

    public boolean isOmEnabled() {
        return omEnabled;
    }

    public String getEventTrackingUrl() {
        return eventTrackingUrl;
    }
}
