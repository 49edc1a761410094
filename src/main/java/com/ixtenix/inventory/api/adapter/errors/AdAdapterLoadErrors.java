/*
 * Kinds of load failure, each holding a readable reason that getReason returns. AdRequestError
 * pairs one of these kinds with the SDK's own message.
 */
package com.ixtenix.inventory.api.adapter.errors;

/**
 * Why an ad failed to load.
 */
public enum AdAdapterLoadErrors {
    NO_FILL("No fill"),
    TIMEOUT("Timeout"),
    SDK_INTERNAL_ERROR("SDK internal error"),
    SDK_NETWORK_ERROR("SDK network error"),
    OTHER("Other");

    private final String reason;

    AdAdapterLoadErrors(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
