/*
 * Enumerates the ad units, each pairing a string id with an AdTypes format. Several units share a
 * format, e.g. four units map to BANNER, so getType alone does not identify a unit.
 */
package com.ixtenix.inventory.api.core;

/**
 * Enum of ad units available in the inventory.
 */
public enum AdUnits {
    DEFAULT_BANNER("default-banner", AdTypes.BANNER),
    DEFAULT_INTERSTITIAL("default-interstitial", AdTypes.INTERSTITIAL),
    /**
     * The rewarded unit's id is "default-video" and the native unit's id is "default-gamewall", so
     * ids do not follow the constant names.
     */
    DEFAULT_REWARDED("default-video", AdTypes.REWARDED),
    DEFAULT_NATIVE("default-gamewall", AdTypes.NATIVE),
    DEFAULT_SPLASH("default-splash", AdTypes.SPLASH),
    ADJUSTABLE_BANNER("adjustable-banner", AdTypes.BANNER),
    TTFTV_BANNER("ttftv-banner", AdTypes.BANNER),
    TTFTV_INLINE_BANNER("ttftv-inline-banner", AdTypes.BANNER),
    TTFTV_INTERSTITIAL("ttftv-interstitial", AdTypes.INTERSTITIAL),
    TTFTV_MREC("ttftv-mrec", AdTypes.MREC);

    private String id;
    private AdTypes type;

    AdUnits(String id, AdTypes type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public AdTypes getType() {
        return type;
    }
}
