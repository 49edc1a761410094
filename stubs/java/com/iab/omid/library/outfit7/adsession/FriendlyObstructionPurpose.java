// Stand-in for the OMID SDK's FriendlyObstructionPurpose (not served): why a view over the ad is allowed.
package com.iab.omid.library.outfit7.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
