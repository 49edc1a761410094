/*
 * Enumerates the six ad formats, each with a string id; NATIVE's id is "gamewall", not "native".
 */
package com.ixtenix.inventory.api.core;

public enum AdTypes {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    NATIVE("gamewall"),
    MREC("mrec"),
    SPLASH("splash");

    private String id;

    AdTypes(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Compares by identity against each argument and returns false for an empty argument list,
     * e.g. MREC.isAnyOf(BANNER, MREC) is true.
     */
    public boolean isAnyOf(AdTypes... adTypes) {
        for (AdTypes type : adTypes) {
            if (this == type) {
                return true;
            }
        }
        return false;
    }

}
