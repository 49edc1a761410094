package com.ixtenix.talkingfriends.activity;

/**
 * A screen that a child view can cancel, for example an edit field when the user presses back
 * while its keyboard is up.
 */
public interface CancelableActivity {

    /**
     * The child view calls this; what cancelling does is up to the screen.
     */
    void cancel();
}
