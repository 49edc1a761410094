/*
 * Holds the integer ids of app-wide events as constants in one interface, so a class that
 * implements it can use the names without qualifying them. Ids are grouped by area in blocks of
 * hundreds, most of them negative, and every value here is distinct. A new id must not reuse one
 * already taken, or two events would share an id.
 */
package com.ixtenix.talkingfriends.event;

public interface CommonEvents {

    // Ids for common (global) events.

    // Activity life-cycle.
    public static final int MAIN_ACTIVITY_ON_RESUME = -1;
    public static final int MAIN_ACTIVITY_ON_PAUSE = -2;
    public static final int MAIN_ACTIVITY_ON_START = -3;
    public static final int MAIN_ACTIVITY_ON_STOP = -4;
    public static final int MAIN_ACTIVITY_ON_CREATE = -5;
    public static final int MAIN_ACTIVITY_ON_DESTROY = -6;
    /**
     * Has its own id, separate from the plain pause at -2, so the soft-pause case can be told
     * apart.
     */
    public static final int MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE = -7;
    /**
     * The activity result has two ids, one for each order relative to resume, so a listener can
     * react to either order separately.
     */
    public static final int MAIN_ACTIVITY_ON_ACTIVITY_RESULT_BEFORE_RESUME = -8;
    public static final int MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME = -9;
    public static final int MAIN_ACTIVITY_ON_BACK_PRESSED = -10;
    /**
     * Not named after an activity callback, but it still sits in the life-cycle range from -1 to
     * -14.
     */
    public static final int RETURNED_FROM_PREFERENCES = -11;
    public static final int MAIN_ACTIVITY_ON_RESTART = -12;
    public static final int MAIN_ACTIVITY_ON_NEW_INTENT = -13;
    public static final int MAIN_ACTIVITY_ON_CONFIGURATION_CHANGE = -14;

    // Recorder.
    public static final int RECORDER_NEW_RECORDED_FRAME = -100;

    // New Grid events.
    public static final int NEW_SESSION = -22;
    /**
     * The grid ids run from -22 to -26, between the life-cycle range and the recorder id at -100.
     */
    public static final int NEWS_READY = -23;
    public static final int NEWS_PENDING = -24;
    public static final int FRESH_GRID_DOWNLOAD = -25;
    public static final int MANUAL_NEWS_BUTTON_READY = -26;

    // Push.
    public static final int PUSH_REGISTRATION = -150;
    /**
     * The pending and final subscription states have separate ids.
     */
    public static final int NEWSLETTER_SUBSCRIPTION_PENDING = -151;
    public static final int NEWSLETTER_SUBSCRIPTION = -152;

    // add-on stuff
    public static final int ADDONS_ADDED = -300;
    public static final int ADDONS_REMOVED = -301;
    public static final int ADDONS_CHANGED = -302;

    // virtual currency
    public static final int VCA_BALANCE_CHANGED = -400;

    // wardobe
    public static final int WARDROBE_BUY_GC_STATE_UPDATE_ITEMS = -600;

    // game sign in
    public static final int GAME_SIGN_IN_FAILED = -500;
    public static final int GAME_SIGN_IN_SUCCEEDED = -501;

    // facebook
    public static final int FACEBOOK_SESSION_STATE_CHANGED = -700;

    // push messages
    public static final int NOTIFY_MESSAGE_DESTROYED = -800;
    public static final int NOTIFY_MESSAGE_SHOWN = -801;

    // subscription push messages
    public static final int SUBSCRIBED_TO_PUSH = -900;
    public static final int UNSUBSCRIBED_TO_PUSH = -901;

    // backend configuration
    public static final int BACKEND_CONFIGURATION_RESPONSE_READY = -1100;
    public static final int BACKEND_CONFIGURATION_RESPONSE_ERROR = -1101;

    //Age gate
    public static final int AGEGATE_STATE_CHANGED = -1200;

    //User support
    public static final int USER_SUPPORT_PENDING_MESSAGE_CHANGED = -1400;

    //Consent
    public static final int CONSENT_CHANGED = -1300;

    //IBA
    public static final int IBA_CHANGED = -1500;

    // o7banner
    public static final int O7BANNER_HIDE = 1134;
    /**
     * Unlike the rest, the banner and exit ids are positive, in the 1131 to 1134 range; 1132 is
     * not assigned here.
     */
    public static final int O7BANNER_SHOW = 1133;

    // quit app event
    public static final int EXIT_GAME = 1131;
}
