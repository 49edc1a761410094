package com.ixtenix.inventory.navidad.logging;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.core.AdUnits;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Log markers that tag navidad log lines with the ad type they concern.
 */
public enum LogMarkers {
    COMMON("COMMON"),
    BANNER("BANNER"),
    INTERSTITIAL("INTERSTITIAL"),
    REWARDED("REWARDED"),
    NATIVE("NATIVE"),
    MREC("MREC"),
    SPLASH("SPLASH");

    public final Marker marker;

    LogMarkers(String name) {
        this.marker = MarkerFactory.getMarker(name);
    }

    /**
     * The marker of the ad unit's type; COMMON when no ad unit is given.
     */
    public static Marker getFor(AdUnits adUnit) {
        if (adUnit == null) {
            return COMMON.marker;
        }
        // getType() must not return null, because a switch on a null enum throws
        // NullPointerException.
        AdTypes type = adUnit.getType();
        switch (type) {
            case BANNER:
                return BANNER.marker;
            case INTERSTITIAL:
                return INTERSTITIAL.marker;
            case REWARDED:
                return REWARDED.marker;
            case NATIVE:
                return NATIVE.marker;
            case MREC:
                return MREC.marker;
            case SPLASH:
                return SPLASH.marker;
            // Any ad type without a marker of its own is logged under COMMON.
            default:
                return COMMON.marker;
        }
    }
}
