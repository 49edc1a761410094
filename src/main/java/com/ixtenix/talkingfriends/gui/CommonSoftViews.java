/*
 * Holds negative integer ids for soft views shared across the app; the private constructor keeps
 * the class from being instantiated.
 */
package com.ixtenix.talkingfriends.gui;

public final class CommonSoftViews {

    private CommonSoftViews() {}

    // Soft viewIds for common soft views.
    public static final int INFO = -1;
    public static final int GRID = -3;
    public static final int NEW_GRID = -13;
    public static final int NEW_NEWS = -14;
    public static final int O7_INTERSTITIAL = -12;
    
    public static final int SHOP = -11;
    
    public static final int PURCHASE = -5;
    public static final int PURCHASE_NOADS_ONLY = -6;
    public static final int PUSH = -7;
}
