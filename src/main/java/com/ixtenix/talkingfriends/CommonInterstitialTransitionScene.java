/*
 * Groups interstitial transition scene names as string constants in a holder that cannot be
 * instantiated.
 */
package com.ixtenix.talkingfriends;

public class CommonInterstitialTransitionScene {
    private CommonInterstitialTransitionScene() {}

    /**
     * The "*" value is kept apart from the single scene names below.
     */
    public static final String SCENE_WILDCARD = "*";
    public static final String SCENE_MAIN = "Home";
    public static final String SCENE_WARDROBE = "Wardrobe";
    public static final String SCENE_INFO = "About";
    public static final String SCENE_VIDEO_GALLERY = "MediaGallery";
    public static final String SCENE_SHARE_RECORDING = "ShareVideo";
    public static final String SCENE_PROMO = "PromoNews";
    public static final String SCENE_GAMEWALL = "GameWall";
    public static final String SCENE_PURCHASE = "Purchase";


}
