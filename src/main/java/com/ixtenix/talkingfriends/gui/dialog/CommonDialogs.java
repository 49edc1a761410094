/*
 * Negative int constants used as identifiers for the app's shared dialogs, kept in a class that
 * cannot be instantiated.
 */
package com.ixtenix.talkingfriends.gui.dialog;

public final class CommonDialogs {
    /**
     * Every value is negative and distinct, but the compiler does not enforce uniqueness. A new
     * constant must be checked against all the others, including -28 to -32, which are listed out
     * of order, and -230.
     */
    public static final int SUBSCRIBE_PUSH_NOTIFICATION = -1;
    public static final int SUBSCRIBE_PUSH_NOTIFICATION_GC = -2;

    public static final int NO_INTERNET_CONNECTION_MAIN = -8;
    public static final int NO_INTERNET_CONNECTION_VIEW = -9;
    public static final int NO_INTERNET_CONNECTION_IAP_MAIN = -10;
    public static final int NO_INTERNET_CONNECTION_IAP_VIEW = -11;
    public static final int VIEW_VIDEO_GALLERY_PROMO_URL = -12;

    public static final int BILLING_UNAVAILABLE_MAIN = -13;
    public static final int BILLING_UNAVAILABLE_VIEW = -14;
    public static final int ADDONS_INSTALL_ERROR = -15;
    public static final int BILLING_PRODUCTS_NOT_LOADED = -16;

    public static final int DAILY_REMINDER = -20;
    public static final int SD_CARD_REQUIRED_VIEW = -22;

    public static final int LOOK_AT_PROMO = -50;

    public static final int NO_SPACE_LEFT = -55;

    public static final int NO_VIDEOS_AVAILABLE = -56;
    public static final int TRANSACTION_CANNOT_BE_COMPLETED = -57;
    public static final int NO_INTERNET_CONNECTION_SHARING_SCREEN = -30;
    public static final int MUSIC_DOWNLOAD_UNAVAILABLE = -31;

    public static final int CONSENT_TOOL = -32;

    public static final int RATE_THIS_APP_NOW = -29;

    public static final int AGE_GATE = -28;

    public static final int BILLING_ERROR = -230;

    private CommonDialogs() {
        // suppress default constructor for noninstantiability
    }
}
