package com.ixtenix.funnetworks.push;

import android.app.Activity;

/** The main activity's push notification state; the activity creates one at start. */
public class PushNotifications {

    private final Activity activity;

    /**
     * Keeps the activity it was created for.
     */
    public PushNotifications(Activity activity) {
        this.activity = activity;
    }
}
