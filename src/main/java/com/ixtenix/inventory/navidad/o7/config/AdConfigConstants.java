/*
 * String constants naming the short keys of the remote ad configuration, grouped by section: top
 * level, ad unit and selector settings, the HB block, adapter settings and AdX targeting. Several
 * constants in different groups share one string value. A search by value therefore finds more
 * than one constant, and editing one constant leaves its twins on the old key, so a key change
 * must be made to each constant that should follow it.
 */
package com.ixtenix.inventory.navidad.o7.config;

public class AdConfigConstants {

    /* Remote config service related */
    public static final String CONFIG_NAVIDAD                   = "nAC";
    /**
     * Same "p" as ADAPTER_CONFIG_PLACEMENTS; the two constants are independent, so changing one
     * key does not change the other.
     */
    public static final String CONFIG_PARAMS                    = "p";
    public static final String CONFIG_AD_UNITS                  = "aUs";
    // Ad unit related
    public static final String CONFIG_AD_UNIT_ID                 = "i";
    /**
     * Same "t" as CONFIG_HB_TEST_MODE in the HB group.
     */
    public static final String CONFIG_AD_UNIT_TYPE               = "t";
    public static final String CONFIG_MAX_ITERATION              = "mI";
    public static final String CONFIG_DISPLAY_STRATEGY           = "dS";
    /**
     * Same "i" as CONFIG_AD_UNIT_ID and CONFIG_SELECTOR_ID.
     */
    public static final String CONFIG_DISPLAY_STRATEGY_ID        = "i";
    /**
     * Same string as ADAPTER_CONFIG_ADAPTER_SHOW_TIMEOUT_S in the adapter group.
     */
    public static final String CONFIG_DISPLAY_STRATEGY_ADAPTER_SHOW_TIMEOUT_S = "aSTS";
    public static final String CONFIG_WATERFALL_PAUSE_S          = "wPS"; // waterfall pause between iterations in seconds
    public static final String CONFIG_MAX_STORAGE_SIZE           = "mSS";
    public static final String CONFIG_STOP_CONDITIONS            = "sCs";
    public static final String CONFIG_AD_ADAPTER_CONFIGS         = "aACs";
    public static final String CONFIG_AD_SELECTOR_CONFIGS        = "aSCs";
    public static final String CONFIG_SELECTOR_ID                = "i";
    public static final String CONFIG_SELECTOR_TIMEOUT_S         = "sTS";
    /**
     * Same string as ADAPTER_CONFIG_ADAPTER_LOAD_TIMEOUT_S in the adapter group.
     */
    public static final String CONFIG_SELECTOR_ADAPTER_LOAD_TIMEOUT_S = "aLTS";
    /**
     * This key and the refresh key on the next line reuse the adapter-level reload and refresh
     * strings. The two differ by a single letter, so a typo would silently swap reload and
     * refresh.
     */
    public static final String CONFIG_SELECTOR_BANNER_RELOAD_TIMEOUT_S  = "bRIS";
    public static final String CONFIG_SELECTOR_BANNER_REFRESH_TIMEOUT_S = "bRFIS";
    public static final String CONFIG_BANNER_RETRY_LOAD_INTERVAL_S      = "bRLIS"; // how often to retry
                                                                                  // loading banner after
                                                                                  // a failed attempt to load
                                                                                  // in seconds
    public static final String CONFIG_EXTENDED_LOAD_TIMEOUT_S   = "aELTS";
    // HB related
    public static final String CONFIG_HB_BIDDERS                = "bCs";
    public static final String CONFIG_HB_BIDDING_REQUEST        = "bR";
    public static final String CONFIG_HB_AL                     = "aL";
    public static final String CONFIG_HB_SERVER_URL             = "rSU";
    public static final String CONFIG_HB_EVENT_TRACKING_URL     = "rHANU";
    /**
     * Same "t" as CONFIG_AD_UNIT_TYPE.
     */
    public static final String CONFIG_HB_TEST_MODE              = "t";
    public static final String CONFIG_HB_AD_REQUEST_TIMEOUT     = "aRT";
    public static final String CONFIG_HB_VALID_PERIOD_S         = "vPs";
    public static final String CONFIG_HB_OM_ENABLED             = "omE";
    public static final String CONFIG_HB_PRICE_THRESHOLD        = "kvtT";

    /* AdAdapter config related */
    public static final String ADAPTER_CONFIG_IBA               = "iBA";
    public static final String ADAPTER_CONFIG_AD_PROVIDER_ID    = "aPI";
    public static final String ADAPTER_CONFIG_SCORE             = "s";
    public static final String ADAPTER_CONFIG_FACTORY_IMPL      = "fI";
    public static final String ADAPTER_CONFIG_SDK_ID            = "sI";
    /**
     * Same "p" as CONFIG_PARAMS at the top level.
     */
    public static final String ADAPTER_CONFIG_PLACEMENTS        = "p";
    public static final String ADAPTER_CONFIG_ADAPTER_LOAD_TIMEOUT_S = "aLTS";
    /**
     * Same string as CONFIG_DISPLAY_STRATEGY_ADAPTER_SHOW_TIMEOUT_S.
     */
    public static final String ADAPTER_CONFIG_ADAPTER_SHOW_TIMEOUT_S = "aSTS";
    public static final String ADAPTER_CONFIG_BANNER_RELOAD_TIMEOUT_S  = "bRIS"; // how often to reload banner (in
                                                                                 // seconds)
    public static final String ADAPTER_CONFIG_BANNER_REFRESH_TIMEOUT_S = "bRFIS"; // how often refresh banner request (in
                                                                                  // seconds)
    public static final String ADAPTER_CONFIG_EXTERNAL          = "ext";
    public static final String ADAPTER_CONFIG_ALLOW_DATA_SHARING= "aDS";
    public static final String ADAPTER_CONFIG_PRICE_TARGET      = "pT";
    public static final String ADAPTER_CONFIG_FILTER_LIST       = "fLs";
    public static final String ADAPTER_CONFIG_CREATIVE_CONTENT_TYPE     = "cCT";
    public static final String ADAPTER_CONFIG_PRICE_TARGET_CUSTOM_NAME  = "upr_pb";

    // AdX related
    public static final String ADX_AGE_KEY                      = "age_O7";
    /**
     * Unlike the abbreviated keys above, this key and ADX_AGE_KEY are written out with an "_O7"
     * suffix. Keep their exact spelling and case when changing either.
     */
    public static final String ADX_GENDER_KEY                   = "gender_O7";
}
