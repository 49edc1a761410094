/*
 * Holds the outcome of one bid exchange. Each constructor sets only one field, so a response
 * carries either the ad JSON or an AdRequestError, and the other getter returns null.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import com.ixtenix.inventory.api.adapter.errors.AdRequestError;

import org.codehaus.jackson.JsonNode;

public class RtbResponse {
    private AdRequestError error;
    private JsonNode adData;

    public RtbResponse(JsonNode adData) {
        this.adData = adData;
    }

    public RtbResponse(AdRequestError error) {
        this.error = error;
    }

    public AdRequestError getError() {
        return error;
    }

    public JsonNode getAdData() {
        return adData;
    }
}
