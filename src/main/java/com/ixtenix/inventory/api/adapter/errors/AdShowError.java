/*
 * Immutable pair of a show failure kind and the SDK's message. A proxy hands it to adShowFailed,
 * and the adapters pass it on to invokeAdShowFailed.
 */
package com.ixtenix.inventory.api.adapter.errors;

/**
 * A show failure: its kind and the SDK's message.
 */
public class AdShowError {

    private final AdAdapterShowErrors error;
    private final String errorMessage;

    public AdShowError(AdAdapterShowErrors error, String errorMessage) {
        this.error = error;
        this.errorMessage = errorMessage;
    }

    public AdAdapterShowErrors getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
