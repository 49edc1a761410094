/*
 * Immutable pair of a load failure kind and the SDK's message. A proxy passes it to adLoadFailed,
 * and the external adapters forward it unchanged to invokeAdLoadFailed.
 */
package com.ixtenix.inventory.api.adapter.errors;

/**
 * A load failure: its kind and the SDK's message.
 */
public class AdRequestError {

    private final AdAdapterLoadErrors error;
    private final String errorMessage;

    public AdRequestError(AdAdapterLoadErrors error, String errorMessage) {
        this.error = error;
        this.errorMessage = errorMessage;
    }

    public AdAdapterLoadErrors getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
