package com.ixtenix.inventory.renderer.plugins.impl.mraid.constants;

/**
 * MRAID placement type: an inline banner or a full screen interstitial.
 */
public enum MraidPlacement {
    INLINE("inline"),
    INTERSTITIAL("interstitial");

    /**
     * The string the creative is given as its placement type.
     */
    public final String placementType;

    MraidPlacement(String placementType) {
        this.placementType = placementType;
    }
}
