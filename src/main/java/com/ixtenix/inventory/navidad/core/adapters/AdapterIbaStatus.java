package com.ixtenix.inventory.navidad.core.adapters;

/**
 * Whether an ad network's SDK was set up for interest-based ads.
 */
public enum AdapterIbaStatus {
    /**
     * SdkStateFilter never filters an adapter while the status is IBA_NOT_SET or null.
     */
    IBA_NOT_SET,
    IBA_SET_TO_TRUE,
    IBA_SET_TO_FALSE
}
