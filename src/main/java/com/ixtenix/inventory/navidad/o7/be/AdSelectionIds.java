/*
 * Holds selector ids used as keys into an ad unit's selector configs.
 * AdConfigTranslator.getAdSelectorConfig reads the WATERFALL entry for every selector it handles.
 */
package com.ixtenix.inventory.navidad.o7.be;

public class AdSelectionIds {

    public static String  WATERFALL                       = "waterfall";
    public static String  HB                              = "hb_waterfall";
    public static String  HYBRID                          = "hybrid";
    public static String  HYBRID_DYNAMIC_WATERFALL_01     = "hybrid_dynamic_waterfall_01";
    public static String  PRELOADABLE_WATERFALL_01        = "preloadable_waterfall_01";
    public static String  PRELOADABLE_WATERFALL_02        = "preloadable_waterfall_02";
    public static String  PRELOADABLE_WATERFALL_03        = "preloadable_waterfall_03";

}
