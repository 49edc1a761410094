/*
 * Enumerates the ad selection variants the program can request. Each constant binds one AdUnits
 * value to a backend selector id string from AdSelectionIds and to a backend ad type string. The
 * constants have no behaviour beyond these three fields, which the constructor sets and the
 * getters read back. The adapter registry uses the selector id as the key into an ad unit's
 * selector configuration map, so a constant yields adapters only when the backend configuration
 * has an entry under that id.
 */
package com.ixtenix.inventory.navidad.core;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.o7.be.AdSelectionIds;

/**
 * Declaration order is ordinal order, so values() and ordinal() follow the groups below, and
 * inserting a constant mid-list shifts the ordinals of every constant after it.
 */
public enum AdSelectors {
    //WATERFALL
    BANNER_WATERFALL(AdUnits.DEFAULT_BANNER, AdSelectionIds.WATERFALL, "banner"),
    /**
     * The type string does not identify the unit: DEFAULT_BANNER, TTFTV_BANNER, ADJUSTABLE_BANNER
     * and TTFTV_INLINE_BANNER all map to "banner", so telling them apart needs getAdUnitType.
     */
    TTFTV_BANNER_WATERFALL(AdUnits.TTFTV_BANNER, AdSelectionIds.WATERFALL, "banner"),
    /**
     * ADJUSTABLE_BANNER has constants only for WATERFALL and PRELOADABLE_WATERFALL_02, so no
     * constant pairs it with any other selector id.
     */
    ADJUSTABLE_BANNER_WATERFALL(AdUnits.ADJUSTABLE_BANNER, AdSelectionIds.WATERFALL, "banner"),
    TTFTV_INLINE_BANNER_WATERFALL(AdUnits.TTFTV_INLINE_BANNER, AdSelectionIds.WATERFALL, "banner"),
    INTERSTITIAL_WATERFALL(AdUnits.DEFAULT_INTERSTITIAL, AdSelectionIds.WATERFALL, "interstitial"),
    TTFTV_INTERSTITIAL_WATERFALL(AdUnits.TTFTV_INTERSTITIAL, AdSelectionIds.WATERFALL, "interstitial"),
    /**
     * Rewarded units carry the type string "video" and native units carry "gamewall", so the type
     * string does not echo the AdUnits name.
     */
    REWARDED_VIDEO_WATERFALL(AdUnits.DEFAULT_REWARDED, AdSelectionIds.WATERFALL, "video"),
    NATIVE_WATERFALL(AdUnits.DEFAULT_NATIVE, AdSelectionIds.WATERFALL, "gamewall"),
    TTFTV_MREC_WATERFALL(AdUnits.TTFTV_MREC, AdSelectionIds.WATERFALL, "mrec"),
    //HYBRID
    INTERSTITIAL_HYBRID(AdUnits.DEFAULT_INTERSTITIAL, AdSelectionIds.HYBRID, "interstitial"),
    //MISC
    SPLASH_WATERFALL(AdUnits.DEFAULT_SPLASH, AdSelectionIds.WATERFALL, "splash"),
    //HEADER-BIDDING
    BANNER_HB_WATERFALL(AdUnits.DEFAULT_BANNER, AdSelectionIds.HB, "banner"),
    /**
     * This group covers the plain waterfall's units except ADJUSTABLE_BANNER and adds SPLASH,
     * whose plain waterfall constant sits under MISC instead.
     */
    TTFTV_BANNER_HB_WATERFALL(AdUnits.TTFTV_BANNER, AdSelectionIds.HB, "banner"),
    TTFTV_INLINE_BANNER_HB_WATERFALL(AdUnits.TTFTV_INLINE_BANNER, AdSelectionIds.HB, "banner"),
    INTERSTITIAL_HB_WATERFALL(AdUnits.DEFAULT_INTERSTITIAL, AdSelectionIds.HB, "interstitial"),
    TTFTV_INTERSTITIAL_HB_WATERFALL(AdUnits.TTFTV_INTERSTITIAL, AdSelectionIds.HB, "interstitial"),
    /**
     * The names switch from _HB_WATERFALL to _HEADERBIDDING here, but the selector id is still
     * AdSelectionIds.HB, so the selector cannot be inferred from a constant's name.
     */
    REWARDED_VIDEO_HEADERBIDDING(AdUnits.DEFAULT_REWARDED, AdSelectionIds.HB, "video"),
    NATIVE_HEADERBIDDING(AdUnits.DEFAULT_NATIVE, AdSelectionIds.HB, "gamewall"),
    TTFTV_MREC_HEADERBIDDING(AdUnits.TTFTV_MREC, AdSelectionIds.HB, "mrec"),
    SPLASH_HEADERBIDDING(AdUnits.DEFAULT_SPLASH, AdSelectionIds.HB, "splash"),
    //PRELOADABLE WATERFALL
    BANNER_PRELOADABLE_WATERFALL_01(AdUnits.DEFAULT_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_01, "banner"),
    TTFTV_BANNER_PRELOADABLE_WATERFALL_01(AdUnits.TTFTV_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_01, "banner"),
    TTFTV_INLINE_BANNER_PRELOADABLE_WATERFALL_01(AdUnits.TTFTV_INLINE_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_01, "banner"),
    INTERSTITIAL_PRELOADABLE_WATERFALL_01(AdUnits.DEFAULT_INTERSTITIAL, AdSelectionIds.PRELOADABLE_WATERFALL_01, "interstitial"),
    TTFTV_INTERSTITIAL_PRELOADABLE_WATERFALL_01(AdUnits.TTFTV_INTERSTITIAL, AdSelectionIds.PRELOADABLE_WATERFALL_01, "interstitial"),
    REWARDED_VIDEO_PRELOADABLE_WATERFALL_01(AdUnits.DEFAULT_REWARDED, AdSelectionIds.PRELOADABLE_WATERFALL_01, "video"),
    NATIVE_PRELOADABLE_WATERFALL_01(AdUnits.DEFAULT_NATIVE, AdSelectionIds.PRELOADABLE_WATERFALL_01, "gamewall"),
    TTFTV_MREC_PRELOADABLE_WATERFALL_01(AdUnits.TTFTV_MREC, AdSelectionIds.PRELOADABLE_WATERFALL_01, "mrec"),
    SPLASH_PRELOADABLE_WATERFALL_01(AdUnits.DEFAULT_SPLASH, AdSelectionIds.PRELOADABLE_WATERFALL_01, "splash"),
    //PRELOADABLE WATERFALL
    BANNER_PRELOADABLE_WATERFALL_02(AdUnits.DEFAULT_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_02, "banner"),
    TTFTV_BANNER_PRELOADABLE_WATERFALL_02(AdUnits.TTFTV_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_02, "banner"),
    /**
     * Set 02 is the only preloadable set that includes ADJUSTABLE_BANNER, giving it ten constants
     * against nine in sets 01 and 03.
     */
    ADJUSTABLE_BANNER_PRELOADABLE_WATERFALL_02(AdUnits.ADJUSTABLE_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_02, "banner"),
    TTFTV_INLINE_BANNER_PRELOADABLE_WATERFALL_02(AdUnits.TTFTV_INLINE_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_02, "banner"),
    INTERSTITIAL_PRELOADABLE_WATERFALL_02(AdUnits.DEFAULT_INTERSTITIAL, AdSelectionIds.PRELOADABLE_WATERFALL_02, "interstitial"),
    TTFTV_INTERSTITIAL_PRELOADABLE_WATERFALL_02(AdUnits.TTFTV_INTERSTITIAL, AdSelectionIds.PRELOADABLE_WATERFALL_02, "interstitial"),
    REWARDED_VIDEO_PRELOADABLE_WATERFALL_02(AdUnits.DEFAULT_REWARDED, AdSelectionIds.PRELOADABLE_WATERFALL_02, "video"),
    NATIVE_PRELOADABLE_WATERFALL_02(AdUnits.DEFAULT_NATIVE, AdSelectionIds.PRELOADABLE_WATERFALL_02, "gamewall"),
    TTFTV_MREC_PRELOADABLE_WATERFALL_02(AdUnits.TTFTV_MREC, AdSelectionIds.PRELOADABLE_WATERFALL_02, "mrec"),
    SPLASH_PRELOADABLE_WATERFALL_02(AdUnits.DEFAULT_SPLASH, AdSelectionIds.PRELOADABLE_WATERFALL_02, "splash"),
    //PRELOADABLE WATERFALL
    BANNER_PRELOADABLE_WATERFALL_03(AdUnits.DEFAULT_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_03, "banner"),
    TTFTV_BANNER_PRELOADABLE_WATERFALL_03(AdUnits.TTFTV_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_03, "banner"),
    TTFTV_INLINE_BANNER_PRELOADABLE_WATERFALL_03(AdUnits.TTFTV_INLINE_BANNER, AdSelectionIds.PRELOADABLE_WATERFALL_03, "banner"),
    INTERSTITIAL_PRELOADABLE_WATERFALL_03(AdUnits.DEFAULT_INTERSTITIAL, AdSelectionIds.PRELOADABLE_WATERFALL_03, "interstitial"),
    TTFTV_INTERSTITIAL_PRELOADABLE_WATERFALL_03(AdUnits.TTFTV_INTERSTITIAL, AdSelectionIds.PRELOADABLE_WATERFALL_03, "interstitial"),
    REWARDED_VIDEO_PRELOADABLE_WATERFALL_03(AdUnits.DEFAULT_REWARDED, AdSelectionIds.PRELOADABLE_WATERFALL_03, "video"),
    NATIVE_PRELOADABLE_WATERFALL_03(AdUnits.DEFAULT_NATIVE, AdSelectionIds.PRELOADABLE_WATERFALL_03, "gamewall"),
    TTFTV_MREC_PRELOADABLE_WATERFALL_03(AdUnits.TTFTV_MREC, AdSelectionIds.PRELOADABLE_WATERFALL_03, "mrec"),
    SPLASH_PRELOADABLE_WATERFALL_03(AdUnits.DEFAULT_SPLASH, AdSelectionIds.PRELOADABLE_WATERFALL_03, "splash"),
    // HYBRID DYNAMIC WATERFALL
    BANNER_HYBRID_DYNAMIC_WATERFALL_01(AdUnits.DEFAULT_BANNER, AdSelectionIds.HYBRID_DYNAMIC_WATERFALL_01, "banner"),
    /**
     * The hybrid dynamic group has eight constants, with no SPLASH or ADJUSTABLE_BANNER, and its
     * rewarded constant drops the _VIDEO_ part of the name.
     */
    TTFTV_BANNER_HYBRID_DYNAMIC_WATERFALL_01(AdUnits.TTFTV_BANNER, AdSelectionIds.HYBRID_DYNAMIC_WATERFALL_01, "banner"),
    TTFTV_INLINE_BANNER_HYBRID_DYNAMIC_WATERFALL_01(AdUnits.TTFTV_INLINE_BANNER, AdSelectionIds.HYBRID_DYNAMIC_WATERFALL_01, "banner"),
    INTERSTITIAL_HYBRID_DYNAMIC_WATERFALL_01(AdUnits.DEFAULT_INTERSTITIAL, AdSelectionIds.HYBRID_DYNAMIC_WATERFALL_01, "interstitial"),
    TTFTV_INTERSTITIAL_HYBRID_DYNAMIC_WATERFALL_01(AdUnits.TTFTV_INTERSTITIAL, AdSelectionIds.HYBRID_DYNAMIC_WATERFALL_01, "interstitial"),
    REWARDED_HYBRID_DYNAMIC_WATERFALL_01(AdUnits.DEFAULT_REWARDED, AdSelectionIds.HYBRID_DYNAMIC_WATERFALL_01, "video"),
    NATIVE_HYBRID_DYNAMIC_WATERFALL_01(AdUnits.DEFAULT_NATIVE, AdSelectionIds.HYBRID_DYNAMIC_WATERFALL_01, "gamewall"),
    TTFTV_MREC_HYBRID_DYNAMIC_WATERFALL_01(AdUnits.TTFTV_MREC, AdSelectionIds.HYBRID_DYNAMIC_WATERFALL_01, "mrec"),
    /**
     * The lone semicolon closes the constant list after the trailing comma, which Java accepts, so
     * a constant can be appended without editing the line before it.
     */
    ;


    /**
     * Returned by getAdUnitType, despite the differing name.
     */
    private final AdUnits adUnits;
    /**
     * Used by AdAdapterRegistryImpl as the key into the ad unit config's getAdSelectorConfigs()
     * map.
     */
    private final String beSelectorId;
    private final String beAdTypeId;

    /**
     * Enum constructors are implicitly private, so each constant's three fields are fixed at class
     * initialisation, and no null checks are applied.
     */
    AdSelectors(AdUnits adUnits, String beSelectorId, String beAdTypeId) {
        this.adUnits = adUnits;
        this.beSelectorId = beSelectorId;
        this.beAdTypeId = beAdTypeId;
    }

    public AdUnits getAdUnitType() {
        return adUnits;
    }

    public String getBeAdTypeId() {
        return beAdTypeId;
    }

    public String getBeSelectorId() {
        return beSelectorId;
    }

}
