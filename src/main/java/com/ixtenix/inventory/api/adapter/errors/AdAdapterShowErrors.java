package com.ixtenix.inventory.api.adapter.errors;

/**
 * Why a loaded ad failed to show.
 */
public enum AdAdapterShowErrors {
    AD_NOT_READY("Ad not ready"),
    AD_EXPIRED("Ad expired"),
    /**
     * OTHER covers show failures other than not ready or expired.
     */
    OTHER("Other");

    private final String reason;

    AdAdapterShowErrors(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
